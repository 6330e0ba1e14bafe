/* Stand-in for the RTMP library's session: its status callback. */
package com.milanix.rtmp;

import com.milanix.rtmp.callback.RtmpStatusCallback;

public class RtmpSession {

	public interface Callback extends RtmpStatusCallback {
	}
}
