/*
 * Tests XSInteractiveProviderActivity. Given a URL extra, it must host a HomeworkH5Fragment whose
 * WebView loads that URL and whose provider toolbar has a "返回" button that finishes the activity.
 * Without the extra, no fragment is added. find walks the fragment's views depth-first to reach
 * the page's WebView, which has no id lookup here.
 */
package com.ixnevel.mhomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.h5.H5TestCase;
import com.ixnevel.mhomework.ui.HomeworkH5Fragment;
import com.ixnevel.mhomework.ui.XSInteractiveProviderActivity;
import com.ixnevel.mockexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The homework web host with its H5 fragment. */
public class HomeworkHostTest extends H5TestCase {

    @Test
    public void hostsTheHomeworkPageOfItsUrl() throws Exception {
        signIn("13800000001");
        String url = backend().baseUrl() + "h5/homework";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XSInteractiveProviderActivity.class).putExtra("URL", url);
        // Building the activity with the URL extra is what makes it add the H5 fragment.
        FragmentActivity host = Robolectric.buildActivity(XSInteractiveProviderActivity.class, intent).setup().get();
        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.id_interactive_provider_content);
        assertTrue(page instanceof HomeworkH5Fragment);
        WebView[] web = new WebView[1];
        // The WebView may be created and loaded after setup, so the search and the last URL are
        // retried for up to 8 seconds; the one-element array lets the lambda keep what it found.
        idleUntil(() -> (web[0] = find(page.getView())) != null && lastUrl(web[0]) != null, 8000);
        // startsWith lets the loaded address carry extra text after the given URL; the message
        // shows the loaded URL on failure.
        assertTrue(lastUrl(web[0]), lastUrl(web[0]).startsWith(url));
        // the provider's bar shows over the page's own; its 返回 leaves the page
        SToolBar bar = page.getView().findViewById(R.id.id_home_work_provider_tool_bar);
        // The back button is taken as the first child of the toolbar's right view.
        TextView back = (TextView) ((ViewGroup) bar.getRightView()).getChildAt(0);
        assertEquals("返回", back.getText().toString());
        tap(back);
        assertTrue(host.isFinishing());
    }

    @Test
    public void withoutAUrlShowsNoPage() {
        FragmentActivity host = Robolectric.buildActivity(XSInteractiveProviderActivity.class).setup().get();
        // Without a URL extra the fragment manager holds no fragments at all.
        assertEquals(0, host.getSupportFragmentManager().getFragments().size());
    }

    private static WebView find(android.view.View view) {
        // Depth-first in child order: returns the first WebView found, or null when the subtree
        // holds none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
