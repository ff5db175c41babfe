/*
 * Exercises the app's REST clients against the test back end. Before each test, the shared base
 * URL is pointed at it. A single test signs in and walks three envelope outcomes in order. Status
 * 1000 hands the data to onSuccess, another status turns the server's text into the failure, and
 * status 401 clears the stored token. failure relies on request reporting a callback failure as an
 * AssertionError that carries the failure text.
 */
package com.ixnevel.corelib.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galnerex.data.app.AppHolder;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import testsupport.AppTestCase;

/** The REST clients against the stand-in back end. */
public class RestClientTest extends AppTestCase {

    @Before
    public void pointAtBackend() {
        // Runs before each test, so every client built afterwards talks to the test back end.
        AppHolder.getInstance().setBaseUrl(backend().baseUrl());
    }

    /** The failure text that the client's callback hands on, or null when it answers data; a callback must come. */
    private static String failure(Consumer<RequestUtil> send) throws Exception {
        // request is expected to throw an AssertionError carrying the failure text, and to return
        // when data comes back. The timeout message is ruled out, so a callback that never comes
        // fails the test instead of passing as a failure.
        try {
            request(send);
            return null;
        } catch (AssertionError failed) {
            assertNotEquals("timed out waiting on the main looper", failed.getMessage());
            return failed.getMessage();
        }
    }

    @Test
    public void dataOnSuccessTextOnFailureAndLogoutOnInvalidToken() throws Exception {
        // Signs in first, so the token read by the rename request below is valid.
        signInByRequest("13800000001", "123456");

        // status 1000: the envelope's data reaches the callback
        AtomicReference<UserInfoSettingEntity> user = new AtomicReference<>();
        // The constructor gets null. The manager is driven by setting the source observable and
        // the callback before calling subscribe.
        RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<>(null);
        manager.setSourceObservable(Api.instance().getUserService().getUserInfo(new HashMap<>()));
        manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity result) {
                user.set(result);
            }

            @Override
            public void onFailure(String code, String msg, boolean netError) {
            }
        });
        // The reference is read right after subscribe, so onSuccess must already have run by the
        // time subscribe returns. Otherwise user.get() is null.
        manager.subscribe();
        assertEquals("1001", user.get().id);
        assertEquals("李雷", user.get().truename);

        // another status: the server's text is the failure
        String text = failure(u -> u.sendMdifyNameRequest(AppHolder.getInstance().getToken(), "1001", ""));
        // The rename sends an empty name. Only some non-empty text is required, whatever the
        // server says.
        assertTrue(String.valueOf(text), text != null && !text.isEmpty());

        // status 401: the session ends
        AppHolder.getInstance().setToken("no-such-token");
        // The failure text is ignored. Only the side effect on the token is checked below.
        failure(RequestUtil::sendRequestUseInfo);
        assertEquals("", AppHolder.getInstance().getToken());
    }
}
