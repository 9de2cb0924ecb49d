/*
 * Derives a device identifier from build properties alone, so every call on one device returns the
 * same string.
 */
package com.drarevio.mercury.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.UUID;

public class Devices {

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String uniqueId() {
        StringBuilder deviceId = new StringBuilder();
        deviceId.append(Build.BOARD);
        deviceId.append(Build.BRAND);
        deviceId.append(Build.CPU_ABI);
        deviceId.append(Build.DEVICE);
        deviceId.append(Build.MANUFACTURER);
        deviceId.append(Build.MODEL);
        deviceId.append(Build.PRODUCT);
        String serial = "serial";
        try {
            // Read by reflection; if the field is missing or the read throws, the literal "serial"
            // is hashed instead.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception ignored) {
        }
        // The int hash of the concatenated build fields, sign-extended to long, fills the high 64
        // bits and the serial hash the low 64 bits, so devices with equal build strings and
        // serials share an id.
        return new UUID((long) deviceId.toString().hashCode(),
                serial.hashCode()).toString();
    }

    private Devices() {
    }
}
