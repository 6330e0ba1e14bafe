package com.nortatec.app.modules.crm2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;

import standin.server.StandInServer;

/** CRM part two's screens run against the server stand-in, signed in as a member of company 101. */
public abstract class Crm2StandIn {

	static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Signs in as the member with this sysid (101 张伟 is the boss, 102 李娜 a sales director). */
	static QKYApplication signIn(String member, String depart) {
		QKYApplication app = (QKYApplication) RuntimeEnvironment.getApplication();
		Identity identity = new Identity();
		identity.setSysid(member);
		identity.setDepartid(depart);
		Community company = new Community();
		company.setListid("101");
		IdentityList identityList = new IdentityList();
		identityList.setIdentity(identity);
		identityList.setSocial(company);
		app.identityList = identityList;
		return app;
	}

	/** Runs the main looper until the stand-in's answers have arrived. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
