/*
 * Lays out dubbing video cards in a two-column grid with a 16:9 cover, a duration, a title and a
 * done marker. Clips that are not free also show a lock marker to users whose VIP flag is 0. The
 * constructor computes one shared cover width from the screen. bindVipVideoItem applies
 * alternating margins by position and reads each item's free flag together with the user's VIP
 * state for the lock.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.ui.adapter.StateAdapter;
import com.example.ui.image.DensityUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.galnerex.data.app.UserInfoManager;

import java.util.List;

/**
 * 说明：配音
 */
public class VipDubbingVideoAdapter extends StateAdapter {

    /**
     * Half the screen width minus 17.5dp, matching the 15dp plus 2.5dp of side margins each card
     * gets; a 1080 px screen at 2x density gives 540 − 35 = 505 px.
     */
    private int imageWidth = 0;

    @Override
    protected void convert(ItemHolder helper, Object item) {
        bindVipVideoItem(helper, (DubbingVideoData) item);
    }

    public VipDubbingVideoAdapter(Context context, List videoList) {
        super(context, AppResources.LayoutResources.item_dubbing, videoList);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        imageWidth = display.getWidth() / 2;
        imageWidth -= DensityUtil2.dip2px(mBaseContext, 17.5f);
    }

    protected void bindVipVideoItem(ItemHolder helper, DubbingVideoData data) {
        ViewGroup baseLayout = helper.getView(AppResources.IdResources.base_layout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Even positions get the 15dp margin on the right and 2.5dp on the left; odd positions get
        // the reverse.
        if (helper.getPosition() % 2 == 0) {
            lp.rightMargin = DensityUtil2.dip2px(mBaseContext, 15);
            lp.leftMargin = DensityUtil2.dip2px(mBaseContext, 2.5f);
        } else {
            lp.rightMargin = DensityUtil2.dip2px(mBaseContext, 2.5f);
            lp.leftMargin = DensityUtil2.dip2px(mBaseContext, 15);
        }
        baseLayout.setLayoutParams(lp);

        // A 505 px cover width gives a height of 505 * 9 / 16 = 284 px after integer division.
        int imageHeight = imageWidth * 9 / 16;
        int imageViewWidth = imageWidth;
        SimpleDraweeView contentImg = helper.getView(AppResources.IdResources.img_grid);
        ViewGroup.MarginLayoutParams imgLp = (ViewGroup.MarginLayoutParams) contentImg.getLayoutParams();
        imgLp.height = imageHeight;
        imgLp.width = imageViewWidth;
        contentImg.setLayoutParams(imgLp);
        // duration is divided by 1000 before formatting, so "95000" becomes 95.0; null or
        // non-numeric text throws.
        String time = TimeUtil.timeFormat(Double.parseDouble(data.duration) / 1000);
        helper.setText(AppResources.IdResources.duration, time);
        helper.setText(AppResources.IdResources.title, data.title);
        ImageLoaderUtils.loadImage(mBaseContext, contentImg, data.imgpath, imageViewWidth, imageHeight);
        // The done marker shows only when doneMark is exactly 1.
        helper.setVisible(AppResources.IdResources.ic_dubbing_point, data.doneMark == 1);
        // vip 小锁
        if (data.free == 1) {
            helper.setVisible(AppResources.IdResources.vip_lock_point, false);
        } else {
            helper.setVisible(AppResources.IdResources.vip_lock_point, UserInfoManager.getInstance().getIsVip() == 0);
        }
    }
}
