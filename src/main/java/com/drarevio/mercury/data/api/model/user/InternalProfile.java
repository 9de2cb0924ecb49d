/*
 * Plain holder for a user's name and photo value, both stored as given.
 */
package com.drarevio.mercury.data.api.model.user;

public class InternalProfile {

    public final String name;

    public final String photo;

    public InternalProfile(String name, String photo) {
        this.name = name;
        this.photo = photo;
    }
}
