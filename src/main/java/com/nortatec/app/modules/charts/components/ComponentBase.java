package com.nortatec.app.modules.charts.components;

import android.graphics.Color;

/** What every part drawn around the data has: on or off, text size (dp) and text colour. */
public abstract class ComponentBase {
	/**
	 * A component is on by default, with 10 dp black text.
	 */
	private boolean enabled = true;
	private float textSize = 10f;
	private int textColor = Color.BLACK;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Text size in dp, kept between 6 and 24. */
	public void setTextSize(float size) {
		// Out-of-range sizes are clamped, not refused: 30 becomes 24 and 4 becomes 6.
		textSize = Math.max(6f, Math.min(size, 24f));
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}
}
