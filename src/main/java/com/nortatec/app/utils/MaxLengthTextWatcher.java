/*
 * Watches an EditText, toggles an optional image and a TextView with its text, and shows a toast
 * when the text reaches maxLength. The watcher only reports the limit; it never shortens the text.
 */
package com.nortatec.app.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

/**输入框最大长度提示，叉叉为清除，达到最大长度时弹出提示*/
final class MaxLengthTextWatcher implements TextWatcher {
		final ImageView imageView;
		final TextView textView;
		final EditText editText;
		final int maxLength;
		final Context context;

		MaxLengthTextWatcher(ImageView iv,TextView tv,EditText et,int max_length,Context context) {
			imageView = iv;
			textView = tv;
			editText = et;
			maxLength = max_length;
			this.context = context;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = s.toString();
			if (TextUtils.isEmpty(str)) {
				// The image view may be null, but textView and editText are used without a check.
				if(imageView!=null){
					imageView.setVisibility(View.GONE);
				}
				textView.setVisibility(View.INVISIBLE);
				editText.getText().clear();
			} else {
				if(imageView!=null){
					imageView.setVisibility(View.VISIBLE);
				}
				textView.setVisibility(View.VISIBLE);
				//达到最多能输入的字数时提示
				if(str.length()>=maxLength){
					AbToastUtil.showToast(context, String.format(context.getResources().getString(R.string.input_max_length),""+maxLength));
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};
