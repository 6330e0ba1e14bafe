/*
 * Popup click handler that keeps a reference to its SigninExternalFragment and starts
 * SigninTrackRecordActivity on each tap. The Intent is built from the fragment's context field, so
 * that field must be set before any tap arrives.
 */
package com.nortatec.app.modules.office.sign.fragment;

import android.content.Intent;

import com.baidu.mapapi.map.InfoWindow;
import com.nortatec.app.modules.office.sign.activity.SigninTrackRecordActivity;

/**
 * Tapping the place popup on the field-work map opens today's track record.
 */
class ExternalInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final SigninExternalFragment fragment;

    ExternalInfoWindowClickListener(SigninExternalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoWindowClick() {
        fragment.startActivity(new Intent(fragment.context, SigninTrackRecordActivity.class));
    }
}
