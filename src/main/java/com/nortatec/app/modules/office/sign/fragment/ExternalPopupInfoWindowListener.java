package com.nortatec.app.modules.office.sign.fragment;

import com.baidu.mapapi.map.InfoWindow;

/**
 * Taps on the map popup are accepted, but the handler body is empty.
 */
class ExternalPopupInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final SigninExternalFragment fragment;

    ExternalPopupInfoWindowListener(SigninExternalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoWindowClick() {
    }
}
