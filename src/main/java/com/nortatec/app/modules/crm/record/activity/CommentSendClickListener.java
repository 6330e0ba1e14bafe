/*
 * Sends a comment from the comment activity. It hides the keyboard, trims the edit text into the
 * activity's defaultText and, if anything remains, puts it under "content" in the activity's
 * shared request params. It then posts it through the create-comment call with a new
 * SubmitCommentCallback. Text that is empty after trimming, such as only spaces, sends nothing and
 * only shows a long toast.
 */
package com.nortatec.app.modules.crm.record.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;

/**
 * 发布评论
 */
class CommentSendClickListener
        implements View.OnClickListener
{
    final CrmRecordCommentAcitivity activity;

    CommentSendClickListener(CrmRecordCommentAcitivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        KeyboardUtils.hideSoftKeybord(activity.self);
        activity.defaultText = activity.commentEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(activity.defaultText))
        {
            activity.abRequestParams.put("content", activity.defaultText);
            AbLogUtil.i(activity.self, "参数=" + activity.abRequestParams.getParamString());
            activity.qkyApplication.httpConfig.qkyCreateComment(activity.abRequestParams, activity.new SubmitCommentCallback(activity.context));
        }
        else
        {
            Toast.makeText(activity.context, R.string.comment_null, Toast.LENGTH_LONG).show();
        }
    }
}
