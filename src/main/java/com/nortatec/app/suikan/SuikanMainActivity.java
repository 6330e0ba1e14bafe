/*
 * Launcher screen that wires buttons for registering, starting a portrait or landscape broadcast,
 * watching in portrait or landscape, and resuming a broadcast by id, each through a listener
 * object given this activity. It also sets a head image: a result with request code 1 is sent to
 * the system crop screen, and the crop result (request code 2) is read back from a fixed temporary
 * file and shown. The Runnable fields hold background tasks, and uiHandler receives their
 * messages.
 */
package com.nortatec.app.suikan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class SuikanMainActivity extends BaseActivity {

    private Context context;

    Button registButton;
    Button shootButton;
    Button landscapeShootButton;
    Button playButton;
    Button landPlayButton;
    EditText liveIdEdit;
    EditText titleEdit;
    String lastLiveId;
    /**
     * Crop output target; the request-code-2 branch decodes the bitmap from this same URI.
     */
    private Uri tempImageUri = Uri.parse("file:///sdcard/Milanix/temp.jpg");
    /**
     * Most recent cropped head image, or null until a crop completes.
     */
    Bitmap photo = null;
    private final String sdkAppId = "YOUR_SDK_APP_ID";
    String lastText = "";
    
    Runnable playTask = new RegisterUserTask(this);

    Runnable shootTask =new StartLiveTask(this);
   
    Button resumeLandButton;//重连直播流
    Button resumeVertButton;
    EditText resumeLiveIdEdit;
    Runnable resumeTask=new FetchPushUrlTask(this);
    
    Handler uiHandler=new MainMessageHandler(this);
    
    private ImageView headImage;
  
    /**
     * Must run after the views are looked up in onCreate, since every call here dereferences a
     * field assigned there.
     */
    private void initListeners() {
        //代表上传头像
        headImage.setOnClickListener(new HeadImageClickListener(this));
    	//点击为播放按钮
        playButton.setOnClickListener(new OpenPortraitWatchListener(this));
        //横屏播放
        landPlayButton.setOnClickListener(new OpenLandscapeWatchListener(this));
        //注册按钮
        registButton.setOnClickListener(new RunTaskClickListener(this));
        shootButton.setOnClickListener(new PortraitStartListener(this));
        landscapeShootButton.setOnClickListener(new LandscapeStartListener(this));
        resumeLandButton.setOnClickListener(new LandscapeInitListener(this));
        resumeVertButton.setOnClickListener(new PortraitInitListener(this));	
    }

    //跳转到照片裁剪页面
    public void GoToPhotoCrop(Uri Uri) {
        // Implicit crop intent asking for a square 500x500 JPEG written to tempImageUri instead of
        // returned in the intent. It starts with request code 2 so onActivityResult knows to read
        // the file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent ends handling for both request codes, so a crop that writes the file but
        // returns no intent shows nothing.
        if (data == null) {
            return;
        }
        //选择图片后进入裁剪页面
        if (requestCode == 1) {
            Uri uri = data.getData();
            GoToPhotoCrop(uri);
            //裁剪完成，显示头像
        } else if (requestCode == 2) {

            try {
                // Reads the file the crop screen was told to write; if the file is missing, only
                // the stack trace is printed.
                photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(tempImageUri));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                headImage.setImageBitmap(photo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suikan_main);
        context = SuikanMainActivity.this;

        registButton = (Button) this.findViewById(R.id.activity_main_btn_regist);
        shootButton = (Button) this.findViewById(R.id.activity_main_btn_shoot);
        landscapeShootButton = (Button) this.findViewById(R.id.activity_main_btn_landscapeshoot);
        liveIdEdit = (EditText) this.findViewById(R.id.activity_main_et_liveid);

        playButton = (Button) this.findViewById(R.id.activity_main_btn_play);
        landPlayButton = (Button) this.findViewById(R.id.activity_main_btn_land_play);
        titleEdit = (EditText) this.findViewById(R.id.activity_main_et_title);
        
        headImage = (ImageView) findViewById(R.id.activity_main_iv_head);
        resumeLandButton = (Button)this.findViewById(R.id.activity_main_btn_resumeshoot_land);
        resumeVertButton = (Button) this.findViewById(R.id.activity_main_btn_resumeshoot_vert);
        resumeLiveIdEdit = (EditText) this.findViewById(R.id.activity_main_et_resumeliveid);
  
        // Listeners are bound last because they need every view found above.
        initListeners();
    }
  
}
