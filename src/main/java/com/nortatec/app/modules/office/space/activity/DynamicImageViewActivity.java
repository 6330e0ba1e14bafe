/*
 * Shows a full-screen pager over the Eventson list passed as the "eventsonlist" extra, opening at
 * the "position" extra (default 0). The pager is created in code as the whole content view and is
 * filled by DynamicPageAdapter with the item_dynamic_pageview layout. Analytics calls bracket
 * onResume and onPause.
 */
package com.nortatec.app.modules.office.space.activity;

import android.content.Context;
import android.os.Bundle;

import com.ab.util.AbLogUtil;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.space.Eventson;
import com.nortatec.app.modules.office.space.adapter.DynamicPageAdapter;
import com.nortatec.core.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DynamicImageViewActivity extends BaseActivity {

    private Context context;
    private DynamicImageViewActivity activity;
    private HackyViewPager pager;
    private int position = 0;
    private List<Eventson> eventsons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;

        // The list is null when the extra is absent, and that null is passed to the adapter
        // unchanged.
        eventsons = (List<Eventson>) getIntent().getSerializableExtra("eventsonlist");
        position = getIntent().getIntExtra("position", 0);
        AbLogUtil.i(this, "mEventsonList " + eventsons);

        pager = new HackyViewPager(this);
        setContentView(pager);
        pager.setAdapter(new DynamicPageAdapter(context, R.layout.item_dynamic_pageview, eventsons));
        // The start page is set after the adapter so that the requested page exists.
        pager.setCurrentItem(position);

    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SplashScreen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onEvent(activity, "CreateCommunity");
    }
}
