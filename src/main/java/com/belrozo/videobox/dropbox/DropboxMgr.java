/*
 * Holds one shared Dropbox object per process, built lazily from the first non-null context it
 * receives. It drops that object when the object reports logout. release() logs the current object
 * out and discards the singleton, so the next getInstance call starts fresh.
 */
package com.belrozo.videobox.dropbox;

import android.content.Context;

public class DropboxMgr implements Dropbox.DropboxChangeListener {

	private static DropboxMgr INSTANCE = null;
	private Context mApplicationContext;
	private Dropbox mDropbox;

	private void close() {
		if (mDropbox != null) {
			mDropbox.logout();
		}
	}

	public synchronized static DropboxMgr getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DropboxMgr();
		}
		return INSTANCE;
	}

	public synchronized static DropboxMgr getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new DropboxMgr();
		}
		INSTANCE.setApplicationContext(context);
		return INSTANCE;
	}

	public synchronized static void release() {
		if (INSTANCE != null) {
			INSTANCE.close();
			INSTANCE = null;
		}
	}

	public Dropbox getDropbox() {
		if (mDropbox == null) {
			mDropbox = new Dropbox(mApplicationContext, this);
		}
		return mDropbox;
	}

	@Override
	public void onLogout(Dropbox dropbox) {
		// The identity check keeps a logout from some other Dropbox instance from clearing the
		// current one.
		if (mDropbox == dropbox) {
			mDropbox = null;
		}
	}

	public void setApplicationContext(Context context) {
		// Once a context is stored, later calls never replace it.
		if (mApplicationContext == null) {
			mApplicationContext = context;
		}
	}

}
