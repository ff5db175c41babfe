/*
 * Checks two connectivity receivers by setting the shadowed active network and sending the
 * connectivity broadcast through the application. The main looper is idled after each broadcast so
 * registered receivers run before the next step. The app-wide receiver hands a boolean to a static
 * observer and repeats losses but reports a regained network once. The manager's receiver hands an
 * integer per network state to its callback, and only while registered.
 */
package com.ixnevel.corelib.core.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTestCase;

/** The connectivity receivers tell their observers. */
public class ConnectivityReceiversTest extends AppTestCase {

    /**
     * The coarse state follows the detailed one: CONNECTED stays CONNECTED and every other
     * detailed state maps to DISCONNECTED. The subtype is 0 and the network is always marked
     * available.
     */
    private static NetworkInfo network(int type, NetworkInfo.DetailedState state) {
        return ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED
                ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * The active network is set before sending, so a receiver that asks ConnectivityManager sees
     * the same network as the intent extra. A null network sends the intent without the extra.
     */
    private static void broadcast(NetworkInfo active) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(active);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (active != null) {
            intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, active);
        }
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appReceiverReportsLossEachTimeAndGainOnce() {
        List<Boolean> seen = new ArrayList<>();
        XSNetWorkStateReceiver.setNetStateObserver(seen::add);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED);
        // A first connected broadcast puts the receiver in the connected state. Its report is then
        // thrown away by clear.
        broadcast(wifi);
        seen.clear();
        broadcast(null);
        broadcast(null);
        broadcast(wifi);
        broadcast(wifi);
        // Two losses give false twice, while the second wifi broadcast adds nothing: three
        // entries, not four.
        assertEquals(Arrays.asList(false, false, true), seen);
    }

    @Test
    public void screenReceiverReportsWifiMobileAndDisconnected() {
        List<Integer> seen = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        NetWorkReceiverManager manager = NetWorkReceiverManager.instance();
        manager.setNetChangeCallback(seen::add);
        // The manager's receiver hears only broadcasts sent between registerReceiver and
        // unRegisterReceiver.
        manager.registerReceiver(app);
        broadcast(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED));
        broadcast(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED));
        broadcast(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.DISCONNECTED));
        manager.unRegisterReceiver(app);
        broadcast(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED));
        // The broadcast after unregistering adds nothing. The three codes are wifi 0, mobile 1 and
        // a disconnected network 2.
        assertEquals(Arrays.asList(0, 1, 2), seen);
    }
}
