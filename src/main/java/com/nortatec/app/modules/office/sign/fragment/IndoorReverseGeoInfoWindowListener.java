package com.nortatec.app.modules.office.sign.fragment;

import com.baidu.mapapi.map.InfoWindow;

/**
 * Taps on the reverse-geocode popup are accepted, but the handler body is empty.
 */
class IndoorReverseGeoInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final SigninIndoorFragment fragment;

    IndoorReverseGeoInfoWindowListener(SigninIndoorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoWindowClick() {
    }
}
