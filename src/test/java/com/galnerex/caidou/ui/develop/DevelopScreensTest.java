/*
 * Checks the developer menu: each menu button must start its own screen, and several of those
 * screens are then driven directly. They include a preview screen, an analytics screen, a custom
 * toolbar, the base-URL switch, a test download, a skin sample and a paper opener. Screens are
 * built with Robolectric, and navigation is read from the shadow application's started-activity
 * queue through next. The base URL lives in AppHolder, so the tests that depend on it set it
 * before building the screen.
 */
package com.galnerex.caidou.ui.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppConstants;
import com.galnerex.data.app.AppHolder;
import com.galnerex.youxue.R;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestCase;

/** The developer menu and its screens. */
public class DevelopScreensTest extends AppTestCase {

    /**
     * Takes the very next started intent without skipping any, so the tap must have started the
     * expected screen before anything else.
     */
    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void menuOpensEachScreen() {
        Activity menu = Robolectric.buildActivity(DevelopActivity.class).setup().get();
        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i, so R.id.tp_info opens BrowserActivity.
        int[] buttons = {R.id.switch_info_url, R.id.download, R.id.skin_peeler, R.id.mock_view, R.id.tp_view,
                R.id.tp_info, R.id.enter_countly, R.id.custom_toolbar};
        Class<?>[] screens = {SwitchInfoUrlActivity.class, TestDownLoadActivity.class, SkinPeelerActivity.class,
                MockViewActivity.class, TPActivity.class, BrowserActivity.class, CountlyActivity.class, CustomToolbarActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            View button = menu.findViewById(buttons[i]);
            menu.findViewById(R.id.develop_menu).scrollTo(0, button.getTop()); // the user scrolls to it
            tap(button);
            assertEquals(screens[i].getName(), next());
        }
    }

    @Test
    public void previewAnalyticsAndToolbarScreensShowTheirContent() {
        // The preview must show text containing "banana."; the analytics button is only tapped,
        // with nothing asserted on it.
        Activity preview = Robolectric.buildActivity(MockViewActivity.class).setup().get();
        assertTrue(com.galnerex.caidou.ShellJobsTest.texts(preview.getWindow().getDecorView()).contains("banana."));
        Activity countly = Robolectric.buildActivity(CountlyActivity.class).setup().get();
        tap(countly.findViewById(R.id.test_add_event));
        Toolbar toolbar = Robolectric.buildActivity(CustomToolbarActivity.class).setup().get().findViewById(R.id.toolbar);
        // The custom toolbar must carry its own title and exactly one menu item.
        assertEquals("自定义Toolbar", toolbar.getTitle());
        assertEquals(1, toolbar.getMenu().size());
    }

    @Test
    public void switchInfoUrlPointsTheAppAtThePickedAddress() {
        // The API URL is set first so the second choice has an address to pick.
        AppHolder.getInstance().setApiBaseUrl("http://127.0.0.1:18081/");
        Activity screen = Robolectric.buildActivity(SwitchInfoUrlActivity.class).setup().get();
        RadioGroup group = screen.findViewById(R.id.switch_info_url_group);
        // The group must offer exactly two choices: index 1 switches the base URL to the API URL
        // set above, and index 0 switches it to AppConstants.releaseBaseUrl.
        assertEquals(2, group.getChildCount());
        group.check(group.getChildAt(1).getId());
        assertEquals("http://127.0.0.1:18081/", AppHolder.getInstance().getBaseUrl());
        group.check(group.getChildAt(0).getId());
        assertEquals(AppConstants.releaseBaseUrl, AppHolder.getInstance().getBaseUrl());
    }

    @Test
    public void testDownloadFetchesAFileOfTheResourceHost() throws Exception {
        // The base URL is pointed at backend()'s server so the download is served by it.
        AppHolder.getInstance().setBaseUrl(backend().baseUrl());
        Activity screen = Robolectric.buildActivity(TestDownLoadActivity.class).setup().get();
        TextView state = screen.findViewById(R.id.download_state);
        tap(screen.findViewById(R.id.download_start));
        // Waits up to 10000 for the state text to stop starting with the in-progress prefix, then
        // requires the finished prefix; the text itself is the failure message.
        idleUntil(() -> !state.getText().toString().startsWith("下载中"), 10000);
        assertTrue(state.getText().toString(), state.getText().toString().startsWith("下载完成"));
    }

    @Test
    public void skinPeelerPutsTheButtonSkinOnAndTakesItOff() {
        Activity screen = Robolectric.buildActivity(SkinPeelerActivity.class).setup().get();
        // Applying the skin must give the sample a StateListDrawable background, and clearing it
        // must leave no background at all.
        tap(screen.findViewById(R.id.skin_apply));
        assertTrue(screen.findViewById(R.id.skin_sample).getBackground() instanceof StateListDrawable);
        tap(screen.findViewById(R.id.skin_clear));
        assertNull(screen.findViewById(R.id.skin_sample).getBackground());
    }

    @Test
    public void tpOpensThePaperByIdAndAsksForOneWhenEmpty() {
        Activity screen = Robolectric.buildActivity(TPActivity.class).setup().get();
        // With the id field empty, the open button must show the prompt toast.
        tap(screen.findViewById(R.id.tp_open));
        assertEquals("请输入试卷ID", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.tp_paper_id)).setText("30000001");
        // Once an id is typed, the same button must start AnswerHomeActivity.
        tap(screen.findViewById(R.id.tp_open));
        Intent paper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnswerHomeActivity.class.getName(), paper.getComponent().getClassName());
    }
}
