package com.drarevio.mercury.util;

public class Versions {

    /**
     * @return The version code as an int
     */
    public static int current() {
        return 1010200;
    }

    /**
     * To decide whether a version code is an official release
     */
    public static boolean isAfterOfficialRelease() {
        int baseline = 100_0000;
        if (current() >= baseline) {
            return true;
        } else {
            return false;
        }
    }

    private Versions() {}
}
