/*
 * Static factories that return preconfigured dialog builders or dialogs, plus show methods that
 * build and display complete prompts. Most builder factories go through buildDialog, which only
 * picks the icon of a fresh CommonDialog builder; callers then chain text, buttons and listeners
 * and finish with create().show(). The show methods assemble fixed prompts for network trouble,
 * eye care mode, missing permissions and member status, reading membership and pay state from the
 * UserInfoManager and AppHolder singletons. Button actions are delegated to the small listener
 * classes of this package, so each prompt's behavior depends on which listener is passed to which
 * button.
 */
package com.example.ui.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.example.ui.AppResources;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;

public class DialogHelper {

    /**
     * Drawable resource ids used as dialog icons; several public factories differ only in which of
     * these they pass to buildDialog.
     */
    private static int iconTipsFailed = AppResources.DrawableRes.ic_bg_tips_failed;
    private static int iconDialogWait = AppResources.DrawableRes.ic_logo_dialog_wait;
    private static int iconDialogDownload = AppResources.DrawableRes.ic_logo_dialog_download;
    private static int iconNotBindingPhone = AppResources.DrawableRes.ic_not_binding_phone;
    private static int iconDialogSuccessful = AppResources.DrawableRes.ic_logo_dialog_successful;
    private static int iconWifiTo4g = AppResources.DrawableRes.ic_wifi_to_4g;
    private static int icon4gToWifi = AppResources.DrawableRes.ic_4g_to_wifi;
    private static int iconNoNet = AppResources.DrawableRes.ic_no_net;
    private static int iconMockDialogUpload = AppResources.DrawableRes.ic_mock_dialog_upload;

    /**
     * Shared step of the icon-based factories: each call makes a new builder with only the icon
     * set, so no builder state carries over between dialogs.
     */
    private static CommonDialog.CommonDialogBuilder buildDialog(Context context, int logo) {
        return new CommonDialog.CommonDialogBuilder(context).setIconRes(logo);
    }

    public static CommonDialog.CommonDialogBuilder tipsFailedDialog(Context context) {
        return buildDialog(context, iconTipsFailed);
    }

    public static CommonDialog.CommonDialogBuilder downloadDialog(Context context) {
        return buildDialog(context, iconDialogDownload);
    }

