/*
 * Shared singleton that sets video and audio bandwidth on call parameters according to a mode
 * value.
 */
package com.beltanex.base;

import com.beltanex.core.FYSipCallParams;

public final class CallParamsHelper {
    private static CallParamsHelper controller;
    private int mode = 0;

    private CallParamsHelper() {
        super();
    }

    public final void applyCallParams(FYSipCallParams call) {
        if(call != null) {
            // Only mode 2 disables video and sets audio bandwidth to 40. The starting mode 0, like
            // any other value, enables video and sets 0. A null argument is ignored.
            boolean videoDisabled = this.mode == 2;
            if(videoDisabled) {
                call.setVideoEnabled(false);
                call.setAudioBandwidth(40);
            } else {
                call.setVideoEnabled(true);
                call.setAudioBandwidth(0);
            }
        }
    }

    public static final synchronized CallParamsHelper getInstance() {
        if(CallParamsHelper.controller == null) {
            CallParamsHelper helper = new CallParamsHelper();
            CallParamsHelper.controller = helper;

        }
        return CallParamsHelper.controller;
    }
}
