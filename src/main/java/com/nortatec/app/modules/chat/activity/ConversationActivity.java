package com.nortatec.app.modules.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.launcher.LauncherActivity;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;
import com.nortatec.app.utils.DbUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationActivity extends BaseActivity{
	@ViewInject(R.id.title)
	private TextView titleView;
	private FragmentManager fragmentManager;
	
	private String title;//会话界面标题
	/**
	 * Package-private together with targetId so RongConnectCallback can read them once the
	 * connection succeeds.
	 */
	Conversation.ConversationType conversationType;
	String targetId;
	private String targetIds;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		ViewUtils.inject(this);
		context=this;
		fragmentManager = this.getSupportFragmentManager();
		handleIntent(getIntent());
	}
	
	//收到的通知栏处理
	@Override 
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// An intent without data is ignored, so the conversation already shown stays open.
		if(intent != null && intent.getData() != null)
		{
			handleIntent(intent);
		}
	}
	
	private void handleIntent(Intent intent) {

		if(intent == null || intent.getData() == null)
		{
			return;
		}
		// The identity comes from the application and is loaded from the database if absent; if
		// it, its identity or its social part is missing, the user is sent to LauncherActivity and
		// this activity finishes.
		IdentityList identityList=qkyApplication.identityList;
		if(identityList==null){
			qkyApplication.identityList=DbUtil.getIdentityList(context);
			identityList=qkyApplication.identityList;
		}
		if(identityList==null || identityList.getIdentity()==null || identityList.getSocial()==null){
			startActivity(new Intent(context,LauncherActivity.class));
			finish();
			return;
		}
		//会话类型
		this.targetId = intent.getData().getQueryParameter("targetId");//获取会话目标id
		this.targetIds = intent.getData().getQueryParameter("targetIds");//获取群聊ids
		// The last path segment names the type; for example …/conversation/group gives GROUP.
		// valueOf throws on a segment that matches no type.
		conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));

		if(conversationType==Conversation.ConversationType.GROUP){
			// Group details are requested only for a group missing from RongYunManager's group
			// map; nothing is requested when that map is null.
			if(targetId!=null && RongYunManager.getInstance(context).getGroupMap()!=null && !RongYunManager.getInstance(context).getGroupMap().containsKey(targetId)){
				RongYunManager.getInstance(context.getApplicationContext()).requestGroupDetail(context.getApplicationContext(),targetId);
			}
		}
		
		title = intent.getData().getQueryParameter("title");
		if(title!=null){
			titleView.setText(title);
		}
		String imtoken = identityList.getIdentity().getImtoken();
		//push过来的
		if(intent.getData().getScheme().equals("rong")&&intent.getData().getQueryParameter("isFromPush") != null) {
			if(intent.getData().getQueryParameter("isFromPush").equals("true")){
				String pushId = intent.getData().getQueryParameter("pushId");//push的消息ID
				if(TextUtils.isEmpty(imtoken)){
					startActivity(new Intent(context,LauncherActivity.class));
					finish();
				}else{
					connectRongYun(imtoken);
				}
			}
		} else {
			// 如果当前未连接则重连, 否则打开会话界面.
			if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
				connectRongYun(imtoken);
			}else{
				switchToConversation(conversationType, targetId);
			}
		}

	}
	/**
	 * 为会话界面设置目标会话的 Uri.
	 */
	final void switchToConversation(Conversation.ConversationType type, String targetId) {
		ConversationFragment conversationFragment =  (ConversationFragment)fragmentManager.findFragmentById(R.id.conversation);
		Uri uri;
		uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName().toLowerCase())
				.appendQueryParameter("targetId", targetId).build();
		conversationFragment.setUri(uri);
	}
	
	/**
	 * 在主进程中连接融云
	 */
	private void connectRongYun(String token) {
		// Connects only in the main process, the one named after the package; in any other process
		// nothing happens and the conversation is not shown.
		if(context.getApplicationInfo().packageName.equals(QKYApplication.getCurProcessName(context.getApplicationContext()))){
			RongIM.connect(token, new RongConnectCallback(this));
		}
	}
	
	/**
	 * 返回页面
	 */
	@OnClick(R.id.back)
	public void clickBack(View view){
		finish();
	}
	/**
	 * 跳至设置页面
	 */
	@OnClick(R.id.btn_group_setting)
	public void clickSetting(View view){
		
		// 跳转
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationSetting").appendPath(conversationType.getName())
				.appendQueryParameter("targetId", targetId).build();

		// Here the type name is not lower-cased, unlike in switchToConversation; the screen is
		// opened with request code 0.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(uri);
		startActivityForResult(intent, 0);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// RESULT_OK from the settings screen closes this conversation as well; any other
			// result keeps it open.
			if(resultCode==RESULT_OK){
				finish();
			}
			break;

		default:
			break;
		}
	}
	
}
