package com.nortatec.app.modules.ceo;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.modules.ceo.activity.CEOAllMemberActivity;
import com.nortatec.app.modules.ceo.activity.CEOFriendListAcivity;
import com.nortatec.app.modules.ceo.activity.CEOMineInformationActivity;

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

/** Card exchange through the CEO community's screens: offered from the member list, agreed in the notices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class CeoJobsTest {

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

	private static void actAs(String ceoMemberId) {
		((QKYApplication) RuntimeEnvironment.getApplication()).identityList.getIdentity().setCeo_memberid(ceoMemberId);
	}

	@Test
	public void anAgreedCardMakesTheMembersFriends() throws Exception {
		actAs("c101");
		CEOAllMemberActivity members = Robolectric.buildActivity(CEOAllMemberActivity.class).setup().get();
		settle();
		ListView list = (ListView) members.findViewById(R.id.list);
		assertEquals("李娜", ((CEOMember) list.getAdapter().getItem(1)).getName());
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_exchange_bussiness_card).performClick();
		settle();

		actAs("c102");
		CEOMineInformationActivity notices = Robolectric.buildActivity(CEOMineInformationActivity.class).setup().get();
		settle();
		ListView noticeList = (ListView) notices.findViewById(R.id.list);
		assertEquals(1, noticeList.getAdapter().getCount());
		noticeList.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.text_one).performClick();
		settle();

		actAs("c101");
		CEOFriendListAcivity friends = Robolectric.buildActivity(CEOFriendListAcivity.class).setup().get();
		settle();
		ListView friendList = (ListView) friends.findViewById(R.id.list);
		// Row 0 is the recommended stranger, the friends follow.
		assertEquals(2, friendList.getAdapter().getCount());
		assertEquals("李娜", ((CEOMember) friendList.getAdapter().getItem(1)).getName());
	}
}
