package com.beltanex.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK network tasks off the calling thread.
 */
final class TaskDispatcher
{
    /**
     * Cached pool: threads are created as needed, so concurrent tasks never wait for each other.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    static void submitContextTask(Context paramContext)
    {
        executor.execute(new InitClientInfoTask(paramContext));
    }

    static void submitServerTask(Context paramContext, SipServer paramSipServer, ArrayList<SipServer> paramArrayList)
    {
        executor.execute(new GetConnectInfoTask(paramContext, paramSipServer, paramArrayList));
    }

    static void submitNetworkCall(Context paramContext, String paramString1, int paramInt, boolean paramBoolean, String paramString2)
    {
        // Sends callType 0; submitNetworkCallWithType sends 1.
        executor.execute(new NetworkCallTask(paramContext, paramString1, 0, paramInt, paramBoolean, paramString2));
    }

    static void submitPairTask(Context paramContext, String paramString1, String paramString2)
    {
        executor.execute(new ReportOfflineTask(paramContext, paramString1, paramString2));
    }

    static void uploadLog(Context paramContext, boolean paramBoolean, FYUploadLogListener paramFYUploadLogListener)
    {
        // "connectivity" is Context.CONNECTIVITY_SERVICE.
        NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService("connectivity")).getActiveNetworkInfo();
        // Without an available active network, or while an upload is running, the request is
        // dropped and the listener is never called.
        if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()))
        {
            if (!UploadLogTask.uploading)
                executor.execute(new UploadLogTask(paramContext, paramBoolean, paramFYUploadLogListener));
            else
                FYLogger.debug();
        }
        else
        {
            FYLogger.debug();
        }
    }

    static void submitAccountStateTask(Context paramContext, String[] paramArrayOfString, FYAccountNetStateCallback paramFYAccountNetStateCallback)
    {
        executor.execute(new GetOnlineStatusTask(paramContext, paramArrayOfString, paramFYAccountNetStateCallback));
    }

    static void submitNetworkCallWithType(Context paramContext, String paramString1, int paramInt, boolean paramBoolean, String paramString2)
    {
        executor.execute(new NetworkCallTask(paramContext, paramString1, 1, paramInt, paramBoolean, paramString2));
    }

    static void submitCallback(Context paramContext, String paramString1, int paramInt, boolean paramBoolean, String paramString2)
    {
        executor.execute(new CallbackTask(paramContext, paramString1, paramInt, paramBoolean, paramString2));
    }
}
