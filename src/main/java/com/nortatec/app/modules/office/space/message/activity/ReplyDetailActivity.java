/*
 * Shows one comment on a dynamic event, with the commenter, the comment text with smileys, an icon
 * and summary line for the event by its type, the comment time and where it was posted from. The
 * event comes in the "mEvent" intent extra; initialize, which fills the request params with
 * identity, source and event id, only runs when that extra is present. The reply box is prefilled
 * with a reply-to prefix, and send posts the trimmed text through qkyCommentDynamic. On success
 * SendReplyListener clears the box, broadcasts an EDIT_DYNAMIC intent carrying the event id, adds
 * one to the event's comment count and closes the screen.
 */
package com.nortatec.app.modules.office.space.message.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.Timer;

public class ReplyDetailActivity extends BaseActivity {

	/**
	 * Set to this activity in onCreate before any other use.
	 */
	private Context context;
	//发表评论对话框
	public Dialog progressDialog;
		
	//评论者
	@ViewInject(R.id.iv_reply_head)
	private RoundAngleImageView headImage;
		
	@ViewInject(R.id.tv_commentName)
	private TextView nameView;
		
	@ViewInject(R.id.tv_reply_content)
	private TextView contentView;
	
	@ViewInject(R.id.iv_type)
	private ImageView typeIcon;
	//评论内容
	@ViewInject(R.id.tv_name_content)
	private TextView nameContentView;
	
	//评论时间
	@ViewInject(R.id.tv_time)
	private TextView timeView;
	
	
	//来源(手机/网页版)
	@ViewInject(R.id.tv_comfrom)
	private TextView  fromView;
			
	//编辑框
	@ViewInject(R.id.edit_reply)
	EditText replyEdit;
	/**
	 * Trimmed text of the reply box, read on each send.
	 */
	private String replyText;
	
	/**
	 * 进入此界面的来源，为1时自动弹出键盘
	 */
	private String sourceType;
	
