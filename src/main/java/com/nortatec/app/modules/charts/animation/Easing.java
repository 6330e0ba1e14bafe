package com.nortatec.app.modules.charts.animation;

import android.animation.TimeInterpolator;

/** Speed curves for the charts' build-up animations. */
public class Easing {

	public enum EasingOption {
		Linear, EaseInOutQuad, EaseInOutQuart
	}

	/** The curve for an option: slow start and end for the in-out ones. */
	public static TimeInterpolator getEasingFunction(final EasingOption option) {
		return new TimeInterpolator() {
			@Override
			public float getInterpolation(float t) {
				if (option == EasingOption.EaseInOutQuad) {
					// Both halves give 0.5 at t = 0.5, so the curve has no jump; t = 0.75 gives 1
					// - 0.5² / 2 = 0.875.
					return t < 0.5f ? 2 * t * t : 1 - (float) Math.pow(2 - 2 * t, 2) / 2;
				}
				if (option == EasingOption.EaseInOutQuart) {
					return t < 0.5f ? 8 * t * t * t * t : 1 - (float) Math.pow(2 - 2 * t, 4) / 2;
				}
				return t;
			}
		};
	}
}
