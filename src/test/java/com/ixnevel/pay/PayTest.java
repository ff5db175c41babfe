/*
 * Drives the pay screens under Robolectric through helpers of H5TestCase: a signed-in user, the
 * VIP centre's web page and its native pay bridge, the VIP benefits screen's pay button, and
 * WeChat's result screen. Payments enter through pay(), which builds the bridge's JSON and calls
 * nativeFun_toPay as the page's script would. The Alipay answer is static state set with
 * PayTask.setAnswer: one test switches it to a paid answer, and unpaidAgain restores it after
 * every test.
 */
package com.ixnevel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.example.ui.model.UserInfoEntity;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.youxue.wxapi.WXPayEntryActivity;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.h5.H5TestCase;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.url.H5PathUtils;
import com.ixnevel.pay.ui.VipCenterActivity;
import com.ixnevel.pay.ui.VipInfoActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The VIP centre and its payments, the VIP benefits page, WeChat's pay result. */
public class PayTest extends H5TestCase {

    /**
     * Runs after each test, so the 9000 answer set below cannot make a later test's Alipay call
     * come back paid.
     */
    @After
    public void unpaidAgain() {
        PayTask.setAnswer("6001");
    }

    private static void pay(VipCenterActivity screen, String payWay, String payMsg) {
        WebView page = (WebView) ((ViewGroup) screen.findViewById(R.id.line_browser)).getChildAt(0);
        // payMsg is inserted raw, so callers pass it already JSON-quoted: pay(screen, "2",
        // "\"order=1\"") sends {"payWay":"2","payMsg":"order=1"}.
        bridge(page).nativeFun_toPay("{\"payWay\":\"" + payWay + "\",\"payMsg\":" + payMsg + "}");
    }

    @Test
    public void vipCentreLoadsTheUserPageAndOnlyAPaidAnswerMakesVip() throws Exception {
        UserInfoEntity user = signIn("13800000002");
        AppHolder.getInstance().setAppId("app1");
        VipCenterActivity screen = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        WebView page = (WebView) ((ViewGroup) screen.findViewById(R.id.line_browser)).getChildAt(0);
        // The page URL carries the token, app id, payFinish=0, an empty env and the user id, in
        // that order.
        assertEquals(backend().baseUrl() + "h5/vipcenter?access_token=" + user.getUserToken()
                + "&appid=app1&payFinish=0&env=&user_id=" + user.getId(), lastUrl(page));

        // WeChat: the order parses, but no WeChat app is installed here
        pay(screen, "1", "\"{\\\"appid\\\":\\\"wx1\\\",\\\"package\\\":\\\"Sign=WXPay\\\"}\"");
        // Runs the posted work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信APP", lastToast());

        // Alipay answers unpaid: a toast, no VIP
        pay(screen, "2", "\"order=1\"");
        // Waits through the helper until the toast shows, rather than relying on one idle pass.
        idleUntil(() -> "支付取消".equals(lastToast()), 5000);
        assertFalse(UserInfoManager.getInstance().isVip());

        // a paid answer, set by this test: the success dialog's button makes the user VIP and reloads
        PayTask.setAnswer("9000");
        pay(screen, "2", "\"order=2\"");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok));
        assertTrue(UserInfoManager.getInstance().isVip());
        // The reload puts a new WebView in the container, so it is looked up again and compared by
        // identity with the old one.
        WebView reloaded = (WebView) ((ViewGroup) screen.findViewById(R.id.line_browser)).getChildAt(0);
        assertTrue(reloaded != page && lastUrl(reloaded).contains("/vipcenter?"));
    }

    @Test
    public void vipInfoPayButtonOpensTheVipCentreOrTheGivenPage() throws Exception {
        signIn("13800000002");
        VipInfoActivity info = Robolectric.buildActivity(VipInfoActivity.class).setup().get();
        tap(info.findViewById(R.id.enter_vip_pay));
        assertEquals(VipCenterActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        Intent withUrl = new Intent().putExtra("vipinfoactivity.url", "/vipinfo?from=app");
        info = Robolectric.buildActivity(VipInfoActivity.class, withUrl).setup().get();
        tap(info.findViewById(R.id.enter_vip_pay));
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        // The given path reaches BrowserActivity only after H5PathUtils turns it into a full URL.
        assertEquals(H5PathUtils.buildPathUrl("/vipinfo?from=app"), started.getStringExtra("URL"));
    }

    @Test
    public void weChatResultPostsThePaidEventOrWarnsAndCloses() {
        // opened without a WeChat answer, the screen closes at once
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());

        List<Integer> events = new ArrayList<>();
        EventBusManager.SubscriberListener listener = event -> events.add(event.eventType);
        EventBusManager.getInstance().register(listener);
        try {
            PayResp resp = new PayResp();
            String[] toasts = {"取消支付", "支付失败"};
            // Codes -2 and -1 pick toasts[0] and toasts[1]; code 0 is expected to post event
            // 50000100, once.
            for (int code = -2; code <= 0; code++) {
                // Left without setup so the test can hand onResp its own response.
                WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).get();
                resp.errCode = code;
                screen.onResp(resp);
                shadowOf(Looper.getMainLooper()).idle();
                if (code < 0) {
                    assertEquals(toasts[code + 2], lastToast());
                    // A failed or cancelled result must post nothing, which is why the final list
                    // holds a single event.
                    assertTrue(events.isEmpty());
                }
                assertTrue(screen.isFinishing());
            }
            assertEquals(Arrays.asList(50000100), events);
        } finally {
            // Unregistered even on failure, so the listener does not collect events in other
            // tests.
            EventBusManager.getInstance().unRegister(listener);
        }
    }
}
