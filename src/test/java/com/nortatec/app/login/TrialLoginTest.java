package com.nortatec.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.application.QKYApplication;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Entering as a trial account, picked by role or given for a texted code; the boss or employee choice. */
@RunWith(RobolectricTestRunner.class)
public class TrialLoginTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static <T extends Activity> T fromLogin(int link, Class<T> screen) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        Intent intent = StandIn.next(login);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The company choice, started by a trial login, enters the main frame as the trial member (a boss, 陈静, chooses first). */
    private static String entered(Activity trial) throws Exception {
        assertEquals(CommunityListActivity.class.getName(), StandIn.next(trial).getComponent().getClassName());
        // Built without the trial's intent; it reads the trial identity the application already
        // holds.
        Activity companies = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        String entered = StandIn.next(companies).getComponent().getClassName();
        String name = QKYApplication.getInstance().identityList.getIdentity().getUser_name();
        // Of the trial accounts, only 陈静 is a boss, so only she is sent to the boss or employee
        // choice first.
        assertEquals(("陈静".equals(name) ? SelectBossOrEmployeeActivity.class : MainFrameActivity.class).getName(), entered);
        return name;
    }

    @Test
    public void pickedRoleEntersAsItsAccount() throws Exception {
        FeelAccountSelectActivity select = fromLogin(R.id.tv_feel_account, FeelAccountSelectActivity.class);
        ListView roles = (ListView) select.findViewById(R.id.list);
        assertEquals(4, roles.getAdapter().getCount());
        // Position 3 is the last of the four roles.
        roles.performItemClick(roles.getChildAt(3), 3, 3);   // sales representative
        assertEquals("周杰", entered(select));
        assertTrue(select.isFinishing());
    }

    @Test
    public void voiceCodeGivesATrialAccount() throws Exception {
        LogExperienceCodeActivity code = fromLogin(R.id.tv_experience_code, LogExperienceCodeActivity.class);
        ((EditText) code.findViewById(R.id.editTxt_register_number)).setText("13600000006");
        code.findViewById(R.id.txt_verify_voice).performClick();
        // Only the dialog's positive button sends the voice code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        assertEquals(code.getString(R.string.msg_has_send), ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.editTxt_verification_code)).setText("135790");
        code.findViewById(R.id.btn_submit).performClick();
        // A wrong code shows a toast and leaves the screen open, so the right code can be tried on
        // the same screen.
        StandIn.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.editTxt_verification_code)).setText("246810");
        code.findViewById(R.id.btn_submit).performClick();
        // The account given for a code is not fixed: any one of the four trial members passes.
        assertTrue(Arrays.asList("陈静", "赵磊", "孙悦", "周杰").contains(entered(code)));
    }

    /** Started for a boss by the company choice, either choice opens the main frame. */
    @Test
    public void bossOrEmployeeOpensTheMainFrameKeepingTheNoticeFlag() {
        Intent notice = new Intent().putExtra("notice", true);
        for (int choice : new int[] { R.id.img_ceo, R.id.img_employee }) {
            // A fresh screen for each choice, both from the same intent carrying the notice flag.
            Activity select = Robolectric.buildActivity(SelectBossOrEmployeeActivity.class, notice).setup().get();
            select.findViewById(choice).performClick();
            Intent main = shadowOf(select).getNextStartedActivity();
            assertEquals(MainFrameActivity.class.getName(), main.getComponent().getClassName());
            // The notice flag must be forwarded whichever choice is made.
            assertTrue(main.getBooleanExtra("notice", false));
            assertTrue(select.isFinishing());
        }
    }
}
