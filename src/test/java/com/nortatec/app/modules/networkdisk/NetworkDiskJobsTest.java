package com.nortatec.app.modules.networkdisk;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.model.netdisk.NetworkDiskFile;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.modules.networkdisk.activity.FileDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import standin.server.Request;
import standin.server.StandInServer;

/** The network disk through its screen, as a manager: folders made from the menu are listed, and deleted from their long press. */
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

	/** Names a new folder from the title menu's first row. */
	private static void newFolder(NetworkDiskMainActivity disk, String name) throws Exception {
		disk.findViewById(R.id.title_right).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		menu.performItemClick(null, 0, 0);
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((EditText) nameDialog.findViewById(R.id.tv_message_detail)).setText(name);
		nameDialog.findViewById(R.id.tv_submit_ok).performClick();
		settle();
	}

	@Test
	public void newFoldersAreListedAndCanBeDeleted() throws Exception {
		((QKYApplication) RuntimeEnvironment.getApplication()).identityList.getIdentity().setManagerPrivilege("1");
		NetworkDiskMainActivity disk = Robolectric.buildActivity(NetworkDiskMainActivity.class).setup().get();
		settle();
		assertEquals(0, rows(disk));

		newFolder(disk, "合同");
		assertEquals(1, rows(disk));
		assertEquals("合同", server.store().find("netdisk", "type", "0").getString("name"));
		newFolder(disk, "发票");
		assertEquals(2, rows(disk));

		RecyclerView list = (RecyclerView) disk.findViewById(R.id.list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Both rows show on the screen, each all tap target: a tap opens the folder.
		View second = list.findViewHolderForAdapterPosition(1).itemView;
		assertEquals(second.getHeight(), second.findViewById(R.id.root_layout).getHeight());
		assertTrue(second.findViewById(R.id.root_layout).performClick());
		assertEquals(NetworkDiskMainActivity.class.getName(), shadowOf(disk).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performLongClick());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one).performClick();
		settle();
		assertEquals(1, rows(disk));
		assertEquals(1, server.store().rows("netdisk").size());
	}

	@Test
	public void aPictureGoesUpFromTheGalleryAndComesDownFromItsDetail() throws Exception {
		NetworkDiskMainActivity disk = Robolectric.buildActivity(NetworkDiskMainActivity.class).setup().get();
		settle();
		// A member's title button goes straight to the picture choice.
		disk.findViewById(R.id.title_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choice_picture).performClick();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] picture = "照片".getBytes("UTF-8");
		shadowOf(disk.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
		shadowOf(disk).receiveResult(shadowOf(disk).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		settle();
		settle();
		assertEquals(1, rows(disk));

		RecyclerView list = (RecyclerView) disk.findViewById(R.id.list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
		FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class, shadowOf(disk).getNextStartedActivity()).setup().get();
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			detail.findViewById(R.id.ll_open).performClick();
			settle();
		} finally {
			System.clearProperty("robolectric.bindRealServices");
		}
		// Downloaded, the file opens in a viewer.
		assertEquals("打开文件", ((TextView) detail.findViewById(R.id.tv_open)).getText().toString());
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertArrayEquals(picture, Files.readAllBytes(new File(opened.getData().getPath()).toPath()));
	}

	@Test
	public void aDownloadCancelledBeforeTheServiceAnswersDoesNotRun() throws Exception {
		NetworkDiskFile file = new NetworkDiskFile();
		file.setName("报价.txt");
		file.setType("1");
		file.setUpdatetime("2026-12-01 09:00:00");
		file.setFilepath(QKYHttpConfig.siteUrl + server.store().saveFile(new Request.Upload("img", "price.txt", "text/plain", "报价".getBytes("UTF-8"))));
		FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class, new Intent().putExtra("file", file)).setup().get();
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			detail.findViewById(R.id.ll_open).performClick();
			detail.findViewById(R.id.btn_cancel).performClick();
			settle();
		} finally {
			System.clearProperty("robolectric.bindRealServices");
		}
		assertEquals("下载", ((TextView) detail.findViewById(R.id.tv_open)).getText().toString());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aDownloadThatCannotReachTheServerSaysSoAndIsNotKept() throws Exception {
		NetworkDiskFile file = new NetworkDiskFile();
		file.setName("报价.txt");
		file.setUpdatetime("2026-12-01 09:00:00");
		file.setFilepath(QKYHttpConfig.siteUrl + server.store().saveFile(new Request.Upload("img", "price.txt", "text/plain", "报价".getBytes("UTF-8"))));
		FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class, new Intent().putExtra("file", file)).setup().get();
		server.stop();
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			detail.findViewById(R.id.ll_open).performClick();
			settle();
		} finally {
			System.clearProperty("robolectric.bindRealServices");
		}
		// The failure is shown and the download can be tapped again; nothing counts as downloaded.
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_open).getVisibility());
		detail = Robolectric.buildActivity(FileDetailActivity.class, new Intent().putExtra("file", file)).setup().get();
		assertEquals("下载", ((TextView) detail.findViewById(R.id.tv_open)).getText().toString());
	}
}
