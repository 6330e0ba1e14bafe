/*
 * Offers a blocking getLocation that starts a HandlerThread on demand, where LocationTask creates
 * and registers a locator. The caller then waits on a shared lock until the receiver reports a
 * usable fix or gives up after a few callbacks. The receiver and getLocation share location,
 * callCount and waiting. After eight callbacks, listening stops, the thread quits and the cached
 * fix is cleared, so the next call starts a new round.
 */
package com.garvidor.didi.openapi.location;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * A manager in android to get current location through one of the available
 * location libs (gaode, baidu, soso or system).
 * As a single instance, it keeps the {@link #context} passed to the first
 * {@link #getInstance(Context)} call.
 */
public class LocationManager2 {
    private static LocationManager2 instance;
    Context context;
    private static HandlerThread handlerThread;
    /**
     * Counts receiver callbacks since the last reset. getLocation tests it against 3, and the
     * receiver tests it against 3 and 8.
     */
    private volatile int callCount = 0;
    private LocationReceiver listener;
    /**
     * Set before each wait so the receiver notifies only once for that wait.
     */
    private boolean waiting = true;
    private final byte[] lock = new byte[1];
    private Handler handler;
    private Location location = new Location();
    LocationDelegate provider;

    private LocationManager2(Context context) {
        this.context = context;
        provider = new LocationDelegate();
    }

    final void startListening() {
        if (listener == null) {
            listener = new LocationReceiver();
            provider.register(handlerThread.getLooper(),new LocationReceiver());
        }
    }

    /**
     * Clears the thread, the count and the cached fix, then wakes any waiter so it re-checks its
     * loop.
     */
    private void stopListening() {
        synchronized (lock) {
            if (provider != null) {
                provider.stop();
            }
            listener = null;
            location = new Location();
            if (Build.VERSION.SDK_INT >= 18) {
                handlerThread.getLooper().quitSafely();
            } else {
                handlerThread.getLooper().quit();
            }
            handlerThread = null;
            callCount = 0;
            lock.notifyAll();
        }
    }

    public static synchronized LocationManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager2(context);
        }
        return instance;
    }

    public Location getLocation() {
        callCount = 0;
        synchronized (lock) {
            // With no fix, the third callback notifies, but callCount 3 still passes the <=3 test,
            // so the caller waits again. The fourth callback notifies once more, and callCount 4
            // ends the loop with an unusable location.
            while (!location.isAvail()&&callCount<=3) {
                // A null thread means no round is active, so one is started and the locator is
                // built on that thread.
                if (handlerThread == null) {
                    handlerThread = new HandlerThread(getClass().getName());
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                    handler.post(new LocationTask(this));
                }
                try{
                    waiting = true;
                    lock.wait();
                }catch(InterruptedException e){
                    e.printStackTrace();
                }
            }
            return location;
        }
    }

    //wrap map vendor's location listener
    class LocationReceiver implements LocationManager2.LocationListener {

        @Override
        public void location(Location location) {
            callCount++;
            if (location.isAvail()) {
                LocationManager2.this.location = location;
                if (waiting) {
                    synchronized (lock) {
                        lock.notifyAll();
                        waiting = false;
                    }
                }
            }
            //有可能永远定位不到
            if(!LocationManager2.this.location.isAvail()&&callCount>=3&&waiting){
                synchronized (lock) {
                    lock.notifyAll();
                    waiting = false;
                }
            }
            // Listening ends after eight callbacks, whatever their result.
            if (callCount >= 8) {
                stopListening();
            }
        }
    }

    public interface LocationListener {
        public void location(Location location);
    }
}
