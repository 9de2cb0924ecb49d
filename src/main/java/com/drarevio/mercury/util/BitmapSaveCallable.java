/*
 * Loads an image through the preset Picasso request and saves it as a PNG to the preset file. It
 * returns the file Uri, or null if saving fails.
 */
package com.drarevio.mercury.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import timber.log.Timber;

final class BitmapSaveCallable implements Callable<Uri> {
  RequestCreator requestCreator;
  File file;

  @Override
  public Uri call() throws Exception {
    // Picasso's get() loads synchronously and sits outside the try, so a failed load throws out of
    // call(); only write errors give null.
    Bitmap bitmap = requestCreator.get();
    Uri result = null;
    FileOutputStream f = null;
    try {
      f = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 90, f);
      result = Uri.fromFile(file);
    } catch (Exception e) {
      Timber.w(e, "Failed to save the image");
    } finally {
      IOUtils.closeQuietly(f);
    }
    return result;
  }
}
