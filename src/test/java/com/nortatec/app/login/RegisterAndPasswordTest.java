package com.nortatec.app.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.application.QKYApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Registering a company with a texted code, and setting a new password after a forgotten one. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the screen that the login screen's link starts. */
    private static <T extends Activity> T fromLogin(int link, Class<T> screen) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        Intent intent = StandIn.next(login);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Types the mobile, asks for a code and confirms the number in the dialog. */
    private static void askCode(Activity activity, String mobile, int button) throws Exception {
        type(activity, R.id.editTxt_register_number, mobile);
        activity.findViewById(button).performClick();
        // Only the dialog's positive button sends the code; the click alone only asks for
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        assertEquals(activity.getString(R.string.msg_has_send), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerCreatesTheCompanyAndEntersIt() throws Exception {
        RegisterActivity register = fromLogin(R.id.tv_register, RegisterActivity.class);
        askCode(register, "13700000009", R.id.btn_get_verification_code);
        // "246810" is the code the server accepts; TrialLoginTest shows "135790" is refused.
        type(register, R.id.editTxt_verification_code, "246810");
        register.findViewById(R.id.btn_submit).performClick();
        Intent intent = StandIn.next(register);
        assertEquals(CreateCommunityActivity.class.getName(), intent.getComponent().getClassName());

        CreateCommunityActivity create = Robolectric.buildActivity(CreateCommunityActivity.class, intent)
                .setup().visible().get();
        EditText name = (EditText) create.findViewById(R.id.editTxt_community_name);
        // The name field is focused first, so that moving focus away from it triggers the name
        // check.
        name.requestFocus();
        name.setText("新星科技有限公司");
        create.findViewById(R.id.editTxt_user_nick).requestFocus();   // leaving the name checks it
        StandIn.settle();
        assertEquals(create.getString(R.string.the_name_can_use), ShadowToast.getTextOfLatestToast());
        type(create, R.id.editTxt_user_nick, "陈晨");
        type(create, R.id.editText_password, "abc123");
        create.findViewById(R.id.btn_register).performClick();
        assertEquals(MainFrameActivity.class.getName(), StandIn.next(create).getComponent().getClassName());
        QKYApplication app = QKYApplication.getInstance();
        // Registering leaves the new company as the current identity.
        assertEquals("新星科技有限公司", app.identityList.getSocial().getListname());
        assertEquals("陈晨", app.identityList.getIdentity().getUser_name());
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        ForgetPasswordActivity forget = fromLogin(R.id.tv_forget_password, ForgetPasswordActivity.class);
        askCode(forget, "13800000002", R.id.btn_get_verification_code);
        type(forget, R.id.editTxt_verification_code, "246810");
        forget.findViewById(R.id.btn_submit).performClick();
        Intent intent = StandIn.next(forget);
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.new_password, "newpass1");
        // The mismatch toast is asserted without settling, so that check runs on the click itself,
        // before any request.
        type(reset, R.id.comfirm_password, "newpass2");
        reset.findViewById(R.id.ok_btn).performClick();
        assertEquals(reset.getString(R.string.error_pwd_match), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.comfirm_password, "newpass1");
        reset.findViewById(R.id.ok_btn).performClick();
        StandIn.settle();
        assertEquals(reset.getString(R.string.password_change_success), ShadowToast.getTextOfLatestToast());

        // A fresh login with the new password proves the server kept it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000002");
        type(login, R.id.et_password, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.next(login);
        assertEquals("李娜", QKYApplication.getInstance().identityLists.get(0).getIdentity().getUser_name());
    }
}
