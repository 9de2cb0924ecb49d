// Stand-in for the device vendor's customization manager (com.htc.lib0): this host has no
// operator or region customization, so every reader it hands out holds no values.
package com.htc.lib0.customization;

public class HtcWrapCustomizationManager {

    public HtcWrapCustomizationManager() {
    }

    /**
     * Returns the reader of the customization set {@code name}. {@code type} and {@code system}
     * choose where a device looks the set up; here no set has any value.
     */
    public HtcWrapCustomizationReader getCustomizationReader(String name, int type, boolean system) {
        return new HtcWrapCustomizationReader();
    }
}
