package com.drarevio.mercury.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwoLevelDiskCacheTest {
  @Rule public final TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The provider tags a document's first thumbnail 0, Dropbox's and Google Drive's others 1, and
   * the rest 2: past its size the cache drops the highest tag first, the least recently used among
   * equal tags, and what it keeps outlives the cache object.
   */
  @Test public void keepsEntriesAndEvictsByTagThenAgePastItsSize() throws Exception {
    File dir = tmp.newFolder("spamtib");
    TwoLevelDiskCache<Bitmap> cache = new TwoLevelDiskCache<>(dir, 250, new BitmapConverter());
    cache.put("p1:2-0", bytes(1), 0);
    cache.put("p2:3-1", bytes(2), 2);
    cache.put("p3:2-1", bytes(3), 1);
    assertTrue(cache.isInCache("p1:2-0"));
    assertFalse(cache.isInCache("p2:3-1"));
    assertTrue(cache.isInCache("p3:2-1"));

    cache.put("p4:6-1", bytes(4), 1);
    assertFalse(cache.isInCache("p3:2-1"));

    cache = new TwoLevelDiskCache<>(dir, 250, new BitmapConverter());
    assertTrue(cache.isInCache("p4:6-1"));
    DiskLruCache.Snapshot first = cache.getSnapshot("p1:2-0");
    assertArrayEquals(IOUtils.toByteArray(bytes(1)), IOUtils.toByteArray(first.getInputStream(0)));
    first.close();
    cache.remove("p1:2-0");
    assertFalse(cache.isInCache("p1:2-0"));
  }

  /** A phone of memory class 256 still gets its thumbnail cache, capped at 1000 MiB. */
  @Test public void aLargeMemoryClassStillGetsTheCache() {
    Application app = RuntimeEnvironment.getApplication();
    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    shadowOf(am).setMemoryClass(256);
    assertNotNull(new DataModule().providePlatformServicesDiskCache(app, am, new BitmapConverter()));
  }

  private static ByteArrayInputStream bytes(int fill) {
    byte[] bytes = new byte[100];
    java.util.Arrays.fill(bytes, (byte) fill);
    return new ByteArrayInputStream(bytes);
  }
}
