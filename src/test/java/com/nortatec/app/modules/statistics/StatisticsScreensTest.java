package com.nortatec.app.modules.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.modules.charts.charts.Chart;
import com.nortatec.app.modules.statistics.company.CompanyStatisticsActivity;
import com.nortatec.app.modules.statistics.honorwall.HonorDialogActivity;
import com.nortatec.app.modules.statistics.honorwall.HonorWallActivity;
import com.nortatec.app.modules.statistics.personal.PersonalStatisticsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.server.StandInServer;

/** Company and personal statistics chart the month's check-ins on their first tab; the monthly medals open the honour wall. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsScreensTest {

    /**
     * Started fresh in start() and stopped in stop() around every test.
     */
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

    /** The chart with the given id once its data has come, after running the main looper. */
    private static Chart<?> charted(Activity activity, int id) throws InterruptedException {
        // Waits at most 2000 rounds of 10 ms, about 20 seconds plus the idles, before giving up;
        // the sleep lets work on other threads move on between idles of the main looper.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Chart<?> chart = (Chart<?>) activity.findViewById(id);
            // The view is null until its tab is inflated, and its data is null until the answer
            // arrives, so both are checked.
            if (chart != null && chart.getData() != null) {
                return chart;
            }
            Thread.sleep(10);
        }
        // Reached only when the chart never received data in those rounds.
        throw new AssertionError("no data in the chart");
    }

    /** A check-in of the member at the time, as the sign screen stores it. */
    private void checkIn(String member, LocalDateTime time) {
        JSONObject row = new JSONObject();
        row.put("ids", member);
        row.put("listid", "101");
        row.put("qd", "1");
        row.put("qdstatus", "0");
        // The time is written as text to the second, in the pattern shown.
        row.put("qdtime", time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        server.store().insert("signins", "qdid", row);
    }

    /** The value of the chart's first series at the entry. */
    private static float value(Chart<?> chart, int entry) {
        // Series 0 is the first data set, and the entry is an index into its values, so an index
        // past the last entry throws.
        return chart.getData().getDataSetByIndex(0).getYVals().get(entry).getVal();
    }

    @Test
    public void companySignTabCountsLastMonthsDaysWithACheckIn() throws Exception {
        // Going back one month from the 31st gives the last day of the shorter month, so the
        // check-in always lands in the previous month.
        checkIn("101", LocalDateTime.now().minusMonths(1));
        checkIn("102", LocalDateTime.now().minusMonths(1));
        Activity activity = Robolectric.buildActivity(CompanyStatisticsActivity.class).setup().visible().get();
        // late, left early, absent, present
        assertEquals(2f, value(charted(activity, R.id.sign_pie_chat), 3), 0f);
    }

    @Test
    public void personalSignTabChartsTheMonthAndItsDays() throws Exception {
        checkIn("101", LocalDateTime.now());
        Activity activity = Robolectric.buildActivity(PersonalStatisticsActivity.class).setup().visible().get();
        assertEquals(1f, value(charted(activity, R.id.sign_pie_chat), 3), 0f);
        // The line chart has to carry two data sets.
        assertEquals(2, charted(activity, R.id.sign_line_chat).getData().getDataSetCount());
    }

    @Test
    public void theMonthsMedalsOpenTheHonourWall() throws Exception {
        checkIn("102", LocalDateTime.now().minusMonths(1));
        HonorDialogActivity medals = Robolectric.buildActivity(HonorDialogActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) medals.findViewById(R.id.list);
        for (int i = 0; i < 2000 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The list makes view holders only when laid out, so it is measured and laid out at
        // exactly 480 by 800 before position 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent the medal's click started is passed on, so the wall opens with that click's
        // extras.
        HonorWallActivity wall = Robolectric.buildActivity(HonorWallActivity.class, shadowOf(medals).getNextStartedActivity()).setup().visible().get();
        StandIn.settle();
        // Last month's one check-in makes 李娜 the member with the most.
        assertEquals("李娜1次", honour((RecyclerView) wall.findViewById(R.id.list), "签到次数最多"));
    }

    /** The member and the figure on the wall's row of the honour. */
    private static String honour(RecyclerView list, String honour) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding each row into a new holder reaches rows the 800-pixel layout would not show.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            if (honour.equals(((TextView) row.itemView.findViewById(R.id.tv_honor_type)).getText().toString())) {
                // Name and figure are joined with no separator: "李娜" and "1次" give "李娜1次".
                return ((TextView) row.itemView.findViewById(R.id.user_name)).getText().toString()
                        + ((TextView) row.itemView.findViewById(R.id.tv_honor_detail)).getText();
            }
        }
        throw new AssertionError("no honour " + honour);
    }
}
