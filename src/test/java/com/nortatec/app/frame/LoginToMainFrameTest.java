package com.nortatec.app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.login.SelectBossOrEmployeeActivity;
import com.nortatec.app.modules.appstore.activity.EditAppActivity;
import com.nortatec.app.modules.office.log.activity.MainLogActivity;
import com.nortatec.app.modules.office.project.activity.ProjectMangerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** From the login screen through the company choice into the main frame, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginToMainFrameTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the activity has started another one. */
    private static Intent next(Activity activity) throws InterruptedException {
        // At most 2000 rounds of 10 ms, about 20 s. Each round idles the main looper so posted
        // callbacks run.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started from " + activity);
    }

    private static LoginActivity login(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static Intent login() throws InterruptedException {
        return next(login("123456"));
    }

    @Test
    public void loginOpensTheCompanyChoice() throws Exception {
        LoginActivity refused = login("654321");
        // Waits up to 60 settles for the toast that refuses "654321".
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) StandIn.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login starts nothing.
        assertNull(shadowOf(refused).getNextStartedActivity());

        assertEquals(CommunityListActivity.class.getName(), login().getComponent().getClassName());
        // 13800000001 has exactly one company; theOnlyCompanyIsEnteredUnlessExpired relies on
        // this.
        assertEquals(1, QKYApplication.getInstance().identityLists.size());
    }

    /** 张伟 is a boss: entering the company, he first chooses the boss or employee. */
    @Test
    public void theOnlyCompanyIsEnteredUnlessExpired() throws Exception {
        login();
        // Built with no intent; the screen reads the identity list the login left in the
        // application.
        Activity companies = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        assertEquals(SelectBossOrEmployeeActivity.class.getName(), next(companies).getComponent().getClassName());

        // Once its only company is expired, the company screen must finish with a toast instead of
        // starting anything.
        QKYApplication.getInstance().identityLists.get(0).getIdentity().setIsExpired("1");
        Activity expired = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        assertTrue(expired.isFinishing());
        assertEquals(expired.getString(R.string.community_is_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainFrameShowsTheOfficeTabAndTheAppGrid() throws Exception {
        login();
        Activity companies = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        next(companies);
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) frame.findViewById(R.id.recycler_view);
        assertNotNull(grid);
        // Three items mean the apps have arrived, not just the header. The wait is bounded at
        // about 20 s.
        for (int i = 0; i < 2000 && grid.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the header, the seed's apps but the office app, which is a tab, and the store
        assertEquals(1 + 10 + 1, grid.getAdapter().getItemCount());
        View officeTab = ((ViewGroup) frame.findViewById(R.id.bottom_tab)).getChildAt(2);
        assertEquals(View.VISIBLE, officeTab.getVisibility());
        assertTrue(MainFrameActivity.hasOfficeApp);
    }

    @Test
    public void aGridTileOpensItsModule() throws Exception {
        login();
        next(Robolectric.buildActivity(CommunityListActivity.class).setup().get());
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) frame.findViewById(R.id.recycler_view);
        for (int i = 0; i < 2000 && grid.getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Drains what the frame started by itself, so the next read belongs to the tile's click.
        while (shadowOf(frame).getNextStartedActivity() != null) {
            // what the main frame started by itself
        }
        // Position 1 is the first app after the header.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rc_layout).performClick();   // 日志
        assertEquals(MainLogActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppRemovedInTheEditorLeavesTheGrid() throws Exception {
        login();
        next(Robolectric.buildActivity(CommunityListActivity.class).setup().get());
        ActivityController<MainFrameActivity> frame = Robolectric.buildActivity(MainFrameActivity.class).setup().visible();
        RecyclerView grid = (RecyclerView) frame.get().findViewById(R.id.recycler_view);
        for (int i = 0; i < 60 && grid.getAdapter().getItemCount() < 3; i++) StandIn.settle();
        while (shadowOf(frame.get()).getNextStartedActivity() != null) {
            // what the main frame started by itself
        }
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rc_layout).performLongClick();
        EditAppActivity editor = Robolectric.buildActivity(EditAppActivity.class, next(frame.get())).setup().visible().get();
        RecyclerView apps = (RecyclerView) editor.findViewById(R.id.list);
        // Waits for at least 11 entries, so that position 5 exists.
        for (int i = 0; i < 60 && apps.getAdapter().getItemCount() < 11; i++) StandIn.settle();
        apps.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.delete_label).performClick();   // 会议
        editor.findViewById(R.id.btn_title_save).performClick();
        for (int i = 0; i < 60 && !editor.isFinishing(); i++) StandIn.settle();
        assertTrue(editor.isFinishing());
        // Pausing and resuming runs the frame's resume path again; the grid is expected to shrink
        // after that.
        frame.pause().resume();
        for (int i = 0; i < 60 && grid.getAdapter().getItemCount() > 1 + 9 + 1; i++) StandIn.settle();
        // 12 before the removal, 11 after it.
        assertEquals(1 + 9 + 1, grid.getAdapter().getItemCount());
        // The removal shifts later tiles up by one, so position 5 now holds 项目.
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.rc_layout).performClick();   // now 项目
        assertEquals(ProjectMangerActivity.class.getName(), shadowOf(frame.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
