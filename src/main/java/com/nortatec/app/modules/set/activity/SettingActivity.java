/*
 * Settings screen with four sliding switches whose stored states come from PreferenceUtils'
 * message notification, sound, vibrate and speaker settings. onCreate injects the views, sets up
 * the title bar, then gives each switch its images, its stored state and a listener, in that
 * order. onPause and onResume report page and event statistics to the analytics agent.
 */
package com.nortatec.app.modules.set.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.view.sliding.AbSlidingButton;
import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 系统设置
 * 
 */
public class SettingActivity extends BaseActivity {
    
    private SettingActivity activity;
    private AbTitleBar titleBar = null;
    
    @ViewInject(R.id.mSliderBtn_receive_message)
    private AbSlidingButton receiveMessageSwitch;
    @ViewInject(R.id.mSliderBtn_msg_voice)
    private AbSlidingButton voiceSwitch;
    @ViewInject(R.id.mSliderBtn_msg_shake)
    private AbSlidingButton shakeSwitch;
    @ViewInject(R.id.mSliderBtn_msg_loudspeaker)
    private AbSlidingButton loudspeakerSwitch;
    
    public AbSqliteStorage storage = null;


    private void initialize() {
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.setting);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        // Uses activity as the view context, so onCreate must assign it before calling this
        // method.
        ImageView rightViewButton = new ImageView(activity);
        rightViewButton.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(rightViewButton);
    }
    
    private void initSwitches() {
        // All four switches get the same five drawables, passed as bottom, frame, mask, unpressed
        // and pressed.
        receiveMessageSwitch.setImageResource(R.drawable.btn_switch_bottom,
                R.drawable.btn_switch_frame, R.drawable.btn_switch_mask,
                R.drawable.btn_switch_unpressed, R.drawable.btn_switch_pressed);
        voiceSwitch.setImageResource(R.drawable.btn_switch_bottom,
                R.drawable.btn_switch_frame, R.drawable.btn_switch_mask,
                R.drawable.btn_switch_unpressed, R.drawable.btn_switch_pressed);
        shakeSwitch.setImageResource(R.drawable.btn_switch_bottom,
                R.drawable.btn_switch_frame, R.drawable.btn_switch_mask,
                R.drawable.btn_switch_unpressed, R.drawable.btn_switch_pressed);
        loudspeakerSwitch.setImageResource(R.drawable.btn_switch_bottom,
                R.drawable.btn_switch_frame, R.drawable.btn_switch_mask,
                R.drawable.btn_switch_unpressed, R.drawable.btn_switch_pressed);
        
        // checked.
        receiveMessageSwitch.setChecked(PreferenceUtils.getInstance(qkyApplication, null).getSettingMsgNotification());
        // Each switch reads its own stored setting through a separate getInstance call made with
        // the application and null.
        voiceSwitch.setChecked(PreferenceUtils.getInstance(qkyApplication, null).getSettingMsgSound());
        shakeSwitch.setChecked(PreferenceUtils.getInstance(qkyApplication, null).getSettingMsgVibrate());
        loudspeakerSwitch.setChecked(PreferenceUtils.getInstance(qkyApplication, null).getSettingMsgSpeaker());
        
        // listener.
        receiveMessageSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));
        // Listeners are attached only after all four setChecked calls, so loading the stored
        // states happens before any listener from this class is registered.
        voiceSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));
        shakeSwitch.setOnCheckedChangeListener(new VibrateSwitchListener(this));
        loudspeakerSwitch.setOnCheckedChangeListener(new SpeakerSwitchListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面显示
        setAbContentView(R.layout.activity_setting);
        // 注入View
        ViewUtils.inject(this);
        // activity must be set before initialize, which uses it; the injection above must come
        // first, since both init methods use the injected views.
        activity = this;
        
        // init data.
        initialize();
        initSwitches();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // 统计
        MobclickAgent.onPause(this);
        // Page end pairs with the page start in onResume under the same page name.
        MobclickAgent.onPageEnd("SplashScreen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SplashScreen");
        // Besides the page start, each resume also records a "Setting" event.
        MobclickAgent.onEvent(activity, "Setting");
    }
    

}
