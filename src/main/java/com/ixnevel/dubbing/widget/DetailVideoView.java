/*
 * Extends fm.c.c_2 with a layout that has a standard and a full mode, a panel of selectable
 * definitions, animated showing and hiding of overlay controls, a timed auto-hide, and dialogs
 * that follow horizontal and vertical drag values. a(DefinitionEntity, int, Object...) takes the
 * definition list from objects[1] and rebuilds the panel. When the base call succeeds, it also
 * sets the title from objects[0] and applies the visibilities for Q. setUiWitStateAndScreen maps
 * each value of P, with Q, to a visibility set and then forwards the state to the StateCallback.
 * a(int, int, int, int) keeps the position in currentPosition, which each definition entry sends
 * when switching, and forwards all four values to the ProgressCallback.
 */
package com.ixnevel.dubbing.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.image.DensityUtil2;
import com.example.ui.widget.dialog.DialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.dubbing.listener.AnimatorAdapter;

import fm.manager.DefinitionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <b>创建描述：带详情视频</b>
 */
public class DetailVideoView extends fm.c.c_2 {

    /**
     * Views looked up in onFinishInflate; later methods use them without null checks, so the
     * layout must contain every id looked up there.
     */
    protected LinearLayout standardModeLayout;
    protected ImageView standardBackView;

    protected LinearLayout fullModeLayout;
    protected ImageView fullBackView;
    protected TextView fullTitleView;
    protected ImageView fullFavoriteView;
    protected ImageView fullShareView;


    protected TextView definitionView;
    protected LinearLayout definitionSwitchLayout;
    protected ProgressBar loadingView;
    protected SimpleDraweeView customCoverView;
    protected ImageView backgroundView;
    protected LinearLayout completeLayout;
    protected View replayView;
    protected View shareView;

    /**
     * Instance handed in by setFullScreenVideoPlayer; it gets this view's listeners, and e() is
     * forwarded to it.
     */
    private DetailVideoView fullScreenPlayer;
    /**
     * Receives every a(int, int, int, int) update and every f() call; while null nothing is
     * forwarded.
     */
    private ProgressCallback progressCallback;
    public StateCallback viewStateCallback;
    /**
     * 定义切换流畅度面板是否显示
     */
    protected boolean definitionSwitchShown = false;

    protected String coverImageUrl;
    /**
     * Flipped by taps on surface_container in onClick. The animators change it only when called
     * with onAnim false, and p() and the Q == 1 back branch of onClick also set it.
     */
    protected boolean controlsVisible = true;
    protected Dialog progressDialog;
    protected ProgressBar durationProgressBar;
    protected TextView currentTimeView;
    protected TextView durationView;
    protected ImageView durationImageTip;
    protected Dialog volumeDialog;
    protected ProgressBar volumeProgressBar;
    protected ImageView volumeMinIcon;
    /**
     * Task from this instance's last scheduleHideControls; cancelHideControls cancels it together
     * with the timer.
     */
    protected HideControlsTask hideControlsTask;
    /**
     * Static, so all instances share one field. scheduleHideControls on any instance cancels
     * whichever Timer was stored last and replaces it.
     */
    protected static Timer controlsTimer;
    /**
     * Kept so cancelAnimations can stop a running set before a new one starts; each showControls
     * or hideControls call replaces its field.
     */
    protected AnimatorSet showAnimator;
    protected AnimatorSet hideAnimator;
    /**
     * Replaced on every call of a(DefinitionEntity, int, Object...), which never leaves it null.
     */
    protected List<DefinitionEntity> definitions;
    /**
     * Last position passed to a(int, int, int, int); DefinitionClickListener sends it along with
     * the new clarityUrl.
     */
    protected int currentPosition;
    /**
     * Stored by setFullFavorite; setFullScreenVideoPlayer calls setFullFavorite again with this
     * value after storing the new player.
     */
    protected boolean favorite;
    /**
     * onClick hands it the clicked view for start, favorite and share clicks, and for back and
     * fullscreen clicks when Q is not 1.
     */
    public VideoClickListener videoClickListener;

