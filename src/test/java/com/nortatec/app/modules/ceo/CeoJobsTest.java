package com.nortatec.app.modules.ceo;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.CEOCommunityActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.modules.boss.BossActivity;
import com.nortatec.app.modules.ceo.activity.CEOAllMemberActivity;
import com.nortatec.app.modules.ceo.activity.CEOFriendListAcivity;
import com.nortatec.app.modules.ceo.activity.CEOMainActivity;
import com.nortatec.app.modules.ceo.activity.CEOMineInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Card exchange through the CEO community's screens, as the members who log in: offered from the member list, agreed in the notices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class CeoJobsTest {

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
	public void anAgreedCardMakesTheMembersFriends() throws Exception {
		StandIn.enter("13800000001");
		CEOAllMemberActivity members = Robolectric.buildActivity(CEOAllMemberActivity.class).setup().get();
		settle();
		ListView list = (ListView) members.findViewById(R.id.list);
		assertEquals("李娜", ((CEOMember) list.getAdapter().getItem(1)).getName());
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_exchange_bussiness_card).performClick();
		settle();

		StandIn.enter("13800000002");
		CEOMineInformationActivity notices = Robolectric.buildActivity(CEOMineInformationActivity.class).setup().get();
		settle();
		ListView noticeList = (ListView) notices.findViewById(R.id.list);
		assertEquals(1, noticeList.getAdapter().getCount());
		noticeList.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.text_one).performClick();
		settle();

		StandIn.enter("13800000001");
		CEOFriendListAcivity friends = Robolectric.buildActivity(CEOFriendListAcivity.class).setup().get();
		settle();
		ListView friendList = (ListView) friends.findViewById(R.id.list);
		// Row 0 is the recommended stranger, the friends follow.
		assertEquals(2, friendList.getAdapter().getCount());
		assertEquals("李娜", ((CEOMember) friendList.getAdapter().getItem(1)).getName());
	}

	/** Rotated, the community screen keeps its restored screen and three tabs, with no second copy over them. */
	@Test
	public void aRotatedCommunityKeepsOneScreen() throws Exception {
		StandIn.enter("13800000001");
		ActivityController<CEOMainActivity> community = Robolectric.buildActivity(CEOMainActivity.class).setup();
		settle();
		community.recreate();
		settle();
		assertEquals(1, community.get().getSupportFragmentManager().getFragments().size());
		Fragment screen = community.get().getSupportFragmentManager().getFragments().get(0);
		assertEquals(3, screen.getChildFragmentManager().getFragments().size());
	}

	@Test
	public void theFriendListsSeeMoreOpensAllMembers() throws Exception {
		StandIn.enter("13800000001");
		CEOFriendListAcivity friends = Robolectric.buildActivity(CEOFriendListAcivity.class).setup().get();
		settle();
		ListView friendList = (ListView) friends.findViewById(R.id.list);
		StandIn.tap(friends, friendList.getChildAt(0).findViewById(R.id.ll_header));
		assertEquals(CEOAllMemberActivity.class.getName(), shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBossDashboardOpensTheCommunityWhoseWebPagesFollow() throws Exception {
		StandIn.enter("13800000001");
		BossActivity boss = Robolectric.buildActivity(BossActivity.class).setup().get();
		assertEquals(View.VISIBLE, boss.findViewById(R.id.ll_crm_ceo).getVisibility());
		boss.findViewById(R.id.ll_crm_ceo).performClick();
		CEOMainActivity community = Robolectric.buildActivity(CEOMainActivity.class, shadowOf(boss).getNextStartedActivity()).setup().get();
		settle();
		community.findViewById(R.id.ceo_mine_communty_layout).performClick();
		community.findViewById(R.id.user_image).performClick();
		CEOCommunityActivity web = Robolectric.buildActivity(CEOCommunityActivity.class, shadowOf(community).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf((WebView) web.findViewById(R.id.me_detail_wv)).getLastLoadedUrl().endsWith("memberid=201"));

		// 王芳 is no member: the community offers her the application page.
		StandIn.enter("13800000003");
		CEOMainActivity apply = Robolectric.buildActivity(CEOMainActivity.class).setup().get();
		assertTrue(shadowOf((WebView) apply.findViewById(R.id.me_detail_wv)).getLastLoadedUrl().contains("ceoapply"));
	}
}
