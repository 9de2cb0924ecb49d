/*
 * Returns the static debug flag from the HtcWrapHtcDebugFlag library class.
 */
package com.drarevio.mercury.util;

import com.htc.lib0.htcdebugflag.HtcWrapHtcDebugFlag;

public class InternalDevices {
  public static boolean isHTCDebugROM() {
    return HtcWrapHtcDebugFlag.Htc_DEBUG_flag;
  }

  private InternalDevices() {
  }
}
