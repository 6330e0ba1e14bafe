package com.nortatec.app.suikan;

import android.content.Intent;
import android.view.View;

/**
 * 选择头像图片：选中后 onActivityResult(1) 进入裁剪
 */
class HeadImageClickListener implements View.OnClickListener {
    final SuikanMainActivity activity;

    HeadImageClickListener(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 must match the branch in onActivityResult that starts cropping.
        activity.startActivityForResult(intent, 1);
    }
}
