package com.drarevio.mercury.data.api;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * A java.net.Socket that talks to a unix domain socket through an android.net.LocalSocket, so an
 * HTTP client written for TCP (OkHttp) reaches the local server. connect ignores the TCP address
 * it is given and connects to the unix address instead; that address is still reported as the
 * remote one, so the client's routes and logs keep their host and port.
 *
 * LocalSocket throws on isClosed, isInputShutdown and isOutputShutdown, so this class keeps that
 * state itself.
 */
public class UnixDomainSocket extends Socket {
  private final LocalSocket mLocalSocket;
  private final LocalSocketAddress mAddress;

  private InetSocketAddress mRemote;
  private boolean mClosed;
  private boolean mInputShutdown;
  private boolean mOutputShutdown;

  public UnixDomainSocket(LocalSocket localSocket, LocalSocketAddress address) {
    mLocalSocket = localSocket;
    mAddress = address;
  }

  @Override public void connect(SocketAddress endpoint) throws IOException {
    connect(endpoint, 0);
  }

  /**
   * The timeout is not applied: LocalSocket connects at once or fails, and its timed connect is
   * unsupported.
   */
  @Override public synchronized void connect(SocketAddress endpoint, int timeout)
      throws IOException {
    if (mClosed) {
      throw new SocketException("Socket is closed");
    }
    if (endpoint instanceof InetSocketAddress) {
      mRemote = (InetSocketAddress) endpoint;
    }
    mLocalSocket.connect(mAddress);
  }

  @Override public void bind(SocketAddress bindpoint) throws IOException {
    // A client unix socket needs no local address.
  }

  @Override public InputStream getInputStream() throws IOException {
    if (mClosed) {
      throw new SocketException("Socket is closed");
    }
    return mLocalSocket.getInputStream();
  }

  @Override public OutputStream getOutputStream() throws IOException {
    if (mClosed) {
      throw new SocketException("Socket is closed");
    }
    return mLocalSocket.getOutputStream();
  }

  @Override public synchronized void close() throws IOException {
    if (!mClosed) {
      mClosed = true;
      mLocalSocket.close();
    }
  }

  @Override public void shutdownInput() throws IOException {
    mLocalSocket.shutdownInput();
    mInputShutdown = true;
  }

  @Override public void shutdownOutput() throws IOException {
    mLocalSocket.shutdownOutput();
    mOutputShutdown = true;
  }

  @Override public boolean isConnected() {
    return mLocalSocket.isConnected();
  }

  @Override public boolean isBound() {
    return mLocalSocket.isBound();
  }

  @Override public synchronized boolean isClosed() {
    return mClosed;
  }

  @Override public boolean isInputShutdown() {
    return mInputShutdown;
  }

  @Override public boolean isOutputShutdown() {
    return mOutputShutdown;
  }

  @Override public void setSoTimeout(int timeout) throws SocketException {
    try {
      mLocalSocket.setSoTimeout(timeout);
    } catch (IOException e) {
      throw asSocketException(e);
    }
  }

  @Override public int getSoTimeout() throws SocketException {
    try {
      return mLocalSocket.getSoTimeout();
    } catch (IOException e) {
      throw asSocketException(e);
    }
  }

  @Override public void setSendBufferSize(int size) throws SocketException {
    try {
      mLocalSocket.setSendBufferSize(size);
    } catch (IOException e) {
      throw asSocketException(e);
    }
  }

  @Override public int getSendBufferSize() throws SocketException {
    try {
      return mLocalSocket.getSendBufferSize();
    } catch (IOException e) {
      throw asSocketException(e);
    }
  }

  @Override public void setReceiveBufferSize(int size) throws SocketException {
    try {
      mLocalSocket.setReceiveBufferSize(size);
    } catch (IOException e) {
      throw asSocketException(e);
    }
  }

  @Override public int getReceiveBufferSize() throws SocketException {
    try {
      return mLocalSocket.getReceiveBufferSize();
    } catch (IOException e) {
      throw asSocketException(e);
    }
  }

  // TCP options mean nothing on a unix socket; they are accepted and ignored.
  @Override public void setTcpNoDelay(boolean on) {
  }

  @Override public boolean getTcpNoDelay() {
    return true;
  }

  @Override public void setKeepAlive(boolean on) {
  }

  @Override public boolean getKeepAlive() {
    return false;
  }

  @Override public void setSoLinger(boolean on, int linger) {
  }

  @Override public int getSoLinger() {
    return -1;
  }

  @Override public InetAddress getInetAddress() {
    return mRemote == null ? null : mRemote.getAddress();
  }

  @Override public int getPort() {
    return mRemote == null ? 0 : mRemote.getPort();
  }

  @Override public SocketAddress getRemoteSocketAddress() {
    return mRemote;
  }

  /** The wildcard address, as for a socket that is not bound. */
  @Override public InetAddress getLocalAddress() {
    return new InetSocketAddress(0).getAddress();
  }

  @Override public int getLocalPort() {
    return -1;
  }

  @Override public SocketAddress getLocalSocketAddress() {
    return null;
  }

  @Override public String toString() {
    return "UnixDomainSocket[" + mAddress.getName() + (mClosed ? ", closed]" : "]");
  }

  private static SocketException asSocketException(IOException e) {
    if (e instanceof SocketException) {
      return (SocketException) e;
    }
    SocketException se = new SocketException(e.getMessage());
    se.initCause(e);
    return se;
  }
}
