/*
 * Static entry points to the three singleton schedulers; the private constructor keeps the class
 * from being instantiated.
 */
package com.drarevio.mercury.data.rx;

/**
 * PhotoPlatform rx schedulers.
 */
public class PhotoPlatformSchedulers {
  private PhotoPlatformSchedulers() {
  }

  public static ThumbnailTransportScheduler thumbnailTransport() {
    return ThumbnailTransportScheduler.instance();
  }

  public static DiskCachingScheduler diskCaching() {
    return DiskCachingScheduler.instance();
  }

  public static BatchGetScheduler batchGet() {
    return BatchGetScheduler.instance();
  }
}
