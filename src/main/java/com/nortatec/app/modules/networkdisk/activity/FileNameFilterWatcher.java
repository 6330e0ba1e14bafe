/*
 * Text watcher that keeps an input limited to what NetworkDiskMainActivity.fileNameFilter returns.
 * After each change it filters the whole text; when the result differs, it writes it back and
 * moves the cursor to the end.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 文件夹/文件名过滤器监听
 */

class FileNameFilterWatcher implements TextWatcher {

    final NetworkDiskMainActivity activity;
    final EditText input;

    FileNameFilterWatcher(NetworkDiskMainActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String text = input.getText().toString();
            String filterText = NetworkDiskMainActivity.fileNameFilter(text);
            // setText calls this method again, and this equality check stops further rewrites once
            // the filter no longer changes the text.
            if (!text.equals(filterText)) {
                input.setText(filterText);
                input.setSelection(input.length()); // 重置光标到末尾
            }
        } catch (Exception e) {
        }
    }
}
