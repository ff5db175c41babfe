/*
 * Callers get an instance from newInstance, set mOnHttpCallBack, then call any send or get method.
 * Every method funnels its Observable into request, which is the single place where threads,
 * success and failure are handled. One callback serves every request made through an instance, so
 * the RequestTypeEnum passed to onSuccessful is what tells replies apart when several are in
 * flight.
 */
package com.ixnevel.corelib.core.oldnetwork;

import com.galnerex.data.app.UserInfoManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The old callback client: each send* call makes one request through Api's APIService and answers
 * on the main thread through mOnHttpCallBack, with the envelope's data or the failure text. The
 * token arguments are the session's access-token, which RequestParamsInterceptor attaches to
 * every request. Failures first take XSObserver's handling (toast, logout on an invalid token).
 */
public class RequestUtil {

    /**
     * Raw type, and read when each reply arrives rather than when the request is sent, so a
     * callback set or cleared mid-flight is the one that gets the reply; while it is null, replies
     * are dropped.
     */
    public OnHttpCallBack mOnHttpCallBack;

    public static RequestUtil newInstance() {
        return new RequestUtil();
    }

    /**
     * Looked up on every call, so each request uses whatever service Api holds at that moment.
     */
    private APIService service() {
        return Api.instance().getApiService();
    }

    public void sendLoginRequest(String account, String password) {
        request(RequestTypeEnum.LOGIN, service().login(account, password));
    }

    public void sendRequestUseInfo() {
        request(RequestTypeEnum.GET_USER_INFO, service().getUserInfo());
    }

    /** As sendRequestUseInfo, and the answer's VIP state (what a redeem changes) is stored in UserInfoManager first. */
    public void sendUpdateUserInfoRequest(String token) {
        // The first observeOn puts the UserInfoManager writes on the main thread before request
        // adds its own schedulers. If answer.data is null the lambda throws, RxJava routes that to
        // onError, and the caller gets onFailed instead of onSuccessful.
        request(RequestTypeEnum.GET_USER_INFO, service().getUserInfo().observeOn(AndroidSchedulers.mainThread()).doOnNext(answer -> {
            UserInfoManager user = UserInfoManager.getInstance();
            user.setVipDays(answer.data.vipDays);
            user.setVipEndtime(answer.data.vipEndtime);
            user.setIsVip(answer.data.isVip);
        }));
    }

    public void sendUseRedeemCodeRequest(String code) {
        request(RequestTypeEnum.USEREDEEMCODE, service().useRedeemCode(code));
    }

    public void sendRegisterRequest(String mobile, String password, String verifyCode) {
        request(RequestTypeEnum.REGISTER, service().register(mobile, password, verifyCode));
    }

    public void sendRetPasswordRequest(String token, String uid, String mobile, String verifyCode, String password,
                                       String rePassword, String scenario) {
        // All seven keys are always put, so a null argument reaches the FieldMap and makes
        // Retrofit fail the call, which arrives at onFailed.
        Map<String, String> fields = new HashMap<>();
        fields.put("token", token);
        fields.put("uid", uid);
        fields.put("mobile", mobile);
        fields.put("verifycode", verifyCode);
        fields.put("password", password);
        fields.put("repassword", rePassword);
        fields.put("scenario", scenario);
        request(RequestTypeEnum.RESET_FIND_PASSWORD, service().resetPassword(fields));
    }

    public void sendModifyPasswordByOldPassRequest(String token, String userId, String oldPassword, String newPassword) {
        request(RequestTypeEnum.MODIFY_PASSWORD, service().modifyPassword(userId, oldPassword, newPassword));
    }

    public void sendMdifyNameRequest(String token, String userId, String trueName) {
        request(RequestTypeEnum.MODIFY_NAME, service().modifyName(userId, trueName));
    }

    public void sendCompareVerificationCodeToBangDingMobileRequest(String token, String mobile, String verifyCode) {
        request(RequestTypeEnum.BANGDING_MOBILE, service().bindMobile(mobile, verifyCode));
    }

