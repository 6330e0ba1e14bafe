package com.beltanex.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.beltanex.core.CoreException;
import com.beltanex.core.CoreFactory;
import com.beltanex.core.FYSipAddress;
import com.beltanex.core.FYSipCall;
import com.beltanex.core.FYSipCallParams;
import com.beltanex.core.FYSipCore;
import com.beltanex.core.FYSipCoreListenerBase;
import com.beltanex.sdk.FYClient;
import com.beltanex.sdk.FYLogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns the SIP core: creates it with its settings file, drives it on a timer (IterateTimerTask),
 * places and answers calls, rings for incoming calls and routes the call audio.
 */
public final class FYSipManager {
    private static FYSipManager instance;
    /** Last proximity reading (ProximityListener). */
    static float sensorValue;
    private static boolean gsmIdle = true;

    final Context context;
    /** Read by the timer task on each tick. */
    FYSipCore core;
    public final String configFile;
    private Timer timer;
    private final AudioManager audioManager;
    private Ringtone ringtone;
    private boolean ringing;
    private final ProximityListener proximityListener = new ProximityListener();

    private FYSipManager(Context context) {
        this.context = context.getApplicationContext();
        this.configFile = this.context.getFilesDir().getAbsolutePath() + "/.linphonerc";
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Creates the manager and its core once; later calls return the same manager. */
    public static synchronized FYSipManager create(Context context) {
        if (instance == null) {
            FYSipManager manager = new FYSipManager(context);
            instance = manager;
            manager.startCore();
        }
        return instance;
    }

    private void startCore() {
        core = CoreFactory.getInstance().createSipCore(configFile);
        core.addListener(new RingListener());
        if (SoundCardCompat.needsCompatibility()) {
            core.getConfig().setString("sound", "playback_dev_id", SoundCardCompat.getSoundCardName());
        }
        timer = new Timer("FYSipManager iterate", true);
        timer.schedule(new IterateTimerTask(this), 0L, 20L);
    }

    public static synchronized FYSipManager getInstance() {
        return instance;
    }

    public static boolean isInstantiated() {
        return instance != null;
    }

    /** The manager and its core are both up. */
    public static boolean isReady() {
        return instance != null && instance.core != null;
    }

    /** Throws when the manager is not instantiated; see getCoreIfAvailable. */
    public static FYSipCore getCore() {
        return instance.core;
    }

    public static FYSipCore getCurrentCore() {
        return instance.core;
    }

    public static FYSipCore getCoreIfAvailable() {
        return instance == null ? null : instance.core;
    }

    public static void setGsmIdle(boolean idle) {
        gsmIdle = idle;
    }

    static float getSensorValue(SensorEvent event) {
        return event.values.length > 0 ? event.values[0] : 0f;
    }

    /** Near the ear during a call the speaker is turned off. */
    static void onProximityChanged() {
        FYSipManager manager = instance;
        if (manager == null || manager.core == null || !manager.core.isIncall()) {
            return;
        }
        SensorManager sensors = (SensorManager) manager.context.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        float max = proximity == null ? 5f : proximity.getMaximumRange();
        if (sensorValue < max && manager.core.isSpeakerEnabled()) {
            manager.routeAudioToReceiver();
        }
    }

    /** Calls the number through the selected account; callId is the platform's id for the call. */
    public void newOutgoingCall(String to, String displayName, String callId) {
        if (core == null || TextUtils.isEmpty(to)) {
            return;
        }
        if (!gsmIdle) {
            FYLogger.log(1, "call", "GSM call in progress, can not call out");
            return;
        }
        try {
            String domain = core.getDefaultProxyConfig() == null ? null : core.getDefaultProxyConfig().getDomain();
            String uri = to.startsWith("sip:") ? to : "sip:" + to + "@" + domain;
            FYSipAddress address = CoreFactory.getInstance().createAddress(uri);
            address.setDisplayName(displayName);
            FYSipCallParams params = core.createDefaultCallParameters();
            CallParamsHelper.getInstance().applyCallParams(params);
            params.setVideoEnabled(false);
            if (!NetworkUtils.isHighBandwidthConnection(context)) {
                params.enableLowBandwidth(true);
            }
            core.inviteAddressWithParams(address, params);
        } catch (CoreException e) {
            FYLogger.error("call", "newOutgoingCall error, callId:" + callId, e);
        }
    }

    public boolean acceptCallWithParams(FYSipCall call, FYSipCallParams params) {
        try {
            core.acceptCallWithParams(call, params);
            return true;
        } catch (CoreException e) {
            FYLogger.error("call", "accept call error", e);
            return false;
        }
    }

    public void routeAudioToSpeaker() {
        core.enableSpeaker(true);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    public void routeAudioToReceiver() {
        core.enableSpeaker(false);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /** Rings with the SDK's ring (FYClient.setRing) and vibrates when that is on. */
    private synchronized void startRinging() {
        if (ringing) {
            return;
        }
        ringing = true;
        String ring = FYClient.instance().getRing();
        if (ring != null) {
            ringtone = RingtoneManager.getRingtone(context, Uri.parse(ring));
            if (ringtone != null) {
                ringtone.play();
            }
        }
        if (FYClient.instance().isVibratorEnabled()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(new long[] { 0, 1000, 1000 }, 1);
            }
        }
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximity != null) {
            sensors.registerListener(proximityListener, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public synchronized void stopRinging() {
        if (!ringing) {
            return;
        }
        ringing = false;
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /** Registers again when the network comes back. */
    public void onNetworkChanged() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (core != null && info != null && info.isConnected()) {
            core.refreshRegisters();
        }
    }

    private final class RingListener extends FYSipCoreListenerBase {
        @Override
        public void callState(FYSipCore core, FYSipCall call, FYSipCall.State state, String message) {
            if (state == FYSipCall.State.IncomingReceived) {
                startRinging();
            } else if (state == FYSipCall.State.Connected || state == FYSipCall.State.CallEnd
                    || state == FYSipCall.State.Error) {
                stopRinging();
            }
            if (state == FYSipCall.State.CallEnd || state == FYSipCall.State.Error) {
                SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (sensors != null) {
                    sensors.unregisterListener(proximityListener);
                }
            }
        }
    }

    private static final class IterateTimerTask extends TimerTask {
        final FYSipManager manager;

        IterateTimerTask(FYSipManager manager) {
            super();
            this.manager = manager;
        }

        /**
         * The timer thread only posts, so iterate() runs through TaskDispatcher.
         */
        public final void run() {
            TaskDispatcher.post(new IterateRunnable(this));
        }
    }

    private static final class IterateRunnable implements Runnable {
        final IterateTimerTask timerTask;

        IterateRunnable(IterateTimerTask timerTask) {
            super();
            this.timerTask = timerTask;
        }

        /**
         * Skips this tick while core is null rather than throwing.
         */
        public final void run() {
            if(this.timerTask.manager.core != null) {
                this.timerTask.manager.core.iterate();
            }
        }
    }

    private static final class ProximityListener implements SensorEventListener {
        ProximityListener() {
            super();
        }

        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public final void onSensorChanged(SensorEvent event) {
            // Events with a zero timestamp are ignored and leave sensorValue unchanged.
            if(event.timestamp != 0L) {
                FYSipManager.sensorValue = FYSipManager.getSensorValue(event);
                FYSipManager.onProximityChanged();
            }
        }
    }
}
