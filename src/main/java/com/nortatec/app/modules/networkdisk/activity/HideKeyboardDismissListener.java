/*
 * Click listener that first hides the soft keyboard opened for the given input and then dismisses
 * the dialog, so the keyboard does not stay up once its input is gone.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.nortatec.app.frame.util.KeyboardUtils;

/**
 * 隐藏键盘并关闭监听器
 */
class HideKeyboardDismissListener implements View.OnClickListener {
    
    final NetworkDiskMainActivity activity;
    final EditText nameInput;
    final Dialog dialog;
    
    HideKeyboardDismissListener(NetworkDiskMainActivity activity, EditText nameInput, Dialog dialog) {
        super();
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftKeyboard(nameInput);
        dialog.dismiss();
    }
}
