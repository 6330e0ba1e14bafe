/*
 * Hides MainLogActivity's first-use hint layout on click and stores isFirstLog=false through the
 * shared editor. commit writes synchronously, so the next onCreate reads false and skips the hint.
 */
package com.nortatec.app.modules.office.log.activity;

import android.content.SharedPreferences;
import android.view.View;

class FirstHintClickListener implements View.OnClickListener{
    final MainLogActivity activity;
    final SharedPreferences.Editor editor;

    FirstHintClickListener(MainLogActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        activity.firstHintLayout.setVisibility(View.GONE);
        editor.putBoolean("isFirstLog", false);
        editor.commit();
    }
}
