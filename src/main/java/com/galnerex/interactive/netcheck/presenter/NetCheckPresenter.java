/*
 * Runs a six-step network diagnosis and reports each step to a NetCheckView: loadItems builds one
 * row per step, and startCheck runs the network, signal, host, API, media server and sound engine
 * checks one after another on an RxJava io thread, ending with finishCheck. Each step marks its
 * row as running, then as passed or failed through updateItem, and UI work is posted to the main
 * thread through small OnMainAction classes that call back the dispatch methods. A failure sets
 * cancelled, so the remaining steps return at once and only finishCheck still runs. Three
 * CountDownLatch fields make the worker thread wait for asynchronous callbacks: the mobile signal
 * listener, the sound engine becoming ready, and the evaluation result.
 */
package com.galnerex.interactive.netcheck.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.engine.AudioEndInfo;
import com.example.ui.image.NetworkUtil;
import com.example.ui.image.SignalStrengthListener;
import com.galnerex.data.app.AppHolder;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.netcheck.NetCheckService;
import com.galnerex.interactive.netcheck.adapter.NetCheckItem;
import com.galnerex.interactive.netcheck.view.NetCheckView;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.xs.utils.AiUtil;
import com.xs.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网络检测
 */
public class NetCheckPresenter extends XSCommonPresenter<NetCheckView> {

    /**
     * One row per check step; a step's selectItem index is its position here, so loadItems must
     * have added all six rows before startCheck.
     */
    private List<NetCheckItem> items;
    /**
     * Every Call made by requestUrl, kept so cancel() can abort them; only reset clears it.
     */
    private List<Call<ResponseBody>> calls;
    /**
     * Set by cancel() or by any failure; each step after checkNetwork tests it first and returns,
     * and finishCheck then skips the completed notice.
     */
    private boolean cancelled;
    private boolean checking;

    private XSSoundEngineHelper soundEngine;

    /**
     * Per-step results that finishCheck uploads together; reset clears them so a new run does not
     * send old values.
     */
    private String netResult;
    private String signalLevel;
    private String hostInfo;
    private String apiResult;
    private String mediaResult;
    private String soundResult;

    int currentIndex = -1; //当前正在执行哪一项检测

    //每一步检测前线程睡眠的时间间隔
    private long sleepMillis = 2000;

