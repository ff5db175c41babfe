/*
 * Shows a VIP information screen with a banner, four feature images and a pay button whose clicks
 * are handled by PayClickListener. onCreate reads an optional URL from the intent and wires the
 * toolbar back button and the pay button. It then sizes each image from the screen width, so its
 * height keeps a fixed ratio to that width.
 */
package com.ixnevel.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.ui.image.DensityUtil2;
import com.example.ui.image.NetworkUtil;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.pay.R;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pay/activity_vip_info")
public class VipInfoActivity extends BaseActivity {

    private SToolBar toolBar;
    private ImageView bannerView;
    private ImageView item1View;
    private ImageView item2View;
    private ImageView item3View;
    private ImageView item4View;
    private Button payButton;
    String vipInfoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PayClickListener reads this package-visible field on each click; a null or empty value
        // selects the VIP center instead of a web page.
        vipInfoUrl = getIntent().getStringExtra("vipinfoactivity.url");
        setContentView(R.layout.activity_new_vip2_info);
        StatusBarUtil.setDefaultColor(this);
        toolBar = (SToolBar) fIb(R.id.id_vip_tool_bar);

        bannerView = (ImageView) findViewById(R.id.vip_banner);
        item1View = (ImageView) findViewById(R.id.vip_item_1);
        item2View = (ImageView) findViewById(R.id.vip_item_2);
        item3View = (ImageView) findViewById(R.id.vip_item_3);
        item4View = (ImageView) findViewById(R.id.vip_item_4);
        payButton = (Button) findViewById(R.id.enter_vip_pay);
        payButton.setOnClickListener(PayClickListener.create(this));
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adjustLayouts();
    }

    private void adjustLayouts() {
        // Side margins are 16 dp and the gap between items is 10 dp, each converted to pixels once
        // here.
        int dp16 = DensityUtil2.dpToPx(this, 16.0F);
        int dp10 = DensityUtil2.dpToPx(this, 10.0F);

        ViewGroup.MarginLayoutParams bannerLayoutParams = (ViewGroup.MarginLayoutParams) bannerView.getLayoutParams();
        // The banner height is 0.626 of the screen width; on a 1080 px screen that gives (int)
        // 676.08 = 676.
        bannerLayoutParams.height = (int) (NetworkUtil.getScreenWidthPixels(this) * 0.626);
        bannerView.setLayoutParams(bannerLayoutParams);

        ViewGroup.MarginLayoutParams item1LayoutParams = (ViewGroup.MarginLayoutParams) item1View.getLayoutParams();
        // Item width is the screen width minus both 16 dp margins. If dp16 is 48 px on a 1080 px
        // screen, the height is (1080 - 96) * 0.425 = 418.2, truncated to 418.
        item1LayoutParams.height = (int) ((NetworkUtil.getScreenWidthPixels(this) - 2 * dp16) * 0.425);
        item1LayoutParams.setMargins(dp16,dp10,dp16,0);
        item1View.setLayoutParams(item1LayoutParams);

        ViewGroup.MarginLayoutParams item2LayoutParams = (ViewGroup.MarginLayoutParams) item2View.getLayoutParams();
        // Items 2 to 4 use the smaller ratio 0.366, giving 984 * 0.366 = 360.1, or 360 px in the
        // same example.
        item2LayoutParams.height = (int) ((NetworkUtil.getScreenWidthPixels(this) - 2 * dp16) * 0.366);
        item2LayoutParams.setMargins(dp16,dp10,dp16,0);
        item2View.setLayoutParams(item2LayoutParams);

        ViewGroup.MarginLayoutParams item3LayoutParams = (ViewGroup.MarginLayoutParams) item3View.getLayoutParams();
        item3LayoutParams.height = (int) ((NetworkUtil.getScreenWidthPixels(this) - 2 * dp16) * 0.366);
        item3LayoutParams.setMargins(dp16,dp10,dp16,0);
        item3View.setLayoutParams(item3LayoutParams);

        ViewGroup.MarginLayoutParams item4LayoutParams = (ViewGroup.MarginLayoutParams) item4View.getLayoutParams();
        item4LayoutParams.height = (int) ((NetworkUtil.getScreenWidthPixels(this) - 2 * dp16) * 0.366);
        // Only the last item adds a 16 dp bottom margin, which leaves space below the list.
        item4LayoutParams.setMargins(dp16,dp10,dp16,dp16);
        item4View.setLayoutParams(item4LayoutParams);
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
