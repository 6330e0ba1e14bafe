/*
 * Keeps an image view's visibility tied to whether an EditText has text. When onTextChanged sees
 * empty text, it hides the image with GONE and clears the field; any other text shows the image.
 * The other two callbacks do nothing.
 */
package com.nortatec.app.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

final class ImageClearTextWatcher implements TextWatcher {
		final ImageView imageView;
		final EditText editText;

		ImageClearTextWatcher(ImageView iv,EditText et) {
			imageView = iv;
			editText = et;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (TextUtils.isEmpty(s.toString())) {
				imageView.setVisibility(View.GONE);
				editText.getText().clear();
			} else {
				imageView.setVisibility(View.VISIBLE);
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
