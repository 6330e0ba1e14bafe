/*
 * Shows the CRM beginner help screen. The back button just closes it, while the "don't show"
 * button stores isShowCrmHelp = true in the private "share" preferences and then closes it.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

/**
 * Crm新手帮助页面
 *
 */
public class CrmHelpActivity extends BaseActivity {
    @OnClick(R.id.head_left_text)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.pagenoshow)
    private void clickNoShow(View v) {
        SharedPreferences sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isShowCrmHelp", true);
        // commit writes synchronously, so the flag is saved before finish runs.
        editor.commit();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_help);
        ViewUtils.inject(this);
    }
}
