package com.nortatec.app.modules.office.testing;

import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/** Office part two's tests run as 张伟 (101, the manager, user 1) of company 101 against a fresh stand-in. */
public abstract class Office2TestBase {

	protected static StandInServer server;

	/** A fresh stand-in for each test class, with the app pointed at it. */
	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void signIn() {
		signInAs("101", "1", "张伟", "2");
	}

	/** Makes the member (of company 101) the one using the app. */
	protected static void signInAs(String sysid, String userid, String name, String departid) {
		QKYApplication app = (QKYApplication) RuntimeEnvironment.getApplication();
		Identity identity = new Identity();
		identity.setSysid(sysid);
		identity.setUserid(userid);
		identity.setDepartid(departid);
		identity.setUser_name(name);
		Community company = new Community();
		company.setListid("101");
		IdentityList identityList = new IdentityList();
		identityList.setIdentity(identity);
		identityList.setSocial(company);
		app.identityList = identityList;
	}

	/** Runs the main looper until the stand-in's answers have arrived. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
