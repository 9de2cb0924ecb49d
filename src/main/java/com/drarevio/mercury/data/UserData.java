package com.drarevio.mercury.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What IPhotoPlatformClient.getUserData hands to another app: the profiles of the user's linked
 * accounts. The list is kept as passed in.
 */
public class UserData implements Parcelable {
    public final List<UserProfile> profiles;

    public UserData(List<UserProfile> profiles) {
        this.profiles = profiles;
    }

    UserData(Parcel in) {
        profiles = in.createTypedArrayList(UserProfile.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null list travels as null and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(profiles);
    }

    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
