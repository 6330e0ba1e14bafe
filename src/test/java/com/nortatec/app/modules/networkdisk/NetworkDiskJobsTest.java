package com.nortatec.app.modules.networkdisk;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.modules.networkdisk.activity.NetworkDiskMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The network disk through its screen, as a manager: a folder made from the menu is listed, and deleted from its long press. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class NetworkDiskJobsTest {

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

	private static int rows(NetworkDiskMainActivity disk) {
		return ((FooterAdapter) ((RecyclerView) disk.findViewById(R.id.list)).getAdapter()).getContentItemCount();
	}

	@Test
	public void aNewFolderIsListedAndCanBeDeleted() throws Exception {
		((QKYApplication) RuntimeEnvironment.getApplication()).identityList.getIdentity().setManagerPrivilege("1");
		NetworkDiskMainActivity disk = Robolectric.buildActivity(NetworkDiskMainActivity.class).setup().get();
		settle();
		assertEquals(0, rows(disk));

		disk.findViewById(R.id.title_right).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		menu.performItemClick(null, 0, 0);
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((EditText) nameDialog.findViewById(R.id.tv_message_detail)).setText("合同");
		nameDialog.findViewById(R.id.tv_submit_ok).performClick();
		settle();
		assertEquals(1, rows(disk));
		assertEquals("合同", server.store().find("netdisk", "type", "0").getString("name"));

		RecyclerView list = (RecyclerView) disk.findViewById(R.id.list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performLongClick());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one).performClick();
		settle();
		assertEquals(0, rows(disk));
		assertEquals(0, server.store().rows("netdisk").size());
	}
}
