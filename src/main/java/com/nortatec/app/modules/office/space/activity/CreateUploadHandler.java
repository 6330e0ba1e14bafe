/*
 * Message handler for DynamicCreateActivity that acts on a message code. Code 1, posted by
 * ShowProgressTask, shows faceContainer; 2 refreshes the image grid; 103 clears the enabled flag;
 * 101 reports a failed upload; 102 carries the upload reply in message.obj. Codes 101 and 102 both
 * delete the temporary image files and clear their list. A reply whose msg is "1" leads to
 * qkyCreateDynamic with the text and the reply.
 */
package com.nortatec.app.modules.office.space.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.nortatec.R;


  class CreateUploadHandler extends Handler
  {
    final DynamicCreateActivity activity;

    CreateUploadHandler(DynamicCreateActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      case 1:
        this.activity.faceContainer.setVisibility(View.VISIBLE);
        break;
      case 2:
        this.activity.imageAdapter.notifyDataSetChanged();
        break;
      case 103:
        // This only clears the flag; nothing in this handler sets it back to true.
        if (this.activity.enabled)
        {
          this.activity.enabled = false;
        }
        break;
      case 101:
        // image upload failed: drop the temporary files
        if ((this.activity.notificationManager != null) && (this.activity.notification != null))
          this.activity.notificationManager.cancel(1);
        AbLogUtil.i(this.activity.context, "上传图片失败");
        if (this.activity.imageFiles != null)
        {
          for (int i = 0; i < this.activity.imageFiles.size(); i++)
          {
            if ((this.activity.imageFiles.get(i) != null) && (this.activity.imageFiles.get(i).exists()))
              this.activity.imageFiles.get(i).delete();
          }
          this.activity.imageFiles.clear();
        }
        AbToastUtil.showToast(this.activity.context, R.string.fail);
        break;
      case 102:
        // upload answered: drop the temporary files, then create the dynamic with the uploaded files
        if (this.activity.imageFiles != null)
        {
          for (int i = 0; i < this.activity.imageFiles.size(); i++)
          {
            if ((this.activity.imageFiles.get(i) != null) && (this.activity.imageFiles.get(i).exists()))
              this.activity.imageFiles.get(i).delete();
          }
          this.activity.imageFiles.clear();
        }
        // message.obj holds the raw upload reply; it is parsed as a JSON object, and its msg field
        // decides which branch runs.
        String response = "" + message.obj;
        AbLogUtil.i(this.activity.context, response);
        AbLogUtil.i(this.activity.context, message.obj.toString());
        String resultMsg = JSON.parseObject(response).getString("msg");
        AbLogUtil.i("devtag", "errmsg = " + resultMsg);
        // Only the exact string "1" counts as success: msg "1" goes on to create the dynamic,
        // while msg "0" or a missing msg shows the failure toast.
        if ((resultMsg != null) && (resultMsg.equals("1")))
        {
          this.activity.content = this.activity.contentEdit.getText().toString().trim();
          this.activity.abRequestParams.put("content", this.activity.content);
          AbLogUtil.i("devtag", "upload finished");

          this.activity.abRequestParams.put("eventtype", "4");
          // The whole upload reply is sent as the files parameter, not a list taken out of it.
          this.activity.abRequestParams.put("files", response);
          this.activity.qkyApplication.httpConfig.qkyCreateDynamic(this.activity.abRequestParams, this.activity.new DynamicRequestCallback(this.activity.context));
        }
        else
        {
          AbToastUtil.showToast(this.activity.context, R.string.fail);
          AbLogUtil.i(this.activity.context, "上传图片失败");
          if ((this.activity.notificationManager != null) && (this.activity.notification != null))
            this.activity.notificationManager.cancel(1);
        }
        break;
      default:
        break;
      }

      super.handleMessage(message);
    }
  }
