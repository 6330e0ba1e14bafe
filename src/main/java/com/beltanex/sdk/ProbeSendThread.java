/*
 * Sends one UDP probe packet for a single SipServer entry on its own thread. It stamps the entry's
 * start time just before the send, so the prober's receive thread can time the echo.
 */
package com.beltanex.sdk;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

final class ProbeSendThread extends Thread
{
    final SipServerProber prober;
    final SipServer server;

    ProbeSendThread(SipServerProber prober, SipServer server)
    {
        this.prober = prober;
        this.server = server;
    }

    @Override
    public final void run()
    {
        try
        {
            ByteBuffer packetData = ByteBuffer.allocate(SipServerProber.packetSize);
            packetData.put(this.prober.localAddress);
            // The host must be a dotted decimal address. Each octet is parsed and stored as one
            // byte; for example 200 becomes the byte -56, which the receiver turns back into 200
            // with & 0xFF. A host that is not numeric throws in parseInt, is only logged below,
            // and no probe is sent for it.
            String[] octets = this.server.host.split("\\.");
            int i = 0;
            int k = octets.length;
            while (i < k)
            {
                String octet = octets[i];
                if ((octet != null) && (octet.length() > 0))
                    packetData.put((byte)Integer.parseInt(octet));
                i += 1;
            }
            // The port goes in big-endian at bytes 8 and 9 and the entry's type at byte 10, the
            // offsets ReceiveThread reads from the reply to match it.
            packetData.putShort((short)this.server.port);
            packetData.put((byte)this.server.type);
            // The remaining bytes up to packetSize stay zero, since ByteBuffer.allocate starts
            // zero-filled.
            int j = 0;
            while (j < SipServerProber.packetSize - 11 - 1)
            {
                packetData.put((byte)0);
                j += 1;
            }
            DatagramPacket packet = new DatagramPacket(packetData.array(), SipServerProber.packetSize, InetAddress.getByName(this.server.host), this.server.port);
            this.server.startTime = System.nanoTime();
            this.prober.socket.send(packet);
        }
        catch (Exception e)
        {
            FYLogger.error("prober", "Prober udp send error", e);
        }
    }
}
