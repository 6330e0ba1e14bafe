/*
 * Screen for creating or editing a live video's name and description. With a "video" extra it
 * works in edit mode: it prefills the fields and offers Save, which sends the data through
 * initialize and CreateVideoCallback. Without the extra, the user starts shooting; StartLiveTask
 * makes the SDK call on a worker thread, and StartLiveCallback handles the result on the main
 * thread through startHandler. title, desc and orientation are captured on click and read later by
 * those helper classes.
 */
package com.nortatec.app.modules.videolive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.videolive.VideoLive;
import com.nortatec.app.utils.QkyCommonUtils;

public class CreateVideoActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.et_video_name)
	private EditText nameEdit;
	@ViewInject(R.id.video_name_label)
	private TextView nameLabel;
	@ViewInject(R.id.et_video_desc)
	private EditText descEdit;
	@ViewInject(R.id.video_desc_label)
	private TextView descLabel;
	private ImageView addImageView;
	private Button startShootButton;

	private LinearLayout backButton;
	private TextView titleView;
	private TextView saveButton;
	
	String title;
	String desc;
	String orientation;	//直播方向
	Context context;
	VideoLive video;
	
	private final int liveType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_video);
		// Fills the @ViewInject fields from the layout, so it must come after setContentView.
		ViewUtils.inject(this);
		context = this;
		backButton = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_left);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title);
		titleView.setText(R.string.video_create);
		saveButton = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title_right);
		saveButton.setText(R.string.save);
		saveButton.setOnClickListener(this);
		// Hidden in create mode and shown below only when editing.
		saveButton.setVisibility(View.INVISIBLE);
		addImageView = (ImageView)findViewById(R.id.iv_add_image);
		addImageView.setOnClickListener(this);
		startShootButton = (Button)findViewById(R.id.btn_start_shoot);
		startShootButton.setOnClickListener(this);

		QkyCommonUtils.setTextChangeLinster(descEdit, descLabel);
		QkyCommonUtils.setTextChangeLinster(nameEdit, nameLabel);
		
		Intent intent = getIntent();
		if(intent != null){
			// The extra decides the mode: a non-null video means editing.
			video = (VideoLive)intent.getSerializableExtra("video");
		}
		
		if(video != null){
			titleView.setText(R.string.video_edit);
			String name = video.getTitle();
			if(!TextUtils.isEmpty(name)){
				nameEdit.setText(name);
			}
			String desc = video.getVideodesc();
			if(!TextUtils.isEmpty(desc)){
				descEdit.setText(desc);
			}
			saveButton.setVisibility(View.VISIBLE);
			// When editing, only the details are saved, and starting a new live show is not
			// offered.
			startShootButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_start_shoot:
			title = this.nameEdit.getText().toString();
			desc = this.descEdit.getText().toString();
			// Shows a toast and does nothing when the name is empty.
			if(!QkyCommonUtils.isEmptyStrAndShowToast(context, title, R.string.video_name_null)){
					// The orientation is fixed to portrait and is passed on to the shooting
					// screen.
					orientation = "PORTRAIT";
					// The SDK call runs off the main thread, and its result comes back through
					// startHandler.
					new Thread(startLiveTask).start();
			}
			break;
		case R.id.title_right:
			title = this.nameEdit.getText().toString();
			desc = this.descEdit.getText().toString();
			if(!QkyCommonUtils.isEmptyStrAndShowToast(context, title, R.string.video_name_null)){
				initialize();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存视频信息
	 */
	final void initialize() {
		// Uses the request parameters shared with StartLiveCallback, which may already hold a
		// videoid.
		QkyCommonUtils.initCommonParams(context, abRequestParams);
		
		abRequestParams.put("title", title);
		
		if ( video != null ){
			// Only an edit sends the existing video's sysid.
			abRequestParams.put("sysid", video.getSysid());
		}
		if (!TextUtils.isEmpty(desc)) {
			abRequestParams.put("videodesc", desc);
		}else{
			// An empty description is sent as an empty string rather than left out.
			abRequestParams.put("videodesc", "");
		}
		qkyApplication.httpConfig.qkyCreateVideo(abRequestParams, new CreateVideoCallback(this, context));
	}
	
	//开始直播，完成后返回LiveID
	Runnable startLiveTask = new StartLiveTask(this);
	/**
	 * Created on the main thread along with the activity, so StartLiveCallback runs there.
	 */
	Handler startHandler = new Handler(new StartLiveCallback(this));
}
