package com.drarevio.mercury.ui.screen;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

/**
 * Base of the Flow screens. The backstack is saved through ScreenParcer, which only casts each
 * screen to Parcelable, so every screen must be one. A screen without fields writes nothing and
 * is read back by a creator from {@link #zeroArgsScreenCreator}; a screen with fields overrides
 * writeToParcel and declares its own CREATOR.
 */
public abstract class ParcelableScreen implements Parcelable {

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * A creator that builds a new {@code screenClass} with its no-argument constructor and reads
     * nothing from the parcel.
     */
    protected static <T extends ParcelableScreen> Parcelable.Creator<T> zeroArgsScreenCreator(
            final Class<T> screenClass) {
        return new Parcelable.Creator<T>() {
            @Override public T createFromParcel(Parcel source) {
                try {
                    return screenClass.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(
                            "Unable to create " + screenClass.getName() + " from a parcel", e);
                }
            }

            @Override @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(screenClass, size);
            }
        };
    }
}
