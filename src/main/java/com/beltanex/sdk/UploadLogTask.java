package com.beltanex.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.beltanex.sdk.http.ApiCaller;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.util.Digests;

import java.io.File;

/**
 * Sends the account's log files (FYLogger) to the platform. On connect (manual false) it runs
 * quietly; uploadLog (manual true) also answers the listener on the main thread.
 */
final class UploadLogTask implements Runnable
{
    static volatile boolean uploading = false;
    private Context context;
    private boolean manual;
    private FYUploadLogListener listener;

    UploadLogTask(Context context, boolean manual, FYUploadLogListener listener)
    {
        this.context = context;
        this.manual = manual;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        uploading = true;
        FYError error = null;
        try
        {
            String accountId = FYClient.instance().getAccountId();
            File folder = Digests.isExternalStorageAvailable() ? Environment.getExternalStorageDirectory()
                    : this.context.getFilesDir();
            File[] files = folder.listFiles();
            HttpRequest request = new HttpRequest(SdkPrefs.buildUploadLogUrl(this.context));
            request.setHost(SdkPrefs.getServerSdkHost(this.context));
            request.setTimeout(30000);
            int count = 0;
            if (files != null)
            {
                for (File file : files)
                {
                    if (file.isFile() && file.getName().startsWith(accountId + "_") && file.getName().endsWith(".log"))
                        request.putFile("log" + (count++), file);
                }
            }
            if (count > 0 || this.manual)
            {
                HttpResponse response = ApiCaller.send(this.context, request);
                if (response.getResponseCode() != 200)
                    error = new FYError(302000, 0);
                else if (!response.toApiResult().isSuccess())
                    error = new FYError(response.toApiResult().resultCode, 0, response.toApiResult().resultMsg);
            }
        }
        catch (Exception e)
        {
            error = new FYError(302001, 0);
        }
        finally
        {
            uploading = false;
        }
        if (this.manual && this.listener != null)
        {
            final FYError result = error;
            new Handler(this.context.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (result == null)
                        UploadLogTask.this.listener.onUploadLogSuccessful();
                    else
                        UploadLogTask.this.listener.onUploadLogFailed(result);
                }
            });
        }
    }
}
