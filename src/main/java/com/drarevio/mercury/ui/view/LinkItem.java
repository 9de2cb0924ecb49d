/*
 * Holds one account row's data: its external account type and whether it is the primary account,
 * both fixed at construction, plus a clickable flag that starts true and can be changed later.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.data.api.model.user.ExternalType;

public class LinkItem {
    public enum LinkItemState {
        LINK, UNLINK, ERROR, EXPIRED, UNKNOWN;
    }

    private final ExternalType mExternalType;
    private final boolean mIsPrimaryAccount;
    private boolean mClickable = true;

    /**
     * Package-private, so only classes in com.drarevio.mercury.ui.view can create items.
     */
    LinkItem(ExternalType externalType, boolean isPrimaryAccount) {
        mExternalType = externalType;
        mIsPrimaryAccount = isPrimaryAccount;
    }

    public ExternalType getExternalType() {
        return mExternalType;
    }

    public boolean isPrimaryAccount() {
        return mIsPrimaryAccount;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public boolean isClickable() {
        return mClickable;
    }
}
