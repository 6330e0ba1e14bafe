/*
 * Handles taps on the emoji grid of SignReportPlaceActivity by editing that activity's commentEdit
 * field: one branch appends a rendered emoji, the other works as a backspace that removes either a
 * whole bracketed emoji code or a single character before the cursor.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.im.adapter.ExpressionAdapter;
import com.nortatec.app.utils.SmileUtils;

import java.lang.reflect.Field;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
	
	final SignReportPlaceActivity activity;
	final ExpressionAdapter adapter;
	
	ExpressionItemClickListener(SignReportPlaceActivity activity, ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final String filename = adapter.getItem(position);
		try {
			if (filename != "delete_expression") { // 不是删除键，显示表情
				// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
				Class clz = Class.forName("com.nortatec.app.utils.SmileUtils");
				// The item name is used as the name of a public static field of SmileUtils, and
				// that field's String value goes through getSmiledText before being appended; a
				// missing field throws and the outer catch swallows it.
				Field field = clz.getField(filename);
				activity.commentEdit.append(SmileUtils.getSmiledText(activity.context, (String) field.get(null)));
			} else { // 删除文字或者表情
				if (!TextUtils.isEmpty(activity.commentEdit.getText())) {

					int selectionStart = activity.commentEdit.getSelectionStart();// 获取光标的位置
					if (selectionStart > 0) {
						String body = activity.commentEdit.getText().toString();
						String tempStr = body.substring(0, selectionStart);
						// Example: with text "ab[x]" and the cursor at 5, the last "[" is at 2, so
						// "[x]" is checked with containsKey and, if known, indices 2 to 5 are
						// deleted at once; otherwise only the character at 4 is removed.
						int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
						if (i != -1) {
							CharSequence cs = tempStr.substring(i, selectionStart);
							if (SmileUtils.containsKey(cs.toString()))
								activity.commentEdit.getEditableText().delete(i,
										selectionStart);
							else
								activity.commentEdit.getEditableText().delete(
										selectionStart - 1, selectionStart);
						} else {
							activity.commentEdit.getEditableText().delete(
									selectionStart - 1, selectionStart);
						}
					}
				}

			}
		} catch (Exception e) {
		}
	}
}
