package com.nortatec.app.modules.testing;

import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The calendar, CEO community, company library, app store and network disk tests run as 张伟 (101,
 * user 1) of company 101, each against a fresh stand-in.
 */
public abstract class StandInTestBase {

	protected static StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Before
	public void signIn() {
		QKYApplication app = (QKYApplication) RuntimeEnvironment.getApplication();
		Identity identity = new Identity();
		identity.setSysid("101");
		identity.setUserid("1");
		identity.setDepartid("2");
		identity.setUser_name("张伟");
		Community company = new Community();
		company.setListid("101");
		IdentityList identityList = new IdentityList();
		identityList.setIdentity(identity);
		identityList.setSocial(company);
		app.identityList = identityList;
	}

	/** Runs the main looper until the stand-in's answers (and a payment's notice) have arrived. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 4; i++) {
			StandIn.settle();
		}
	}
}
