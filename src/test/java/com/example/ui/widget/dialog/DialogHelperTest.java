/*
 * Shows each DialogHelper dialog on a plain Robolectric Activity, checks its message and taps its
 * confirm button, then checks the Intent that was started. route registers a route group at
 * runtime, mapping a path to RouteTarget, so a routed click resolves to a class the test can
 * compare. setUp gives every test a new Activity, pay enabled and a non-VIP user; the VIP tests
 * change those singletons afterwards. shown fetches the latest dialog from ShadowDialog and
 * requires that it is showing.
 */
package com.example.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.ui.R;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestCase;

/** The dialogs of DialogHelper and ActivityProgressDialog, shown on a plain Activity, and where their buttons lead. */
public class DialogHelperTest extends AppTestCase {

    /** Stands for the screen a route leads to. */
    public static class RouteTarget extends Activity {
    }

    /**
     * A new Activity is built for every test in setUp.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppHolder and UserInfoManager are singletons that tests modify, so both values are reset
        // before every test.
        AppHolder.getInstance().setPayEnabled(true);
        UserInfoManager.getInstance().setIsVip(0);
    }

    private static void route(String group, final String path) throws Exception {
        // The group's loadInto fills the atlas when the router loads that group, adding one
        // ACTIVITY entry for the path; the last two arguments are passed as given.
        LogisticsCenter.addRouteGroupDynamic(group, new IRouteGroup() {
            @Override
            public void loadInto(java.util.Map<String, RouteMeta> atlas) {
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, RouteTarget.class, path, group,
                        null, -1, Integer.MIN_VALUE));
            }
        });
    }

    private static Dialog shown() {
        // ShadowDialog keeps the most recently created dialog; null fails the assertion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        // The cast requires the id to name a TextView in the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void nonVipBuyOpensVipCenterRoute() throws Exception {
        route("pay", "/pay/activity_vip_center");
        DialogHelper.showVipDialog(activity, true);
        Dialog dialog = shown();
        assertEquals("您还不是VIP会员", text(dialog, R.id.id_dialog_txt_message));
        tap(dialog.findViewById(R.id.id_dialog_input_ok));
        assertFalse(dialog.isShowing());
        // A routed click starts from the activity itself here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteTarget.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void vipNearExpiryGetsWarningOnlyWithinFifteenDays() {
        UserInfoManager.getInstance().setIsVip(1);
        // The number of VIP days is passed as a String.
        UserInfoManager.getInstance().setVipDays("7");
        DialogHelper.showVipDialog(activity, true);
        assertEquals("VIP还有7天过期", text(shown(), R.id.id_dialog_txt_message));

        // Clearing the latest dialog lets the null check below prove that no dialog was shown for
        // 16 days.
        ShadowDialog.reset();
        UserInfoManager.getInstance().setVipDays("16");
        DialogHelper.showVipDialog(activity, true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noNetworkDialogOpensNetCheckRoute() throws Exception {
        route("net", "/net/activity_net_check");
        DialogHelper.showNoNetDialog(activity);
        Dialog dialog = shown();
        assertEquals("网络环境异常，请检查您的网络", text(dialog, R.id.id_dialog_txt_message));
        tap(dialog.findViewById(R.id.id_dialog_input_ok));
        // The click's navigation is posted to the main looper, so it runs only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        // This start goes through the application context, so the application's shadow is checked
        // rather than the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RouteTarget.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void permissionDialogsOpenAppSettings() {
        DialogHelper.showPermissionDialog(activity, Manifest.permission.RECORD_AUDIO);
        tap(shown().findViewById(R.id.id_dialog_input_ok));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The package: data URI opens the details page of this app.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());

        DialogHelper.showPermissionDialog(activity, Manifest.permission.CAMERA);
        // This permission's dialog is an AlertDialog, so its positive button is tapped instead of
        // the id_dialog_input_ok view.
        tap(((AlertDialog) shown()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void unstableNetworkDialogOpensSystemSettings() {
        DialogHelper.showUnstableNetworkDialog(activity);
        Dialog dialog = shown();
        assertEquals("网络不稳定", text(dialog, R.id.id_dialog_txt_message));
        tap(dialog.findViewById(R.id.id_dialog_input_ok));
        // ACTION_SETTINGS opens the general settings screen, not the app details page.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogClosesWhileItsActivityFinishes() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        activity.finish();
        // dismiss is called after finish, so the test shows that closing still works while the
        // activity is finishing.
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eyeCareDialogExplainsAndCloses() {
        DialogHelper.showEyeCareDialog(activity);
        Dialog dialog = shown();
        assertEquals("护眼模式", text(dialog, R.id.id_dialog_txt_message));
        // Only the opening of the description is compared, so the rest of the wording can change.
        assertTrue(text(dialog, R.id.id_dialog_txt_desc).startsWith("护眼模式是通过降低屏幕"));
        tap(dialog.findViewById(R.id.id_dialog_input_ok));
        assertFalse(dialog.isShowing());
    }
}
