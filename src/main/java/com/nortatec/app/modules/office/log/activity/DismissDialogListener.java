/*
 * Click listener that closes the Dialog passed to its constructor, so any view inside that dialog
 * can act as a close button.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 
 * <p>
 * Description: Dialog关闭事件监听类
 * </p>
 * 
 */
class DismissDialogListener implements View.OnClickListener{
	
	/**
	 * Held with the dialog, though onClick only needs the dialog.
	 */
	final MainLogActivity activity;
	final Dialog dialog;

	DismissDialogListener(MainLogActivity activity, Dialog dialog) {    
        this.activity = activity;    
        this.dialog=dialog;
    }    
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
