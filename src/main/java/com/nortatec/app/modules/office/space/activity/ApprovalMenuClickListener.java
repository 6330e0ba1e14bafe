/*
 * Forwards each click to EventApprovalDetailActivity.showPop, passing the clicked view itself as
 * the argument.
 */
package com.nortatec.app.modules.office.space.activity;

import android.view.View;

class ApprovalMenuClickListener implements View.OnClickListener {
    final EventApprovalDetailActivity activity;

    ApprovalMenuClickListener(EventApprovalDetailActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
      this.activity.showPop(view);
    }
  }
