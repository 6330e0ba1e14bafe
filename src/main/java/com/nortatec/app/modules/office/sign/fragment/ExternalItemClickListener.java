/*
 * Opens LookupReportLocationDetail for a tapped row of the fragment's track list. The row's item
 * is fetched from trackAdapter by position, cast to TrajectoryList and put in the Intent under the
 * key trajectory, so every item the adapter returns must be a TrajectoryList or the cast throws.
 */
package com.nortatec.app.modules.office.sign.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.sign.TrajectoryList;
import com.nortatec.app.modules.office.sign.activity.LookupReportLocationDetail;

class ExternalItemClickListener implements AdapterView.OnItemClickListener {
    final SigninExternalFragment fragment;

    ExternalItemClickListener(SigninExternalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrajectoryList trajectory = (TrajectoryList) fragment.trackAdapter.getItem(position);
        Intent it = new Intent(fragment.context, LookupReportLocationDetail.class);
        it.putExtra("trajectory", trajectory);
        fragment.startActivity(it);
    }
}
