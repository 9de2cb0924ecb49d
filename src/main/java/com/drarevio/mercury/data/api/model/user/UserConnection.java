/*
 * Holds a pair of users, a sender and a receiver, set at construction.
 */
package com.drarevio.mercury.data.api.model.user;

public class UserConnection {
    public final User sender;
    public final User receiver;

    public UserConnection(User sender, User receiver) {
        this.sender = sender;
        this.receiver = receiver;
    }
}
