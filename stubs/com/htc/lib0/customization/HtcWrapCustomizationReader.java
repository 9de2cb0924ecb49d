// Stand-in for the device vendor's customization reader (com.htc.lib0): with no customization on
// this host, every read answers the default its caller passes.
package com.htc.lib0.customization;

public class HtcWrapCustomizationReader {

    HtcWrapCustomizationReader() {
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    public int readInteger(String key, int defaultValue) {
        return defaultValue;
    }
}
