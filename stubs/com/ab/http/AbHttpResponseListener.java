/* Stand-in for AndBase's AbHttpResponseListener: the callbacks of one request, all run on the main looper by AbHttpClient. */
package com.ab.http;

public abstract class AbHttpResponseListener {

	public abstract void onStart();

	public abstract void onFinish();

	/** statusCode is the HTTP status, or 0 when no answer came; error is never null. */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	/** Bytes of the answer read so far, and its length (-1 when the server did not say). */
	public void onProgress(int bytesWritten, int totalSize) {
	}
}
