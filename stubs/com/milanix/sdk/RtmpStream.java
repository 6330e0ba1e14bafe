/* Stand-in for the live service SDK's RTMP publisher, with the RTMP server stand-in behind it: a
 * live's address (MilanixSDK.StartLiveShow) takes the encoded audio and video while the live is on;
 * sending to an unknown or ended live tells the callback that sending failed. */
package com.milanix.sdk;

import com.milanix.rtmp.callback.RtmpStatusCallback;

import java.nio.ByteBuffer;

public class RtmpStream {
	private MilanixSDK.Live live;
	private RtmpStatusCallback callback;
	private boolean failing;

	public int Init(String address, RtmpStatusCallback callback) {
		this.callback = callback;
		if (address == null || !address.startsWith(MilanixSDK.RTMP_BASE)) {
			return -2;
		}
		live = MilanixSDK.LIVES.get(address.substring(MilanixSDK.RTMP_BASE.length()));
		return live == null ? -36 : 0;
	}

	public void sendAudio(ByteBuffer data, long timestamp) {
		send(data);
	}

	public void sendVideo(ByteBuffer data, long timestamp) {
		send(data);
	}

	private synchronized void send(ByteBuffer data) {
		boolean ok = live != null && "on".equals(live.status);
		if (ok) {
			live.bytesReceived += data == null ? 0 : data.remaining();
		}
		if (ok == failing && callback != null) {
			if (ok) {
				callback.OnRecover();
			} else {
				callback.OnSendError();
			}
		}
		failing = !ok;
	}

	public synchronized void Stop() {
		live = null;
	}
}
