package com.drarevio.mercury.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One linked account as other apps see it through the remote service: the ExternalType int code,
 * the account's id, display name and picture URL (null when the service has none), and whether its
 * access token has expired.
 */
public class UserProfile implements Parcelable {
    public final int type;
    public final String id;
    public final String name;
    public final String picture;
    public final boolean isExpired;

    public UserProfile(int type, String id, String name, String picture, boolean isExpired) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.picture = picture;
        this.isExpired = isExpired;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    UserProfile(Parcel in) {
        type = in.readInt();
        id = in.readString();
        name = in.readString();
        picture = in.readString();
        isExpired = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeInt(isExpired ? 1 : 0);
    }

    public static final Parcelable.Creator<UserProfile> CREATOR =
            new Parcelable.Creator<UserProfile>() {
                @Override public UserProfile createFromParcel(Parcel in) {
                    return new UserProfile(in);
                }

                @Override public UserProfile[] newArray(int size) {
                    return new UserProfile[size];
                }
            };
}