    /**
     * Receives the clicked view, so one callback can tell the buttons apart by id.
     */
    public interface VideoClickListener {
        void onVideoClick(View v);
    }

    /**
     * Gets the state argument of every setUiWitStateAndScreen call, after the views have been
     * updated.
     */
    public interface StateCallback {
        void onStateChanged(int newState);
    }

    public interface ProgressCallback {
        void onProgressUpdate(int progress, int secondaryProgress,
                              int position, int duration);

        void onProgressEnded();
    }

    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getLayoutId() {
        return com.ixnevel.res.R.layout.view_details_video;
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each result is cast without a null check. A missing id leaves the field null and throws
        // at the setOnClickListener calls below or at a later use.
        standardModeLayout = (LinearLayout) findViewById(com.ixnevel.res.R.id.standard_mode);
        standardBackView = (ImageView) findViewById(com.ixnevel.res.R.id.standard_back);
        fullModeLayout = (LinearLayout) findViewById(com.ixnevel.res.R.id.full_mode);
        fullBackView = (ImageView) findViewById(com.ixnevel.res.R.id.full_back);
        fullTitleView = (TextView) findViewById(com.ixnevel.res.R.id.full_title);
        fullFavoriteView = (ImageView) findViewById(com.ixnevel.res.R.id.full_favorite);
        fullShareView = (ImageView) findViewById(com.ixnevel.res.R.id.full_share);
        definitionView = (TextView) findViewById(com.ixnevel.res.R.id.definition);
        definitionSwitchLayout = (LinearLayout) findViewById(com.ixnevel.res.R.id.definition_switch_layout);
        loadingView = (ProgressBar) findViewById(com.ixnevel.res.R.id.loading);
        customCoverView = (SimpleDraweeView) findViewById(com.ixnevel.res.R.id.custom_cover);
        backgroundView = (ImageView) findViewById(com.ixnevel.res.R.id.background_view);
        completeLayout = (LinearLayout) findViewById(com.ixnevel.res.R.id.complete_layout);
        replayView = findViewById(com.ixnevel.res.R.id.replay);
        shareView = findViewById(com.ixnevel.res.R.id.share);


        // All these clicks go to onClick, which dispatches on the view id.
        standardBackView.setOnClickListener(this);
        fullBackView.setOnClickListener(this);
        fullFavoriteView.setOnClickListener(this);
        fullShareView.setOnClickListener(this);
        definitionView.setOnClickListener(this);
        replayView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // Giving the panel a listener makes it clickable, so taps on empty parts of the panel are
        // consumed and do not reach views beneath it.
        definitionSwitchLayout.setOnClickListener(NoOpClickListener.getInstance());
    }

    /**
     * Rebuilds the panel with one TextView per entry, in list order. On a null or empty list
     * nothing happens, not even removeAllViews, so any earlier children stay.
     */
    protected void addDefinitionViews() {
        if (definitions != null && definitions.size() > 0) {
            definitionSwitchLayout.removeAllViews();
            for (int i = 0; i < definitions.size(); i++) {
                DefinitionEntity df = definitions.get(i);
                definitionSwitchLayout.addView(createDefinitionView(df));
            }
        }
    }

    /**
     * One row per entry: the entry's clarity text at 16sp in white, 16dp of padding on every side
     * converted to pixels, full width. Its listener holds both this view and the entry, so tapping
     * the row switches to that entry.
     */
    private View createDefinitionView(DefinitionEntity df) {
        TextView view = new TextView(getContext());
        view.setText(df.clarity);
        view.setTextSize(16f);
        view.setTextColor(getResources().getColor(com.ixnevel.res.R.color.color_ffffff));
        int padding = DensityUtil2.dp2px(getContext(), 16f);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(DefinitionClickListener.create(this, df));
        return view;
    }

