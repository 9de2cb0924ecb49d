/*
 * Wraps an android Address so that it can take part in Java serialization and be compared by
 * value. Address is Parcelable rather than Serializable, so writeObject flattens it through a
 * Parcel and stores the bytes with a length prefix, and readObject reverses the same steps. equals
 * compares the address field by field, and hashCode hashes two of those fields, for the GeoAddress
 * each GeoGroup carries.
 */
package com.drarevio.mercury.data.location;

import android.location.Address;
import android.os.Parcel;
import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.lang.ObjectUtils;

public class GeoAddress implements Serializable {
    private static final long serialVersionUID = -8390344109136623501L;

    /**
     * May be null; equals and hashCode both accept a null address.
     */
    public Address address;

    public GeoAddress(Address address) {
        this.address = address;
    }

    /**
     * The stream layout is an int byte count followed by that many marshalled Parcel bytes, and
     * readObject depends on this exact order. The Parcel is taken from the platform pool and
     * recycled once its bytes have been copied out.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(address, 0);
        byte[] data = parcel.marshall();
        out.writeInt(data.length);
        out.write(data);
        parcel.recycle();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // A truncated stream makes readFully throw instead of producing a partial address.
        int length = in.readInt();
        byte[] data = new byte[length];
        in.readFully(data, 0, length);

        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, length);
        // unmarshall leaves the position at the end of the data, so it must be rewound before the
        // Parcelable can be read back.
        parcel.setDataPosition(0);
        address = (Address) parcel.readParcelable(Address.class.getClassLoader());
        parcel.recycle();
    }

    @Override
    public String toString() {
        return "GeoAddress{"
                + "address=" + address
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o instanceof GeoAddress) {
            GeoAddress that = (GeoAddress) o;

            if (address == null) {
                if (that.address == null) {
                    result = true;
                }
            } else if (that.address != null) {
                boolean equal = true;
                equal = equal && TextUtils.equals(address.getSubThoroughfare(),
                        that.address.getSubThoroughfare());
                equal = equal && ObjectUtils.equals(address.getLocale(),
                        that.address.getLocale());
                equal = equal && TextUtils.equals(address.getFeatureName(),
                        that.address.getFeatureName());
                // Equal max indices also mean the line loop below reads the same number of lines
                // from both addresses.
                equal = equal && (address.getMaxAddressLineIndex()
                        == that.address.getMaxAddressLineIndex());
                equal = equal && TextUtils.equals(address.getAdminArea(),
                        that.address.getAdminArea());
                equal = equal && TextUtils.equals(address.getSubAdminArea(),
                        that.address.getSubAdminArea());
                equal = equal && TextUtils.equals(address.getLocality(),
                        that.address.getLocality());
                equal = equal && TextUtils.equals(address.getSubLocality(),
                        that.address.getSubLocality());
                equal = equal && TextUtils.equals(address.getThoroughfare(),
                        that.address.getThoroughfare());
                equal = equal && TextUtils.equals(address.getPremises(),
                        that.address.getPremises());
                equal = equal && TextUtils.equals(address.getPostalCode(),
                        that.address.getPostalCode());
                equal = equal && TextUtils.equals(address.getCountryCode(),
                        that.address.getCountryCode());
                equal = equal && TextUtils.equals(address.getCountryName(),
                        that.address.getCountryName());
                // The presence flags are compared here so that the value checks below only need to
                // test this side's flag.
                equal = equal && (address.hasLatitude() == that.address.hasLatitude());
                equal = equal && (address.hasLongitude() == that.address.hasLongitude());
                equal = equal && TextUtils.equals(address.getPhone(), that.address.getPhone());
                equal = equal && TextUtils.equals(address.getUrl(), that.address.getUrl());
                equal = equal && ObjectUtils.equals(address.getExtras(), that.address.getExtras());
                if (equal) {
                    if (address.hasLatitude()) {
                        // Exact double comparison, so coordinates that differ in the last bit make
                        // the addresses unequal.
                        equal = equal && (address.getLatitude() == that.address.getLatitude());
                    }
                    if (address.hasLongitude()) {
                        equal = equal && (address.getLongitude() == that.address.getLongitude());
                    }
                    // An address with no lines has max index -1, so the line loop runs zero times
                    // and the addresses count as equal.
                    if (equal) {
                        // getMaxAddressLineIndex() is the index of the last line, so include it
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            equal = equal && TextUtils.equals(address.getAddressLine(i),
                                    that.address.getAddressLine(i));
                            if (!equal) {
                                break;
                            }
                        }
                        if (equal) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses only locality and postal code, both of which equals compares, so equal wrappers
        // always share a hash. ObjectUtils.hashCode gives 0 for null, so an address lacking both
        // values hashes to 31*0+0 = 0, the same as a null address.
        return address == null ? 0 : 31 * ObjectUtils.hashCode(address.getLocality())
                + ObjectUtils.hashCode(address.getPostalCode());
    }
}
