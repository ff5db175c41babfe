/*
 * Drives the settings screens of the Me tab in Robolectric against the test back end, one user
 * flow per test. Each test first signs in a seed user through the real login screen with signIn.
 * It then builds the screen it needs in one of three ways: directly, through an ARouter path with
 * routed, or from the intent an earlier screen started, with next. Waits on the back end go
 * through idleUntil with a 10 s limit, and dialog confirmations go through confirmLatestDialog.
 * The back end is touched before each test and stopped after it, so a change one test makes to a
 * mobile, name or class does not reach the next.
 */
package com.galnerex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.VerificationEditView;
import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.interactive.netcheck.NetCheckActivity;
import com.galnerex.interactive.netcheck.NetHelpActivity;
import com.galnerex.my.ui.setting.AboutUsActivity;
import com.galnerex.my.ui.setting.AddToClassActivity;
import com.galnerex.my.ui.setting.FeedBack3Activity;
import com.galnerex.my.ui.setting.MyAddClassActivity;
import com.galnerex.my.ui.setting.MyClassActivity;
import com.galnerex.my.ui.setting.SettingActivity;
import com.galnerex.my.ui.setting.SettingMobileActivity;
import com.galnerex.my.ui.setting.SettingMobileOneActivity;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.galnerex.my.ui.setting.SettingUpdateMobileActivity;
import com.galnerex.my.ui.setting.SettingUpdateMobileNextActivity;
import com.galnerex.my.ui.setting.SettingUpdatePassWordActivity;
import com.galnerex.my.ui.setting.UpadteWarningActivity;
import com.galnerex.my.ui.setting.WebUserNeedKnowActivity;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.my.ui.MeFragment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import testsupport.AppTestCase;

import static com.galnerex.login.LoginJobsTest.lastToast;
import static com.galnerex.login.LoginJobsTest.routed;

/** The settings screens of the "Me" tab, each with a user signed in through the login screen. */
public class SettingJobsTest extends AppTestCase {

    /**
     * Calls backend() before any test code runs; the result is not kept here, and the mobile tests
     * call the same method later to read the SMS codes it has issued.
     */
    @Before
    public void pointAtServer() {
        backend();
    }

    /** Each test on a fresh back end: the mobile and class tests change the seed users. */
    @After
    public void freshBackendForTheNextTest() {
        stopBackend();
    }

    /**
     * Types the mobile and the shared password 123456 into the login screen, taps login and waits
     * up to 10 s for that screen to finish. The record of started activities is then cleared, so
     * the screen that login opens is not what a later getNextStartedActivity call returns. Calling
     * it twice in one test, as the class test does, signs in the second user on top of the first.
     */
    private static void signIn(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText(mobile);
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText("123456");
        tap(login.findViewById(R.id.bt_login));
        idleUntil(login::isFinishing, 10000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Takes the next intent that from started, asserts that it targets screen, and builds that
     * screen from the same intent so its extras reach it. If nothing was started, started is null
     * and the test fails at getComponent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** A settings row, scrolled onto the screen as a user's swipe does. */
    private static View row(Activity settings, int id) {
        // An id missing from the layout gives null here and fails at getWidth below.
        View row = settings.findViewById(id);
        // Running the pending main-looper work lets layout finish, so getWidth and getHeight give
        // the row's real size rather than 0.
        shadowOf(Looper.getMainLooper()).idle();
        // The rectangle is the row's own bounds; with immediate set to true the scrolling parent
        // moves the row into view without animation, so the tap that follows lands on a visible
        // row.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        return row;
    }

    /**
     * Each input layout holds its own id_et_txt field, so the lookup starts at the layout id to
     * pick the right field when a screen has several, as the old and new password inputs do.
     */
    private static void type(Activity screen, int layout, String text) {
        ((EditText) screen.findViewById(layout).findViewById(R.id.id_et_txt)).setText(text);
    }

    /**
     * Taps OK on whichever dialog is newest. A dialog without an id_dialog_input_ok view is passed
     * over until a later dialog replaces it, and the wait gives up after 10 s.
     */
    private static void confirmLatestDialog() throws Exception {
        // a loading dialog shows while the request runs, and the confirmation follows it
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok) != null, 10000);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        signIn("13800000001");
        // Granting storage up front lets the gallery choice go straight to the pick intent; the
        // next test leaves the grant out to see the permission request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A bare FragmentActivity hosts MeFragment, so the Me screen's avatar can be checked
        // alongside the settings row; commitNow attaches the fragment before the upload starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // The header row opens a chooser dialog.
        tap(row(settings, R.id.item_header));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 1 is the gallery entry, which sends ACTION_PICK for a result.
        tap(choose.getListView().getChildAt(1));
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A 300 by 200 PNG written to the app's files directory is the photo the gallery hands
        // back.
        File photo = new File(settings.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the pick result with the file's URI makes settings start the crop screen,
        // again for a result.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        // CutActivity is built from that crop intent, so it works on the same file.
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, crop.intent).setup().get();
        tap(cut.findViewById(R.id.cut_confirm));
        // Confirming the crop sets RESULT_CUT. Its result intent is then passed back to settings,
        // which starts the upload.
        assertEquals(CutActivity.RESULT_CUT, shadowOf(cut).getResultCode());
        shadowOf(settings).receiveResult(crop.intent, CutActivity.RESULT_CUT, shadowOf(cut).getResultIntent());
        // The toast 修改成功 marks the end of the upload, with up to 10 s allowed.
        idleUntil(() -> "修改成功".equals(lastToast()), 10000);
        // the settings and Me screens load the uploaded file from the avatar host, which serves it
        String url = AppHolder.headHost + ((UserInfoSettingEntity) request(u -> u.sendRequestUseInfo())).avatar;
        // A controller built only from the uploaded URL is what each shown controller is compared
        // with; isSameImageRequest matches on the image request, not on the controller object.
        DraweeController uploaded = Fresco.newDraweeControllerBuilder().setUri(url).build();
        for (View shown : new View[]{settings.findViewById(R.id.item_header).findViewById(R.id.item_drawee_view),
                me.getView().findViewById(R.id.id_me_avatar)}) {
            // Both the settings row and the Me avatar, which was attached before the upload, must
            // show the uploaded image.
            assertTrue(((PipelineDraweeController) ((SimpleDraweeView) shown).getController()).isSameImageRequest(uploaded));
        }
    }