    @Override
    public boolean a(DefinitionEntity url, int screen, Object... objects) {
        // objects[1], when present, is cast to the definition list; a null there or fewer than two
        // arguments gives an empty list. The list and panel are rebuilt before super is called, so
        // they change even when this method then returns false.
        if (objects.length >= 2) {
            definitions = (List<DefinitionEntity>) objects[1];
            if (definitions == null) definitions = new ArrayList<>();
        } else {
            definitions = new ArrayList<>();
        }
        addDefinitionViews();
        Log.d("DetailVideoView", "currentScreen : " + Q);
        // With no varargs, super is skipped and false is returned, because objects[0] is needed
        // for the title. Example: a(url, 0) returns false and leaves the title as it was, while
        // a(url, 0, "Title", list) calls super and, if that returns true, sets the title to Title.
        boolean ret = objects.length != 0 && super.a(url, screen, objects);
        if (ret) {
            fullTitleView.setText(objects[0].toString());
            definitionView.setText(url.clarity);
            // Uses Q as super left it, not the screen argument.
            updateViewsForScreen(Q);
        }
        return ret;
    }

    /**
     * Only the values 0, 1 and 2 change any view; any other value only logs. The values 0 and 2
     * apply identical visibilities.
     */
    public void updateViewsForScreen(int currentScreen) {
        Log.d("DetailVideoView", "currentScreenUpdateView : " + currentScreen);
        if (currentScreen == 1) { //全屏
            applyFullVisibility(GONE, //标准模式隐藏
                    VISIBLE,             //全屏模式显示
                    VISIBLE, VISIBLE,    //全屏导航控制条和右侧控制条
                    VISIBLE,             //全屏底部拖动条
                    VISIBLE,             //全屏流畅度选择
                    VISIBLE,             //自定义封面显示
                    VISIBLE,             //背景显示
                    VISIBLE,             //播放按钮显示
                    GONE,                //完成区域隐藏
                    GONE,                //底部拖动条隐藏
                    GONE);               //流畅度切换区域隐藏
        } else if (currentScreen == 0) { //标准模式
            applyFullVisibility(VISIBLE, //标准模式显示
                    GONE,                //全屏模式隐藏
                    INVISIBLE, INVISIBLE, //全屏导航控制条和右侧控制条
                    INVISIBLE,            //全屏底部拖动条
                    INVISIBLE,            //全屏流畅度选择
                    VISIBLE,             //自定义封面显示
                    GONE,                //背景隐藏
                    GONE,                //播放按钮隐藏
                    GONE,                //完成区域隐藏
                    VISIBLE,             //底部拖动条显示
                    GONE);               //流畅度切换区域隐藏
        } else if (currentScreen == 2) { //最小化模式
            applyFullVisibility(VISIBLE, //标准模式显示
                    GONE,                //全屏模式隐藏
                    INVISIBLE, INVISIBLE, //全屏导航控制条和右侧控制条
                    INVISIBLE,            //全屏底部拖动条
                    INVISIBLE,            //全屏流畅度选择
                    VISIBLE,             //自定义封面显示
                    GONE,                //背景隐藏
                    GONE,                //播放按钮隐藏
                    GONE,                //完成区域隐藏
                    VISIBLE,             //底部拖动条显示
                    GONE);               //流畅度切换区域隐藏
        }
    }

