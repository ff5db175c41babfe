/*
 * Binds dubbing video entries to the cells of a two-column grid, each showing a 16:9 cover image,
 * a formatted duration, a title, a done marker and a VIP lock. The constructor computes one cell
 * width from the screen width, and bindVideo reuses it for every cell. bindVideo sets side margins
 * by column and sizes the image from that width.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.ui.image.DensityUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.galnerex.data.app.UserInfoManager;
import com.example.ui.adapter.StateAdapter;

import java.util.List;

/**
 * 视频配音列表
 */

public class DubbingVideoAdapter2 extends StateAdapter<DubbingVideoData> {

    private int itemWidth = 0;

    @Override protected void convert(ItemHolder holder, DubbingVideoData item) {
        bindVideo(holder, item);
    }

    public DubbingVideoAdapter2(Context context, List<DubbingVideoData> list) {
        super(context, AppResources.LayoutResources.item_dubbing, list);

        final WindowManager window = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = window.getDefaultDisplay();
        // Half the screen width minus 17.5dp, which equals the 15dp outer margin plus the 2.5dp
        // inner margin that each cell gets in bindVideo.
        itemWidth = display.getWidth() / 2;
        itemWidth -= DensityUtil2.dp2px(mBaseContext, 17.5f);

    }

    protected void bindVideo(ItemHolder holder, DubbingVideoData data) {

        ViewGroup viewGroup = (ViewGroup) holder.getView(AppResources.IdResources.base_layout);
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
        // Even positions act as the left column and odd ones as the right, with the wider 15dp
        // margin on the outer edge.
        if (holder.getPosition() % 2 == 0) {
            lp.rightMargin = DensityUtil2.dp2px(mBaseContext, 2.5f);
            lp.leftMargin = DensityUtil2.dp2px(mBaseContext, 15.0f);
        } else {
            lp.rightMargin = DensityUtil2.dp2px(mBaseContext, 15.0f);
            lp.leftMargin = DensityUtil2.dp2px(mBaseContext, 2.5f);
        }
        viewGroup.setLayoutParams(lp);

        // Integer math truncates, e.g. a width of 500 gives 4500 / 16 = 281.
        int itemHeight = itemWidth * 9 / 16;

        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(
                AppResources.IdResources.img_grid);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) draweeView
                .getLayoutParams();
        params.height = itemHeight;
        params.width = itemWidth;
        draweeView.setLayoutParams(params);
        // The duration string is parsed and divided by 1000 before formatting, e.g. "65000"
        // becomes 65.0; a non-numeric or null duration throws.
        holder.setText(AppResources.IdResources.duration, TimeUtil
                .timeFormat((Double.parseDouble(data.duration)) / 1000));
        holder.setText(AppResources.IdResources.title, data.title);
        ImageLoaderUtils.loadImage(mBaseContext, draweeView, data.imgpath, itemWidth, itemHeight);
        holder.setVisible(AppResources.IdResources.ic_dubbing_point, data.doneMark == 1);
        // Free videos never show the lock; other videos show it only while the current user's VIP
        // flag is 0.
        if (data.free == 1) {
            holder.setVisible(AppResources.IdResources.vip_lock_point, false);
        } else {
            holder.setVisible(AppResources.IdResources.vip_lock_point, (UserInfoManager.getInstance().getIsVip() == 0));
        }
    }
}
