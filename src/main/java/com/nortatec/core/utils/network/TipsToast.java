/*
 * Toast with a custom layout that holds an icon and a message, centred vertically. makeText
 * inflates that layout and fills in the message. setIcon and setText later find their views by id
 * inside it, so both throw on a toast built only with the constructor, which has no view.
 */
package com.nortatec.core.utils.network;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortatec.R;

public class TipsToast extends Toast{

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText(Context context, int resId, int duration)
			throws Resources.NotFoundException {
		// Resolves the string resource first; an unknown id throws Resources.NotFoundException.
		return makeText(context, context.getResources().getText(resId),
				duration);
	}

	public static TipsToast makeText(Context context, CharSequence text,
			int duration) {
		TipsToast result = new TipsToast(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.core_view_tips, null);
		TextView tv = (TextView) v.findViewById(R.id.tips_msg);
		tv.setText(text);
		result.setView(v);
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);
		return result;
	}

	public void setIcon(int resId) {
		if (getView() == null) {
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		}
		ImageView img = (ImageView) getView().findViewById(R.id.tips_icon);
		// Also throws when the view has no tips_icon, as with a view taken from another layout.
		if (img == null){
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		}
		img.setImageResource(resId);
	}

	@Override
	public void setText(CharSequence s) {
		if (getView() == null) {
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		}
		TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
		if (tv == null)
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		tv.setText(s);
	}
}