    /**
     * The checks run in order. An open definition panel takes the touch first: it closes the
     * panel, restarts the hide timer and shows the controls with onAnim true, so controlsVisible
     * keeps its value. Otherwise super handles the touch only when Q is not 0, 2 or -1 and P is
     * not 6. Every other case returns true without calling super, so the event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        if (definitionSwitchShown) {
            definitionSwitchShown = false;
            scheduleHideControls();
            hideDefinitionSwitch();
            showControls(true);
            ret = true;
        } else if (Q != 0 &&
                Q != 2 &&
                Q != -1 &&
                P != 6) {
            ret = super.onTouch(v, event);
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click except start while P is 9; in that state only
        // videoClickListener sees the start click below.
        if (v.getId() != com.ixnevel.res.R.id.start || P != 9) {
            super.onClick(v);
        }
        int id = v.getId();
        // A tap on the surface flips controlsVisible and animates with onAnim false. Any running
        // set is cancelled first so it stops changing the same alpha and translation, and the hide
        // timer is restarted in both cases.
        if (id == com.ixnevel.res.R.id.surface_container) { //点击显示时间面板
            cancelAnimations();
            if (controlsVisible) {
                controlsVisible = false;
                hideControls(false);
            } else {
                controlsVisible = true;
                showControls(false);
            }
            cancelHideControls();
            scheduleHideControls();
        } else if (id == com.ixnevel.res.R.id.fullscreen || id == com.ixnevel.res.R.id.standard_back
                || id == com.ixnevel.res.R.id.full_back) {  //全屏
            // When Q is 1, controlsVisible is cleared and the static q() of the base class is
            // called; otherwise the click goes to videoClickListener, if set.
            if (Q == 1) {
                controlsVisible = false;
                fm.c.c_2.q();
            } else if (videoClickListener != null) {
                videoClickListener.onVideoClick(v);
            }
        } else if (id == com.ixnevel.res.R.id.start || id == com.ixnevel.res.R.id.full_favorite
                || id == com.ixnevel.res.R.id.full_share || id == com.ixnevel.res.R.id.share) {
            if (videoClickListener != null) {
                videoClickListener.onVideoClick(v);
            }
        } else if (id == com.ixnevel.res.R.id.replay) {
            replayVideo();
        } else if (id == com.ixnevel.res.R.id.definition) {
            toggleDefinitionSwitch();
        }
    }

    /**
     * 切换流畅度面板的显示和隐藏
     */
    public void toggleDefinitionSwitch() {
        // Opening cancels the pending auto-hide, then shows the panel and hides the controls.
        // Closing restarts the timer, hides the panel and shows the controls. Both paths pass
        // onAnim true, so controlsVisible is not changed.
        if (definitionSwitchShown) {
            definitionSwitchShown = false;
            scheduleHideControls();
            hideDefinitionSwitch();
            showControls(true);
        } else {
            cancelHideControls();
            definitionSwitchShown = true;
            showDefinitionSwitch();
            hideControls(true);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        Log.d("DetailVideoView", "setUiWitStateAndScreen : " + state);
        Log.d("DetailVideoView", "currentState " + P);
        super.setUiWitStateAndScreen(state);
        // The switch reads P after super has run, not the state argument, so it acts on whatever
        // value super left in P. Every applyBaseVisibility call lists loading, W, cover,
        // background, completion and ab, in that order.
        switch (P) {
            case 0: //初始状态
                // The two branches differ only for W: VISIBLE when Q is 1, INVISIBLE otherwise.
                if (Q == 1) {
                    applyBaseVisibility(INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, GONE, GONE);
                } else {
                    applyBaseVisibility(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, GONE, GONE);
                }
                updatePlayIcon();
                break;
            case 1: //异步模式准备中
                // Loading shown, W INVISIBLE and the cover GONE, whatever Q is.
                if (Q == 1) {
                    applyBaseVisibility(VISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                } else {
                    applyBaseVisibility(VISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                }
                updatePlayIcon();
                break;
            case 2: //播放
                // Only when Q is 1 are W and the background shown and the auto-hide started;
                // otherwise both stay INVISIBLE and no timer is set.
                if (Q == 1) {
                    applyBaseVisibility(INVISIBLE, VISIBLE, GONE, VISIBLE, GONE, GONE);
                    scheduleHideControls();
                } else {
                    applyBaseVisibility(INVISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                }
                updatePlayIcon();
                break;
            case 3: //播放缓冲
                if (Q == 1) {
                    applyBaseVisibility(VISIBLE, INVISIBLE, GONE, VISIBLE, GONE, GONE);
                } else {
                    applyBaseVisibility(VISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                }
                updatePlayIcon();
                break;
            case 5: //暂停
                if (Q == 1) {
                    applyBaseVisibility(INVISIBLE, VISIBLE, GONE, VISIBLE, GONE, GONE);
                } else {
                    applyBaseVisibility(INVISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                }
                // Cancels any pending auto-hide, so the controls keep their current state until
                // the next tap or schedule.
                cancelHideControls();
                updatePlayIcon();
                break;
            case 6: //完成
                // Shows the cover and completion layout, stops the auto-hide and shows the
                // controls with onAnim false, so controlsVisible becomes true. j() and i() below
                // then dismiss the volume and progress dialogs if they exist.
                if (Q == 1) {
                    applyBaseVisibility(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, GONE);
                    cancelHideControls();
                    showControls(false);
                } else {
                    applyBaseVisibility(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, GONE);
                    cancelHideControls();
                    showControls(false);
                }
                j();
                i();
                updatePlayIcon();
                break;
            case 7: //错误
                // Cases 7, 8 and 9 ignore Q.
                applyBaseVisibility(INVISIBLE, VISIBLE, GONE, INVISIBLE, GONE, GONE);
                updatePlayIcon();
                break;
            case 8:
                applyBaseVisibility(VISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                updatePlayIcon();
                onCompletedStateEnter();
                break;
            case 9:
                applyBaseVisibility(INVISIBLE, VISIBLE, GONE, INVISIBLE, GONE, GONE);
                updatePlayIcon();
                break;
            default:
                break;
        }
        // Called for every state value, including values the switch leaves to default.
        if (viewStateCallback != null) {
            viewStateCallback.onStateChanged(state);
        }
    }

    /**
     * Applies six values positionally. Every call in setUiWitStateAndScreen depends on this order,
     * so reordering the parameters changes which view each call affects.
     */
    protected void applyBaseVisibility(int loadingVis, int playVis, int customCoverVis,
                                       int bgVis,
                                       int completeVis,
                                       int bottomControlVis) {
        loadingView.setVisibility(loadingVis);
        W.setVisibility(playVis);
        customCoverView.setVisibility(customCoverVis);
        backgroundView.setVisibility(bgVis);
        completeLayout.setVisibility(completeVis);
        ab.setVisibility(bottomControlVis);
    }

    /**
     * Applies twelve values positionally: the standard layout, the full layout, aa, ac, ad, the
     * definition label, cover, background, W, completion, ab and the definition panel. The calls
     * in updateViewsForScreen list their values in this order.
     */
    protected void applyFullVisibility(int smVis, int fmVis,
                                       int fmBackVis, int fmVis2,
                                       int fmVis3,
                                       int fmVis4,
                                       int fmVis5,
                                       int fmVis6,
                                       int fmVis7,
                                       int fmVis8,
                                       int fmVis9,
                                       int fmVis10) {
        standardModeLayout.setVisibility(smVis);
        fullModeLayout.setVisibility(fmVis);

        aa.setVisibility(fmBackVis);
        ac.setVisibility(fmVis2);
        ad.setVisibility(fmVis3);

        definitionView.setVisibility(fmVis4);
        customCoverView.setVisibility(fmVis5);
        backgroundView.setVisibility(fmVis6);
        W.setVisibility(fmVis7);
        completeLayout.setVisibility(fmVis8);
        ab.setVisibility(fmVis9);
        definitionSwitchLayout.setVisibility(fmVis10);
    }

    private void onCompletedStateEnter() {

    }

    /**
     * Picks the W icon from P alone: 2 gets ic_video_stop, 7 and 9 get the error selector, and
     * every other value gets ic_video_player.
     */
    public void updatePlayIcon() {
        if (P == 2) {
            W.setImageResource(com.ixnevel.res.R.drawable.ic_video_stop);
        } else if (P == 7 ||
                P == 9) {
            W.setImageResource(com.ixnevel.res.R.drawable.jc_click_error_selector);
        } else {
            W.setImageResource(com.ixnevel.res.R.drawable.ic_video_player);
        }
    }

    /**
     * 重新播放视频
     */
    public void replayVideo() {
        s();
    }

    @Override
    public void e() {
        super.e();
        // Runs after this instance's own super call, and only once setFullScreenVideoPlayer has
        // stored a player.
        if (fullScreenPlayer != null) {
            fullScreenPlayer.e();
        }
    }

    @Override
    public void a(int progress, int secondaryProgress,
                  int position, int duration) {
        super.a(progress,
                secondaryProgress,
                position,
                duration);
        // Stored after super, so a definition switch always sends the latest position.
        currentPosition = position;
        if (progressCallback != null) {
            progressCallback.onProgressUpdate(progress,
                    secondaryProgress,
                    position,
                    duration);
        }
    }

    @Override
    public void f() {
        super.f();
        if (progressCallback != null) {
            progressCallback.onProgressEnded();
        }
    }

    /**
     * 绑定播放进度的回调
     */
    public void setProgressCallBack(ProgressCallback callback) {
        progressCallback = callback;
    }

    /**
     * 安排隐藏控件
     */
    public void scheduleHideControls() {
        // Cancels first and then builds a new Timer, because a cancelled Timer can no longer
        // schedule tasks. The task runs once, 5000 ms later, on that Timer's thread.
        cancelHideControls();
        controlsTimer = new Timer();
        hideControlsTask = new HideControlsTask();
        controlsTimer.schedule(hideControlsTask, 5000);
    }

    /**
     * 取消隐藏控件
     */
    public void cancelHideControls() {
        // The null checks allow a call before any schedule. Cancelling the Timer also ends its
        // thread.
        if (controlsTimer != null) {
            controlsTimer.cancel();
        }
        if (hideControlsTask != null) {
            hideControlsTask.cancel();
        }
    }

    /**
     * Runs on the Timer thread, so it posts the hide to the UI thread through the Activity rather
     * than touching views directly. It does nothing when P is 0, 7 or 6 at run time, or when the
     * context is not an Activity.
     */
    public class HideControlsTask extends TimerTask {

        @Override
        public void run() {
            if (P != 0
                    && P != 7
                    && P != 6) {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(() -> hideControls(false));
                }
            }
        }
    }

    /**
     * 设置封面图片
     */
    public void setCoverImageView(String coverUrl) {
        this.coverImageUrl = coverUrl;
        ImageLoaderUtils.loadImage(getCustomCover(), coverUrl);
    }

    public SimpleDraweeView getCustomCover() {
        return customCoverView;
    }

    public void setFullFavorite(boolean favor) {
        favorite = favor;
        if (fullScreenPlayer != null) {
        }
    }

    public ImageView getFullFavorite() {
        return fullFavoriteView;
    }

    @Override
    public void setFullScreenVideoPlayer(fm.c.c_2 player) {
        super.setFullScreenVideoPlayer(player);
        this.fullScreenPlayer = (DetailVideoView) player;
        fullScreenPlayer.setOnVideoClickListener(videoClickListener);
        fullScreenPlayer.setOnViewStateCallBack(viewStateCallback);
        setFullFavorite(favorite);
    }

    public void setOnVideoClickListener(VideoClickListener listener) {
        videoClickListener = listener;
    }

    public void setOnViewStateCallBack(StateCallback callback) {
        viewStateCallback = callback;
    }

    @Override
    public void a(float offsetX, String startTime, int currentDuration,
                  String totalTime, int totalDuration) {
        super.a(offsetX,
                startTime,
                currentDuration,
                totalTime,
                totalDuration);

        // The dialog is built on the first call and then reused; later calls only update its
        // texts, bar and arrow.
        if (progressDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(com.ixnevel.res.R.layout.dialog_video_progress, null);
            View rootView = view.findViewById(com.ixnevel.res.R.id.content);
            rootView.setRotation(0);
            durationProgressBar = (ProgressBar) view.findViewById(com.ixnevel.res.R.id.duration_progressbar);
            currentTimeView = (TextView) view.findViewById(com.ixnevel.res.R.id.tv_current);
            durationView = (TextView) view.findViewById(com.ixnevel.res.R.id.tv_duration);
            durationImageTip = (ImageView) view.findViewById(com.ixnevel.res.R.id.duration_image_tip);
            progressDialog = new Dialog(getContext(), com.ixnevel.res.R.style.jc_style_dialog_progress);
            progressDialog.setContentView(view);
            // These window flags keep the dialog from taking focus or touches, so touches pass to
            // the window behind it.
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The attributes then stretch the window to MATCH_PARENT in both directions, centred,
            // replacing the WRAP_CONTENT set just above.
            WindowManager.LayoutParams localLayoutParams = progressDialog.getWindow()
                    .getAttributes();
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            localLayoutParams.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        currentTimeView.setText(startTime);
        durationView.setText(" / " + totalTime);
        // Percent of totalDuration in whole numbers. Example: currentDuration 30000 with
        // totalDuration 120000 gives 3000000 / 120000 = 25. A total of zero or less shows 0
        // instead of dividing.
        durationProgressBar.setProgress(totalDuration <= 0 ? 0 : currentDuration * 100 / totalDuration);
        // offsetX above 0 shows the right arrow; zero or a negative offset shows the left one.
        if (offsetX > 0) {
            durationImageTip.setImageResource(com.ixnevel.res.R.drawable.ic_video_right);
        } else {
            durationImageTip.setImageResource(com.ixnevel.res.R.drawable.ic_video_left);
        }
    }

    @Override
    public void i() {
        super.i();
        // Dismissed but kept, so the next drag value reuses the same dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void a(float offsetY, int volumePercent) {
        super.a(offsetY, volumePercent);
        // Built once like the progress dialog, but the window keeps WRAP_CONTENT and is only moved
        // to the left edge.
        if (volumeDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(com.ixnevel.res.R.layout.dialog_video_volume, null);
            View rootView = view.findViewById(com.ixnevel.res.R.id.content);
            volumeMinIcon = (ImageView) view.findViewById(com.ixnevel.res.R.id.video_volume_min);
            rootView.setRotation(0);
            volumeProgressBar = (ProgressBar) view.findViewById(com.ixnevel.res.R.id.volume_progressbar);
            volumeDialog = new Dialog(getContext(), com.ixnevel.res.R.style.jc_style_dialog_progress);
            volumeDialog.setContentView(view);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT; // 靠左显示
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        if (volumeMinIcon != null) {
            // A volumePercent of 0 or less shows the none icon; the bar always gets volumePercent
            // as given.
            if (volumePercent <= 0) {
                volumeMinIcon.setImageResource(com.ixnevel.res.R.drawable.ic_video_volume_none);
            } else {
                volumeMinIcon.setImageResource(com.ixnevel.res.R.drawable.ic_video_volume_min);
            }
        }
        volumeProgressBar.setProgress(volumePercent);
    }

    @Override
    public void j() {
        super.j();
        // Dismissed but kept for reuse by the next volume call.
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }

    @Override
    public void k() {
        super.k();
        // A dialog is shown after super only when ai is non-null. The negative button dismisses
        // it, calls continuePlayback and sets L to false. The positive button only dismisses it.
        if (ai != null) {
            Dialog dialog = DialogHelper.tipsFailedDialog(ai)
                    .setMessageRes(com.ixnevel.res.R.string.string_not_wifi)
                    .setCancelable(true)
                    .setPositiveTextRes(com.ixnevel.res.R.string.tips_not_wifi_confirm)
                    .setNegativeTextRes(com.ixnevel.res.R.string.tips_not_wifi_cancel)
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            continuePlayback();
                            L = false;
                        }
                    }).setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * 继续上次未完播放的视频
     */
    public void continuePlayback() {
        // Calls t() and then restarts the auto-hide timer.
        t();
        scheduleHideControls();
    }

    /**
     * 显示清晰度面板
     */
    public void showDefinitionSwitch() {
        // Fades the panel to full alpha and slides translationX back to 0 over 300 ms. VISIBLE is
        // set when the animation starts, so the slide can be seen.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(definitionSwitchLayout, "alpha", 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(definitionSwitchLayout, "translationX", 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.setDuration(300);
        set.addListener(new AnimatorAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                definitionSwitchLayout.setVisibility(VISIBLE);
            }
        });
        set.start();
    }

    /**
     * 隐藏清晰度面板
     */
    public void hideDefinitionSwitch() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(definitionSwitchLayout, "alpha", 0);
        // Fades the panel out while moving translationX to its height, read at call time. GONE is
        // set only when the animation ends, so the panel stays visible for the 300 ms.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(definitionSwitchLayout, "translationX", definitionSwitchLayout.getHeight());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.setDuration(300);
        set.addListener(new AnimatorAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                definitionSwitchLayout.setVisibility(GONE);
            }
        });
        set.start();
    }

    /**
     * 显示控件
     */
    public void showControls(boolean onAnim) {
        // Fades ag, af, W and the background to full alpha and moves ag and af to translationY 0
        // over 445 ms. At the start, W is made GONE instead of VISIBLE when P is 3, 1 or 6. With
        // onAnim false, controlsVisible is also set to true.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ag, "alpha", 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ag, "translationY", 0);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(af, "alpha", 1f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(af, "translationY", 0);
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(W, "alpha", 1f);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f);
        showAnimator = new AnimatorSet();
        showAnimator.playTogether(anim1, anim2, anim3, anim4, anim5, anim6);
        showAnimator.setDuration(445);
        showAnimator.addListener(new AnimatorAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                ag.setVisibility(VISIBLE);
                af.setVisibility(VISIBLE);
                if (P != 3
                        && P != 1
                        && P != 6) {
                    W.setVisibility(VISIBLE);
                } else {
                    W.setVisibility(GONE);
                }
                backgroundView.setVisibility(VISIBLE);
                if (!onAnim) {
                    controlsVisible = true;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        showAnimator.start();
    }

    /**
     * 隐藏控件
     */
    public void hideControls(boolean onAnim) {
        // Moves ag down by its height and af up by its height while fading all four views; they
        // become INVISIBLE only at the end. The heights are read now, so a view not yet laid out
        // only fades. With onAnim false, controlsVisible is cleared at the start.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ag,
                "alpha", 0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(
                ag, "translationY", ag.getHeight());
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(af,
                "alpha", 0f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(
                af, "translationY", -af.getHeight());
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(W,
                "alpha", 0f);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(
                backgroundView, "alpha", 0f);

        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(anim1, anim2, anim3, anim4, anim5, anim6);
        hideAnimator.setDuration(445);
        hideAnimator.addListener(new AnimatorAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                ag.setVisibility(INVISIBLE);
                af.setVisibility(INVISIBLE);
                W.setVisibility(INVISIBLE);
                backgroundView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!onAnim) {
                    controlsVisible = false;
                }
            }
        });
        hideAnimator.start();
    }

    /**
     * 取消正在运行的动画
     */
    public void cancelAnimations() {
        // Only running sets are cancelled. AnimatorSet.cancel also calls onAnimationEnd, so
        // cancelling a hide still runs its end listener and makes the four views INVISIBLE.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
    }

    @Override
    public void p() {
        // After super, controlsVisible is reset to true.
        super.p();
        controlsVisible = true;
    }
}
