package com.nortatec.app.modules.office.sign.fragment;

import android.content.Intent;

import com.baidu.mapapi.map.InfoWindow;
import com.nortatec.app.modules.office.sign.activity.FootPrintActivity;

/**
 * Tapping the place popup of the geocoded address opens the footprint check-in, where a place
 * nearby is chosen.
 */
class IndoorGeoInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final SigninIndoorFragment fragment;

    IndoorGeoInfoWindowListener(SigninIndoorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoWindowClick() {
        fragment.startActivity(new Intent(fragment.getActivity(), FootPrintActivity.class));
    }
}
