package com.nortatec.app.modules.office.sign.fragment;

import com.baidu.mapapi.map.InfoWindow;

/**
 * Taps on the map popup are accepted, but the handler body is empty.
 */
class ExternalInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final SigninExternalFragment fragment;

    ExternalInfoWindowClickListener(SigninExternalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoWindowClick() {
    }
}
