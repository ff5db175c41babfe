package com.galnerex.my.ui.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.image.ImageLoader;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.data.app.AppHolder;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * <p>
 * description:关于我们
 * </p>
 */
@Route(path = "/my/activity_about_us")
public class AboutUsActivity extends BaseActivity {

    private TextView versionText;
    private TextView guestInfoText;
    private SimpleDraweeView appIconView;
    private SToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolBar = (SToolBar) fIb(R.id.id_about_tool_bar);
        // The left toolbar button behaves like the system back key by delegating to onBackPressed.
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        versionText = (TextView) findViewById(R.id.tv_version);
        appIconView = (SimpleDraweeView) findViewById(R.id.app_icon);
        guestInfoText = (TextView) findViewById(R.id.guest_info);
        Drawable d = ContextCompat.getDrawable(AboutUsActivity.this, R.drawable.ic_skin_logo_about);
        // No remote address is supplied, and the bundled logo drawable is passed as the
        // placeholder.
        ImageLoader.getInstance().loadWithPlaceholder(appIconView, "", d);
        guestInfoText.setText("©" + AppHolder.getInstance().getCopyright());
        String version = getVersionName(this);
        String appName = getResources().getString(R.string.app_name);
        // An empty version selects the shorter label; for example versionName 3.2.0 gives the app
        // name followed by 学生端v3.2.0, while a failed lookup gives only the app name plus 学生端.
        if (version != null && !TextUtils.isEmpty(version)) {
            versionText.setText(appName + "学生端v" + version);
        } else {
            versionText.setText(appName + "学生端");
        }
    }

    /**
     * Looks up this app's own package with flags 0; any exception leaves the empty default, and a
     * null or empty versionName also returns empty, so the result is never null.
     */
    public String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
