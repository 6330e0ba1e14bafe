/*
 * On a tap, hides SigninIndoorFragment's first-use prompt and stores isFirstSigninIndoor as false
 * through the editor made in onViewCreated. The fragment then reads false on its next
 * onViewCreated.
 */
package com.nortatec.app.modules.office.sign.fragment;

import android.content.SharedPreferences;
import android.view.View;

class IndoorFirstTipListener implements View.OnClickListener {
    final SigninIndoorFragment fragment;
    final SharedPreferences.Editor editor;

    IndoorFirstTipListener(SigninIndoorFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        fragment.promptLayout.setVisibility(View.GONE);
        // 仅首次起作用
        editor.putBoolean("isFirstSigninIndoor", false);
        editor.commit();

    }
}
