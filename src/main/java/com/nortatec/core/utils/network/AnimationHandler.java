package com.nortatec.core.utils.network;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the animation frames that UISwitchButton.requestAnimationFrame queues as message 1000
 * with the frame's Runnable in obj.
 */
class AnimationHandler extends Handler {
	final UISwitchButton switchButton;

	AnimationHandler(UISwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message, and message 1000 without a Runnable, is ignored.
		if (msg.what == 1000 && msg.obj != null) {
			((Runnable) msg.obj).run();
		}
	}
}
