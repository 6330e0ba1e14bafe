/* Stand-in for AndBase's AbBinaryHttpResponseListener: receives the answer's body as bytes. */
package com.ab.http;

public abstract class AbBinaryHttpResponseListener extends AbHttpResponseListener {

	public abstract void onSuccess(int statusCode, byte[] content);
}
