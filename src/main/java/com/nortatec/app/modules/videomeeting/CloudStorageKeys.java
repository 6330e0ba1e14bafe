package com.nortatec.app.modules.videomeeting;

/**
 * The keys with which video meetings may share files from cloud storage. The app has none of its
 * own: like the video-meeting app key, they are placeholders to fill in.
 */
public interface CloudStorageKeys {
	/**
	 * Interface fields are implicitly public, static and final, so these are compile-time
	 * constants.
	 */
	String dropboxAppKey = "YOUR_DROPBOX_APP_KEY";
	String dropboxAppSecret = "YOUR_DROPBOX_APP_SECRET";
	String oneDriveClientId = "YOUR_ONEDRIVE_CLIENT_ID";
	String googleDriveClientId = "YOUR_GOOGLE_DRIVE_CLIENT_ID";
}
