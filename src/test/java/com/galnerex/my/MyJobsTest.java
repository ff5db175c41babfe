/*
 * Tests the Me tab and its settings screens under Robolectric, each after a sign-in through
 * LoginActivity in the @Before method. MeFragment is hosted in a bare FragmentActivity; the other
 * screens are built directly, filled, tapped and waited on with idleUntil until they finish or
 * show an error text. App state is checked through UserInfoManager and direct requests to the back
 * end. dialogsAfterLeavingTheClassCheck is a public static helper that counts the dialogs opened
 * after the add-class screen is torn down while its request is pending.
 */
package com.galnerex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.VerificationEditView;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.interactive.netcheck.NetHelpActivity;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.AboutUsActivity;
import com.galnerex.my.ui.setting.AddToClassActivity;
import com.galnerex.my.ui.setting.ConvertCodeActivity;
import com.galnerex.my.ui.setting.MyClassActivity;
import com.galnerex.my.ui.setting.SettingActivity;
import com.galnerex.my.ui.setting.WebUserNeedKnowActivity;
import com.galnerex.my.ui.setting.FeedBack2Activity;
import com.galnerex.my.ui.setting.ModifyPasswordActivity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.galnerex.common.adapter.base.BaseRecyclerAdapter;
import com.ixnevel.dubbing.ui.DubbingActivity;
import com.ixnevel.dubbing.ui.DubbingInfoActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestCase;

/** The "Me" tab and its settings screens, signed in through the login screen against the stand-in back end. */
public class MyJobsTest extends AppTestCase {

    /**
     * Signs in as 13800000002 with 123456 before every test and waits until the login screen
     * finishes, so each test starts with that user stored.
     */
    @Before
    public void signIn() throws Exception {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText("13800000002");
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText("123456");
        tap(login.findViewById(R.id.bt_login));
        idleUntil(login::isFinishing, 10000);
    }

