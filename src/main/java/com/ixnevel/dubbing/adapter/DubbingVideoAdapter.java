/*
 * Lays out dubbing video cards in a two-column grid, sizing each cover from the screen width and
 * binding the duration, title, cover image and a done marker. The constructor computes one shared
 * cover width. bindVideoItem reuses that width for every row and sets alternating margins by
 * position so the two columns line up.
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

import java.util.List;

public class DubbingVideoAdapter extends StateAdapter {

    /**
     * Half the screen width minus 17.5dp, which equals the 15dp outer plus 2.5dp inner margin each
     * card gets; on a 1080 px screen at 2x density this is 540 − 35 = 505 px.
     */
    private int imageWidth = 0;

    @Override
    protected void convert(ItemHolder helper, Object item) {
        bindVideoItem(helper, (DubbingVideoData) item);
    }

    public DubbingVideoAdapter(Context context, List videoList) {
        super(context, AppResources.LayoutResources.item_dubbing, videoList);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        imageWidth = display.getWidth() / 2;
        imageWidth -= DensityUtil2.dip2px(mBaseContext, 17.5f);
    }

    protected void bindVideoItem(ItemHolder helper, DubbingVideoData data) {
        ViewGroup baseLayout = helper.getView(AppResources.IdResources.base_layout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Even positions sit in the left column, with 15dp on the outer left and 2.5dp toward the
        // centre; odd positions mirror that.
        if (helper.getPosition() % 2 == 0) {
            lp.rightMargin = DensityUtil2.dip2px(mBaseContext, 2.5f);
            lp.leftMargin = DensityUtil2.dip2px(mBaseContext, 15);
        } else {
            lp.rightMargin = DensityUtil2.dip2px(mBaseContext, 15);
            lp.leftMargin = DensityUtil2.dip2px(mBaseContext, 2.5f);
        }
        baseLayout.setLayoutParams(lp);

        // Gives a 16:9 cover: 505 px wide yields 505 * 9 / 16 = 284 px after integer division.
        int imageHeight = imageWidth * 9 / 16;
        int imageViewWidth = imageWidth;
        SimpleDraweeView contentImg = helper.getView(AppResources.IdResources.img_grid);
        ViewGroup.MarginLayoutParams imgLp = (ViewGroup.MarginLayoutParams) contentImg.getLayoutParams();
        imgLp.height = imageHeight;
        imgLp.width = imageViewWidth;
        contentImg.setLayoutParams(imgLp);
        // duration is parsed as a number and divided by 1000 before formatting, so "95000" becomes
        // 95.0; null or non-numeric text throws.
        String time = TimeUtil.timeFormat(Double.parseDouble(data.duration) / 1000);
        helper.setText(AppResources.IdResources.duration, time);
        helper.setText(AppResources.IdResources.title, data.title);
        ImageLoaderUtils.loadImage(mBaseContext, contentImg, data.imgpath, imageViewWidth, imageHeight);
        // The marker shows only when doneMark is exactly 1.
        helper.setVisible(AppResources.IdResources.ic_dubbing_point, data.doneMark == 1);
    }
}