    // 不能点外部取消
    public static LoadingDialog createNonCancelableDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, AppResources.StyleRes.CustomDialog);
        // Non-cancelable also blocks the back key, so whoever shows this loading dialog must
        // dismiss it in code.
        dialog.setCancelable(false);
        return dialog;
    }

    public static CommonDialog.CommonDialogBuilder waitDialog(Context context) {
        return buildDialog(context, iconDialogWait);
    }

    public static LoadingDialog2 audioDownloadDialog(Context context) {
        // Fixed label for audio downloads; it gets the same non-cancelable setup as any other
        // progress dialog from createProgressDialog.
        return createProgressDialog(context, "音频下载中");
    }

    public static LoadingDialog2 createProgressDialog(Context context, String text) {
        LoadingDialog2 dialog = new LoadingDialog2(context, AppResources.StyleRes.CustomDialog);
        // The text is only stored here; LoadingDialog2 copies it into its view in onCreate, so it
        // must be set before the first show.
        dialog.setText2(text);
        dialog.setCancelable(false);
        return dialog;
    }

    public static CommonDialog.CommonDialogBuilder successfulDialog(Context context) {
        return buildDialog(context, iconDialogSuccessful);
    }

    public static CommonDialog.CommonDialogBuilder bindingPhoneDialog(Context context) {
        return buildDialog(context, iconNotBindingPhone);
    }

    /**
     * The only factory here that returns the title, message and single-button CommonDialog2
     * builder instead of a CommonDialog builder.
     */
    public static CommonDialog2.Builder plainDialog(Context context) {
        return new CommonDialog2.Builder(context);
    }

    public static PopupDialog createPlainThemeDialog(Context context) {
        return new PopupDialog(context, AppResources.StyleRes.Dialog);
    }


    /**
     * Private; reached only through createConfirmBuilder and the network-available case of
     * selectNetworkDialog.
     */
    private static CommonDialog.CommonDialogBuilder wifiToMobileDialog(Context context) {
        return buildDialog(context, iconWifiTo4g);
    }

    /**
     * The warning (low storage), confirm (mobile data instead of wifi) and alert (evaluation failed) prompts.
     */
    public static CommonDialog.CommonDialogBuilder createWarningBuilder(Activity activity) {
        // Warning and alert share the failed-tips icon; only the confirm builder uses the
        // wifi-to-mobile icon.
        return tipsFailedDialog(activity);
    }

    public static CommonDialog.CommonDialogBuilder createConfirmBuilder(Activity activity) {
        return wifiToMobileDialog(activity);
    }

    public static CommonDialog.CommonDialogBuilder createAlertBuilder(Activity activity) {
        return tipsFailedDialog(activity);
    }

    public static CommonDialog.CommonDialogBuilder noNetDialog(Context context) {
        return buildDialog(context, iconNoNet);
    }

    public static CommonDialog.CommonDialogBuilder uploadMockDialog(Context context) {
        return buildDialog(context, iconMockDialogUpload);
    }

    public static void showNoNetDialog(Context context) {
        // Compact, cancelable prompt whose positive button opens the network check page through
        // NetworkCheckClickListener.
        noNetDialog(context)
                .setDescription("若您尝试切换网络后仍连接失败\n可以点击下方进行网络检测")
                .setMessage("网络环境异常，请检查您的网络")
                .setNegativeListener(null)
                .setCompact(true)
                .setCancelable(true)
                .setOnDismissListener(DismissListener.get())
                .setPositiveButton("查看网络检测", NetworkCheckClickListener.get())
                .create()
                .show();
    }

    /**
     * 选择不同网络的dialog
     */
    public static CommonDialog.CommonDialogBuilder selectNetworkDialog(Context context,
            boolean networkAvailable,
            int yesTxt,
            int noTxt) {
        // Only the icon is chosen from networkAvailable: wifi-to-mobile when a network is
        // available, no-network otherwise. The caller still sets the message and buttons on the
        // returned builder.
        return networkAvailable ? wifiToMobileDialog(context) : noNetDialog(context);
    }


    public static void showEyeCareDialog(final Activity activity) {
            // A null activity ends the call with no dialog shown.
            if(activity == null){
                return;
            }
            // The prompt has a single OK button, and its listener only dismisses.
            tipsFailedDialog(activity).setMessage("护眼模式")
                    .setDescription("护眼模式是通过降低屏幕发出的刺激性光源，缓解屏幕对眼睛的刺激，以达到保护视力的目的同时开启护眼模式后，每隔15分钟会提醒一次学习时长。")
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveTextRes(AppResources.StringRes.txt_dialog_common_ok).create().show();

    }

    public static void showPermissionDialog(final Activity activity,
            String permissionType) {
        if (activity == null) {
            return;
        }
        // TextUtils.equals treats null against a value as unequal, so a null permissionType falls
        // into the generic branch below.
        if (TextUtils.equals(permissionType, Manifest.permission.RECORD_AUDIO)) {
            tipsFailedDialog(activity).setMessage("录音权限未开启")
                    .setDescription("请到设置中允许\"" + activity.getResources()
                            .getString(AppResources.StringRes.app_name) + "\"访问麦克风，\n才能进行录音")
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's page in system settings; the package URI names the
                            // app, and the dialog is dismissed after the activity starts.
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setPositiveTextRes(AppResources.StringRes.txt_dialog_setting)
                    .setNegativeListener(CancelClickListener.get())
                    .setNegativeTextRes(AppResources.StringRes.txt_dialog_common_cancel)
                    .create().show();
        } else {
            // Any other permission gets a support-library AlertDialog with generic text. Its
            // reusable listeners cancel, or open the same app details settings page as the
            // microphone branch.
            new AlertDialog.Builder(activity)
                    .setTitle("提示信息")
                    .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                    .setNegativeButton(AppResources.StringRes.txt_dialog_common_cancel,
                            PermissionCancelListener.get())
                    .setPositiveButton(AppResources.StringRes.txt_dialog_setting,
                            OpenSettingsClickListener.create(activity))
                    .show();
        }
    }

    /**
     * The result is one of three outcomes. A non-member with buyVisible set gets a buy prompt, and
     * a member with 0 to 15 days left and buyVisible set gets an expiry prompt; every other case
     * shows nothing. payEnabled is read once and decides whether a later button exists, which
     * positive text appears, and whether the positive listener opens the member center.
     */
    public static void showVipDialog(final Activity activity,boolean buyVisible) {
        boolean payEnabled = AppHolder.getInstance().isPayEnabled();
        if (!UserInfoManager.getInstance().isVip() && buyVisible) {
            // 非会员购买会员
            CommonDialog.CommonDialogBuilder builder = DialogHelper.tipsFailedDialog(activity)
                    .setMessageRes(AppResources.StringRes.txt_vip_pass)
                    .setDescription(payEnabled ? "请充值" : "如需要继续使用请联系客服")
                    .setCancelable(true);
            if (payEnabled) {
                // The later button is added only when payment is enabled; otherwise the prompt has
                // the positive button alone.
                builder.setNegativeTextRes(AppResources.StringRes.txt_buy_vip_later)
                        .setNegativeListener(BuyLaterClickListener.get());
            }
            builder.setPositiveTextRes(
                    payEnabled ? AppResources.StringRes.txt_buy_vip : AppResources.StringRes.txt_token_time_out_ok)
                    .setPositiveListener(VipBuyClickListener.create(payEnabled, activity));
            builder.create().show();
        } else if (UserInfoManager.getInstance().isVip()) {
            // 会员临近VIP到期期间配置需要弹框
            try {
                // If the days value cannot be parsed as a number, the NumberFormatException is
                // caught below and no prompt appears.
                int days = Integer.valueOf(UserInfoManager.getInstance().getVipDays());
                // For example, 0 gives the due-today message, 7 gives the formatted seven-day
                // message, and 16 or -1 show nothing.
                if (days >= 0 && days <= 15 && buyVisible) {
                    String messages =
                            days == 0 ? "您的VIP将于今天到期" : String.format("VIP还有%s天过期",
                                    days);
                    CommonDialog.CommonDialogBuilder builder = DialogHelper.tipsFailedDialog(activity)
                            .setCancelable(true)
                            .setMessage(messages)
                            .setDescription("过期后将无法练习口语");
                            if (payEnabled) {
                                // The same pay-dependent button layout as the non-member prompt,
                                // but wired to the expiry listeners.
                                builder.setNegativeTextRes(AppResources.StringRes.txt_buy_vip_later)
                            .setNegativeListener(ExpiryLaterClickListener.get());
                            }
                            builder.setPositiveTextRes(
                            payEnabled ? AppResources.StringRes.txt_buy_vip : AppResources.StringRes.txt_token_time_out_ok)
                            .setPositiveListener(
                                    ExpiryBuyClickListener.create(payEnabled, activity));
                            builder.create().show();
                }
            } catch (NumberFormatException e) {
                // ingore
            }
        }
    }

    public static void showUnstableNetworkDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The positive button opens the general system settings screen rather than the app details
        // page, then dismisses.
        tipsFailedDialog(activity).setMessage("网络不稳定")
                .setDescription("请切换其他网络后进行重试")
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        dialog.dismiss();
                    }
                }).setPositiveTextRes(AppResources.StringRes.txt_dialog_setting)
                .setNegativeListener(DismissClickListener.get())
                .setNegativeTextRes(AppResources.StringRes.txt_dialog_common_cancel)
                .create().show();
    }
}
