/* Stand-in for the RTMP library: told when sending fails and when it recovers. */
package com.milanix.rtmp.callback;

public interface RtmpStatusCallback {
	void OnSendError();

	void OnRecover();
}
