/*
 * Adds sending to a UDP data source, using the socket that UdpDataSource opens. Data goes either
 * to the connected peer or to a given address and port. Each send copies the requested slice into
 * a new array and sends it as one packet. A null buffer or a socket in the wrong state makes the
 * call return without sending or throwing.
 */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class UdpDataSinkSource extends UdpDataSource implements UdpDataSink {

  public UdpDataSinkSource() {
    // The defaults, a 2000-byte maximum packet and an 8000 ms socket timeout, are passed on to
    // UdpDataSource.
    this(2000, 8000);
  }

  public UdpDataSinkSource(int maxPacketSize) {
    this(maxPacketSize, 8000);
  }

  public UdpDataSinkSource(int maxPacketSize, int socketTimeoutMillis) {
    super(maxPacketSize, socketTimeoutMillis);
  }

  // UdpDataSink methods

  @Override
  public int getLocalPort() {
    // Reads the inherited socket once and returns -1 while no socket is open.
    DatagramSocket socket = this.socket;
    if (socket != null) {
      return ((InetSocketAddress) socket.getLocalSocketAddress()).getPort();
    }

    return -1;
  }

  @Override
  public void write(byte[] buffer, int offset, int writeLength) throws IOException {
    DatagramSocket socket = this.socket;
    // Treats offset as a start index and writeLength as a count, and sends nothing when the range
    // runs past the end of the buffer.
    if (buffer == null || writeLength > buffer.length - offset
        || socket == null || !socket.isConnected()) {
      return;
    }

    // Example: offset 4 and writeLength 10 on a 20-byte buffer copy indices 4 to 13 into a 10-byte
    // packet.
    byte[] d = Arrays.copyOfRange(buffer, offset, writeLength + offset);
    DatagramPacket packet = new DatagramPacket(d, d.length);
    socket.send(packet);
  }

  @Override
  public void writeTo(byte[] buffer, int offset, int writeLength, InetAddress destAddress, int destPort)
      throws IOException {
    DatagramSocket socket = this.socket;
    // Needs only a bound socket, because the packet carries its own destination, whereas write
    // needs a connected socket.
    if (buffer == null || writeLength > buffer.length - offset
        || socket == null || !socket.isBound()) {
      return;
    }

    byte[] d = Arrays.copyOfRange(buffer, offset, writeLength + offset);
    DatagramPacket packet = new DatagramPacket(d, d.length, destAddress, destPort);
    socket.send(packet);
  }

}
