/*
 * Hides the fragment's first-use prompt when it is tapped and stores isFirstSigninExternal as
 * false through the given editor. commit() writes synchronously, so the flag is saved before
 * onClick returns.
 */
package com.nortatec.app.modules.office.sign.fragment;

import android.content.SharedPreferences;
import android.view.View;

class ExternalFirstTipListener implements View.OnClickListener {
    final SigninExternalFragment fragment;
    final SharedPreferences.Editor editor;

    ExternalFirstTipListener(SigninExternalFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        fragment.promptLayout.setVisibility(View.GONE);
        // 仅首次起作用
        editor.putBoolean("isFirstSigninExternal", false);
        editor.commit();

    }
}
