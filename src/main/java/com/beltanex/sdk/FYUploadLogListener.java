package com.beltanex.sdk;

/**
 * Result of FYClient.uploadLog, delivered on the main thread.
 */
public interface FYUploadLogListener {

	void onUploadLogSuccessful();

	/**
	 * Called only for uploads started with manual set to true, through uploadLog.
	 */
	void onUploadLogFailed(FYError error);
}
