/*
 * Drives the login module's screens end to end under Robolectric. Each test builds a real
 * activity, fills its fields and taps its buttons, then lets idleUntil run until the screen
 * reacts. It then checks the login state in AppHolder and UserInfoManager. Password-reset and
 * registration tests read the SMS code that the object from backend() issued for a number, so the
 * request for a code must come first and be waited on before the code is typed. routed() opens
 * ARouter destinations and lastToast() reads toast text; both are public static.
 */
package com.galnerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.VerificationEditView;
import com.example.ui.model.UserInfoEntity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.login.ui.forget.FindPasswordActivity;
import com.galnerex.login.ui.forget.FindPasswordByMobileActivity;
import com.galnerex.login.ui.regist.RegisterOneActivity;
import com.galnerex.login.ui.regist.RegisterTwoActivity;
import com.galnerex.login.ui.forget.FindByEmailActivity;
import com.galnerex.login.ui.forget.ResetPasswordActivity;
import com.galnerex.login.ui.regist.RegisterActivity;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestCase;

/** Sign-in, password reset and registration against the stand-in back end. */
public class LoginJobsTest extends AppTestCase {

    @Before
    public void pointAtServer() {
        // Runs backend() before each test; the returned object is not kept here, and tests call
        // backend() again when they need to read SMS codes.
        backend();
    }

    /** Text of the latest toast; the app's centred toasts carry it in their own view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Prefers the TextView with id id_tv_toast inside the latest toast's custom view. When
        // there is no toast, no custom view or no such child, it falls back to ShadowToast's text
        // of the latest toast.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.id_tv_toast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The screen that a route navigation started, built from the started intent. */
    public static <T extends Activity> T routed(Postcard route, Class<T> screen) {
        // Fires the route, takes the next activity start recorded by the application's shadow,
        // asserts it targets screen, and builds that screen from the same intent so the route's
        // extras reach it.
        route.navigation();
        // Starts are read first-in, first-out, so a start left over from earlier steps would be
        // read instead; tests clear the queue before routing when earlier steps may have started
        // screens. If nothing was started, started is null and the next line throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Sets text on the id_et_txt field inside a composite input layout such as SEditTextLayout,
     * which wraps its EditText.
     */
    private static void type(View layout, String text) {
        ((EditText) layout.findViewById(R.id.id_et_txt)).setText(text);
    }

    /**
     * Builds a fresh LoginActivity, fills both VerificationEditView inputs and taps login without
     * waiting; callers idle on the returned screen themselves.
     */
    private static LoginActivity signIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText(mobile);
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText(password);
        tap(login.findViewById(R.id.bt_login));
        return login;
    }

    @Test
    public void signInStoresTokenAndUserThenLeavesForHome() throws Exception {
        LoginActivity login = signIn("13800000001", "123456");
        // These credentials are expected to succeed, so the wait ends when the login screen
        // finishes; the checks then read what was stored from the answer.
        idleUntil(login::isFinishing, 10000);
        assertTrue(AppHolder.getInstance().isLogin());
        assertEquals("李雷", UserInfoManager.getInstance().getTrueName());
        assertEquals("一班", UserInfoManager.getInstance().getClassName());
    }

