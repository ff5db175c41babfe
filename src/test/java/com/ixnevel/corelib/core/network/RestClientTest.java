package com.ixnevel.corelib.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.ui.model.UserInfoEntity;
import com.galnerex.data.app.AppHolder;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestCase;

/** C2: the REST clients against the stand-in back end. */
public class RestClientTest extends AppTestCase {

    @Before
    public void pointAtBackend() {
        AppHolder.getInstance().setBaseUrl(backend().baseUrl());
    }

    private static RequestUtil client(AtomicReference<Object> answer) {
        RequestUtil util = RequestUtil.newInstance();
        util.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object data) {
                answer.set(data);
            }

            @Override
            public void onFailed(String msg) {
                answer.set("failed: " + msg);
            }
        };
        return util;
    }

    @Test
    public void dataOnSuccessTextOnFailureAndLogoutOnInvalidToken() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        client(answer).sendLoginRequest("13800000001", "123456");
        idleUntil(() -> answer.get() != null, 5000);
        AppHolder.getInstance().setToken(((UserInfoEntity) answer.get()).getUserToken());

        // status 1000: the envelope's data reaches the callback
        AtomicReference<UserInfoSettingEntity> user = new AtomicReference<>();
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
        manager.subscribe();
        assertEquals("1001", user.get().id);
        assertEquals("李雷", user.get().truename);

        // another status: the server's text is the failure
        answer.set(null);
        client(answer).sendMdifyNameRequest(AppHolder.getInstance().getToken(), "1001", "");
        idleUntil(() -> answer.get() != null, 5000);
        assertTrue(String.valueOf(answer.get()), ((String) answer.get()).startsWith("failed: ") && ((String) answer.get()).length() > 8);

        // status 401: the session ends
        AppHolder.getInstance().setToken("no-such-token");
        answer.set(null);
        client(answer).sendRequestUseInfo();
        idleUntil(() -> answer.get() != null, 5000);
        assertEquals("", AppHolder.getInstance().getToken());
    }
}
