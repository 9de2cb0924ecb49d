// Stand-in for the device vendor's debug-build flag (com.htc.lib0): this host is never a vendor
// debug build, so the flag is false.
package com.htc.lib0.htcdebugflag;

public final class HtcWrapHtcDebugFlag {
    /** True only on the vendor's internal debug builds of the device software. */
    public static final boolean Htc_DEBUG_flag = false;

    private HtcWrapHtcDebugFlag() {
    }
}
