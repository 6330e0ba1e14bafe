/*
 * Statistics screen that stacks a chart fragment and a table fragment in one container and shows
 * one at a time. On a fresh start both fragments are added under fixed tags; after recreation they
 * are looked up by those tags, so the tag strings in initialize, onIndicatorSelected and
 * clickRefresh must stay identical. The two tab labels set currentIndex, switch the visible
 * fragment and recolour their labels and underline views. onResume reapplies the current index,
 * and refresh calls getParameter on each fragment found. Analytics page events bracket resume and
 * pause.
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.monitor.fragment.SummeryFigureFragment;
import com.nortatec.app.modules.office.monitor.fragment.TableFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 监控统计界面，在图表和表格之间切换
 */
public class MonitorStatisticsActivity extends BaseActivity{
    
    /**
     * Obtained in onCreate; every transaction in this class goes through it.
     */
    private FragmentManager fragmentManager;
    
    private SummeryFigureFragment summeryFigureFragment;
    private TableFragment tableFragment;
    /**
     * 0 selects the chart fragment and 1 the table; onResume reapplies it so the last chosen tab
     * stays shown.
     */
    private int currentIndex = 0;
    
    /**
     * These views are filled by ViewUtils.inject in onCreate from the given resource ids and are
     * null before that.
     */
    @ViewInject(R.id.tv_gather_image)
    private TextView gatherImageText;
    @ViewInject(R.id.view_gather_image)
    private View gatherImageView;
    @ViewInject(R.id.tv_gather_excel)
    private TextView gatherExcelText;
    @ViewInject(R.id.view_gather_excel)
    private View gatherExcelView;
    
    private void initialize() {
        summeryFigureFragment = new SummeryFigureFragment();
        // Each add is committed in its own transaction and both fragments end up visible in the
        // container, so onResume's call to onIndicatorSelected hides the unselected one.
        fragmentManager.beginTransaction().add(R.id.center_layout, summeryFigureFragment, "SummeryFigureFragment").commit();
        tableFragment = new TableFragment();
        fragmentManager.beginTransaction().add(R.id.center_layout, tableFragment, "TableFragment").commit();
    }
    /**
     * Hides whichever fragments exist, so the following show leaves one visible; the null checks
     * cover a fragment that was never created.
     */
    private void hideFragments(FragmentTransaction fts) {
        if (summeryFigureFragment != null)
            fts.hide(summeryFigureFragment);
        if (tableFragment != null)
            fts.hide(tableFragment);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_statistics);
        // Injection runs after setContentView because the annotated views are looked up in the
        // inflated layout.
        ViewUtils.inject(this);
        initViews();
        
        fragmentManager = getSupportFragmentManager();
        // The FragmentManager restores the old fragments on recreation, so adding again here would
        // stack a second copy of each.
        if (savedInstanceState == null) {
            initialize();
        } else {
            summeryFigureFragment = (SummeryFigureFragment) fragmentManager.findFragmentByTag("SummeryFigureFragment");
            tableFragment = (TableFragment) fragmentManager.findFragmentByTag("TableFragment");
        }
    }
    
    private void initViews() {
    }
    
    //切换显示的界面
    public void onIndicatorSelected(int position) {
        // One transaction hides both fragments and then shows or adds the chosen one.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        // Any position other than 0 or 1 hides both and shows nothing.
        switch (position) {
            case 0:
                if (summeryFigureFragment == null) {
                    summeryFigureFragment = new SummeryFigureFragment();
                    ft.add(R.id.center_layout, summeryFigureFragment, "SummeryFigureFragment").commit();
                } else
                    ft.show(summeryFigureFragment);
                break;
            case 1:
                if (tableFragment == null) {
                    tableFragment = new TableFragment();
                    ft.add(R.id.center_layout, tableFragment, "TableFragment");
                } else
                    ft.show(tableFragment);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after state was saved, though
        // that change is then not restored.
        ft.commitAllowingStateLoss();
    }
    
    @OnClick(R.id.tv_gather_image)
    public void clickGatherImage(View view) {
        currentIndex = 0;
        onIndicatorSelected(currentIndex);
        // The selected tab's label takes the blue colour resource and its underline becomes
        // visible; the other tab is reset.
        gatherImageText.setTextColor(getResources().getColor(R.color.bg_blue_task));
        gatherImageView.setVisibility(View.VISIBLE);
        gatherExcelText.setTextColor(getResources().getColor(R.color.text_color_home_black));
        gatherExcelView.setVisibility(View.GONE);
    }
    
    @OnClick(R.id.tv_gather_excel)
    public void onSigninExternalClick(View view) {
        currentIndex = 1;
        onIndicatorSelected(currentIndex);
        gatherImageText.setTextColor(getResources().getColor(R.color.text_color_home_black));
        gatherImageView.setVisibility(View.GONE);
        gatherExcelText.setTextColor(getResources().getColor(R.color.bg_blue_task));
        gatherExcelView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.imgbtn_confirm_back)
    private void clickBack(View v) {
        this.finish();
    }
    
    @OnClick(R.id.imgbtn_refresh)
    private void clickRefresh(View v) {
        // Fragments are fetched by tag instead of through the fields, so refresh reaches whatever
        // instances the FragmentManager currently holds.
        SummeryFigureFragment t = (SummeryFigureFragment)fragmentManager.findFragmentByTag("SummeryFigureFragment");
        if (t != null)
            t.getParameter();
        TableFragment m = (TableFragment)fragmentManager.findFragmentByTag("TableFragment");
        if (m != null)
            m.getParameter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume also hides the unselected fragment right after onCreate,
        // where both were added.
        onIndicatorSelected(currentIndex);
        // Umeng session and page timing; the page name here must match the one passed to onPageEnd
        // in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MonitorStatisticsActivity"); //统计页面
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MonitorStatisticsActivity");
    }
}
