/*
 * Funnels the SDK's background work onto one shared cached thread pool. Each submit method wraps
 * its arguments in a task object and hands it to the executor without waiting. The two
 * network-call methods differ only in the call type they pass, 0 or 1. uploadLog queues an upload
 * only when a network is available and no upload is already marked as running.
 */
package com.beltanex.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskDispatcher
{
    /**
     * A cached pool reuses idle threads and creates new ones as needed, so submitted tasks can run
     * at the same time without a fixed limit.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    static void submitContextTask(Context context)
    {
        executor.execute(new InitClientInfoTask(context));
    }

    static void submitServerTask(Context context, SipServer server, ArrayList<SipServer> servers)
    {
        executor.execute(new GetConnectInfoTask(context, server, servers));
    }

    static void submitNetworkCall(Context context, String callee, int showNumberType, boolean isRecorded, String extraData)
    {
        executor.execute(new NetworkCallTask(context, callee, 0, showNumberType, isRecorded, extraData));
    }

    static void submitPairTask(Context context, String accountId, String phoneId)
    {
        executor.execute(new ReportOfflineTask(context, accountId, phoneId));
    }

    static void uploadLog(Context context, boolean manual, FYUploadLogListener listener)
    {
        // getActiveNetworkInfo returns null when no network is active, and the check below treats
        // that as unavailable.
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isAvailable()))
        {
            // While UploadLogTask.uploading is set, a new upload request is only logged and
            // dropped, not queued for later.
            if (!UploadLogTask.uploading)
                executor.execute(new UploadLogTask(context, manual, listener));
            else
                FYLogger.debug();
        }
        else
        {
            FYLogger.debug();
        }
    }

    static void submitAccountStateTask(Context context, String[] accountIds, FYAccountNetStateCallback callback)
    {
        executor.execute(new GetOnlineStatusTask(context, accountIds, callback));
    }

    static void submitNetworkCallWithType(Context context, String callee, int showNumberType, boolean isRecorded, String extraData)
    {
        executor.execute(new NetworkCallTask(context, callee, 1, showNumberType, isRecorded, extraData));
    }

    static void submitCallback(Context context, String callee, int showNumberType, boolean isRecorded, String extraData)
    {
        executor.execute(new CallbackTask(context, callee, showNumberType, isRecorded, extraData));
    }
}
