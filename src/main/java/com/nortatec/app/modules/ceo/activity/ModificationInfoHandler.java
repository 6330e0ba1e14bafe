/*
 * Drives the profile-save flow of CEOModificationInformationActivity from the messages posted to
 * it. Code 103 shows the shared progressDialog, and code 101 dismisses it with a failure toast.
 * Code 102 handles the image upload reply: when msg is "1" and the first item is non-null, it
 * builds image URLs from the uploaded file paths and stores them in pendingTitle and
 * pendingSubtitle. It then copies both into abRequestParams as head_url and logo and submits them
 * through qkyAddSupplier with a SaveInfoResponseHandler. Every other reply ends with a failure
 * toast and a dismissed dialog.
 */
package com.nortatec.app.modules.ceo.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

/**
 * 修改个人信息处理类
 */
@SuppressLint("HandlerLeak")
class ModificationInfoHandler extends Handler
{
	final CEOModificationInformationActivity modificationActivity;
	
	ModificationInfoHandler(CEOModificationInformationActivity modificationActivity)
	{
		this.modificationActivity = modificationActivity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 101: // 请求失败
			// Dismiss errors are swallowed so the failure toast below is always reached.
			try
			{
				if (modificationActivity.progressDialog != null)
				{
					modificationActivity.progressDialog.dismiss();
				}
			}
			catch (Exception e)
			{
			}
			AbToastUtil.showToast(modificationActivity.context, R.string.fail);
			break;
		case 102: // 请求成功
			AbLogUtil.i(modificationActivity.context, "" + msg.obj);
			AbLogUtil.i(modificationActivity.context, msg.obj.toString());
			// msg.obj must be non-null for a 102 message, since toString is called on it directly.
			JSONObject mwsResult = JSON.parseObject(msg.obj.toString());
			// A null parse result is handled like a reply without "1", taking the failure branch.
			String resultMsg = mwsResult == null ? null : mwsResult.getString("msg");
			if (resultMsg != null && resultMsg.equals("1"))
			{
				// The items array is decoded into one ImageUpload per uploaded file.
				List<ImageUpload> imageUploads = JSON.parseArray(
						mwsResult.getJSONArray("items").toString(), ImageUpload.class);
				
				if (imageUploads != null && imageUploads.size() > 0)
				{
					// Only the first entry is null-checked; a null first entry ends the flow with
					// a toast.
					if (imageUploads.get(0) == null)
					{
						AbToastUtil.showToast(modificationActivity.activity, R.string.fail);
						try
						{
							if (modificationActivity.progressDialog != null)
							{
								modificationActivity.progressDialog.dismiss();
							}
						}
						catch (Exception e)
						{
						}
						// Returning here skips super.handleMessage, unlike the break paths.
						return;
					}
					else
					{
						// With one upload, imageTarget picks the slot. For filepath a/b.jpg and
						// target 1, pendingTitle becomes siteUrl +
						// "imageView/mode/0/w/160/h/160?path=a/b.jpg"; for target 2,
						// pendingSubtitle becomes siteUrl + "a/b.jpg". The other slot keeps its
						// earlier value.
						if (imageUploads.size() == 1)
						{
							ImageUpload upload = imageUploads.get(0);
							if (modificationActivity.imageTarget == 1)
							{
								modificationActivity.pendingTitle = QKYHttpConfig.siteUrl + "imageView/mode/0/w/160/h/160?path="
										+ upload.getFilepath();
							}
							else if (modificationActivity.imageTarget == 2)
							{
								modificationActivity.pendingSubtitle = QKYHttpConfig.siteUrl
										+ upload.getFilepath();
							}
						}
						else if (imageUploads.size() == 2)
						{
							ImageUpload upload = imageUploads.get(0);
							modificationActivity.pendingTitle = QKYHttpConfig.siteUrl + "imageView/mode/0/w/160/h/160?path="
									+ upload.getFilepath();
							upload = imageUploads.get(1);
							modificationActivity.pendingSubtitle = QKYHttpConfig.siteUrl
									+ upload.getFilepath();
						}
						// Both slots are sent every time. A slot not filled by this upload carries
						// its earlier value, possibly null, and with three or more items neither
						// slot is updated.
						modificationActivity.abRequestParams.put("head_url",
								modificationActivity.pendingTitle);
						modificationActivity.abRequestParams.put("logo",
								modificationActivity.pendingSubtitle);
						// The progress dialog stays up on this path; this handler does not dismiss
						// it.
						modificationActivity.qkyApplication.httpConfig.qkyAddSupplier(
								modificationActivity.abRequestParams,
								modificationActivity.new SaveInfoResponseHandler(modificationActivity.context));
					}
				}
				else
				{
					AbToastUtil.showToast(modificationActivity.activity, R.string.fail);
					try
					{
						if (modificationActivity.progressDialog != null)
						{
							modificationActivity.progressDialog.dismiss();
						}
					}
					catch (Exception e)
					{
					}
					return;
				}
			}
			else
			{
				AbToastUtil.showToast(modificationActivity.activity, R.string.fail);
				try
				{
					if (modificationActivity.progressDialog != null)
					{
						modificationActivity.progressDialog.dismiss();
					}
				}
				catch (Exception e)
				{
				}
			}
			break;
		case 103: // 开始请求
			// Creating the dialog only when null and showing it only when hidden keeps repeated
			// 103 messages from stacking dialogs.
			if (modificationActivity.progressDialog == null)
			{
				modificationActivity.progressDialog = QkyCommonUtils.createProgressDialog(
						modificationActivity.context, R.string.sending);
				modificationActivity.progressDialog.show();
			}
			else
			{
				boolean isShowing = modificationActivity.progressDialog.isShowing();
				if (!isShowing)
				{
					modificationActivity.progressDialog.show();
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
