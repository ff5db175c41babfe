/*
 * Checks the network-check and network-help screens under Robolectric. Each test opens a screen by
 * its ARouterNavigator route, takes the started intent through started() and then drives the
 * screen. onWifi runs before each test, so the back end is up and the connectivity service reports
 * a connected Wi-Fi network. The check test later points the app's base URL at a closed port so
 * that the later checks fail, and states() reads each row's state from the screen's list.
 */
package com.galnerex.interactive.netcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.HelpItem;
import com.galnerex.interactive.netcheck.adapter.NetCheckItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.util.Arrays;

import testsupport.AppTestCase;

/** The network check and the network help, opened through their routes. */
public class NetCheckJobsTest extends AppTestCase {

    @Before
    public void onWifi() {
        backend();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow network is built as CONNECTED, of type TYPE_WIFI, with subtype 0, marked
        // available and in state CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static <A extends Activity> A started(Class<A> type) {
        // getNextStartedActivity removes the intent from the queue and does not wait. The route
        // must therefore start the activity before this runs, or intent is null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int[] states(Activity activity) {
        // Reads the public state field of every adapter item. The cast fails if any row is not a
        // NetCheckItem.
        ItemAdapter<?> rows = (ItemAdapter<?>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        int[] states = new int[rows.getItemCount()];
        for (int i = 0; i < states.length; i++) {
            states[i] = ((NetCheckItem) rows.getItem(i)).state;
        }
        return states;
    }

    @Test
    public void checkPassesOnTheBackEndAndFailsWhereNothingListens() throws Exception {
        ARouterNavigator.getInstance().openNetCheck();
        NetCheckActivity check = started(NetCheckActivity.class);
        View error = check.findViewById(R.id.redRl);
        TextView tip = check.findViewById(R.id.progressTipTv);
        // The check runs asynchronously, so this polls for up to 90 s until the progress tip shows
        // the completion text.
        idleUntil(() -> "检测完成，全部正常".equals(tip.getText().toString()), 90000);
        assertEquals("[1, 1, 1, 1, 1, 1]", Arrays.toString(states(check)));
        assertEquals(View.GONE, error.getVisibility());

        int closed;
        // Port 0 lets the system choose a free port. try-with-resources closes the socket before
        // the port is used, so nothing listens there when the check connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        AppHolder.getInstance().setBaseUrl("http://127.0.0.1:" + closed + "/");
        tap(check.findViewById(R.id.rightTv));
        idleUntil(() -> error.getVisibility() == View.VISIBLE, 90000);
        // With the back end unreachable, the first three rows still read 1, the fourth reads 2 and
        // the last two read 0.
        assertEquals("[1, 1, 1, 2, 0, 0]", Arrays.toString(states(check)));

        tap(check.findViewById(R.id.helpTv));
        assertEquals(NetHelpActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpListsFourRemediesAndBackCloses() {
        ARouterNavigator.getInstance().openNetHelp();
        NetHelpActivity help = started(NetHelpActivity.class);
        ItemAdapter<?> rows = (ItemAdapter<?>) ((RecyclerView) help.findViewById(R.id.recyclerView)).getAdapter();
        // Five rows: row 0 is a plain string equal to the txt_solve_net resource, and row 4 is a
        // HelpItem whose des2 is checked.
        assertEquals(5, rows.getItemCount());
        assertEquals(help.getString(R.string.txt_solve_net), rows.getItem(0));
        assertEquals("请关闭应用或重启手机后再试", ((HelpItem) rows.getItem(4)).des2);
        tap(help.findViewById(R.id.id_tool_bar_left));
        assertTrue(help.isFinishing());
    }
}
