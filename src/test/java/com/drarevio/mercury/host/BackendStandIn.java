package com.drarevio.mercury.host;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.rules.ExternalResource;

import com.drarevio.mercury.BuildConfig;

/**
 * Runs the backends' stand-in (stubs/backend/backend.py) for one test, on the port that
 * BuildConfig.BACKEND_ENDPOINT names, with a fresh store and the given folder of cloud documents.
 */
public class BackendStandIn extends ExternalResource {
  /** The tests' cloud accounts: "ada" on Dropbox (two photos), Facebook and Google Drive. */
  public static final File CLOUDS = new File("src/test/resources/clouds");

  private final File clouds;
  private Process process;
  private File dir;
  private File store;
  private int[] sources;

  /** clouds: a folder of cloud accounts' documents (see backend.py), or null for none. */
  public BackendStandIn(File clouds) {
    this.clouds = clouds;
  }

  /** Makes POST /access/sources answer these sources (ExternalType ints), not the default. */
  public BackendStandIn sources(int... sources) {
    this.sources = sources;
    return this;
  }

  @Override protected void before() throws Throwable {
    dir = Files.createTempDirectory("backend").toFile();
    store = new File(dir, "store.json");
    if (sources != null) {
      Files.write(store.toPath(), ("{\"sources\": " + java.util.Arrays.toString(sources) + "}")
          .getBytes("UTF-8"));
    }
    File cloudDir = clouds != null ? clouds : new File(dir, "clouds");
    cloudDir.mkdirs();
    int port = URI.create(BuildConfig.BACKEND_ENDPOINT).getPort();
    File log = new File(dir, "backend.log");
    // The port may be held for a while by another run on this machine: the stand-in then exits
    // at once, and is started again until it serves.
    for (int i = 0; i < 1200; i++) {
      if (process == null || !process.isAlive()) {
        process = new ProcessBuilder("python3", "stubs/backend/backend.py", "--host", "localhost",
            "--port", String.valueOf(port), "--store", store.getPath(),
            "--clouds", cloudDir.getPath())
            .redirectErrorStream(true).redirectOutput(log).start();
      }
      Thread.sleep(100);
      if (process.isAlive() && log.exists()
          && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("serving on")) {
        return;
      }
    }
    after();
    throw new IllegalStateException("the backends' stand-in did not start on port " + port);
  }

  @Override protected void after() {
    if (process != null) {
      process.destroy();
      try {
        process.waitFor();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    FileUtils.deleteQuietly(dir);
  }

  /** The stand-in's store (JSON), e.g. to see the links, crawl and purge requests it kept. */
  public String store() {
    try {
      return store.exists() ? new String(Files.readAllBytes(store.toPath()), "UTF-8") : "";
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
