/* Stand-in for the calling SDK's SIP core: the media settings of one call. */
package com.beltanex.core;

public class FYSipCallParams {
	private boolean videoEnabled;
	private boolean lowBandwidth;
	private int audioBandwidth;

	public void setVideoEnabled(boolean enabled) {
		videoEnabled = enabled;
	}

	public boolean getVideoEnabled() {
		return videoEnabled;
	}

	public void enableLowBandwidth(boolean enabled) {
		lowBandwidth = enabled;
	}

	public boolean isLowBandwidthEnabled() {
		return lowBandwidth;
	}

	public void setAudioBandwidth(int bandwidth) {
		audioBandwidth = bandwidth;
	}
}
