package com.nortatec.app.modules.crm.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsCustomerActivity;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsMainActivity;
import com.nortatec.app.modules.newcrm.chance.activity.StatisticsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** The CRM data analysis screen shows the totals of the CRM's customers and charts their rankings and groups. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsMainTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        StandIn.signIn("101", "1", "张伟", "2");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The screen, once its charts have their data. */
    private static StatisticsMainActivity opened() throws InterruptedException {
        StatisticsMainActivity activity = Robolectric.buildActivity(StatisticsMainActivity.class).setup().get();
        BarChart ranking = (BarChart) activity.findViewById(R.id.ranking_barchart);
        for (int i = 0; i < 2000 && ranking.getData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, ranking.getData().getDataSetCount());
        return activity;
    }

    private static int total(StatisticsMainActivity activity) {
        return Integer.parseInt(((TextView) activity.findViewById(R.id.tv_company_total_num)).getText().toString());
    }

    private static int industries(StatisticsMainActivity activity) {
        return ((PieChart) activity.findViewById(R.id.piechart_industry)).getData().getDataSet().getEntryCount();
    }

    @Test
    public void totalsAndChartsFollowTheCrmsCustomers() throws Exception {
        StatisticsMainActivity before = opened();
        server.store().insert("crm_customers", "sysid", JSON.parseObject("{'listid':'101','customername':'启明教育','userid':'101',"
                + "'industry':'在线教育','delflag':'0','createtime':'2026-01-05 09:00:00'}"));
        StatisticsMainActivity after = opened();
        // one customer more, in an industry of its own
        assertEquals(total(before) + 1, total(after));
        assertEquals(industries(before) + 1, industries(after));
    }

    /** The customer list of the statistics filter, paged on to its end, still lists its customers after the screen comes back. */
    @Test
    public void theCustomerListReloadsItsFirstPageOnReturn() throws Exception {
        ActivityController<StatisticsCustomerActivity> screen = Robolectric.buildActivity(StatisticsCustomerActivity.class).setup();
        StandIn.settle();
        ListView list = (ListView) screen.get().findViewById(R.id.list);
        int listed = list.getAdapter().getCount();
        assertTrue(listed > 0);
        ((AbPullToRefreshView) screen.get().findViewById(R.id.mPullRefreshView)).footerLoading();
        StandIn.settle();
        screen.pause().resume();
        StandIn.settle();
        assertEquals(listed, list.getAdapter().getCount());
    }

    /** 机会统计 opens on its team page: once the chart's page has loaded, the chart shows. */
    @Test
    public void theChanceTeamPageShowsItsChartOnceLoaded() throws Exception {
        StatisticsActivity chances = Robolectric.buildActivity(StatisticsActivity.class).setup().visible().get();
        StandIn.settle();
        WebView chart = (WebView) chances.findViewById(R.id.webview);
        shadowOf(chart).getWebViewClient().onPageFinished(chart, shadowOf(chart).getLastLoadedUrl());
        StandIn.chartShown(chances, chart);
    }
}
