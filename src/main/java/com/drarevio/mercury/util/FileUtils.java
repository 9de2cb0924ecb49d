/*
 * Replaces characters outside a fixed allowed set in filenames, returning blank input unchanged.
 */
package com.drarevio.mercury.util;

import java.util.regex.Pattern;

public class FileUtils {

  private static final Pattern NON_SAFE_FILENAME_PATTERN = Pattern.compile("[^\\w%+,./=_-]+");
  private static final Pattern SAFE_FILENAME_PATTERN = Pattern.compile("[\\w%+,./=_-]+");

  public static String sanitizedFilename(String filename) {
    if (Strings.isBlank(filename)) {
      return filename;
    } else {
      // Each run of disallowed characters becomes one underscore, e.g. "a b?c" becomes "a_b_c".
      return FileUtils.NON_SAFE_FILENAME_PATTERN.matcher(filename).replaceAll("_");
    }
  }

  private FileUtils() {
  }

}
