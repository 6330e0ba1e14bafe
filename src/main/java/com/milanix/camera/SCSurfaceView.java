/*
 * Links this view's surface to CameraPreviewer's preview and starts and stops video and
 * AudioCapture together. The constructor registers the holder callback. From then on,
 * surfaceChanged hands the new surface and its size to the previewer, and surfaceDestroyed
 * detaches it with null and a zero size.
 */
package com.milanix.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SCSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final AudioCapture audio;
    private final CameraPreviewer video;

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public SCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getHolder().addCallback(this);

        audio = new AudioCapture();

        video = new CameraPreviewer(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        video.setPreview(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        video.setPreview(null, 0, 0);
    }

    public CameraPreviewer getVideo() {
        return this.video;
    }

    public boolean hasPermissionsGranted(Activity activity) {
        // Checks CAMERA and then RECORD_AUDIO, and returns false at the first one not granted
        // without requesting it.
        for (String permission : PERMISSIONS) {
            int checkResult = ActivityCompat.checkSelfPermission(activity, permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                Log.e(this.getClass().getName(), "request permission: " + permission + " failed.");
                return false;
            }
        }
        return true;
    }

    public void startEncode(boolean bRotateX, String ip, AVListener avlister, String milanixID) {
        // The ID is set before video.start, video starts before audio, and both get the same
        // listener.
        video.SetMilanixID(milanixID);

        video.start(bRotateX, ip, avlister);
        audio.start(avlister);
    }

    public void stopEncode() {
        video.stop();
        audio.stop();
    }
}
