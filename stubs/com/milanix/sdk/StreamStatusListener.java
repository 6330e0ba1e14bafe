/* Stand-in for the live service SDK's StreamStatusListener: watches a live's status (every
 * second, on its own thread) and tells the callback each time it changes. */
package com.milanix.sdk;

public class StreamStatusListener {

	public interface StatusCallback {
		void onLiveOver(String status);
	}

	private volatile boolean running = true;

	public StreamStatusListener(final String liveId, final StatusCallback callback) {
		Thread watcher = new Thread("live status " + liveId) {
			@Override
			public void run() {
				String last = MilanixSDK.getInstance().GetLiveStatus(liveId);
				while (running) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
					String now = MilanixSDK.getInstance().GetLiveStatus(liveId);
					if (running && !now.equals(last) && callback != null) {
						last = now;
						callback.onLiveOver(now);
					}
				}
			}
		};
		watcher.setDaemon(true);
		watcher.start();
	}

	public void Stop() {
		running = false;
	}
}