    @Test
    public void signInAnswerWithoutAGradeStillLeavesForHome() throws Exception {
        // Gets a real sign-in answer through signInByRequest and removes its grade before the
        // screen sees it.
        UserInfoEntity answer = signInByRequest("13800000001", "123456");
        answer.setGradeId(null); // a user whom the server answers without a grade
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Calling the success callback directly with LOGIN skips the network path and tests only
        // how the screen handles the grade-less answer.
        login.onSuccessful(RequestTypeEnum.LOGIN, answer);
        idleUntil(login::isFinishing, 10000);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndThirdFailureOffersFindPassword() throws Exception {
        // Three failed attempts: the first waits for the server's message as toast text, the
        // second for a second toast, and the third for a dialog to show; the login screen must
        // stay open throughout.
        LoginActivity login = signIn("13800000001", "wrong-pass");
        idleUntil(() -> "密码错误".equals(lastToast()), 10000);
        tap(login.findViewById(R.id.bt_login));
        // shownToastCount counts every toast shown in the test, so reaching 2 means the second
        // attempt has answered.
        idleUntil(() -> ShadowToast.shownToastCount() >= 2, 10000);
        tap(login.findViewById(R.id.bt_login));
        // Any showing dialog ends the wait; its content is not checked.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertTrue(!login.isFinishing());
    }

    @Test
    public void forgotPasswordAsksCodeThenResetPasswordSignsIn() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.id_forget_psd_mobile_number)).setText("13800000002");
        tap(find.findViewById(R.id.id_forget_psd_button));
        // Waiting until smsCode is non-null ensures the back end holds a code before the reset
        // screen uses it.
        idleUntil(() -> backend().smsCode("13800000002") != null, 10000);

        Intent byMobile = new Intent().putExtra("MOBILE", "13800000002");
        // The reset screen is built directly with the MOBILE extra instead of from a start
        // recorded by the find screen.
        FindPasswordByMobileActivity reset = Robolectric.buildActivity(FindPasswordByMobileActivity.class, byMobile).setup().get();
        SEditTextLayout code = reset.findViewById(R.id.id_find_psd_mobile_code);
        type(reset.findViewById(R.id.id_find_psd_mobile), "654321");
        // Types a code that surely differs from the real one: if the real code is 0000 it types
        // 1111, otherwise 0000, so the first submit must be refused.
        type(code, backend().smsCode("13800000002").equals("0000") ? "1111" : "0000");
        tap(reset.findViewById(R.id.id_find_psd_mobile_input_ok));
        idleUntil(() -> "验证码错误".equals(lastToast()), 10000);
        // Retyping the real code in the same field lets the second submit succeed and close the
        // screen.
        type(code, backend().smsCode("13800000002"));
        tap(reset.findViewById(R.id.id_find_psd_mobile_input_ok));
        idleUntil(reset::isFinishing, 10000);

        // Signing in with the new password 654321 proves the reset reached the back end.
        LoginActivity login = signIn("13800000002", "654321");
        idleUntil(login::isFinishing, 10000);
    }

    @Test
    public void registerCreatesAccountAndTermsOpenWebView() throws Exception {
        // This number differs from every other number used in both test classes.
        String mobile = "13900000077";
        Intent intent = new Intent().putExtra("MOBILE", mobile);
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class, intent).setup().get();
        // Tapping the terms link must start WebViewActivity, read from the activity's own shadow.
        tap(one.findViewById(R.id.id_register_rule));
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(one).getNextStartedActivity().getComponent().getClassName());

        // The code is requested through the right-hand view of the code layout.
        tap(((SEditTextLayout) one.findViewById(R.id.id_register_code)).getRightView());
        idleUntil(() -> backend().smsCode(mobile) != null, 10000);
        type(one.findViewById(R.id.id_register_code), backend().smsCode(mobile));
        type(one.findViewById(R.id.id_register_psd), "abcdef");
        // A LoginActivity is built before submitting, and the wait below ends only when it
        // finishes, so registering is expected to sign in and close the login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clears earlier starts, such as WebViewActivity, so the count below sees only starts
        // caused by registering.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(one.findViewById(R.id.id_update_psd_input_ok));
        idleUntil(login::isFinishing, 10000);
        assertEquals(mobile, UserInfoManager.getInstance().getMobile());
        // Runs the main looper 100 times with 20 ms sleeps between runs, about two seconds, so a
        // late second sign-in would have had time to start another home screen.
        for (int i = 0; i < 100; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle(); // a second sign-in's time
        int homes = 0;
        // Drains every recorded start and counts those whose class name ends with .HomeActivity;
        // starts with no component count as 0.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            homes += i.getComponent() != null && i.getComponent().getClassName().endsWith(".HomeActivity") ? 1 : 0;
        }
        assertEquals(1, homes); // signed in once
    }

    @Test
    public void resetPasswordByTokenRouteSetsTheNewPasswordAndOpensLogin() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.id_forget_psd_mobile_number)).setText("13800000003");
        tap(find.findViewById(R.id.id_forget_psd_button));
        idleUntil(() -> backend().smsCode("13800000003") != null, 10000);
        // A code is requested first because the reset route carries it as CODE; the queue is then
        // cleared so routed reads the route's own start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Routes with fixed TOKEN and UID values along with the number and its real code.
        ResetPasswordActivity reset = routed(ARouter.getInstance().build("/login/activity_reset_password")
                .withString("TOKEN", "t").withString("UID", "3").withString("MOBILE", "13800000003")
                .withString("CODE", backend().smsCode("13800000003")), ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.password)).setText("pass99");
        tap(reset.findViewById(R.id.tv_resetPassword));
        idleUntil(reset::isFinishing, 10000);
        // After the reset screen finishes, the next recorded start must be LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Signing in with pass99 checks that the new password took effect.
        LoginActivity login = signIn("13800000003", "pass99");
        idleUntil(login::isFinishing, 10000);
    }

    @Test
    public void findByEmailOpensByRouteAndItsBackCloses() {
        FindByEmailActivity email = routed(ARouter.getInstance().build("/login/activity_find_by_email"), FindByEmailActivity.class);
        // Taps the title bar's first child; the screen must be finishing right away, with no
        // idling.
        tap(((ViewGroup) email.findViewById(R.id.title_bar)).getChildAt(0));
        assertTrue(email.isFinishing());
    }

    @Test
    public void registerStepTwoByRouteCreatesTheAccount() throws Exception {
        String mobile = "13900000078";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.id_register_mobile_number)).setText(mobile);
        tap(register.findViewById(R.id.id_register_button));
        // The code is requested from the first registration screen and awaited before step two is
        // routed with MOBILE and CODE.
        idleUntil(() -> backend().smsCode(mobile) != null, 10000);

        RegisterTwoActivity two = routed(ARouter.getInstance().build("/login/activity_register_two")
                .withString("MOBILE", mobile).withString("CODE", backend().smsCode(mobile)), RegisterTwoActivity.class);
        ((EditText) two.findViewById(R.id.password)).setText("abc");
        tap(two.findViewById(R.id.tv_register));
        // The three-letter password must make error_msg visible right after the tap, without
        // waiting on the back end.
        assertEquals(View.VISIBLE, two.findViewById(R.id.error_msg).getVisibility());
        ((EditText) two.findViewById(R.id.password)).setText("abcdef");
        tap(two.findViewById(R.id.tv_register));
        // Six letters are accepted; the step finishes, and the sign-in below proves the account
        // exists.
        idleUntil(two::isFinishing, 10000);
        LoginActivity login = signIn(mobile, "abcdef");
        idleUntil(login::isFinishing, 10000);
    }
}
