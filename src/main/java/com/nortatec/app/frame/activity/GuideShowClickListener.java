package com.nortatec.app.frame.activity;

import android.view.View;

/**
 * 引导展示事件监听类
 */
class GuideShowClickListener implements View.OnClickListener{
    final MainFrameActivity activity;

    GuideShowClickListener(MainFrameActivity mainFrameActivity)
    {
        super();
        activity = mainFrameActivity;
    }

            @Override
            public void onClick(View view)
            {
                // The CRM guide is shown and the CEO guide is hidden.
                activity.crmFirstGuide.setVisibility(View.VISIBLE);
                activity.CEOFirstGuide.setVisibility(View.GONE);
            }
}
