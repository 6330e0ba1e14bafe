/* Stand-in for the video-meeting SDK's entry point, with no meeting engine behind it: initialize
 * reports success through the main looper, and the meeting service it hands out only keeps what it
 * was asked to start or join. The cloud-storage settings are kept and not used. */
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZoomSDK {

	private static ZoomSDK instance;
	private boolean initialized;
	private MeetingService meetingService;

	public static synchronized ZoomSDK getInstance() {
		if (instance == null) {
			instance = new ZoomSDK();
		}
		return instance;
	}

	public void initialize(Context context, String appKey, String appSecret, String domain,
			final ZoomSDKInitializeListener listener) {
		// Keys and domain are ignored, and success is always reported, unlike the real SDK, which
		// checks them.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				initialized = true;
				meetingService = new MeetingService();
				if (listener != null) {
					listener.onZoomSDKInitializeResult(0, 0);
				}
			}
		});
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** The meeting service, or null before initialize has succeeded. */
	public MeetingService getMeetingService() {
		return meetingService;
	}

	public void setDropBoxAppKeyPair(Context context, String appKey, String appSecret) {
	}

	public void setOneDriveClientId(Context context, String clientId) {
	}

	public void setGoogleDriveClientId(Context context, String clientId) {
	}
}