    @Test
    public void avatarFromTheGalleryAsksForTheStoragePermissionFirst() throws Exception {
        signIn("13800000001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(row(settings, R.id.item_header));
        // Without the grant, tapping the gallery entry must request the permission rather than
        // open the picker.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
        // Comparing lists checks that exactly one permission, WRITE_EXTERNAL_STORAGE, is asked
        // for.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(settings).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndConfirmBeforeClearingAndLoggingOut() throws Exception {
        signIn("13800000001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The password row is visible for user 0001; this is checked before any row is tapped.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_password).getVisibility());
        // The mobile row's subtitle masks the number: 13800000001 keeps its first three and last
        // four digits, giving 138****0001.
        assertEquals("138****0001", ((TextView) settings.findViewById(R.id.item_mobile).findViewById(R.id.item_subtitle))
                .getText().toString());
        // These three rows start their screens from the settings activity, so next reads each one
        // from its record and builds it.
        tap(row(settings, R.id.item_mobile));
        next(settings, SettingUpdateMobileActivity.class);
        tap(row(settings, R.id.item_password));
        next(settings, SettingUpdatePassWordActivity.class);
        tap(row(settings, R.id.item_about));
        next(settings, AboutUsActivity.class);
        // These rows are checked against the application's record of started activities instead;
        // the two arrays pair by index, so their order must match.
        int[] routedRows = {R.id.item_user_need_know, R.id.item_net_help, R.id.item_net_check};
        Class<?>[] routedScreens = {WebUserNeedKnowActivity.class, NetHelpActivity.class, NetCheckActivity.class};
        for (int i = 0; i < routedRows.length; i++) {
            tap(row(settings, routedRows[i]));
            assertEquals(routedScreens[i].getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }

        // Checking for updates calls the back end, so the test waits for the toast 已是最新版本!.
        tap(row(settings, R.id.item_check_update));
        idleUntil(() -> "已是最新版本!".equals(lastToast()), 10000);
        // Clearing the cache needs a confirmation; the 清理成功 toast is checked straight after OK is
        // tapped, with no further wait.
        tap(row(settings, R.id.item_clean));
        confirmLatestDialog();
        assertEquals("清理成功", lastToast());

        // Logging out also goes through a confirmation; afterwards the holder reports no login and
        // LoginActivity is the next screen started.
        tap(settings.findViewById(R.id.logoutline));
        confirmLatestDialog();
        assertTrue(!AppHolder.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordFromSettingsIsCheckedAgainstTheOldOne() throws Exception {
        signIn("13800000002");
        SettingUpdatePassWordActivity change = Robolectric.buildActivity(SettingUpdatePassWordActivity.class).setup().get();
        // 000000 is not user 0002's password, so the back end answers 原密码错误 and the screen stays
        // open.
        type(change, R.id.id_update_psd_input_old, "000000");
        type(change, R.id.id_update_psd_input_new, "654321");
        tap(change.findViewById(R.id.id_update_psd_input_ok));
        idleUntil(() -> "原密码错误".equals(lastToast()), 10000);
        // With the real old password 123456, and 654321 still in the new field, the change is
        // accepted and the screen finishes.
        type(change, R.id.id_update_psd_input_old, "123456");
        tap(change.findViewById(R.id.id_update_psd_input_ok));
        idleUntil(change::isFinishing, 10000);
    }

    @Test
    public void realNameIsSetForAUserWithoutOne() throws Exception {
        signIn("13800000003");
        // User 0003 has no real name; the screen is opened through its ARouter path.
        SettingNameActivity name = routed(ARouter.getInstance().build("/my/activity_setting_name"), SettingNameActivity.class);
        TextView error = name.findViewById(R.id.error_msg);
        ((TextView) name.findViewById(R.id.name)).setText("王");
        // A one-character name is rejected: error_msg turns visible with text starting 姓名长度错误, and
        // this is checked straight after the tap.
        tap(name.findViewById(R.id.tv_modify_name));
        assertTrue(error.getVisibility() == View.VISIBLE && error.getText().toString().startsWith("姓名长度错误"));
        ((TextView) name.findViewById(R.id.name)).setText("王小明");
        // Three characters pass, and once the screen finishes, the stored true name is the new
        // one.
        tap(name.findViewById(R.id.tv_modify_name));
        idleUntil(name::isFinishing, 10000);
        assertEquals("王小明", UserInfoManager.getInstance().getTrueName());
    }

    @Test
    public void bindMobileChecksTheNumberThenTheSmsCode() throws Exception {
        signIn("13800000002");
        SettingMobileActivity check = routed(ARouter.getInstance().build("/my/activity_setting_mobile"), SettingMobileActivity.class);
        ((EditText) check.findViewById(R.id.mobile)).setText("13800000001");
        // 13800000001 belongs to a seed user, so the check writes 手机号已经注册 into error_msg instead
        // of moving on.
        tap(check.findViewById(R.id.tv_register));
        idleUntil(() -> "手机号已经注册".equals(((TextView) check.findViewById(R.id.error_msg)).getText().toString()), 10000);
        ((EditText) check.findViewById(R.id.mobile)).setText("13900000091");
        // An unregistered number makes the screen start the code step; peekNextStartedActivity
        // waits without consuming the intent, which next then takes.
        tap(check.findViewById(R.id.tv_register));
        idleUntil(() -> shadowOf(check).peekNextStartedActivity() != null, 10000);

        SettingMobileOneActivity code = next(check, SettingMobileOneActivity.class);
        // The code screen sends an SMS when it opens; the back end records the code per number,
        // and the test waits until the code exists before typing it.
        idleUntil(() -> backend().smsCode("13900000091") != null, 10000);
        ((ZFBPasswordView) code.findViewById(R.id.msg_code)).setText(backend().smsCode("13900000091"));
        // No button is tapped: entering the full code is enough for the screen to finish, after
        // which the bound mobile is the new number.
        idleUntil(code::isFinishing, 10000);
        assertEquals("13900000091", UserInfoManager.getInstance().getMobile());
    }

    @Test
    public void smsCodeCountdownStopsWhenItsScreenCloses() throws Exception {
        signIn("13800000002");
        // The code screen is built directly with the MOBILE extra and kept as a controller, so it
        // can be taken through pause, stop and destroy.
        ActivityController<SettingMobileOneActivity> code = Robolectric.buildActivity(SettingMobileOneActivity.class,
                new Intent().putExtra("MOBILE", "13900000091")).setup();
        // The toast 验证码发送成功 shows that the code was sent and the countdown began.
        idleUntil(() -> "验证码发送成功".equals(lastToast()), 10000);
        TextView timer = code.get().findViewById(R.id.timer);
        code.pause().stop().destroy();
        // The timer is blanked after destroy and two seconds of main-looper time are run; any
        // further countdown tick would write into the text again.
        timer.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", timer.getText().toString());
    }

    @Test
    public void changeMobileTakesTheNewNumberAndItsSmsCode() throws Exception {
        signIn("13800000001");
        SettingUpdateMobileActivity current = Robolectric.buildActivity(SettingUpdateMobileActivity.class).setup().get();
        ((EditText) current.findViewById(R.id.id_update_mobile_new_number)).setText("13900000092");
        // The new number entered here leads on to the second screen, where it is typed again to
        // request a code.
        tap(current.findViewById(R.id.id_update_mobile_next_step));
        idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null, 10000);

        SettingUpdateMobileNextActivity change = next(current, SettingUpdateMobileNextActivity.class);
        ((EditText) change.findViewById(R.id.id_binding_phone_number)).setText("13900000092");
        tap(change.findViewById(R.id.id_binding_phone_ask_code));
        // The test waits until the back end has issued a code for 13900000092, then enters it and
        // taps next; the screen finishing means the change went through.
        idleUntil(() -> backend().smsCode("13900000092") != null, 10000);
        ((EditText) change.findViewById(R.id.id_binding_phone_verify_code)).setText(backend().smsCode("13900000092"));
        tap(change.findViewById(R.id.id_binding_phone_next_step));
        idleUntil(change::isFinishing, 10000);
        assertEquals("13900000092", UserInfoManager.getInstance().getMobile());
    }

    @Test
    public void myClassShowsTheTeacherAndChangesClassByCode() throws Exception {
        signIn("13800000002");
        // User 0002 has no class, so tv_addclass leads to AddToClassActivity.
        MyClassActivity noClass = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        tap(noClass.findViewById(R.id.tv_addclass));
        next(noClass, AddToClassActivity.class);

        // Signing in again switches to user 0001, who has a class; signIn also clears the started
        // record left by the last step.
        signIn("13800000001");
        MyClassActivity myClass = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        SToolBar toolBar = myClass.findViewById(R.id.id_my_class_tool_bar);
        // Waiting for the toolbar's right view to become visible lets the class data load before
        // the list is counted.
        idleUntil(() -> toolBar.getRightView().getVisibility() == View.VISIBLE, 10000);
        android.support.v7.widget.RecyclerView list = myClass.findViewById(R.id.id_my_class_recycler);
        idleUntil(() -> list.getChildCount() == 6, 10000); // every row on the screen

        // The right view opens the change-class screen.
        tap(toolBar.getRightView());
        MyAddClassActivity change = next(myClass, MyAddClassActivity.class);
        // 218401 is turned away with the txt_change_class_num_exist toast and no dialog.
        type(change, R.id.id_change_class_input_old, "218401");
        tap(change.findViewById(R.id.id_change_class_input_ok));
        assertEquals(change.getString(R.string.txt_change_class_num_exist), lastToast());
        // 218402 goes through a confirmation, after which the screen finishes and the stored class
        // name is 二班.
        type(change, R.id.id_change_class_input_old, "218402");
        tap(change.findViewById(R.id.id_change_class_input_ok));
        confirmLatestDialog();
        idleUntil(change::isFinishing, 10000);
        assertEquals("二班", UserInfoManager.getInstance().getClassName());
    }

    @Test
    public void staticPagesAboutInstructionsFeedbackAndForcedUpdateOpen() throws Exception {
        signIn("13800000001");
        // loadConfig is called before the about screen opens; that screen's version and guest-info
        // lines are asserted below.
        loadConfig();
        // The feedback screen is only built, so this line checks that it opens without throwing.
        Robolectric.buildActivity(FeedBack3Activity.class).setup();
        AboutUsActivity about = routed(ARouter.getInstance().build("/my/activity_about_us"), AboutUsActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().contains("学生端"));
        assertEquals("©Stand-in back end", ((TextView) about.findViewById(R.id.guest_info)).getText().toString());
        WebUserNeedKnowActivity page = routed(ARouter.getInstance().build("/my/activity_user_need_know"),
                WebUserNeedKnowActivity.class);
        // The instructions page is a WebView whose last loaded URL ends in instructions.html.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("instructions.html"));
        UpadteWarningActivity update = routed(ARouter.getInstance().build("/my/activity_update_warning"),
                UpadteWarningActivity.class);
        // Tapping the update button does not finish this screen.
        tap(update.findViewById(R.id.bt_opdate));
        assertTrue(!update.isFinishing());
    }
}