    @Test
    public void meTabShowsTheSignedInUser() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = MeFragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists for the check right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        assertEquals("韩梅梅", ((TextView) me.getView().findViewById(R.id.id_me_name)).getText().toString());
    }

    @Test
    public void meTabRowsOpenTheirScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // Clears starts from signing in and setup so each tap's start is the next one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // rows and screens are parallel arrays: the tap on rows[i] must start screens[i], so both
        // must keep the same order and length.
        int[] rows = {R.id.id_me_header, R.id.id_me_item_class, R.id.id_me_item_feedback, R.id.id_me_item_convert_code,
                R.id.id_me_item_need_know, R.id.id_me_item_about, R.id.id_me_item_net_help};
        Class<?>[] screens = {SettingActivity.class, MyClassActivity.class, FeedBack2Activity.class, ConvertCodeActivity.class,
                WebUserNeedKnowActivity.class, AboutUsActivity.class, NetHelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(me.getView().findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void redeemCodeRefusedChangesNothingAndOneATestAddedMakesVip() throws Exception {
        // The home screen is built and paused here so that resuming it later stands for returning
        // from the redeem screen.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().pause(); // 我的 opens 兑换码
        ConvertCodeActivity redeem = Robolectric.buildActivity(ConvertCodeActivity.class).setup().get();
        ((EditText) redeem.findViewById(R.id.mobile)).setText("AB12345");
        tap(redeem.findViewById(R.id.tv_compelete));
        TextView error = redeem.findViewById(R.id.error_msg);
        idleUntil(() -> "兑换码无效或已使用".equals(error.getText().toString()), 10000);
        // After the refusal, a direct user-info request confirms isVip is still 0.
        assertEquals(0, ((UserInfoSettingEntity) request(u -> u.sendRequestUseInfo())).isVip);

        // Registering the same code with the back end lets the second submit succeed.
        backend().addRedeemCode("AB12345");
        tap(redeem.findViewById(R.id.tv_compelete));
        idleUntil(redeem::isFinishing, 10000);
        home.resume(); // back on the home screen, the user is told
        // Resuming the home screen is expected to show a dialog whose title_msg carries the
        // success text.
        TextView told = ShadowDialog.getLatestDialog().findViewById(R.id.title_msg);
        assertEquals("恭喜您兑换成功", told.getText().toString());
        assertEquals(1, ((UserInfoSettingEntity) request(u -> u.sendRequestUseInfo())).isVip);
        assertTrue(UserInfoManager.getInstance().isVip()); // the app's user, without signing in again
        DubbingActivity library = Robolectric.buildActivity(DubbingActivity.class).setup().get();
        RecyclerView list = library.findViewById(R.id.recycler_view);
        // The dubbing list loads asynchronously; the wait ends when the adapter holds 4 items.
        idleUntil(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getData().size() == 4, 10000);
        tap(row(list, 1)); // v1002, a VIP video's locked card
        // The tapped row must start a screen carrying v1002 under FLAG_DUBING_VIDEO_KEY.
        assertEquals("v1002", shadowOf(library).getNextStartedActivity().getStringExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY));
    }

    @Test
    public void changePasswordIsCheckedAgainstTheOldOne() throws Exception {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.old_password)).setText("000000");
        ((EditText) modify.findViewById(R.id.new_password)).setText("123456");
        // A wrong old password, 000000, must put the server's error into error_msg and keep the
        // screen open; the correct one, 123456 from sign-in, lets it close.
        tap(modify.findViewById(R.id.tv_register));
        TextView error = modify.findViewById(R.id.error_msg);
        idleUntil(() -> "原密码错误".equals(error.getText().toString()), 10000);
        ((EditText) modify.findViewById(R.id.old_password)).setText("123456");
        tap(modify.findViewById(R.id.tv_register));
        idleUntil(modify::isFinishing, 10000);
    }

    @Test
    public void feedbackIsSentAndClosesTheForm() throws Exception {
        FeedBack2Activity feedback = Robolectric.buildActivity(FeedBack2Activity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.content_edittext)).setText("hi");
        tap(feedback.findViewById(R.id.tv_send));
        // The two-character text "hi" must not close the form right after the tap.
        assertTrue(!feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.content_edittext)).setText("听力材料的声音太小了");
        tap(feedback.findViewById(R.id.tv_send));
        idleUntil(feedback::isFinishing, 10000);
    }

    @Test
    public void joinClassByCodeAfterConfirming() throws Exception {
        AddToClassActivity join = Robolectric.buildActivity(AddToClassActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.id_add_to_class_class_num)).setText("218402");
        // Submitting the class code first opens a confirmation dialog; only its OK button sends
        // the join, after which the stored class name must be the new class.
        tap(join.findViewById(R.id.id_add_to_class_input_ok));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.id_dialog_input_ok));
        idleUntil(join::isFinishing, 10000);
        assertEquals("二班", UserInfoManager.getInstance().getClassName());
    }

    @Test
    public void leavingBeforeTheClassCheckAnswersOpensNoDialog() throws Exception {
        // Zero means no dialog opened after the screen was gone.
        assertEquals(0, dialogsAfterLeavingTheClassCheck(AddToClassActivity.class, "218402"));
    }

    /** Sends an add-class screen's check of the class code and leaves the screen; the dialogs opened meanwhile. */
    public static int dialogsAfterLeavingTheClassCheck(Class<? extends Activity> screen, String classCode) throws Exception {
        ActivityController<? extends Activity> join = Robolectric.buildActivity(screen).setup();
        ((EditText) join.get().findViewById(R.id.id_add_to_class_class_num)).setText(classCode);
        // Counts the dialogs shown so far, so that only those opened after the tap are returned.
        int shown = ShadowDialog.getShownDialogs().size();
        touch(join.get().findViewById(R.id.id_add_to_class_input_ok)); // the check goes out, and the user leaves
        // Pauses, stops and destroys the screen in lifecycle order while the check is still
        // pending.
        join.pause().stop().destroy();
        pause(3000); // the check's answer comes meanwhile
        // For example, 3 dialogs shown before and 3 after gives 0.
        return ShadowDialog.getShownDialogs().size() - shown;
    }
}