    /**
     * The sound engine is opened here so its ready callback, which counts down readyLatch, can
     * arrive before checkSoundEngine waits on it; readyLatch is created only here and never
     * remade.
     */
    public NetCheckPresenter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        calls = new ArrayList<>();
        readyLatch = new CountDownLatch(1);
        // checkSoundEngine evaluates the good.wav file at this path in the app's files directory.
        goodWavPath =
                AiUtil.getFilesDir(AppHolder.getInstance().getContext())
                        + File.separator
                        + "good.wav";
        soundEngine = XSSoundEngineHelper.newInstance();
        soundEngine.setOnReadyListener(PresenterReadyListener.of(this));
        soundEngine.setEvalLimitNum(0);
        reset();
    }

    Context context;
    /**
     * Non-null only once a mobile-signal reading has been requested; checkHost waits on it when it
     * is set.
     */
    CountDownLatch netLatch;
    CountDownLatch readyLatch;
    /**
     * Made fresh before each evaluation and counted down by the onError callback, which releases
     * checkSoundEngine.
     */
    private CountDownLatch soundLatch;
    private String goodWavPath;

    private void createNetLatch() {
        netLatch = new CountDownLatch(1);
    }

    private void createSoundLatch() {
        soundLatch = new CountDownLatch(1);
    }

    //加载列表
    public void loadItems() {

        NetCheckItem check1 = new NetCheckItem();
        check1.title = "";
        check1.description = "";
        check1.leftIcon = null;
        check1.rightIcon = null;
        items.add(check1);

        NetCheckItem check2 = new NetCheckItem();
        check2.title = "";
        check2.description = "";
        check2.leftIcon = null;
        check2.rightIcon = null;
        items.add(check2);

        NetCheckItem check3 = new NetCheckItem();
        check3.title = "";
        check3.description = "";
        check3.leftIcon = null;
        check3.rightIcon = null;
        items.add(check3);

        NetCheckItem check4 = new NetCheckItem();
        check4.title = "";
        check4.description = "";
        check4.leftIcon = null;
        check4.rightIcon = null;
        items.add(check4);

        NetCheckItem check5 = new NetCheckItem();
        check5.title = "";
        check5.description = "";
        check5.leftIcon = null;
        check5.rightIcon = null;
        items.add(check5);

        NetCheckItem check6 = new NetCheckItem();
        check6.title = "";
        check6.description = "";
        check6.leftIcon = null;
        check6.rightIcon = null;
        items.add(check6);

        if (isAttached()) {
            mUIOption.showHelpItems(items);
        }
    }

    /**
     * Clears results and rows but keeps the sound engine and readyLatch, so loadItems must run
     * again before another startCheck.
     */
    public void reset() {
        cancelled = false;
        checking = false;
        currentIndex = -1;
        items.clear();
        calls.clear();
        netLatch = null;
        netResult = "";
        signalLevel = "";
        hostInfo = "";
        apiResult = "";
        mediaResult = "";
        soundResult = "";
    }

    public boolean isChecking() {
        return checking;
    }

    public void startCheck() {
        checking = true;
        // With currentIndex at -1 this shows 0 percent, since (-1 + 1) * 100 / 6 is 0; it divides
        // by items.size(), so an empty list makes this throw ArithmeticException.
        updateProgress(currentIndex);
        // All seven steps run in order on one io thread, each blocking call (sleep, HTTP request,
        // latch wait) finishing before the next step starts.
        Observable.just(1)
                .doOnNext(integer -> checkNetwork())
                .doOnNext(integer -> checkSignal())
                .doOnNext(integer -> checkHost())
                .doOnNext(integer -> checkApi())
                .doOnNext(integer -> checkServer())
                .doOnNext(integer -> checkSoundEngine())
                .doOnNext(integer -> finishCheck())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Records the running step so that asynchronous callbacks such as handleMobileSignal and the
     * sound onError mark the right row.
     */
    void selectItem(int index) {
        currentIndex = index;
        markChecking(currentIndex);
    }

    // 每一步检测前等待一段时间
    private void pause() {
        // sleepMillis is 2000 and three steps pause, adding about six seconds to a full run; an
        // interrupt just ends the wait early.
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //检测网络状态
    final void checkNetwork() {
        // Here the pause comes before selectItem, unlike the later steps, so the first row stays
        // unmarked during the wait.
        pause();
        selectItem(0);
        if (XSNetUtils.isNetAvailable()) {
            String networkState = "";
            if (XSNetUtils.isWifiState()) {
                networkState = NetworkUtil.getConnectedSsid(context);
            } else {
                networkState = NetworkUtil.getOperatorName(context);
            }
            markSuccess(currentIndex, networkState);
            netResult = networkState;
        } else {
            markFailed(currentIndex, "");
            netResult = "";
        }
    }

    /**
     * 检测信号强度
     */
    final void checkSignal() {
        if (cancelled) return;
        selectItem(1);
        pause();
        // On Wi-Fi the RSSI comes back at once; on mobile the strength arrives later through a
        // listener, so this step only starts listening and leaves checkHost to wait on netLatch.
        if (XSNetUtils.isWifiState()) {
            int signalLevel = NetworkUtil.getWifiRssi(context);
            String infoStr = signalDescription(signalLevel);
            markSuccess(currentIndex, "" + infoStr + "" + signalLevel);
            this.signalLevel = String.valueOf(signalLevel);
        } else {
            String mobileSignal = NetworkUtil.getOperatorName(context);
            LogUtils.error("" + mobileSignal);
            // An operator name equal to the fixed literal is taken as no mobile service and fails
            // the step.
            if (TextUtils.equals("", mobileSignal)) {
                markFailed(currentIndex, "");
                signalLevel = "";
            } else {
                // The latch must exist before the listener is posted, since handleMobileSignal
                // counts it down and checkHost waits on it.
                createNetLatch();
                UIThreadUtil.ensureRunOnMainThread(() -> listenMobileSignal());
            }
        }
    }

    // 移动网络的信号强度需在主线程注册监听后获取
    private void listenMobileSignal() {
        SignalStrengthListener.getInstance(context,
                (level, manager, listener) -> handleMobileSignal(level, manager, listener))
                .startListening();
    }

    /**
     * Runs for each signal report; the getCount guard lets only the first report mark the row and
     * release checkHost, and every call unregisters the listener by passing 0, which requests no
     * events.
     */
    void handleMobileSignal(int level, TelephonyManager manager, PhoneStateListener listener) {
        LogUtils.error("" + level);
        if (netLatch.getCount() > 0) {
            signalLevel = String.valueOf(level);
            markSuccess(currentIndex, "" + signalDescription(level) + "" + level);
            LogUtils.error("countDownLatch准备执行                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        countDown操作");
            netLatch.countDown();
        }
        manager.listen(listener, 0);
    }

    /**
     * Chooses a text by 10-unit bands: -55 takes the first band, -75 the third (-80 <= level <
     * -70), and anything below -90 keeps the initial value.
     */
    final String signalDescription(int level) {
        String infoStr = "";
        if (level >= -60) {
            infoStr = "";
        } else if (level < -60 && level >= -70) {
            infoStr = "";
        } else if (level < -70 && level >= -80) {
            infoStr = "";
        } else if (level < -80 && level >= -90) {
            infoStr = "";
        }
        return infoStr;
    }

    //检测主机名
    final void checkHost() {
        try {
            // The await has no timeout, so on mobile the whole chain stays here until
            // handleMobileSignal reports; Wi-Fi runs leave netLatch null after reset and skip the
            // wait.
            if (netLatch != null) {
                LogUtils.error("countDownLatch等待中...");
                netLatch.await();
                LogUtils.error("countDownLatch等待结束,继续执行");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (cancelled) return;
        selectItem(2);
        pause();
        String hostName = NetworkUtil.getSystemDns();
        hostInfo = hostName;
        markSuccessWithDetail(currentIndex, "", hostName);
    }

    //api base url详情
    final void checkApi() {
        if (cancelled) return;
        selectItem(3);
        String url = AppHolder.getInstance().getApiBaseUrl();
        Response<ResponseBody> response = requestUrl(url);
        // Only HTTP 200 passes; any other code, a network error or a cancelled call (requestUrl
        // returns null) fails the step.
        if (response != null) {
            int code = response.code();
            LogUtils.error("" + code);
            if (code == 200) {
                markSuccess(currentIndex, "");
                apiResult = "success";
            } else {
                markFailed(currentIndex, "");
                apiResult = "failed";
            }
        } else {
            markFailed(currentIndex, "");
            apiResult = "failed";
        }
    }

    //媒体服务器
    final void checkServer() {
        if (cancelled) return;
        selectItem(4);
        String resUrl = AppHolder.getInstance().getBaseUrl();
        LogUtil.e(resUrl);
        Response<ResponseBody> response = requestUrl(resUrl);
        if (response != null) {
            int code = response.code();
            LogUtils.error("" + code);
            if (code == 200) {
                // ret stays null when reading the body fails, and TextUtils.equals with exactly
                // one null side is false, so that case fails too.
                String ret = null;
                try {
                    ret = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals("", ret)) {
                    markSuccess(currentIndex, "");
                    mediaResult = "success";
                } else {
                    markFailedWithServerInfo(currentIndex, "");
                    mediaResult = "failed";
                }
            } else {
                markFailedWithServerInfo(currentIndex, "");
                mediaResult = "failed";
            }
        } else {
            markFailedWithServerInfo(currentIndex, "");
            mediaResult = "failed";
        }
    }

    //检测评测引擎
    final void checkSoundEngine() {
        if (cancelled) return;
        selectItem(5);

        // If the file is missing, AiUtil is asked to bring it from assets, and the existence test
        // is repeated to see whether that worked.
        if (!FileUtil.fileIsExists(goodWavPath)) {
            AiUtil.getFilePathFromAssets(AppHolder.getInstance().getContext(), "good.wav");
        }
        // Assets资源文件不存在
        if (!FileUtil.fileIsExists(goodWavPath)) {
            markFailed(currentIndex, "");
            soundResult = "no_res";
        } else {
            soundEngine.setReEvalNumListener(
                    new XSSoundEngineHelper.ReEvalNumListener() {
                        @Override
                        public void reEvalNum(int i, int i1) {

                        }

                        @Override
                        public void reEvalComplete() {

                        }
                    });
            // Callbacks are replaced on every run and only onError reports: code 0 is a pass, any
            // other code a fail, and either way soundLatch is released.
            soundEngine.setSoundCallBack(
                    new XSSoundEngineHelper.XSSoundCallBack() {
                        @Override
                        public void onReady() {

                        }

                        @Override
                        public void onResult(JSONObject jsonObject) {

                        }

                        @Override
                        public void onError(int i, String s) {
                            // currentIndex is 5 here because the io thread is blocked in
                            // soundLatch.await until this callback runs.
                            if (i == 0) {
                                markSuccess(currentIndex, "");
                                soundResult = "success";
                            } else {
                                markFailed(currentIndex, "");
                                soundResult = "failed";
                            }
                            soundLatch.countDown();
                        }

                        @Override
                        public void onUpdateVolume(int i) {

                        }

                        @Override
                        public void onEnd(AudioEndInfo audioEndInfo) {

                        }

                        @Override
                        public void onRecordStop() {

                        }

                        @Override
                        public void onStartRecord() {

                        }

                        @Override
                        public void onRecordingBuffer(byte[] bytes, int i) {

                        }
                    });
            try {
                // Blocks until the engine has reported ready; the latch is one-shot, so after the
                // first report this returns immediately.
                readyLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The count is still nonzero only if the await was interrupted; then no evaluation
            // starts and soundResult keeps its previous value.
            if (readyLatch.getCount() == 0) {
                // The latch is created before the evaluation starts so that an onError arriving
                // quickly counts down this latch and not an older one.
                createSoundLatch();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("coreType", "en.word.score");
                    jsonObject.put("refText", "good");
                    jsonObject.put("rank", 100);
                    jsonObject.put("attachAudioUrl", 1);
                    soundEngine.startEvalWithLocalAudio(jsonObject, goodWavPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    soundLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final void finishCheck() {
        checking = false;
        // Results are uploaded on every run, failed ones included, unless the app is debuggable;
        // the completion notice goes out only when no step failed and cancel() was not called.
        if (!MobileUtil.isApkDebugable(AppHolder.getInstance().getContext())) {
            UploadESLogUtil.uploadToES(
                    netResult, signalLevel, hostInfo, apiResult, mediaResult, soundResult);
        }
        if (cancelled) return;
        notifyFinished();
    }

    /**
     * 取消所有请求
     * 停止检测
     */
    public void cancel() {
        // Steps already inside a pause or latch wait keep going; the flag only stops the following
        // steps, and cancelling a running call makes its execute() throw IOException, which
        // requestUrl turns into null.
        cancelled = true;
        for (Call<ResponseBody> call : calls) {
            call.cancel();
        }
    }

    /**
     * 请求
     */
    private Response<ResponseBody> requestUrl(String url) {
        // A fresh client is built for each request, with 10-second connect, read and write
        // timeouts.
        OkHttpClient okClient =
                new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build();

        // Retrofit rejects a base URL whose path does not end in '/', so the URLs from AppHolder
        // must end that way.
        Retrofit retrofit =
                new Retrofit.Builder().baseUrl(url).client(okClient).build();
        NetCheckService service = retrofit.create(NetCheckService.class);
        Call<ResponseBody> call = service.fetchUrl(url);
        if (!calls.contains(call)) {
            calls.add(call);
        }
        Response<ResponseBody> response = null;
        try {
            // execute() is synchronous on the io thread; an IOException, including one from
            // cancel(), leaves response null.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    final void markSuccess(int index, String desc) {
        markSuccessWithDetail(index, desc, "");
    }

    /**
     * Success also advances the progress text: index 2 gives (2 + 1) * 100 / 6 = 50, and index 0
     * gives 16 after integer division.
     */
    private void markSuccessWithDetail(int index, String desc, String detail) {
        updateItem(index, desc, detail, true);
        updateProgress(index);
    }

    private void markFailed(int index, String desc) {
        markFailedWithDetail(index, desc, "");
    }

    /**
     * Failure stops the run: it sets cancelled and clears checking before updating the row, and
     * posts the stopped notice instead of a progress update.
     */
    private void markFailedWithDetail(int index, String desc, String detail) {
        cancelled = true;
        checking = false;
        updateItem(index, desc, detail, false);
        notifyStopped();
    }

    //失败
    private void markFailedWithServerInfo(int index, String desc) {
        markFailedWithDetail(index, desc, AppHolder.getInstance().getBaseUrl() + "");
    }

    /**
     * State 1 or 2 selects the row colors in StatusItemDelegate; the left icon is the tinted
     * choice drawable and the right icon a check or close mark.
     */
    private void updateItem(int index, String desc, String detail, boolean success) {
        NetCheckItem item = items.get(index);
        item.title = desc;
        item.description = detail;
        item.leftIcon = success ? successIcon() : failIcon();
        item.rightIcon =
                success
                        ? XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_net_check_correct)
                        : XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.ic_net_check_close);
        item.state = success ? 1 : 2;
        notifyItemChanged(index);
    }

    private Drawable successIcon() {
        return tintedIcon(AppResources.ColorIds.color_4c9aff);
    }

    private Drawable failIcon() {
        return tintedIcon(AppResources.ColorIds.color_de350b);
    }

    /**
     * Tints the bg_choice_selected drawable with the given color resource; success and failure
     * icons differ only in that color.
     */
    private Drawable tintedIcon(int color) {
        Drawable correctIcon =
                XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.bg_choice_selected);
        XSResourceUtil.setDrawablesTint(correctIcon, color);
        return correctIcon;
    }

    /**
     * Marks a row as running with state 1 and the success-tinted left icon; the right icon and
     * texts keep their current values.
     */
    void markChecking(int index) {
        NetCheckItem item = items.get(index);
        item.leftIcon = successIcon();
        item.state = 1;
        notifyItemChanged(index);
    }

    /**
     * Row and progress updates come from the io thread, so they are posted to the main thread, and
     * skipped when no view is attached.
     */
    void notifyItemChanged(int index) {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(ProgressAction.of(this, index));
        }
    }

    void dispatchState(int index) {
        mUIOption.showState(index);
    }

    void updateProgress(int index) {
        if (isAttached()) {
            int percentage = (index + 1) * 100 / items.size();
            UIThreadUtil.ensureRunOnMainThread(ProgressTextAction.of(this, percentage));
        }
    }

    void dispatchProgress(int percentage) {
        mUIOption.showMessage(String.valueOf(percentage));
    }

    private void notifyStopped() {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(CheckStartAction.of(this));
        }
    }

    void dispatchStopped() {
        mUIOption.showError();
    }

    private void notifyFinished() {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(CheckFinishAction.of(this));
        }
    }

    void dispatchFinished() {
        mUIOption.showComplete();
    }
}
