/*
 * Reacts to taps on HomeGridFragment's app grid. A short tap opens the tapped app through
 * onModelClick unless the app is marked expired, in which case a dialog is shown instead. A long
 * tap on any item opens EditAppActivity.
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;

import com.nortatec.R;
import com.nortatec.app.frame.adapter.AppGridAdapter;
import com.nortatec.app.model.application.MyApp;
import com.nortatec.app.modules.appstore.activity.EditAppActivity;

class HomeGridItemClickListener implements AppGridAdapter.OnModelClickListener {
    final HomeGridFragment homeGridFragment;

    HomeGridItemClickListener(HomeGridFragment homegridfragment) {
        super();
        homeGridFragment = homegridfragment;
    }

    @Override
    public void OnItemClick(android.support.v7.widget.RecyclerView.ViewHolder viewholder) {
        int position = viewholder.getAdapterPosition();
        // getAdapterPosition() returns NO_POSITION (-1) while the adapter has pending changes, and
        // appList may have shrunk, so out-of-range taps are ignored.
        if (position >= 0 && position < homeGridFragment.appList.size()) {
            MyApp app = homeGridFragment.appList.get(viewholder.getAdapterPosition());
            // Calling equals on the literal means a null deadtime counts as not expired and throws
            // nothing.
            if ("1".equals(app.getDeadtime())) {
                HomeGridFragment.showMessageDialog(homeGridFragment.context, homeGridFragment.resources
                        .getString(R.string.msg_app_expired), app);

            } else {
                homeGridFragment.onModelClick(app);
            }
        }
    }

    @Override
    public void OnItemLongClick(android.support.v7.widget.RecyclerView.ViewHolder viewholder) {
        // The holder is not consulted, so a long tap on any item opens the same screen.
        Intent intent = new Intent(homeGridFragment.context, EditAppActivity.class);
        homeGridFragment.startActivity(intent);
    }
}
