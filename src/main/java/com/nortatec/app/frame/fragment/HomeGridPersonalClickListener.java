/*
 * Opens PersonInfoActivity when the personal info area of the home grid is tapped. It uses the
 * fragment's startActivityForResult with request code 0, so any result returns to
 * HomeGridFragment.
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;

import com.nortatec.app.frame.adapter.AppGridAdapter;
import com.nortatec.app.modules.personal.PersonInfoActivity;

class HomeGridPersonalClickListener implements AppGridAdapter.OnPersonalInfoListener {
    final HomeGridFragment homeGridFragment;

    HomeGridPersonalClickListener(HomeGridFragment fragment) {
        super();
        homeGridFragment = fragment;
    }

    @Override
    public void onPersonalClick() {
        Intent intent = new Intent(homeGridFragment.context, PersonInfoActivity.class);
        homeGridFragment.startActivityForResult(intent, 0);
    }
}
