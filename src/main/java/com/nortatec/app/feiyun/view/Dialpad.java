/*
 * Compound view that inflates a twelve-key dial pad layout into itself and reports each pressed
 * key to a single listener as one character. The static keyLabels table drives both halves.
 * onFinishInflate walks it to attach this view as the click listener of every key button, and
 * onClick maps the clicked view's id back to its label.
 */
package com.nortatec.app.feiyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nortatec.R;

/**
 * A little widget for DialPad.
 * 
 */
public class Dialpad extends LinearLayout implements View.OnClickListener {

	/** Triggered when a key is pressed. */
	public static interface OnDialKeyListener {
		/** check keys in {@link Dialpad#keyLabels}. */
		void onTrigger(char key);

	}

	private static final SparseArray<String> keyLabels;
	static {
		keyLabels = new SparseArray<String>();
		keyLabels.put(R.id.button0, "0");
		keyLabels.put(R.id.button1, "1");
		keyLabels.put(R.id.button2, "2");
		keyLabels.put(R.id.button3, "3");
		keyLabels.put(R.id.button4, "4");
		keyLabels.put(R.id.button5, "5");
		keyLabels.put(R.id.button6, "6");
		keyLabels.put(R.id.button7, "7");
		keyLabels.put(R.id.button8, "8");
		keyLabels.put(R.id.button9, "9");
		keyLabels.put(R.id.buttonpound, "#");
		keyLabels.put(R.id.buttonstar, "*");
	}

	private OnDialKeyListener dialKeyListener;

	public Dialpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.call_dialpad, this, true);
	}

	@Override
	public void onClick(View v) {
		String key = keyLabels.get(v.getId());
		// There is no null check here, so a listener must be set before the first key press.
		dialKeyListener.onTrigger(key.charAt(0));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int keyCount = keyLabels.size();
		for (int i = 0; i < keyCount; i++) {
			// Each id in the table must exist in the layout as an ImageButton; otherwise the cast
			// fails or findViewById returns null and setOnClickListener fails.
			ImageButton dialkey = (ImageButton) findViewById(keyLabels.keyAt(i));
			dialkey.setOnClickListener(this);
		}
	}

	public void setOnDialKeyListener(OnDialKeyListener dialKeyListener) {
		this.dialKeyListener = dialKeyListener;

	}

}
