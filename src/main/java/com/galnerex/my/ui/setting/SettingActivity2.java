/*
 * Abstract settings screen that shows the signed-in user's profile fields and app options as rows,
 * and sends each tap to a sub-screen, a dialog or an action. onCreate binds the rows from the
 * layout and attaches click handlers. refreshUserInfo then fills subtitles and visibility from
 * UserInfoManager and AppHolder and calls the subclass hook initChildViews. An avatar change goes
 * from the header row through picture selection and onActivityResult to onPictureSelectedCallback,
 * which previews the cropped file and uploads it. The server reply replaces avatarUrl and posts
 * the new URL on the event bus, and avatarUrl is also used when loading, on upload failure and at
 * logout.
 */
package com.galnerex.my.ui.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.ui.image.ImageLoader;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.dialog.ActivityProgressDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.net.MyRemoteManager;
import com.galnerex.caidou.dialog.ActivityHelper;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class SettingActivity2 extends BaseActivity
        implements PictureSelectUtils.EpzPictureSelectedCallback {

    /**
     * Row views are protected so subclasses can adjust them in initChildViews; every one is looked
     * up in initViews and must exist in activity_setting.
     */
    protected MyInfoItemView headerItem;
    protected MyInfoItemView usernameItem;
    protected MyInfoItemView schoolItem;
    protected MyInfoItemView mobileItem;
    protected MyInfoItemView passwordItem;
    protected MyInfoItemView netHelpItem;
    protected MyInfoItemView netCheckItem;
    protected MyInfoItemView cleanItem;
    protected MyInfoItemView userNeedKnowItem;
    protected MyInfoItemView aboutItem;
    private MyInfoItemView checkUpdateItem;

    protected RelativeLayout logoutLayout;

    protected ActivityProgressDialog loadingDialog;

    /**
     * Current avatar URL. Loading uses it, a failed upload restores it, and it is evicted from the
     * image cache before it is replaced or when the user logs out.
     */
    private String avatarUrl;

    private SToolBar toolBar;

    protected UserInfoManager userInfoManager;

    /**
     * Order matters here: the views must be found before listeners are bound, and the rows must
     * exist before refreshUserInfo fills them. loadingDialog is created only afterwards, so it is
     * still null while initChildViews runs the first time.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultColor(this);
        setContentView(R.layout.activity_setting);
        initViews();
        bindClickListeners();
        initExtras();
        refreshUserInfo();
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.setMessage("正在加载...");
    }

    /**
     * Hook for subclasses to show, hide or fill extra rows; it runs at the end of each
     * refreshUserInfo, so it also runs again on a refresh event.
     */
    protected abstract void initChildViews();

    private void bindClickListeners() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        headerItem.setOnClickListener(view -> selectPhoto());

        usernameItem.setOnClickListener(view -> {
        });

        schoolItem.setOnClickListener(view -> {
        });

        // With no mobile stored, the user is sent to the bind screen with an empty bundle; with a
        // mobile stored, they are sent to the change-mobile screen.
        mobileItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                String phone = userInfoManager.getMobile();
                if (TextUtils.isEmpty(phone)) {
                    Bundle bundle = new Bundle();
                    ActivityHelper.startActivity(SettingActivity2.this,
                            SettingUpdateMobileNextActivity.class, bundle);
                } else {
                    ActivityHelper.startActivity(SettingActivity2.this,
                            SettingUpdateMobileActivity.class, null);
                }
            }
        });

        passwordItem.setOnClickListener(
                view -> ActivityHelper.startActivity(this, SettingUpdatePassWordActivity.class,
                        null));

        cleanItem.setOnClickListener(view -> {
            showClearCacheDialog();
        });

        userNeedKnowItem.setOnClickListener(
                (View view) -> ARouterNavigator.getInstance().openUserNeedKnow());

        aboutItem.setOnClickListener(
                view -> ActivityHelper.startActivity(this, AboutUsActivity.class, null));

        logoutLayout.setOnClickListener(view -> showLogoutDialog());

        checkUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // A non-cancelable loading dialog blocks the screen during the version check;
                // onCompleted is the only callback that dismisses it.
                final LoadingDialog dialog = DialogHelper.createNonCancelableDialog(
                        SettingActivity2.this);
                dialog.setCancelable(false);
                dialog.show();
                UpdateAppManager.instance(SettingActivity2.this)
                        .checkNewVersion(SettingActivity2.this,
                                AppHolder.getInstance().getChannelId(),
                                new UpdateAppManager.UpdateCallBack() {
                                    @Override public void onCompleted() {
                                        dialog.dismiss();
                                    }

                                    @Override public void onUpdated() {
                                    }

                                    // onNormal means no newer version was found, so the user only
                                    // gets an "already latest" toast.
                                    @Override public void onNormal() {
                                        ToastUtils.showCenterToast("已是最新版本!");
                                    }
                                });
            }
        });

        netHelpItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ARouterNavigator.getInstance().openNetHelp();
            }
        });

        netCheckItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ARouterNavigator.getInstance().openNetCheck();
            }
        });
    }

    private void initExtras() {
    }

    private void initViews() {
        headerItem = (MyInfoItemView) findViewById(R.id.item_header);
        usernameItem = (MyInfoItemView) findViewById(R.id.item_username);
        schoolItem = (MyInfoItemView) findViewById(R.id.item_school);
        mobileItem = (MyInfoItemView) findViewById(R.id.item_mobile);
        passwordItem = (MyInfoItemView) findViewById(R.id.item_password);
        netHelpItem = (MyInfoItemView) findViewById(R.id.item_net_help);
        netCheckItem = (MyInfoItemView) findViewById(R.id.item_net_check);
        passwordItem = (MyInfoItemView) findViewById(R.id.item_password);
        cleanItem = (MyInfoItemView) findViewById(R.id.item_clean);
        userNeedKnowItem = (MyInfoItemView) findViewById(R.id.item_user_need_know);
        aboutItem = (MyInfoItemView) findViewById(R.id.item_about);
        logoutLayout = (RelativeLayout) findViewById(R.id.logoutline);
        checkUpdateItem = (MyInfoItemView) findViewById(R.id.item_check_update);
        toolBar = (SToolBar) findViewById(R.id.id_setting_tool_bar);
    }

    /**
     * Re-reads the user profile and app flags and applies them to the rows. It runs once from
     * onCreate and again whenever the refresh event arrives in onEventHandler.
     */
    private void refreshUserInfo() {
        try {
            boolean mobileVisible = AppHolder.getInstance().isMobileVisible();
            mobileItem.setVisibility(mobileVisible ? View.VISIBLE : View.GONE);

            boolean passwordVisible = AppHolder.getInstance().isPasswordVisible();
            passwordItem.setVisibility(passwordVisible ? View.VISIBLE : View.GONE);

            // The field is set here, so the mobile click handler depends on refreshUserInfo having
            // run first.
            userInfoManager = UserInfoManager.getInstance();

            String username = userInfoManager.getTrueName();
            String avatarUrl = userInfoManager.getAvatar();
            String mobile = userInfoManager.getMobile();
            String schoolName = userInfoManager.getSchoolName();

            // Only an empty name shows the "not filled" placeholder; any other value, including
            // null, is passed to the row as it is.
            if (username != null && TextUtils.isEmpty(username)) {
                usernameItem.setSubTitleView("未填");
            } else {
                usernameItem.setSubTitleView(username);
            }

            // A school name that is empty or equal to "0" is treated as not filled.
            if (schoolName != null && (TextUtils.isEmpty(schoolName) || schoolName.equals("0"))) {
                schoolItem.setSubTitleView("未填");
            } else {
                schoolItem.setSubTitleView(schoolName);
            }

            // An empty mobile shows a "bind phone" prompt; otherwise the number is masked, e.g.
            // 13812345678 is shown as 138****5678.
            if (mobile != null && TextUtils.isEmpty(mobile)) {
                mobileItem.setSubTitleView("绑定手机");
            } else {
                mobileItem.setSubTitleView(maskPhone(mobile));
            }

            // For this one channel id, the mobile row is shown but cannot be tapped, and the
            // school row below is hidden.
            if ("nb160192a48045f27o".equals(AppHolder.getInstance().getChannelId())) {
                mobileItem.setClickable(false);
            } else {
                mobileItem.setClickable(true);
            }

            schoolItem.setVisibility(
                    "nb160192a48045f27o".equals(AppHolder.getInstance().getChannelId())
                            ? View.GONE : View.VISIBLE);

            this.avatarUrl = avatarUrl;
            loadAvatar(this.avatarUrl);
            cleanItem.setSubTitleView(AppHolder.getInstance().getCacheSize(this));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the isSchoolVisible flag overrides the channel-based
        // school visibility set above.
        schoolItem.setVisibility(
                AppHolder.getInstance().isSchoolVisible() ? View.VISIBLE : View.GONE);
        initChildViews();

        // For this channel id the account rows (mobile, password, name and avatar) are all hidden,
        // after initChildViews has already run.
        if (TextUtils.equals("nb3704334b350bdd9e", AppHolder.getInstance().getChannelId())) {
            mobileItem.setVisibility(View.GONE);
            passwordItem.setVisibility(View.GONE);
            usernameItem.setVisibility(View.GONE);
            headerItem.setVisibility(View.GONE);
        }
    }

    /**
     * The placeholder drawable is shown while the URL loads, or when it is empty or fails.
     */
    private void loadAvatar(String avatarUrl) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_skin_station_head_small);
        headerItem.loadDrawee(avatarUrl, drawable);
    }

    @Override protected boolean isStateColor() {
        return false;
    }

    /**
     * 长度大于6的号码将第4到第7位替换为星号
     */
    private String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
            return phone;
        }
        StringBuilder stringBuilder = new StringBuilder();
        char ch;
        for (int index = 0; index < phone.length(); index++) {
            ch = phone.charAt(index);
            if (index >= 3 && index <= 6) {
                stringBuilder.append('*');
            } else {
                stringBuilder.append(ch);
            }
        }
        return stringBuilder.toString();
    }

    final void showClearCacheDialog() {
        DialogHelper.tipsFailedDialog(this)
                .setMessage(R.string.txt_clean_cache)
                .setCancelable(true)
                .setPositiveText(R.string.txt_dialog_common_ok)
                .setNegativeText(R.string.txt_dialog_common_cancel)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToastUtils.showCenterToast("清理成功");
                        // The subtitle is set to a fixed 0.0M text instead of measuring the cache
                        // again after clearing.
                        AppHolder.getInstance().clearCache(SettingActivity2.this);
                        cleanItem.setSubTitleView("0.0M");
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    final void showLogoutDialog() {
        DialogHelper.tipsFailedDialog(this)
                .setMessage(R.string.txt_setting_logout_tips)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        logout();
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(true)
                .setPositiveText(R.string.txt_setting_logout_sure)
                .setNegativeText(R.string.txt_setting_logout_cancel)
                .create()
                .show();
    }

    /**
     * The cached avatar image is evicted before logoutUser so the next account does not see it.
     */
    private void logout() {
        AnalyticsEventAgent.getInstance().EventUserLogout();
        ImageLoader.getInstance().evictFromCache(avatarUrl);
        logoutUser();
    }

    /**
     * Lists the storage and camera permissions that picking an avatar from the camera or the
     * gallery relies on.
     */
    @Override public String[] getNeedPermissions() {
        return new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
    }

    @Override protected View initSkinView() {
        return null;
    }

    @Override public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // Only this event type triggers a refresh; every other type is left to the base class.
            case 30000103:
                refreshUserInfo();
                break;
            default:
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // All three picture request codes (camera, gallery and crop) are handed to
            // PictureSelectUtils, which carries the pick and crop steps on until the result
            // reaches onPictureSelectedCallback.
            case PictureSelectUtils.REQUEST_CODE_CAMERA:
            case PictureSelectUtils.REQUEST_CODE_GALLERY:
            case PictureSelectUtils.REQUEST_CODE_CROP:
                PictureSelectUtils.getInstance().onActivityResultCb(this, requestCode, resultCode,
                        data);
                break;
            default:
                break;
        }
    }

    // 调起选择相册
    private void selectPhoto() {
        PictureSelectUtils.Options options = new PictureSelectUtils.Options();
        // The activity is passed as both the context and the callback that receives the selected
        // bitmap.
        ViewUtils.selectPhoto(this, this, options);
    }

    @Override public void onPictureSelectedCallback(Bitmap bitmap, File cropFile) {
        // A null bitmap, e.g. after a cancelled pick, leaves the avatar and the server untouched.
        if (bitmap == null) {
            return;
        }

        // The cropped file on disk is shown at once as a preview, before the upload finishes.
        headerItem.getSimpleDraweeView().setImageURI(
                "file://" + CutActivity.getAvatarPath(SettingActivity2.this)
                        + CutActivity.AVATAR_PATH);
        // 上传头像文件
        byte[] bytes = ImageUtils.bitmap2Bytes(bitmap);
        uploadAvatar(bytes);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(byte[] file) {
        DialogUtils.showLoadingDialog(this, "正在上传，请稍后...");
        Map<String, RequestBody> params = new TreeMap<>();
        // With null bytes, no avatar part is added and the request is sent with an empty map.
        if (file != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
            // The key puts a quoted filename next to the User[avatar] field name, so the part is
            // sent as the file image.png.
            params.put("User[avatar]\"; filename=\"image.png", body);
        }
        // 头像上传
        RetrofitRequestManager manager = new RetrofitRequestManager(this);
        manager.setSourceObservable(MyRemoteManager.getInstance()
                .uploadAvatar(AppHolder.getInstance().getToken(), params));
        manager.setObserverCallback(new ObserverCallback() {
            @Override public void onSuccess(Object result) {
                UpdateUserAvatarEntity entity = (UpdateUserAvatarEntity) result;
                onAvatarUploaded(entity);
            }

            // On failure the loading dialog is closed and the previous avatarUrl is reloaded,
            // which replaces the local preview. On success, onAvatarUploaded closes the dialog
            // instead.
            @Override public void onFailure(String code, String msg, boolean isNetError) {
                DialogUtils.closeLoadingDialog();
                loadAvatar(avatarUrl);
            }
        });
        manager.subscribe();
    }

    /**
     * The old URL is evicted before being replaced. The new one is the head host (AppHolder.headHost) plus
     * entity.result, e.g. a result of "/a/b.png" is appended as is. The same full URL is posted in
     * the event.
     */
    private void onAvatarUploaded(UpdateUserAvatarEntity entity) {
        ImageLoader.getInstance().evictFromCache(avatarUrl);
        avatarUrl = AppHolder.headHost + entity.result;
        loadAvatar(avatarUrl);
        DialogUtils.closeLoadingDialog();
        ToastUtils.showShort("修改成功");
        EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(
                30000106,
                AppHolder.headHost + entity.result);
        EventBusManager.getInstance().post(messageEvent);
    }
}
