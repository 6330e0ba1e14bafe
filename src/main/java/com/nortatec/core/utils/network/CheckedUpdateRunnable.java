/*
 * Applies a checked state to a switch at a later point; the switch posts one when its slide
 * animation reaches an end.
 */
package com.nortatec.core.utils.network;

class CheckedUpdateRunnable implements Runnable {
	final UISwitchButton switchButton;
	final boolean checked;

	CheckedUpdateRunnable(UISwitchButton switchButton, boolean checked) {
		this.switchButton = switchButton;
		this.checked = checked;
	}

	@Override
	public void run() {
		switchButton.setChecked(checked);
	}
}
