/*
 * Maps an int user state code to the string resource id describing it; codes 0 to 3 get their own
 * strings and any other value gets the unknown string.
 */
package com.drarevio.mercury.service.user;

import com.drarevio.mercury.R;

public final class UserStates {

    /**
     * For example, 2 returns user_state_logging_out, while -1 or 4 fall through to
     * user_state_unknown.
     */
    public static int getDescription(int userState) {
        switch (userState) {
            case 0:
                return R.string.user_state_logged_in;
            case 1:
                return R.string.user_state_logging_in;
            case 2:
                return R.string.user_state_logging_out;
            case 3:
                return R.string.user_state_logged_out;
            default:
                return R.string.user_state_unknown;
        }
    }

    private UserStates() {
        // No instance
    }
}
