/*
 * Handles the delete choice from the CRM detail popup by first checking that the current user owns
 * the event. It dismisses the popup, loads the identity list into the shared application field if
 * it is absent, and compares the identity's sysid with the event creator's sysid. On a match it
 * shows a confirmation dialog whose buttons are wired to CrmCancelEventDeleteListener and
 * CrmConfirmDeleteListener. Every failed check shows the same no-permission toast instead.
 */
package com.nortatec.app.modules.office.space.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nortatec.R;
import com.nortatec.app.utils.DbUtil;

/**
 * 删除事件按钮点击监听
 */
class CrmDeleteEventClickListener implements View.OnClickListener {
	/** 外部类引用 */
	final EventCrmDetailActivity activity;
	/** 弹出PopWindow */
	final PopupWindow window;

	CrmDeleteEventClickListener(EventCrmDetailActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View arg0) {
		window.dismiss();
		// A missing event is treated the same as lacking permission, and the user sees the same
		// toast.
		if (null == activity.event) {
			// 没有删除权限
			Toast.makeText(activity.context, R.string.delete_event_permisson_disable, Toast.LENGTH_SHORT)
					.show();
		} else {
			/** 获取身份信息列表 */
			if (null == activity.qkyApplication.identityList) {
				// The list is stored on the application object, so later checks reuse it instead
				// of reading the database again.
				activity.qkyApplication.identityList = DbUtil.getIdentityList(activity.context);
			}
			// The database may also return nothing, and the event may have no creator; each of
			// these cases stops here with the permission toast.
			if (null == activity.qkyApplication.identityList || null == activity.event.getUser()
					|| null == activity.qkyApplication.identityList.getIdentity()) {
				Toast.makeText(activity.context, R.string.delete_event_permisson_disable, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Deletion is offered only when the logged-in identity's sysid equals the event
				// creator's sysid. For example, if the identity sysid is "a1" and the creator's is
				// "b2", the else branch shows the toast.
				if (activity.qkyApplication.identityList.getIdentity().getSysid()
						.equals(activity.event.getUser().getSysid())) {
					LinearLayout deleteComplete = (LinearLayout) LayoutInflater.from(activity.context)
							.inflate(R.layout.dialog_custom_alert, null);
					(((TextView) deleteComplete.findViewById(R.id.tv_message_detail))).setText(R.string.record_delete_event);
					TextView confirmMessage = (TextView) deleteComplete.findViewById(R.id.tv_submit_ok);
					TextView cancelMessage = (TextView) deleteComplete.findViewById(R.id.tv_submit_cancel);
					/** 自定义Dialog */
					final Dialog submit = new Dialog(activity.context, R.style.MyDialogStyle);
					submit.show();
					// The inflated layout becomes the dialog's content only after show(), so it
					// replaces whatever content the styled dialog had.
					submit.getWindow().setContentView(deleteComplete);

					// Passing this listener lets the confirm handler reach the activity and its
					// event through the parent field.
					cancelMessage.setOnClickListener(new CrmCancelEventDeleteListener(this, submit));

					confirmMessage.setOnClickListener(new CrmConfirmDeleteListener(this, submit));
				} else {
					Toast.makeText(activity.context, R.string.delete_event_permisson_disable, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

}
