/*
 * Measures UDP round-trip times to a list of SIP servers and reports the best one to a listener.
 * startProber expands each host:port address into one entry per quality level, opens a socket on a
 * random port and starts ReceiveThread. ReceiveThread fires one ProbeSendThread per entry and
 * records reply times. Selection runs from ReceiveThread when every reply has arrived, or from
 * ProberHandler on the main thread when the two-second timer fires first. pendingCount, timer and
 * socket are shared by the timer thread, the main thread and the receive thread.
 */
package com.beltanex.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

final class SipServerProber
{
    /**
     * Packet length for both send and receive. ProbeSendThread fills the first 11 bytes and the
     * rest stay zero.
     */
    static int packetSize = 16;
    private static int qualityLevels = 3;
    private Context context;
    private FYSipServerProberListener listener;
    /**
     * Replies still awaited: set to the entry count by initServers, decremented for each received
     * packet, and zeroed by the timeout.
     */
    private int pendingCount = 0;
    private String[] serverAddresses;
    private ArrayList<SipServer> servers = new ArrayList<SipServer>();
    Timer timer;
    /**
     * Copied into the first four bytes of every probe packet.
     */
    byte[] localAddress = { -127, 0, 0, 1 };
    private ReceiveThread receiveThread = null;
    DatagramSocket socket = null;
    private Handler handler;

    public SipServerProber(FYSipServerProberListener listener, Context context)
    {
        this.listener = listener;
        this.context = context;
        this.handler = new ProberHandler(this, this.context.getMainLooper());
    }

    private void initServers(String[] addresses)
    {
        FYLogger.debug();
        this.serverAddresses = addresses;
        for (String address : addresses)
        {
            if (!TextUtils.isEmpty(address))
            {
                // Entries without exactly one colon are skipped. A non-numeric port throws from
                // Integer.valueOf, and startProber then reports proberFailed(300200).
                String[] hostAndPort = address.split(":");
                if (hostAndPort.length == 2)
                {
                    String host = hostAndPort[0];
                    String port = hostAndPort[1];
                    // one probe entry per quality level
                    int i = 1;
                    while (i <= qualityLevels)
                    {
                        this.servers.add(new SipServer(host, Integer.valueOf(port).intValue(), i));
                        i += 1;
                    }
                }
            }
        }
        // Two valid addresses give six entries, and so six awaited replies.
        this.pendingCount = this.servers.size();
    }

    public final void startProber(String[] addresses)
    {
        try
        {
            this.timer = new Timer();
            // Scheduled before the socket exists, so the two-second deadline also covers socket
            // setup and probe sending.
            this.timer.schedule(new ProbeTimeoutTask(), 2000L);
            initServers(addresses);
            Random random = new Random();
            int i = 1;
            while (true)
            {
                // Ports are drawn from 5000 to 8999 inclusive.
                int port = random.nextInt(4000) + 5000;
                try
                {
                    this.socket = new DatagramSocket(port);
                    String str = "###Get UDP random port:" + port;
                    FYLogger.debug();
                }
                catch (Exception e)
                {
                    // A port that fails to bind is retried with a new random number, for four
                    // binds in total; the fourth failure reports 300201.
                    if (i <= 3)
                    {
                        String str = "###Get UDP random port count:" + i;
                        FYLogger.info();
                        i += 1;
                        continue;
                    }
                    FYLogger.error("prober", "init prober socket error", e);
                    this.listener.proberFailed(300201);
                }
                this.receiveThread = new ReceiveThread();
                this.receiveThread.start();
                return;
            }
        }
        catch (Exception e)
        {
            FYLogger.error("prober", "startProber error", e);
            this.listener.proberFailed(300200);
        }
    }

