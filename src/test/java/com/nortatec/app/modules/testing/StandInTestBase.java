package com.nortatec.app.modules.testing;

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

/**
 * The calendar, CEO community, company library, app store and network disk tests run as 张伟 (101,
 * user 1) of company 101 against a fresh stand-in.
 */
public abstract class StandInTestBase {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// QKYHttpConfig reads the address once a run: a later class reuses the port an earlier one set.
		String set = System.getProperty("nortatec.server");
		server = new StandInServer().start(set == null ? 0 : Integer.parseInt(set.replaceAll(".*:(\\d+).*", "$1")));
		System.setProperty("nortatec.server", "http://127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void stopServer() {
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

	/** Runs the main looper until the stand-in's answers have arrived. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
