/*
 * Works like ImageClearTextWatcher but also drives a TextView. On empty text the image becomes
 * GONE, the TextView becomes INVISIBLE and the field is cleared; any text makes both views
 * VISIBLE.
 */
package com.nortatec.app.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextClearWatcher implements TextWatcher {
		final ImageView imageView;
		final TextView textView;
		final EditText editText;

		ImageTextClearWatcher(ImageView iv,TextView tv,EditText et) {
			imageView = iv;
			textView = tv;
			editText = et;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (TextUtils.isEmpty(s.toString())) {
				imageView.setVisibility(View.GONE);
				// INVISIBLE, not GONE, keeps the TextView's layout space, so nearby views do not
				// shift when the field empties.
				textView.setVisibility(View.INVISIBLE);
				editText.getText().clear();
			} else {
				imageView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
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
