package com.nortatec.app.modules.office.sign.fragment;

import com.baidu.mapapi.map.InfoWindow;

/**
 * Taps on the geocode popup are accepted, but the handler body is empty.
 */
class IndoorGeoInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final SigninIndoorFragment fragment;

    IndoorGeoInfoWindowListener(SigninIndoorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoWindowClick() {
    }
}
