/*
 * Click handler for the last navigation page. It opens LoginActivity from the adapter's activity
 * and finishes that activity, so back does not return to the guide.
 */
package com.nortatec.app.launcher;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.login.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final NavigationPagerAdapter adapter;

    LoginClickListener(NavigationPagerAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, LoginActivity.class);
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
    }
};
