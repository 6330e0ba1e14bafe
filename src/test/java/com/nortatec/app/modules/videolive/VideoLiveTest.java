package com.nortatec.app.modules.videolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milanix.sdk.MilanixSDK;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.model.videolive.VideoLive;
import com.nortatec.app.modules.videolive.activity.CreateVideoActivity;
import com.nortatec.app.modules.videolive.activity.VideoLiveMainActivity;
import com.nortatec.app.suikan.ShootActivity;
import com.nortatec.app.suikan.WatchActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.nortatec.app.StandIn;

import standin.server.StandInServer;

/** My videos, opened from the home grid, listed, searched, edited and deleted; going live with the camera; watching the replay. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        StandIn.enter("13800000001");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Checks the condition after each idle of the main looper, for at most 2000 rounds of 10 ms,
     * about 20 seconds; an exception from the condition ends the wait.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static Intent next(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it took, since captured locals must
        // be effectively final.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static View item(RecyclerView list, int position) {
        // A spec of 0 is UNSPECIFIED; the layout at 1080 by 1920 then creates holders, without
        // which findViewHolderForAdapterPosition gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root_layout);
    }

    @Test
    public void listSearchEditAndDeleteMyVideos() throws Exception {
        // the home grid's live video tile, after the header and the nine apps before it, before the store
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) frame.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 1 + 10 + 1);
        // Each call takes one started intent, so this drains them and the call after the click
        // returns the tile's own intent.
        while (shadowOf(frame).getNextStartedActivity() != null) {
            // what the main frame started by itself
        }
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Position 10 follows the header at 0 and the apps at 1 to 9.
        View tile = grid.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("视频直播", ((TextView) tile.findViewById(R.id.name)).getText().toString());
        tile.findViewById(R.id.rc_layout).performClick();
        Intent open = shadowOf(frame).getNextStartedActivity();
        assertEquals(VideoLiveMainActivity.class.getName(), open.getComponent().getClassName());

        // only 张伟's own two videos, not 李娜's
        VideoLiveMainActivity main = Robolectric.buildActivity(VideoLiveMainActivity.class, open).setup().visible().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // Two videos plus one more row.
        waitFor(() -> main.findViewById(R.id.list) != null && list.getAdapter().getItemCount() == 2 + 1);

        ((EditText) main.findViewById(R.id.query)).setText("培训");
        main.findViewById(R.id.search_customer_image).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        main.findViewById(R.id.search_clear).performClick();
        // No wait is needed here: clearing the search gives back all three rows at once.
        assertEquals(2 + 1, list.getAdapter().getItemCount());

        item(list, 0).performLongClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.getWindow().getDecorView().findViewById(R.id.dialog_title).performClick();
        // Editing is started for a result; the editor is built from that intent so it gets the
        // video at position 0, sysid 703.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        CreateVideoActivity editor = Robolectric.buildActivity(CreateVideoActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_video_name)).setText("售后服务培训（第二期）");
        editor.findViewById(R.id.title_right).performClick();
        waitFor(editor::isFinishing);
        assertEquals("售后服务培训（第二期）", server.store().find("videolives", "sysid", "703").getString("title"));

        item(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_one).performClick();
        // The delete takes the count from three to two.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1);
        assertNull(server.store().find("videolives", "sysid", "701"));

        // 李娜's video handed to the editor is not saved
        VideoLive hers = new VideoLive();
        hers.setSysid("702");
        hers.setTitle("新产品培训");
        CreateVideoActivity other = Robolectric.buildActivity(CreateVideoActivity.class,
                new Intent(main, CreateVideoActivity.class).putExtra("video", hers)).setup().get();
        ((EditText) other.findViewById(R.id.et_video_name)).setText("改掉别人的视频");
        other.findViewById(R.id.title_right).performClick();
        waitFor(() -> "只能修改自己的视频".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the editor stays open.
        assertTrue(!other.isFinishing());
        assertEquals("新产品培训", server.store().find("videolives", "sysid", "702").getString("title"));
    }

    @Test
    public void goLiveWithTheCameraThenWatchTheReplay() throws Exception {
        Robolectric.buildActivity(VideoLiveMainActivity.class).setup();
        CreateVideoActivity create = Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
        create.findViewById(R.id.btn_start_shoot).performClick();
        // With the name still empty, starting the shoot leaves the editor open.
        assertTrue(!create.isFinishing());
        ((EditText) create.findViewById(R.id.et_video_name)).setText("客户现场演示");
        create.findViewById(R.id.btn_start_shoot).performClick();
        Intent shootIntent = next(create);
        String liveId = shootIntent.getStringExtra("liveid");
        assertNotNull(liveId);
        // The live id from the shoot intent must also end up as the stored video's videoid.
        waitFor(() -> server.store().find("videolives", "videoid", liveId) != null);

        ActivityController<ShootActivity> shooting = Robolectric.buildActivity(ShootActivity.class, shootIntent).setup();
        ShootActivity shoot = shooting.get();
        assertEquals("客户现场演示", ((TextView) shoot.findViewById(R.id.activity_shoot_tv_title)).getText().toString());
        shoot.findViewById(R.id.iv_stop_video).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_submit_ok).performClick();
        assertTrue(shoot.isFinishing());
        // Taken through destroy so the screen's teardown has run before the live status is polled.
        shooting.pause().stop().destroy();
        waitFor(() -> "record".equals(MilanixSDK.getInstance().GetLiveStatus(liveId)));

        Intent watchIntent = new Intent().putExtra("liveid", liveId).putExtra("orientation", "portrait");
        WatchActivity watch = Robolectric.buildActivity(WatchActivity.class, watchIntent).setup().get();
        SeekBar seek = (SeekBar) watch.findViewById(R.id.acitivyt_watch_seekBar);
        waitFor(() -> seek.getVisibility() == View.VISIBLE);
        // The replay has to show its seek bar with the info text empty.
        waitFor(() -> ((TextView) watch.findViewById(R.id.activity_watch_tv_info)).getText().length() == 0);
    }
}
