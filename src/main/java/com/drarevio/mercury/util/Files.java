/*
 * Static file helpers that delete with logging, compare a raw resource with a file by MD5 digest,
 * and pull a string out of a custom PNG chunk. The public contentEquals opens both streams and
 * passes them to a private overload that digests each one in full. decodeFromPng opens a raw
 * resource for decodeFromStream, which walks the chunk headers until it reaches the custom type or
 * IEND.
 */
package com.drarevio.mercury.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class Files {

  /**
   * Returns true only if the file existed, was writable and delete() succeeded; a null or missing
   * file is logged and gives false.
   */
  public static boolean deleteQuietly(File f) {
    boolean result = false;
    if (f != null && f.exists()) {
      if (f.canWrite()) {
        result = f.delete();
      } else {
        Timber.w("FileUtil delete path %s can't write!", f.getPath());
      }
    } else {
      Timber.w("FileUtil delete file not exist!");
    }
    return result;
  }

  /**
   * Any exception, or a null or missing file, gives false; both streams are closed in finally
   * whatever happened.
   */
  public static boolean contentEquals(Context context, int resourceId, File file) {
    boolean result = false;
    if (file != null && file.exists()) {
      InputStream is1 = null;
      InputStream is2 = null;
      try {
        is1 = context.getResources().openRawResource(resourceId);
        is2 = new FileInputStream(file);
        result = contentEquals(is1, is2);
      } catch (Resources.NotFoundException e) {
        Timber.w(e, "Resource file not found: %d", resourceId);
      } catch (FileNotFoundException e) {
        Timber.w(e, "Target file not found: %s", file);
      } catch (NoSuchAlgorithmException e) {
        Timber.w(e, "MD5 not found");
      } catch (IOException e) {
        Timber.w(e, "Unable to read input streams");
      } catch (Exception e) {
        Timber.w(e, "Unknown error");
      } finally {
        IOUtils.closeQuietly(is1);
        IOUtils.closeQuietly(is2);
      }
    }

    return result;
  }

  public static byte[] generateMD5(InputStream is) throws IOException, NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("MD5");
    byte[] buffer = new byte[8192];
    int count;
    // Reads to the end in 8 KB blocks, so the stream is fully consumed.
    while ((count = is.read(buffer)) > 0) {
      digest.update(buffer, 0, count);
    }
    return digest.digest();
  }

  /**
   * Wraps unbuffered streams, then digests each in full and compares the two 16-byte MD5 results.
   */
  private static boolean contentEquals(InputStream is1, InputStream is2)
      throws IOException, NoSuchAlgorithmException {
    if (!(is1 instanceof BufferedInputStream)) {
      is1 = new BufferedInputStream(is1);
    }
    if (!(is2 instanceof BufferedInputStream)) {
      is2 = new BufferedInputStream(is2);
    }

    byte[] buffer1 = generateMD5(is1);
    byte[] buffer2 = generateMD5(is2);

    return MessageDigest.isEqual(buffer1, buffer2);
  }

  public static String decodeFromPng(Resources resources, int resourceId) {
    String result = null;
    // Null resources or a zero id skip the read and return null.
    if (resources != null && resourceId != 0) {
      InputStream is = resources.openRawResource(resourceId);
      result = decodeFromStream(is);
    }
    return result;
  }

  public static String decodeFromStream(InputStream is) {
    String result = null;
    DataInputStream fpng = null;
    try {
      fpng = new DataInputStream(is);

      // Skips the 8-byte PNG signature so the loop starts on the first chunk header.
      fpng.skipBytes(8);

      while (true) {
        int length = fpng.readInt();
        int chunk_Type = fpng.readInt();

        if (chunk_Type == 0x68444747) { // custom chunk holding the encoded payload
          StringBuilder stringBuilder = new StringBuilder();
          for (int i = 0; i < length; i++) {
            byte unitTemp = fpng.readByte();
            for (int j = 0; j < 8; j++) {
              // Appends each byte's bits most significant first, so 0xA0 becomes 10100000; the
              // whole string is reversed before conversion.
              stringBuilder.append(((unitTemp & 0x80) >> 7));
              unitTemp = (byte) (unitTemp << 0x01);
            }
          }
          String stringBinary = Strings.fromStringBinary(stringBuilder.reverse().toString());

          // The int read straight after the payload is converted and appended to the decoded
          // string.
          result = stringBinary + Strings.fromInteger(fpng.readInt());
          break;
        } else if (chunk_Type == 0x49454e44) { // "IEND" -> end
          break;
        }

        // For any other chunk, skips its data and the four trailing CRC bytes to reach the next
        // header; running out of data throws and ends with null.
        fpng.skipBytes(length);
        fpng.skipBytes(4);
      }
    } catch (IOException e) {
      Timber.w(e, "Decode failed");
    } finally {
      IOUtils.closeQuietly(fpng);
    }
    return result;
  }

  private Files() {
  }
}
