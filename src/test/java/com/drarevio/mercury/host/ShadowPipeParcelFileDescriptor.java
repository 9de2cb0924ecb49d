package com.drarevio.mercury.host;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * The host's part of ParcelFileDescriptor.createPipe: on a device a pipe, whose reader waits for
 * what the writer has not yet written and reads the end once the writer closes; Robolectric's
 * gives two descriptors of a plain file, whose reader meets the end at once. This one opens both
 * ends of a named pipe (the write end read-write, so that neither open waits for the other).
 * Registered for every run in robolectric.properties.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowPipeParcelFileDescriptor extends ShadowParcelFileDescriptor {
  @Implementation
  protected static ParcelFileDescriptor[] createPipe() throws IOException {
    File dir = Files.createTempDirectory("pipe").toFile();
    File fifo = new File(dir, "fifo");
    try {
      if (new ProcessBuilder("mkfifo", fifo.getPath()).inheritIO().start().waitFor() != 0) {
        throw new IOException("mkfifo " + fifo + " failed");
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException(e);
    }
    try {
      ParcelFileDescriptor writer =
          ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_WRITE);
      ParcelFileDescriptor reader =
          ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_ONLY);
      return new ParcelFileDescriptor[] { reader, writer };
    } finally {
      fifo.delete();
      dir.delete();
    }
  }
}
