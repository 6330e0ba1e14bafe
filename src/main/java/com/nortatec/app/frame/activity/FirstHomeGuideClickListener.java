/*
 * Dismisses the first-run home guide: a click hides both guide overlays on the main frame activity
 * and stores isFirstHome as false in the given preferences editor.
 */
package com.nortatec.app.frame.activity;

import android.content.SharedPreferences;
import android.view.View;

/**
 * 第一个用户引导开始事件监听类
 */
class FirstHomeGuideClickListener implements android.view.View.OnClickListener{
    final MainFrameActivity activity;
    final SharedPreferences.Editor editor;

    FirstHomeGuideClickListener(MainFrameActivity mainFrameActivity, SharedPreferences.Editor editor)
    {
        super();
        activity = mainFrameActivity;
        this.editor = editor;
    }

            @Override
            public void onClick(View view)
            {
                activity.crmFirstGuide.setVisibility(View.GONE);
                activity.CEOFirstGuide.setVisibility(View.GONE);
                editor.putBoolean("isFirstHome", false);
                // commit writes synchronously, so the flag is saved before the click returns.
                editor.commit();
            }
}