    final void selectBestServer()
    {
        // Closing the socket also makes a blocked receive in ReceiveThread throw, and that thread
        // then ends through its catch.
        if ((this.socket != null) && (!this.socket.isClosed()))
        {
            this.socket.close();
            this.socket = null;
        }
        SipServer bestServer = null;
        long bestDuration = Long.MAX_VALUE;
        for (String address : this.serverAddresses)
        {
            List<SipServer> matched = new ArrayList<SipServer>();
            for (SipServer server : this.servers)
            {
                if (address.equals(server.host + ":" + server.port))
                    matched.add(server);
            }
            // the longest answered probe of an address stands for that address
            SipServer candidate = null;
            long longestDuration = 0L;
            for (SipServer server : matched)
            {
                long duration = server.getDuration();
                if ((duration > 0L) && (duration > longestDuration))
                {
                    longestDuration = duration;
                    candidate = server;
                }
            }
            // Keeps the previous best when this address had no answered probe or is not strictly
            // better, so on a tie the earlier address in serverAddresses wins. Example: address A
            // with probes of 10, 30 and 20 ms scores 30, B with 15 and 25 ms scores 25, and B is
            // chosen.
            if ((longestDuration <= 0L) || (longestDuration >= bestDuration))
            {
                longestDuration = bestDuration;
                candidate = bestServer;
            }
            bestDuration = longestDuration;
            bestServer = candidate;
        }
        String str = "############ get best server:" + bestServer;
        FYLogger.debug();
        if (bestServer == null)
        {
            FYLogger.log(FYLogger.ERROR, "prober", "Best server not found");
            this.listener.proberFailed(300204);
        }
        else
        {
            FYLogger.log(FYLogger.INFO, "prober", "Found best server:" + bestServer + ", qualityNum:" + bestServer.getDurationMillis());
            // The full entry list goes along with the winner, so the listener receives every
            // probed entry, not only the best.
            this.listener.proberSuccessful(bestServer, this.servers);
        }
    }

    private final class ProbeTimeoutTask extends TimerTask
    {
        private ProbeTimeoutTask()
        {
        }

        @Override
        public final void run()
        {
            // Runs on the Timer's thread. It clears the awaited count and hands selection to the
            // main thread through message 1 on ProberHandler.
            SipServerProber.this.pendingCount = 0;
            SipServerProber.this.handler.sendEmptyMessage(1);
        }
    }

    private final class ReceiveThread extends Thread
    {
        private boolean running = true;

        private ReceiveThread()
        {
        }

        @Override
        public final void run()
        {
            byte[] buffer = new byte[SipServerProber.packetSize];
            try
            {
                int i = 0;
                int j = SipServerProber.this.servers.size();
                while (i < j)
                {
                    SipServer server = SipServerProber.this.servers.get(i);
                    // Each probe is sent from its own thread, and the replies are read below on
                    // the shared socket.
                    new ProbeSendThread(SipServerProber.this, server).start();
                    i += 1;
                }
                do
                {
                    if (!this.running)
                        return;
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    SipServerProber.this.socket.receive(packet);
                    ByteBuffer reply = ByteBuffer.wrap(buffer);
                    // Bytes 4 to 10 of the reply carry the host, port and type that
                    // ProbeSendThread wrote, so a reply is matched to its entry by these echoed
                    // values. & 0xFF and & 0xFFFF turn the signed Java values back into 0 to 255
                    // and 0 to 65535.
                    String host = String.valueOf(reply.get(4) & 0xFF) + "." + String.valueOf(reply.get(5) & 0xFF) + "." + String.valueOf(reply.get(6) & 0xFF) + "." + String.valueOf(reply.get(7) & 0xFF);
                    int port = reply.getShort(8) & 0xFFFF;
                    int type = reply.get(10) & 0xFF;
                    SipServer matchedServer = null;
                    for (SipServer server : SipServerProber.this.servers)
                    {
                        if ((server.host.compareTo(host) == 0) && (server.port == port) && (server.type == type))
                        {
                            matchedServer = server;
                            break;
                        }
                    }
                    if (matchedServer != null)
                    {
                        matchedServer.endTime = System.nanoTime();
                        FYLogger.log(FYLogger.INFO, "prober", "SipServer:" + matchedServer);
                    }
                    Arrays.fill(buffer, (byte) 0);
                    // Every received packet counts here, including one that matched no entry.
                    SipServerProber.this.pendingCount = (SipServerProber.this.pendingCount - 1);
                }
                while (SipServerProber.this.pendingCount > 0);
                // All replies came in before the deadline, so the timer is stopped and selection
                // runs here on the receive thread.
                if (SipServerProber.this.timer != null)
                    SipServerProber.this.timer.cancel();
                SipServerProber.this.selectBestServer();
            }
            catch (Throwable e)
            {
                FYLogger.log(FYLogger.ERROR, "prober", "receive udp error" + e);
            }
        }
    }
}
