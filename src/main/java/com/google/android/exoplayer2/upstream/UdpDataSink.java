package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.net.InetAddress;

/**
 * A UDP endpoint that can send data as well as be opened and closed.
 */
public interface UdpDataSink {

  /**
   * Opens the source to read the specified data.
   *
   * @param dataSpec Defines the data to be read.
   * @return The number of bytes that can be read from the opened source.
   */
  long open(DataSpec dataSpec);

  /**
   * Get local port for the socket opened by the source.
   *
   * @return The local port used for the socket.
   */
  int getLocalPort();

  /**
   * Closes the source.
   */
  void close();

  /**
   * Write data to the destination the source connects.
   */
  void write(byte[] buffer, int offset, int readLength) throws IOException;

  /**
   * Writes {@code readLength} bytes of {@code buffer}, starting at index {@code offset}, to the
   * given destination address and port.
   */
  void writeTo(byte[] buffer, int offset, int readLength, InetAddress destAddress, int destPort)
      throws IOException;

  /**
   * Supplies a fresh sink per call; callers that need separate sockets get one each.
   */
  interface Factory {

    /**
     * Creates and returns a new {@link UdpDataSink};
     */
    UdpDataSink createUdpDataSink();
  }
}
