package com.drarevio.mercury.host;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of android.net.LocalSocket, which a device backs with unix sockets and
 * Robolectric leaves without any: a client stream socket over Java's unix-domain channels.
 * Registered for every run in robolectric.properties.
 */
@Implements(className = "android.net.LocalSocketImpl")
public class ShadowLocalSocketImpl {
  /** Short links to socket paths too long for a unix socket address, by path. */
  private static final Map<String, Path> LINKS = new HashMap<>();

  private SocketChannel channel;
  private final Map<Integer, Object> options = new HashMap<>();

  @Implementation
  protected void create(int sockType) throws IOException {
    if (sockType != LocalSocket.SOCKET_STREAM) {
      throw new IOException("Only stream sockets are supported here");
    }
  }

  @Implementation
  protected void connect(LocalSocketAddress address, int timeout) throws IOException {
    if (address.getNamespace() != LocalSocketAddress.Namespace.FILESYSTEM) {
      throw new IOException("Only filesystem addresses are supported here: " + address.getName());
    }
    channel = SocketChannel.open(StandardProtocolFamily.UNIX);
    channel.connect(UnixDomainSocketAddress.of(reachable(address.getName())));
  }

  @Implementation
  protected InputStream getInputStream() throws IOException {
    final SocketChannel ch = connected();
    return new InputStream() {
      @Override public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
      }

      @Override public int read(byte[] b, int off, int len) throws IOException {
        return len == 0 ? 0 : ch.read(ByteBuffer.wrap(b, off, len));
      }
    };
  }

  @Implementation
  protected OutputStream getOutputStream() throws IOException {
    final SocketChannel ch = connected();
    return new OutputStream() {
      @Override public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
      }

      @Override public void write(byte[] b, int off, int len) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
        while (buffer.hasRemaining()) {
          ch.write(buffer);
        }
      }
    };
  }

  @Implementation
  protected void close() throws IOException {
    if (channel != null) {
      channel.close();
    }
  }

  @Implementation
  protected void shutdownInput() throws IOException {
    connected().shutdownInput();
  }

  @Implementation
  protected void shutdownOutput() throws IOException {
    connected().shutdownOutput();
  }

  @Implementation
  protected int available() {
    return 0;
  }

  /** Keeps the options that callers set and read back; reads here block without a timeout. */
  @Implementation
  protected Object getOption(int optID) {
    return options.containsKey(optID) ? options.get(optID) : 0;
  }

  @Implementation
  protected void setOption(int optID, Object value) {
    options.put(optID, value);
  }

  /**
   * A unix socket's address holds at most 107 bytes. A device's files folder is short, but
   * Robolectric's holds the test's name, so a longer path is reached through a short link to it.
   */
  private static Path reachable(String name) throws IOException {
    if (name.getBytes(StandardCharsets.UTF_8).length < 100) {
      return Paths.get(name);
    }
    synchronized (LINKS) {
      Path link = LINKS.get(name);
      if (link == null) {
        Path dir = Files.createTempDirectory("dsock");
        dir.toFile().deleteOnExit();
        link = Files.createSymbolicLink(dir.resolve("s"), Paths.get(name));
        link.toFile().deleteOnExit();
        LINKS.put(name, link);
      }
      return link;
    }
  }

  private SocketChannel connected() throws IOException {
    if (channel == null) {
      throw new IOException("socket not connected");
    }
    return channel;
  }
}
