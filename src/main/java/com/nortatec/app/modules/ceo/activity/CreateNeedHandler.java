/*
 * Reacts to three message codes for CEOCreateNeedActivity's create-need flow, sharing that
 * activity's progressDialog field. Code 103 shows the dialog, creating it on first use. Code 101
 * shows a failure toast and dismisses the dialog. Code 102 parses the image upload's JSON reply
 * and, when its msg field is "1", forwards the whole reply as the pics parameter to qkyAddNeed
 * with a CreateNeedCallback.
 */
package com.nortatec.app.modules.ceo.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 创建需求处理类
 */
@SuppressLint("HandlerLeak")
class CreateNeedHandler extends Handler
{
	final CEOCreateNeedActivity createNeedActivity;
	
	CreateNeedHandler(CEOCreateNeedActivity createNeedActivity)
	{
		this.createNeedActivity = createNeedActivity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 101:
			AbToastUtil.showToast(createNeedActivity.context, R.string.fail);
			// Any exception from dismiss is swallowed so handleMessage still reaches its break.
			try
			{
				if (createNeedActivity.progressDialog != null)
				{
					createNeedActivity.progressDialog.dismiss();
				}
			}
			catch (Exception e)
			{
			}
			break;
		case 102:
			// Concatenating with "" gives the text "null" for a null obj instead of throwing.
			String jsonString = "" + msg.obj;
			AbLogUtil.i(createNeedActivity.context, jsonString);
			AbLogUtil.i(createNeedActivity.context, msg.obj.toString());
			JSONObject uploadResult = JSON.parseObject(jsonString);
			String resultMsg = uploadResult.getString("msg");
			// Only the exact string "1" counts as success; a missing or different msg takes the
			// failure branch.
			if (resultMsg != null && resultMsg.equals("1"))
			{
				// The entire parsed reply, re-serialised, becomes the pics value, not just one
				// field of it.
				createNeedActivity.abRequestParams.put("pics", uploadResult.toJSONString());
				// The progress dialog is left showing on this path; nothing here dismisses it.
				createNeedActivity.qkyApplication.httpConfig.qkyAddNeed(
						createNeedActivity.abRequestParams, createNeedActivity.new CreateNeedCallback(
								createNeedActivity.context));
			}
			else
			{
				AbToastUtil.showToast(createNeedActivity.context, R.string.fail);
				try
				{
					if (createNeedActivity.progressDialog != null)
					{
						createNeedActivity.progressDialog.dismiss();
					}
				}
				catch (Exception e)
				{
				}
				AbLogUtil.i(createNeedActivity.context, "上传图片失败");
			}
			break;
		case 103:
			// Because the dialog is created only when null and shown only when hidden, repeated
			// 103 messages never stack dialogs.
			if (createNeedActivity.progressDialog == null)
			{
				createNeedActivity.progressDialog = QkyCommonUtils.createProgressDialog(createNeedActivity.context,
						R.string.sending);
				createNeedActivity.progressDialog.show();
			}
			else
			{
				boolean isShowing = createNeedActivity.progressDialog.isShowing();
				if (!isShowing)
				{
					createNeedActivity.progressDialog.show();
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
