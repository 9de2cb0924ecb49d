package com.drarevio.mercury.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;

public class Memory {
  /**
   * Returns the large memory class if the app requests a large heap, the normal memory class
   * otherwise, or -1 when the app or the manager is missing.
   */
  public static int getMemoryClass(Application app, ActivityManager manager) {
    int memoryClass = -1;
    if (app != null && manager != null) {
      // Follows the manifest's android:largeHeap setting, so the class matches the heap the app is
      // given.
      boolean isLargeHeap = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
      if (isLargeHeap) {
        memoryClass = manager.getLargeMemoryClass();
      } else {
        memoryClass = manager.getMemoryClass();
      }
    }
    return memoryClass;
  }

  private Memory() {
  }
}