    public void sendCheckClassNumRequest(String token, String classId) {
        Map<String, String> params = new HashMap<>();
        // The same endpoint as requestClassOfTeacher, reduced to one class_id parameter.
        params.put("class_id", classId);
        request(RequestTypeEnum.CHECK_CLASS_ID, service().getClassInfo(params));
    }

    public void requestClassOfTeacher(Map<String, String> params) {
        request(RequestTypeEnum.CLASS_OF_TEACHER, service().getClassInfo(params));
    }

    public void sendModifyClassRequest(String token, String classId) {
        request(RequestTypeEnum.MODIFY_CLASS, service().joinClass(classId));
    }

    public void sendVideoGetQuery(String token) {
        request(RequestTypeEnum.VIDEO_GET_QUERY, service().getVideoQuery());
    }

    public void sendVideoIndexList(String token, String periodId, String typeId, String page) {
        request(RequestTypeEnum.VIDEO_INDEX_LIST, service().getVideoIndex(periodId, typeId, page));
    }

    public void sendTodayRecomm(String token) {
        request(RequestTypeEnum.TODAY_RECOMM, service().getTodayRecommend());
    }

    public void sendVideoContentInfo(String token, String videoKey) {
        request(RequestTypeEnum.VIDEO_CONTENT_INFO, service().getVideoContent(videoKey));
    }

    public void sendVideoRelated(String token, String videoKey) {
        request(RequestTypeEnum.VIDEO_RELATED, service().getVideoRelated(videoKey));
    }

    public void sendVideoDubbingContent(String token, String videoKey) {
        request(RequestTypeEnum.VIDEO_DUBBING_CONTENT, service().getVideoDubbing(videoKey));
    }

    public void sendVideoDubrecordIndex(String token, String page) {
        request(RequestTypeEnum.VIDEO_UDUBRECORD_LIST, service().getDubrecordIndex(page));
    }

    public void sendvideoDubrecordContent(String token, String id) {
        request(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT, service().getDubrecordContent(id));
    }

    public void getCloudStorageList(String token) {
        request(RequestTypeEnum.CLOUD_STORAGE_LIST, service().getCloudStorageList());
    }

    public void getCloudStorageToken(String token, String cloudType) {
        request(RequestTypeEnum.CLOUD_STORAGE_TOKEN, service().getCloudStorageToken(cloudType));
    }

    public void sendDubbingSave(String token, Map<String, String> fields) {
        request(RequestTypeEnum.DUBBING_SAVE, service().saveDubbing(fields));
    }

    /**
     * Needed because OnHttpCallBack is used as a raw type, so passing value.data of type T to
     * onSuccessful is unchecked.
     */
    @SuppressWarnings("unchecked")
    private <T> void request(RequestTypeEnum type, Observable<BaseEntity<T>> source) {
        // subscribeOn runs the network call on the io scheduler, and observeOn moves every
        // callback to the main thread, so onSuccessful and onFailed may touch views.
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<T>>() {
                    // No Disposable is kept, so a request once sent runs to its end and its
                    // callback fires whenever it finishes.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<T> value) {
                        if (mOnHttpCallBack != null) {
                            // Only the envelope's data is handed on; status and msg are not passed
                            // to the caller.
                            mOnHttpCallBack.onSuccessful(type, value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, so its toast or logout already happens
                        // before the caller hears onFailed.
                        super.onError(e);
                        if (mOnHttpCallBack != null) {
                            // XSException carries its own msg text; any other Throwable falls back
                            // to getMessage, which may be null.
                            String msg = e instanceof XSException ? ((XSException) e).msg : e.getMessage();
                            mOnHttpCallBack.onFailed(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Declared generic, but held raw in mOnHttpCallBack, so an implementation must cast data to
     * the type that matches each RequestTypeEnum.
     */
    public interface OnHttpCallBack<T> {
        void onSuccessful(RequestTypeEnum type, T data);

        void onFailed(String msg);
    }
}
