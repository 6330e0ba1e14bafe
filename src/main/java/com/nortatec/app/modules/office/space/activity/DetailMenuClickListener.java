/*
 * Passes every click on to DynamicDetailActivity.showPop, with the clicked view as the argument.
 */
package com.nortatec.app.modules.office.space.activity;

import android.view.View;

class DetailMenuClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    DetailMenuClickListener(DynamicDetailActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
      this.activity.showPop(view);
    }
}
