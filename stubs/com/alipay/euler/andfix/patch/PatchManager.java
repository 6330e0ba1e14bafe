/*
 * Stand-in for AndFix's PatchManager (hot-fix patches): applies no patches. init, loadPatch and
 * addPatch only note in the log what they were given.
 */
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class PatchManager {

    private static final String TAG = "PatchManager";

    private final Context context;
    private String appVersion;

    public PatchManager(Context context) {
        this.context = context;
    }

    public void init(String appVersion) {
        this.appVersion = appVersion;
    }

    public void loadPatch() {
        Log.i(TAG, "no patches applied (version " + appVersion + ")");
    }

    public void addPatch(String path) throws IOException {
        Log.i(TAG, "patch not applied: " + path);
    }
}
