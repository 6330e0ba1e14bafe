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
    static int packetSize = 16;
    private static int qualityLevels = 3;
    private Context context;
    private FYSipServerProberListener listener;
    private int pendingCount = 0;
    private String[] serverAddresses;
    private ArrayList<SipServer> servers = new ArrayList<SipServer>();
    Timer timer;
    byte[] localAddress = { -127, 0, 0, 1 };
    private ReceiveThread receiveThread = null;
    DatagramSocket socket = null;
    private Handler handler;

    public SipServerProber(FYSipServerProberListener paramFYSipServerProberListener, Context paramContext)
    {
        this.listener = paramFYSipServerProberListener;
        this.context = paramContext;
        this.handler = new ProberHandler(this, this.context.getMainLooper());
    }

    private void initServers(String[] paramArrayOfString)
    {
        FYLogger.debug();
        this.serverAddresses = paramArrayOfString;
        for (String str : paramArrayOfString)
        {
            if (!TextUtils.isEmpty(str))
            {
                String[] arrayOfString = str.split(":");
                if (arrayOfString.length == 2)
                {
                    String host = arrayOfString[0];
                    String port = arrayOfString[1];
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
        this.pendingCount = this.servers.size();
    }

    public final void startProber(String[] paramArrayOfString)
    {
        try
        {
            this.timer = new Timer();
            this.timer.schedule(new ProbeTimeoutTask(), 2000L);
            initServers(paramArrayOfString);
            Random localRandom = new Random();
            int i = 1;
            while (true)
            {
                int j = localRandom.nextInt(4000) + 5000;
                try
                {
                    this.socket = new DatagramSocket(j);
                    String str = "###Get UDP random port:" + j;
                    FYLogger.debug();
                }
                catch (Exception localException)
                {
                    if (i <= 3)
                    {
                        String str = "###Get UDP random port count:" + i;
                        FYLogger.info();
                        i += 1;
                        continue;
                    }
                    FYLogger.error("prober", "init prober socket error", localException);
                    this.listener.proberFailed(300201);
                }
                this.receiveThread = new ReceiveThread();
                this.receiveThread.start();
                return;
            }
        }
        catch (Exception localException)
        {
            FYLogger.error("prober", "startProber error", localException);
            this.listener.proberFailed(300200);
        }
    }

    final void selectBestServer()
    {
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
            for (SipServer localSipServer : this.servers)
            {
                if (address.equals(localSipServer.host + ":" + localSipServer.port))
                    matched.add(localSipServer);
            }
            // the longest answered probe of an address stands for that address
            SipServer candidate = null;
            long l1 = 0L;
            for (SipServer localSipServer1 : matched)
            {
                long l2 = localSipServer1.getDuration();
                if ((l2 > 0L) && (l2 > l1))
                {
                    l1 = l2;
                    candidate = localSipServer1;
                }
            }
            if ((l1 <= 0L) || (l1 >= bestDuration))
            {
                l1 = bestDuration;
                candidate = bestServer;
            }
            bestDuration = l1;
            bestServer = candidate;
        }
        String str = "############ get best server:" + bestServer;
        FYLogger.debug();
        if (bestServer == null)
        {
            FYLogger.log(1, "prober", "Best server not found");
            this.listener.proberFailed(300204);
        }
        else
        {
            FYLogger.log(2, "prober", "Found best server:" + bestServer + ", qualityNum:" + bestServer.getDurationMillis());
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
            byte[] arrayOfByte = new byte[SipServerProber.packetSize];
            try
            {
                int i = 0;
                int j = SipServerProber.this.servers.size();
                while (i < j)
                {
                    SipServer localSipServer = SipServerProber.this.servers.get(i);
                    new ProbeSendThread(SipServerProber.this, localSipServer).start();
                    i += 1;
                }
                do
                {
                    if (!this.running)
                        return;
                    DatagramPacket localDatagramPacket = new DatagramPacket(arrayOfByte, arrayOfByte.length);
                    SipServerProber.this.socket.receive(localDatagramPacket);
                    ByteBuffer localByteBuffer = ByteBuffer.wrap(arrayOfByte);
                    String str = String.valueOf(localByteBuffer.get(4) & 0xFF) + "." + String.valueOf(localByteBuffer.get(5) & 0xFF) + "." + String.valueOf(localByteBuffer.get(6) & 0xFF) + "." + String.valueOf(localByteBuffer.get(7) & 0xFF);
                    int s = localByteBuffer.getShort(8) & 0xFFFF;
                    int k = localByteBuffer.get(10) & 0xFF;
                    SipServer matchedServer = null;
                    for (SipServer localSipServer : SipServerProber.this.servers)
                    {
                        if ((localSipServer.host.compareTo(str) == 0) && (localSipServer.port == s) && (localSipServer.type == k))
                        {
                            matchedServer = localSipServer;
                            break;
                        }
                    }
                    if (matchedServer != null)
                    {
                        matchedServer.endTime = System.nanoTime();
                        FYLogger.log(2, "prober", "SipServer:" + matchedServer);
                    }
                    Arrays.fill(arrayOfByte, (byte) 0);
                    SipServerProber.this.pendingCount = (SipServerProber.this.pendingCount - 1);
                }
                while (SipServerProber.this.pendingCount > 0);
                if (SipServerProber.this.timer != null)
                    SipServerProber.this.timer.cancel();
                SipServerProber.this.selectBestServer();
            }
            catch (Throwable localThrowable)
            {
                FYLogger.log(1, "prober", "receive udp error" + localThrowable);
            }
        }
    }
}
