/*
 * Saves the message-speaker switch state through PreferenceUtils each time the switch on
 * SettingActivity changes, storing the new checked value.
 */
package com.nortatec.app.modules.set.activity;

import android.widget.CompoundButton;

import com.nortatec.app.utils.PreferenceUtils;

class SpeakerSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SpeakerSwitchListener(SettingActivity activity){
    	this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.getInstance(activity, null).setSettingMsgSpeaker(isChecked);
    }
}