	/**
	 * Stays null if the intent has no extras; the whole display block and initialize are skipped
	 * then.
	 */
	Event event = null;
	//头像控件
	private BitmapUtils bitmapUtils=null;
	/**
	 * 类描述：初始化数据
	 */
	private void initialize() {

		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil
					.getIdentityList(context);
		}


		
		if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity()
					.getSysid());

		}
		
		if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getSocial() != null) {

			abRequestParams.put("listid", qkyApplication.identityList.getSocial()
					.getListid());
		}
        
		// "1" marks a mobile-client post, the same value shown as the Android source below.
		abRequestParams.put("comefrom","1");//来自手机客户端
		// Dereferences event, so this is only called inside the event null check in onCreate.
		abRequestParams.put("eventid",event.getSysid());	//动态id

	}
	
	private void initBitmapUtils() {

		// 初始化图片缓存类
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context,
				Environment.getExternalStorageDirectory()
						+ "/NortaTec/ImageCache");
		// 设置默认加载时候的图标
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		// 设置网络加载失败图标
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		// RGB_565 uses 2 bytes per pixel, half of ARGB_8888, at the cost of transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Caps decoded avatars at 160 by 160, matching the 160-size head URL loaded below.
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}


	@OnClick(R.id.tv_title_back)
	private void clickBack(View view) {
		//先收起键盘
		KeyboardUtils.hideSoftKeybord(ReplyDetailActivity.this);
		finish();
	}
	
	/**
	 * 
	 * @Description: 发送回复
	 */
	@OnClick(R.id.tv_send)
	private void clickSend(View view) {
	
		KeyboardUtils.hideSoftKeybord(ReplyDetailActivity.this);
		replyText=replyEdit.getText().toString().trim();
		// Example: "   " trims to "", so only a toast appears and no request is sent.
		if (TextUtils.isEmpty(replyText)) {
			
			AbToastUtil.showToast(context, R.string.error_comment_null);
			
		}else {
			
			//收起软键盘
			KeyboardUtils.hideSoftKeybord(ReplyDetailActivity.this);
			// Added to the params already filled by initialize, so the request also carries ids,
			// listid, comefrom and eventid.
			abRequestParams.put("content", replyText);
			AbLogUtil.i(context, "参数="+abRequestParams.getParamString());
			//评论动态
			qkyApplication.httpConfig.qkyCommentDynamic(abRequestParams, new SendReplyListener(context));
		}	
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_replydetail);
		
		context=this;
		ViewUtils.inject(this);
		
		initBitmapUtils();

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			event = (Event) intent.getExtras().get(
					"mEvent");
			
			sourceType = intent.getExtras().getString("type") ;
		}
		
		// Only source type "1" opens the keyboard, 300 ms after creation, on a Timer.
		if("1".equals(sourceType)){
			//自动弹出键盘
			new Timer().schedule(new ShowSoftInputTask(ReplyDetailActivity.this), 300) ;
		}
		
		if(event != null){
			
			initialize();
			
			//评论对象
			Member commentuser=event.getCommentuser();
			//评论来源的动态列表用户实体(动态发布者)
			Member user=event.getUser();
			//赋值
			
			if (commentuser!=null) {
				
				if (commentuser.getUser_name()!=null) {
					
					nameView.setText(commentuser.getUser_name());//显示评论者
					// The reply box starts with the reply_someone text around the commenter's
					// name; the cursor is moved to its end at the bottom of onCreate.
					replyEdit.setText(String.format(resources.getString(R.string.reply_someone),commentuser.getUser_name()));
				}else {
					nameView.setText("");
				}
				
				if (commentuser.getUserhead_160()!=null) {
					//加载图片			
					bitmapUtils.display(headImage, commentuser.getUserhead_160(),new FadeBitmapLoadCallBack());
				}else {
					//默认头像（防止显示错位）
					headImage.setImageResource(R.drawable.icon_header_default);
				}
				
				
				if(!TextUtils.isEmpty(event.getCommentcontent())){
					
					Spannable span = SmileUtils.getSmiledText(context,event.getCommentcontent());
						//设置内容
					contentView.setText(span, TextView.BufferType.SPANNABLE);
					
				}else {
					
					contentView.setText("");
				}

				// Stays 0 when the type is missing or not a number, which falls through to the
				// default trends branch.
				int eventtype = 0 ;
				try{
					eventtype=Integer.parseInt(event.getEventtype());
				}catch(Exception e){
					
				}
				//判断类型
				//日志(需拼接)
				if (24==eventtype) {
					
					typeIcon.setImageResource(R.drawable.log_reply_icon);
					
					//需拼接
					if (event.getCommentcreatetime()!=null&&user!=null&&user.getUser_name()!=null) {
						//用户名: 日期的日报
						nameContentView.setText(user.getUser_name()+": "+event.getCommentcreatetime().substring(0, 10)+"的日报");
					}
					else {
						nameContentView.setText("");
					}
				}
				//任务
				else if (21==eventtype) {
					
					typeIcon.setImageResource(R.drawable.task_reply_icon);
					
					if (event.getContent()!=null&&user!=null&&user.getUser_name()!=null) {
						//进行字符串截取，太长时截断（40个字符以上）
						if (event.getContent().length()>40) {
							
							nameContentView.setText(user.getUser_name()+": "+event.getContent().subSequence(0, 37)+"...");
						}else {
							
							nameContentView.setText(user.getUser_name()+": "+event.getContent());
						}
					
					}
					else {
						nameContentView.setText("");
					}
				}
				
				//CRM
				else if (23==eventtype) {
					
					typeIcon.setImageResource(R.drawable.crm_reply_icon);
					if (event.getContent()!=null&&user!=null&&user.getUser_name()!=null) {
						//进行字符串截取，太长时截断（40个字符以上）
						if (event.getContent().length()>40) {
							
							nameContentView.setText(user.getUser_name()+": "+event.getContent().subSequence(0, 37)+"...");
						}
						else {
							
							nameContentView.setText(user.getUser_name()+": "+event.getContent());
						}
					}
					else {
						nameContentView.setText("");
					}
				}
				
				//申请
				else if (18==eventtype) {
					
					typeIcon.setImageResource(R.drawable.apply_reply_icon);
					if (event.getContent()!=null&&user!=null&&user.getUser_name()!=null) {
						//进行字符串截取，太长时截断（40个字符以上）
						if (event.getContent().length()>40) {
							
							nameContentView.setText(user.getUser_name()+": "+event.getContent().subSequence(0, 37)+"...");
						}
						else {
							
							nameContentView.setText(user.getUser_name()+": "+event.getContent());
						}
					}
					else {
						nameContentView.setText("");
					}
				}
				
				//便签
				else if (3==eventtype) {
					
					typeIcon.setImageResource(R.drawable.note_reply_icon);
					if (event.getContent()!=null&&user!=null&&user.getUser_name()!=null) {
						//进行字符串截取，太长时截断（40个字符以上）
						if (event.getContent().length()>40) {
							
							nameContentView.setText(user.getUser_name()+": "+event.getContent().subSequence(0, 37)+"...");
						}
						else {
							
							nameContentView.setText(user.getUser_name()+": "+event.getContent());
						}
					}
					else {
						nameContentView.setText("");
					}
				}else{
					
					// The default branch covers every type not matched above, including 0, and is
					// the only summary branch that renders smiley codes.
					typeIcon.setImageResource(R.drawable.trends_reply_icon);
					if (event.getContent()!=null&&user!=null&&user.getUser_name()!=null) {
						//进行字符串截取，太长时截断（40个字符以上）
						if (event.getContent().length()>40) {
							
							Spannable span = SmileUtils.getSmiledText(context,user.getUser_name()+": "+event.getContent().subSequence(0, 37)+"...");
							nameContentView.setText(span, TextView.BufferType.SPANNABLE);
							
						}
						else {
							
							Spannable span = SmileUtils.getSmiledText(context,user.getUser_name()+": "+event.getContent());
							nameContentView.setText(span, TextView.BufferType.SPANNABLE);
						}
					}
					else {
						nameContentView.setText("");
					}
				}
				
								
				if (event.getCommentcreatetime()!=null) {
					
					//时间的格式化
					String createTimeString = event.getCommentcreatetime();
					// The raw comment time is reformatted for display by the date utility.
					String timeString = NortatecDateUtil.formatDate(context, createTimeString);
					
					timeView.setText(timeString);
					
				}else{
					
					timeView.setText("");
				}
				
				if (event.getCommentcomefrom()!=null) {
					
					// "0" is web, "1" Android, "2" iOS; any other value blanks the label, and a
					// null value leaves it untouched.
					if ("0".equals(event.getCommentcomefrom())) {
						fromView.setText(R.string.dynamic_comfrom_web);
						
					}else if("1".equals(event.getCommentcomefrom())){
						
						fromView.setText(R.string.dynamic_comfrom_android);
						
					}else if("2".equals(event.getCommentcomefrom())){
						
						fromView.setText(R.string.dynamic_comfrom_ios);
						
					}else {
						fromView.setText("");
					}
				}
			}
		}
		
		//将光标移到文本的末尾
		Editable text = replyEdit.getText();
		// Places the cursor after the prefilled prefix so typing continues from there.
		Selection.setSelection(text, text.length());
	}
	
	
	/**
	 *@Description:发送回复回调监听器
	 */
	private class SendReplyListener extends NetworkErrorListener {

		public SendReplyListener(Context context) {
			super(context);
		}

		/**
		 * 请求失败后会回调
		 */
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);


			AbLogUtil.i(ReplyDetailActivity.this.context, "statusCode = "+statusCode);
		}

		/**
		 * 请求网络完成后会回调
		 */
		@Override
		public void onFinish() {

			try {

				// Any exception while dismissing is swallowed, so finishing the request never
				// throws here.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		/**
		 * 请求网络开始前会回调
		 */
		@Override
		public void onStart() {

			// The progress dialog is created once and kept in the public field, then reshown on
			// later sends.
			if (progressDialog == null) {

				progressDialog = QkyCommonUtils.createProgressDialog(ReplyDetailActivity.this.context,
						R.string.sending);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}

		}

		/**
		 * 请求网络成功后会回调
		 */
		@Override
		public void onSuccess(int statusCode, String content) {

			JSONObject jsonObject = JSON.parseObject(content);

			String code = jsonObject.getString("code");
			
			//请求成功
			if ("1".equals(code)) {
				
				//清除编辑框内容
				replyEdit.getText().clear();
				
				//通知动态已被评论
				Intent intent=new Intent("com.nortatec.EDIT_DYNAMIC");
				// The "intent_comment_event" flag and the event id go out with the broadcast.
				intent.putExtra("intent_comment_event", true);
				
				intent.putExtra("eventid",event.getSysid());
				sendBroadcast(intent);
				
				//评论数加1
				int discussNum = 0;
				try {
					// Example: "4" becomes 5 and is stored as "5"; a missing or non-numeric count
					// counts as 0 and becomes "1".
					discussNum = Integer.parseInt(event.getDiscussnum());
				} catch (Exception e) {
				}
				discussNum++;
				event.setDiscussnum("" + discussNum);
				//总是销毁本activity
				ReplyDetailActivity.this.finish();
				
			}else {
				
				// On a non-success code the server's msg is shown and the screen stays open with
				// the text kept.
				AbToastUtil.showToast(ReplyDetailActivity.this.context, jsonObject.getString("msg"));
			}
			
			// The full response is logged whatever the code.
			AbLogUtil.i(ReplyDetailActivity.this.context, jsonObject.toString());
			
			
		}
	}
}
