package com.nortatec.app.modules.crm.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The CRM data analysis screen shows the server's totals and charts its rankings and groups. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsMainTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTotalsAndCharts() throws Exception {
        StatisticsMainActivity activity = Robolectric.buildActivity(StatisticsMainActivity.class).setup().get();
        BarChart ranking = (BarChart) activity.findViewById(R.id.ranking_barchart);
        for (int i = 0; i < 2000 && ranking.getData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("8", ((TextView) activity.findViewById(R.id.tv_company_total_num)).getText().toString());
        assertEquals(1, ranking.getData().getDataSetCount());
        // seven industries among the eight sample customers, one slice each
        PieChart industries = (PieChart) activity.findViewById(R.id.piechart_industry);
        assertEquals(7, industries.getData().getDataSet().getEntryCount());
    }
}
