package com.beltanex.sdk;

import com.beltanex.base.FYSipManager;

class FYCall$9 implements Runnable {
    final FYCall call;
    final String callId;
    final String number;
    final String callee;

    FYCall$9(FYCall call, String str, String str2, String str3) {
        this.call = call;
        this.callId = str;
        this.number = str2;
        this.callee = str3;
    }

    /**
     * The id and number are stored before the checks, so they stay set even when the call is then
     * refused with 302101/300401 or 302104.
     */
    public void run() {
        FYCall.callId = this.callId;
        FYCall.peerNumber = this.number;
        if (FYCall.isSipReady()) {
            if (FYClient.instance().isConnected()) {
                FYLogger.log("FYCall", "SIP newOutgoingCall, number:" + this.callee + ", callId:" + FYCall.callId);
                FYSipManager.getInstance().newOutgoingCall(this.callee, this.callee, FYCall.callId);
                return;
            }
            this.call.notifyCallFailedCode(302104, 0);
            return;
        }
        this.call.notifyCallFailed(302101, 300401, null);
    }
}
