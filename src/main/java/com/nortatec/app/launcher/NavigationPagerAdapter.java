/*
 * Pager adapter that serves the activity's pre-inflated pageViews, adding and removing each page
 * by position. When the last page is built, it wires the login click handler.
 */
package com.nortatec.app.launcher;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nortatec.R;

class NavigationPagerAdapter extends PagerAdapter {
    final NavigationActivity activity;

    NavigationPagerAdapter(NavigationActivity a) {
        activity = a;
    }

    /**
     * Removes the view that instantiateItem added for this position. The view stays in pageViews,
     * so it can be added again later.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.pageViews.get(position));
    }

    /**
     * The page count follows pageViews, which holds four views after loadData.
     */
    public int getCount() {
        return activity.pageViews.size();
    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Adds the page view at child index 0 and returns the view itself as the page key, which
     * isViewFromObject compares by identity.
     */
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position), 0);
        // Runs only for the last position, for example 3 of 4. The navigetion view is looked up
        // through the activity, which works because addView has just attached this page.
        if (position == (activity.pageViews.size() - 1)) {
            RelativeLayout gotoLoginBut = (RelativeLayout)activity.findViewById(R.id.navigetion);
            gotoLoginBut.setOnClickListener(new LoginClickListener(this));
        }
        return activity.pageViews.get(position);
    }

    /**
     * A page matches its key only when they are the same object, since instantiateItem returns the
     * view itself.
     */
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
};
