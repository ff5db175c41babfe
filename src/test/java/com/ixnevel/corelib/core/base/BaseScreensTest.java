/*
 * Tests the base activities through two minimal subclasses built with Robolectric. RecordScreen
 * asks for the record-audio permission through BaseActivity, so the first test can deny the
 * request, then check for the settings dialog and that resuming does not ask again. LessonScreen
 * wires XSBaseActivity to a plain XSCommonPresenter. With it, the second test switches the layout
 * between normal and network error, and checks that the presenter is attached while the screen
 * lives and detached after destroy.
 */
package com.ixnevel.corelib.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestCase;

/** The base screens' permission flow and network-error layout. */
public class BaseScreensTest extends AppTestCase {

    /**
     * Returns RECORD_AUDIO from getNeedPermissions, which is the permission BaseActivity requests
     * once the screen is set up.
     */
    public static class RecordScreen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web_view);
        }

        @Override
        protected View initSkinView() {
            return null;
        }

        @Override
        protected String[] getNeedPermissions() {
            return new String[]{Manifest.permission.RECORD_AUDIO};
        }
    }

    /**
     * Uses itself as the UI option and leaves the hooks empty, so only the base class's behaviour
     * is under test.
     */
    public static class LessonScreen extends XSBaseActivity<XSCommonPresenter<IUIOption>> implements IUIOption {
        public int getLayoutID() {
            return R.layout.activity_web_view;
        }

        public IUIOption getUIOperational() {
            return this;
        }

        /**
         * Returns a new presenter on each call; the test reads the one the base keeps in
         * mCoreHandler.
         */
        public XSCommonPresenter<IUIOption> getPresenter() {
            return new XSCommonPresenter<>();
        }

        public void onInitView() {
        }

        public void onInitListener() {
        }

        public void getData() {
        }
    }

    @Test
    public void refusedPermissionShowsTheSettingsDialogAndIsNotAskedAgain() {
        // After setup, the base has already requested the permission, with request code 256.
        ActivityController<RecordScreen> controller = Robolectric.buildActivity(RecordScreen.class).setup();
        RecordScreen screen = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(256, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // Answering with a denial must make the base show its settings dialog.
        screen.onRequestPermissionsResult(256, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Pausing and resuming must not issue a new request, so the last request is still the same
        // object.
        controller.pause().resume();
        assertSame(request, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void networkErrorLayoutReplacesTheContent() {
        ActivityController<LessonScreen> controller = Robolectric.buildActivity(LessonScreen.class).setup();
        LessonScreen screen = controller.get();
        View main = screen.findViewById(R.id.mainLl);
        View error = screen.findViewById(R.id.netErrorLl);
        assertNotNull(screen.findViewById(R.id.web_view));
        // setup attached the presenter that the screen keeps in mCoreHandler.
        assertTrue(screen.mCoreHandler.isAttached());

        // NETERROR hides mainLl and shows netErrorLl; NORMAL reverses both.
        screen.setLayoutState(XSBaseActivity.LayoutEnum.NETERROR);
        assertEquals(View.GONE, main.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        screen.setLayoutState(XSBaseActivity.LayoutEnum.NORMAL);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        // Kept before destroy so detachment can be checked afterwards on the same object.
        XSCommonPresenter<IUIOption> presenter = screen.mCoreHandler;
        controller.destroy();
        assertTrue(!presenter.isAttached());
    }
}
