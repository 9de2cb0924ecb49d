/*
 * Non-instantiable class: its only constructor is private and empty.
 */
package com.drarevio.mercury.service.user;

public final class UserState {

    private UserState() {
        // No instance
    }
}
