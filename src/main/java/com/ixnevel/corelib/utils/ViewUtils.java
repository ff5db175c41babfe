/*
 * Small UI helpers. The first offers camera or gallery in a dialog, checks runtime permissions and
 * then hands off to PictureSelectUtils. Others return the content root view, size a view to 16:9
 * of the screen width and colour a score label by band. permissionChecks is the permission gate
 * that the dialog uses.
 */
package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.image.NetworkUtil;
import com.example.ui.widget.dialog.DialogHelper;
import com.ixnevel.corelib.R;

import java.util.ArrayList;

public class ViewUtils {

    /**
     * 显示拍照和图库的选择方式
     */
    public static void selectPhoto(final Activity activity, final PictureSelectUtils.EpzPictureSelectedCallback selectedPhotoCallback, final PictureSelectUtils.Options options) {
        // The item positions 0 and 1 are the which values handled by the switch below.
        final String[] items = {"拍照截图", "从相册选择"};
        new AlertDialog.Builder(activity).setTitle("选择操作方式").setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The camera needs both CAMERA and storage permission and uses request
                        // code 0, while the gallery uses 1. On false, permissionChecks may have
                        // just launched the system request, and the dialog below names the storage
                        // permission in either case.
                        boolean isPermission = permissionChecks(activity,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        if (isPermission) {
                            PictureSelectUtils.getInstance().startCameraPick(activity, selectedPhotoCallback, options);
                        } else {
                            DialogHelper.showPermissionDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                        break;

                    case 1:
                        boolean isPermission2 = permissionChecks(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        if (isPermission2) {
                            PictureSelectUtils.getInstance().startGalleryPick(activity, selectedPhotoCallback, options);
                        } else {
                            DialogHelper.showPermissionDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;

                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * 获取Activity内容区域的根View
     */
    public static View getRootView(Activity activity) {
        // Returns the first child of android.R.id.content, which is the layout given to
        // setContentView. It is null when no content has been set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 测量控件的高度为屏幕宽 a/b =16/9
     */
    public static void measureHeightToScreenWidth16T9(Context context, View view) {

        // The view's layout params must be MarginLayoutParams, or the cast throws. Example: a
        // screen width of 1080 gives 1080 * 9 / 16 = 607 after integer division.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.height = NetworkUtil.getScreenWidthPixels(context) * 9 / 16;
        view.setLayoutParams(layoutParams);

    }

    /**
     * 根据分数动态获取平均分
     * <p/>
     * 蓝色：85-100
     * 绿色：60 - 84
     * 红色：0 - 60
     */

    public static void measureAverage(TextView txtView, String grade) {
        try {
            // A score of 85 or more is blue, 60 up to below 85 is green, and anything lower is
            // red, so exactly 60 is green. The text is changed only in the catch block.
            if (Double.parseDouble(grade) >= 85) {
                txtView.setBackgroundResource(R.drawable.circle_blue_bg);
            } else if (Double.parseDouble(grade) >= 60) {
                txtView.setBackgroundResource(R.drawable.circle_green_bg);
            } else {
                txtView.setBackgroundResource(R.drawable.circle_red_bg);
            }

        } catch (RuntimeException e) {
            // A non-numeric grade (NumberFormatException) or a null grade (NullPointerException)
            // ends up here and shows "0" on red.
            txtView.setText("0");
            txtView.setBackgroundResource(R.drawable.circle_red_bg);

        }


    }

    /**
     * Returns true below API 23 or when all permissions are granted, otherwise false. Missing
     * permissions are requested only when no rationale should be shown for any of them.
     */
    public static boolean permissionChecks(Activity activity, String[] permissions, int requestCode) {
        ArrayList<String> permissionLists = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                    permissionLists.add(permission);
                }
            }

            if (permissionLists.size() > 0) {
                boolean disallowed = false;
                // Sized to the list, so toArray fills this array instead of allocating a new one.
                String[] ps = new String[permissionLists.size()];
                for (String p : permissionLists) {
                    // Stops at the first permission that needs a rationale. If any does, no
                    // request is made and false is still returned. For example, when CAMERA and
                    // storage are both missing and only CAMERA needs a rationale, nothing is
                    // requested.
                    disallowed = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                    if (disallowed) {
                        break;
                    }
                }
                if (!disallowed) {
                    ActivityCompat.requestPermissions(activity, permissionLists.toArray(ps), requestCode);
                }
                return false;

            }
        }
        return true;
    }
}
