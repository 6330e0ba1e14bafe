package com.belrozo.videobox.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.io.OutputStream;

import us.zoom.androidlib.util.StringUtil;

public class DropboxSession {

	private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
	private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
	private static final String ACCOUNT_PREFS_NAME = "dropbox_prefs";
	private static final String PREF_KEY_APP_KEY = "APP_KEY";
	private static final String PREF_KEY_APP_SECRET = "APP_SECRET";

	private static final String ZOOM_APP_KEY = "YOUR_APP_KEY";
	private static final String ZOOM_APP_SECRET = "YOUR_APP_SECRET";

	private static AppKeyPair sZoomAppKeyPair = new AppKeyPair(ZOOM_APP_KEY,
			ZOOM_APP_SECRET);

	private static AppKeyPair sAppKeyPair = null;

	public static AppKeyPair getAppKeyPair(Context context) {
		if (context == null) {
			return null;
		}
		Context appContext = context;
		// This package always uses the built-in key pair; any other package reads its pair from
		// preferences.
		if ("us.zoom.videomeetings".equals(appContext.getPackageName())) {
			return sZoomAppKeyPair;
		}
		// The pair is cached only once both values are non-empty, so an empty store is read again
		// on every call.
		if (sAppKeyPair == null) {
			SharedPreferences prefs = context.getSharedPreferences(
					ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
			String key = prefs.getString(PREF_KEY_APP_KEY, null);
			String secret = prefs.getString(PREF_KEY_APP_SECRET, null);
			if (!StringUtil.isEmptyOrNull(key)
					&& !StringUtil.isEmptyOrNull(secret)) {
				sAppKeyPair = new AppKeyPair(key, secret);
			}
		}
		return sAppKeyPair;
	}

	public static boolean setAppKeyPair(Context context, String key,
			String secret) {
		if (context != null) {
			if (!StringUtil.isEmptyOrNull(key)
					&& !StringUtil.isEmptyOrNull(secret)) {
				sAppKeyPair = new AppKeyPair(key, secret);
				SharedPreferences prefs = context.getSharedPreferences(
						ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(PREF_KEY_APP_KEY, key);
				editor.putString(PREF_KEY_APP_SECRET, secret);
				editor.commit();
				return true;
			} else {
				// An empty key or secret clears the whole preferences file, stored access tokens
				// included, and returns false.
				sAppKeyPair = null;
				SharedPreferences prefs = context.getSharedPreferences(
						ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.clear();
				editor.commit();
			}
		}
		return false;
	}

	private final AppKeyPair mAppKeyPair;
	private DropboxAPI<AndroidAuthSession> mApi;
	private AndroidAuthSession mSession;
	private final boolean USE_OAUTH1 = false;
	private boolean mSuccess = false;
	private Context mContext;

	public DropboxSession(Context context) {
		super();
		mContext = context;

		// This may be null when no app key pair is configured, and the session is built with it
		// anyway.
		mAppKeyPair = getAppKeyPair(mContext);
		SharedPreferences prefs = mContext.getSharedPreferences(
				ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		String key = prefs.getString(ACCESS_KEY_NAME, null);
		String secret = prefs.getString(ACCESS_SECRET_NAME, null);
		// A session is created only when access tokens were stored earlier. Otherwise mApi stays
		// null until startAuth, and getFile and metadata throw. The tokens are not applied here,
		// so loadAuth must follow.
		if (!StringUtil.isEmptyOrNull(key) && !StringUtil.isEmptyOrNull(secret)) {
			createSession();
		}
	}

	private void createSession() {
		// The old session is unlinked before it is replaced.
		if (mSession != null) {
			mSession.unlink();
		}
		mSession = new AndroidAuthSession(mAppKeyPair);
		mApi = new DropboxAPI<AndroidAuthSession>(mSession);
	}

	public void clearKeys() {
		SharedPreferences prefs = mContext.getSharedPreferences(
				ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(ACCESS_KEY_NAME);
		edit.remove(ACCESS_SECRET_NAME);
		edit.commit();
	}

	public void close() {
		if (mSession != null) {
			mSession.unlink();
		}
		// With the tokens removed, a later constructor creates no session.
		clearKeys();
		mSession = null;
		mApi = null;
	}

	/**
	 * Call this to finish the connection and get the permission from
	 * authentication page which available after the call
	 * {@link DropboxSession#startAuth(Context)}.
	 */
	public boolean endAuth() {
		// With no session this returns false and leaves mSuccess unchanged.
		if (mSession != null) {
			if (mSession.authenticationSuccessful()) {
				try {
					// Mandatory call to complete the auth
					mSession.finishAuthentication();

					// Store it locally in our app for later use
					storeAuth();
					mSuccess = true;
				} catch (IllegalStateException e) {
					mSuccess = false;
				}
			} else {
				mSuccess = false;
			}
			return mSuccess;
		}
		return false;
	}

	/**
	 * @throws DropboxException
	 * @see com.dropbox.client2.DropboxAPI#getFile(java.lang.String,
	 *      java.lang.String, java.io.OutputStream,
	 *      com.dropbox.client2.ProgressListener)
	 */
	public DropboxAPI.DropboxFileInfo getFile(String path, String rev,
			OutputStream outputStream, ProgressListener progressListener)
			throws DropboxException {
		// A null mApi means no session was ever created, or close has run.
		if (mApi == null) {
			throw new DropboxException("Internal Error!");
		}
		if (!isAuthed()) {
			throw new DropboxException("It had not authorized!");
		}
		return mApi.getFile(path, rev, outputStream, progressListener);
	}

	public boolean isAuthed() {
		return (mSession == null) ? false : mSession.isLinked();
	}

	/**
	 * Loads the access keys kept in a local store into the session.
	 */
	public void loadAuth() {
		// Does nothing without a session or when either stored value is empty.
		if (mSession != null) {
			SharedPreferences prefs = mContext.getSharedPreferences(
					ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
			String key = prefs.getString(ACCESS_KEY_NAME, null);
			String secret = prefs.getString(ACCESS_SECRET_NAME, null);
			if (key == null || secret == null || key.length() == 0
					|| secret.length() == 0) {
				return;
			}

			// The literal "oauth2:" is the marker storeAuth writes. Anything else in the key is
			// read as an OAuth 1 key pair.
			if (key.equals("oauth2:")) {
				// If the key is set to "oauth2:", then we can assume the token
				// is for
				// OAuth 2.
				mSession.setOAuth2AccessToken(secret);
			} else {
				// Still support using old OAuth 1 tokens.
				mSession.setAccessTokenPair(new AccessTokenPair(key, secret));
			}
		}
	}

	/**
	 * @throws DropboxException
	 * @see com.dropbox.client2.DropboxAPI#metadata(java.lang.String, int,
	 *      java.lang.String,
	 *      boolean, java.lang.String)
	 */
	public DropboxAPI.Entry metadata(String path, int hashContent, String num100,
			boolean listContens, String hashRev) throws DropboxException {
		if (mApi == null) {
			throw new DropboxException("Internal Error!");
		}
		if (!isAuthed()) {
			throw new DropboxException("It had not authorized!");
		}
		return mApi.metadata(path, hashContent, num100, listContens, hashRev);
	}

	/**
	 * Call this to shows the authentication page of Dropbox which is for
	 * authorizing this application.
	 * 
	 * Please use function
	 * {@link DropboxSession#endAuth()} to finish the connection.
	 * 
	 * @param context
	 *            : the context from which to start up the authorization.
	 */
	public void startAuth(Context context) {
		// Can't try to start an auth if we are already authed.
		if (context != null && !isAuthed()) {
			// Try create session again and start the OAuth session again
			// and redirect the user to the Dropbox website for authorization.
			createSession();
			// Start the remote authentication
			mSession.startOAuth2Authentication(context);
		}
	}

	/**
	 * Keeps the access keys returned from the authentication in a local
	 * store.
	 */
	public void storeAuth() {
		// Save the access key for later
		String oauth2AccessToken = mSession.getOAuth2AccessToken();
		// An OAuth 2 token takes precedence. The OAuth 1 pair is stored only when no OAuth 2 token
		// exists, and nothing is written when neither exists.
		if (oauth2AccessToken != null) {
			SharedPreferences prefs = mContext.getSharedPreferences(
					ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(ACCESS_KEY_NAME, "oauth2:");
			edit.putString(ACCESS_SECRET_NAME, oauth2AccessToken);
			edit.commit();
			return;
		} else {
			AccessTokenPair access = mSession.getAccessTokenPair();
			if (access == null) {
				return;
			}
			SharedPreferences prefs = mContext.getSharedPreferences(
					ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(ACCESS_KEY_NAME, access.key);
			edit.putString(ACCESS_SECRET_NAME, access.secret);
			edit.commit();
		}
	}

}
