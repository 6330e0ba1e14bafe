package com.nortatec.app.modules.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.modules.charts.charts.Chart;
import com.nortatec.app.modules.statistics.company.CompanyStatisticsActivity;
import com.nortatec.app.modules.statistics.honorwall.HonorWallActivity;
import com.nortatec.app.modules.statistics.personal.PersonalStatisticsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Company and personal statistics chart the month's figures of their first tab; the honour wall lists the month's honours. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsScreensTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The chart with the given id once its data has come, after running the main looper. */
    private static Chart<?> charted(Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Chart<?> chart = (Chart<?>) activity.findViewById(id);
            if (chart != null && chart.getData() != null) {
                return chart;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no data in the chart");
    }

    @Test
    public void companySignTabChartsLateLeftEarlyAbsentPresent() throws Exception {
        Activity activity = Robolectric.buildActivity(CompanyStatisticsActivity.class).setup().visible().get();
        assertEquals(4, charted(activity, R.id.sign_pie_chat).getData().getEntryCount());
    }

    @Test
    public void personalSignTabChartsTheMonthAndItsDays() throws Exception {
        Activity activity = Robolectric.buildActivity(PersonalStatisticsActivity.class).setup().visible().get();
        assertEquals(4, charted(activity, R.id.sign_pie_chat).getData().getEntryCount());
        assertEquals(2, charted(activity, R.id.sign_line_chat).getData().getDataSetCount());
    }

    @Test
    public void honourWallListsTheFiveHonours() throws Exception {
        HonorWallActivity activity = Robolectric.buildActivity(HonorWallActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        for (int i = 0; i < 2000 && list.getAdapter().getItemCount() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }
}
