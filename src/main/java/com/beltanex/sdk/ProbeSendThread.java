package com.beltanex.sdk;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * Sends one UDP probe for a server; ReceiveThread matches replies by this exact byte layout.
 */
final class ProbeSendThread extends Thread
{
    final SipServerProber prober;
    final SipServer server;

    ProbeSendThread(SipServerProber paramSipServerProber, SipServer paramSipServer)
    {
        this.prober = paramSipServerProber;
        this.server = paramSipServer;
    }

    @Override
    public final void run()
    {
        try
        {
            // Layout: bytes 0-3 local address, 4-7 server IPv4 octets, 8-9 port (big-endian), 10
            // type, rest zero. That is 4+4+2+1 = 11 header bytes in a 16-byte packet.
            ByteBuffer localByteBuffer = ByteBuffer.allocate(SipServerProber.packetSize);
            localByteBuffer.put(this.prober.localAddress);
            String[] arrayOfString = this.server.host.split("\\.");
            int i = 0;
            int k = arrayOfString.length;
            while (i < k)
            {
                String str = arrayOfString[i];
                if ((str != null) && (str.length() > 0))
                    localByteBuffer.put((byte)Integer.parseInt(str));
                i += 1;
            }
            localByteBuffer.putShort((short)this.server.port);
            localByteBuffer.put((byte)this.server.type);
            int j = 0;
            // Writes 16 - 11 - 1 = 4 zeros; the last byte stays zero from allocate().
            while (j < SipServerProber.packetSize - 11 - 1)
            {
                localByteBuffer.put((byte)0);
                j += 1;
            }
            DatagramPacket localDatagramPacket = new DatagramPacket(localByteBuffer.array(), SipServerProber.packetSize, InetAddress.getByName(this.server.host), this.server.port);
            // Stamped after the address lookup and packet building, so only the send and reply are
            // timed.
            this.server.startTime = System.nanoTime();
            this.prober.socket.send(localDatagramPacket);
        }
        catch (Exception localException)
        {
            FYLogger.error("prober", "Prober udp send error", localException);
        }
    }
}
