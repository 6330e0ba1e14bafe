package com.nortatec.app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.fragment.OfficeFragment;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.login.SelectBossOrEmployeeActivity;
import com.nortatec.app.modules.ceo.activity.CEOMainActivity;
import com.nortatec.app.modules.collect.activity.CollectMainActivity;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsMainActivity;
import com.nortatec.app.modules.newcrm.chance.activity.StatisticsActivity;
import com.nortatec.app.modules.newcrm.market.activity.CrmMarketGoalActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;
import com.nortatec.app.modules.office.monitor.activity.MonitorMainActivity;
import com.nortatec.app.modules.office.notice.activity.InformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** Favourites, saved from the office feed and listed from the home grid's header; the boss dashboard. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndBossTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in as 张伟 (a boss) through the login and company screens; answers what the company screen started. */
    private static Intent enter() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return StandIn.next(Robolectric.buildActivity(CommunityListActivity.class, StandIn.next(login)).setup().get());
    }

    /** Into the main frame, past what the frame started by itself. */
    private static MainFrameActivity mainFrame(Intent intent) throws Exception {
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class, intent).setup().visible().get();
        StandIn.settle();
        while (shadowOf(frame).getNextStartedActivity() != null) {
            // what the main frame started by itself
        }
        return frame;
    }

    /** The row of the list's item whose content is text. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.content)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aPostSavedInTheFeedIsAFavouriteUntilUnsaved() throws Exception {
        enter();
        MainFrameActivity frame = mainFrame(null);
        ((ViewGroup) frame.findViewById(R.id.bottom_tab)).getChildAt(2).performClick();
        StandIn.settle();
        OfficeFragment office = null;
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            office = f instanceof OfficeFragment ? (OfficeFragment) f : office;
        }
        String post = "市场活动的海报已经发到群里，请大家转发";
        row((ListView) office.getView().findViewById(R.id.list), post).findViewById(R.id.tv_collect).performClick();
        StandIn.settle();
        assertEquals(1, server.store().where("collects", "typeid", "502").size());

        ((ViewGroup) frame.findViewById(R.id.bottom_tab)).getChildAt(0).performClick();
        StandIn.settle();
        RecyclerView grid = (RecyclerView) frame.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_collect).performClick();
        Intent intent = shadowOf(frame).getNextStartedActivity();
        assertEquals(CollectMainActivity.class.getName(), intent.getComponent().getClassName());
        CollectMainActivity favourites = Robolectric.buildActivity(CollectMainActivity.class, intent).setup().get();
        StandIn.settle();
        ListView list = (ListView) favourites.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        row(list, post).findViewById(R.id.tv_collect).performClick();
        StandIn.settle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, server.store().where("collects", "typeid", "502").size());
    }

    /** 收藏, opened from the home grid's header with nothing saved, says there is none. */
    @Test
    public void favouritesWithNothingSavedSayThereIsNone() throws Exception {
        enter();
        MainFrameActivity frame = mainFrame(null);
        RecyclerView grid = (RecyclerView) frame.findViewById(R.id.recycler_view);
        StandIn.tap(frame, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_collect));
        CollectMainActivity favourites = Robolectric.buildActivity(CollectMainActivity.class,
                shadowOf(frame).getNextStartedActivity()).setup().visible().get();
        StandIn.settle();
        assertEquals("暂无收藏", StandIn.onScreen(favourites, favourites.findViewById(R.id.tv_no_data)).getText().toString());
    }

    /** The tile's click opens screen. */
    private static void opens(MainFrameActivity frame, int tile, Class<?> screen) {
        assertEquals(View.VISIBLE, frame.findViewById(tile).getVisibility());
        frame.findViewById(tile).performClick();
        assertEquals(screen.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stores a notice to 张伟 that 李娜 commented on his log. */
    private JSONObject noticeToZhangWei() {
        JSONObject notice = new JSONObject();
        notice.put("toids", "101");
        notice.put("notetype", "24");
        notice.put("content", "李娜点评了你的日志");
        notice.put("typeid", "701");
        notice.put("isread", "0");
        notice.put("createtime", "2024-06-04 09:00:00");
        server.store().insert("notices", "noticeid", notice);
        return notice;
    }

    /** 张伟, a CEO member in a version 2 company, enters it and chooses the boss: the intent that opens the frame. */
    private Intent bossChosen() throws Exception {
        server.store().find("companies", "listid", "101").put("version", "2");
        server.store().find("members", "sysid", "101").put("ceo_memberid", "9001");
        Intent choice = enter();
        SelectBossOrEmployeeActivity select = Robolectric.buildActivity(SelectBossOrEmployeeActivity.class, choice).setup().get();
        select.findViewById(R.id.img_ceo).performClick();
        return shadowOf(select).getNextStartedActivity();
    }

    /** A boss of a version 2 company who is a CEO member chooses the boss at the start: the frame opens on the dashboard. */
    @Test
    public void bossDashboardListsNoticesAndOpensItsTiles() throws Exception {
        JSONObject notice = noticeToZhangWei();
        MainFrameActivity frame = mainFrame(bossChosen());

        assertEquals(View.GONE, frame.findViewById(R.id.loading_view).getVisibility());
        ListView notices = (ListView) frame.findViewById(R.id.listView);
        assertEquals(1, notices.getAdapter().getCount());
        notices.performItemClick(null, 0, 0);
        Intent log = shadowOf(frame).getNextStartedActivity();
        assertEquals(LogDetailActivity.class.getName(), log.getComponent().getClassName());
        assertEquals("701", log.getStringExtra("logid"));
        StandIn.settle();
        assertEquals("1", notice.getString("isread"));

        opens(frame, R.id.crm_statistics_linear, StatisticsMainActivity.class);
        // 机会统计 is the statistics section's tile, shown and hidden with it.
        assertSame(frame.findViewById(R.id.ll_statistics), frame.findViewById(R.id.ll_chance_statistics).getParent());
        opens(frame, R.id.ll_chance_statistics, StatisticsActivity.class);
        opens(frame, R.id.ll_monitor, MonitorMainActivity.class);
        opens(frame, R.id.ll_crm_ceo, CEOMainActivity.class);
        opens(frame, R.id.ll_market_goal, CrmMarketGoalActivity.class);
        opens(frame, R.id.information_not_read_linear, InformationActivity.class);
    }

    /** The boss dashboard that found no notice shows the one that came since, when the frame comes back. */
    @Test
    public void bossDashboardShowsANoticeThatCameAfterAnEmptyLoad() throws Exception {
        ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class,
                bossChosen()).setup().visible();
        StandIn.settle();
        MainFrameActivity frame = controller.get();
        assertEquals(View.VISIBLE, frame.findViewById(R.id.information_not_read_isnull_text).getVisibility());

        noticeToZhangWei();
        controller.pause().resume();
        StandIn.settle();
        assertEquals(View.VISIBLE, frame.findViewById(R.id.listView).getVisibility());
        assertEquals(View.GONE, frame.findViewById(R.id.information_not_read_isnull_text).getVisibility());
    }
}
