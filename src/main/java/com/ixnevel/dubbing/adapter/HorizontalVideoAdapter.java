/*
 * Binds dubbing video cards for a horizontal list in which every card has the same fixed width of
 * about half the screen. Each card gets a 16:9 cover, a duration and a title. The constructor
 * computes that width once from the display, and bindHorizontalItem applies it to every card,
 * changing margins only for the last position. setErrorDataView swaps in a network-error holder
 * whose click reports back to the hosting context.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.ui.adapter.StateAdapter;
import com.example.ui.image.DensityUtil2;
import com.example.ui.widget.state.NetworkStateHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

import java.util.List;

public class HorizontalVideoAdapter extends StateAdapter<DubbingVideoData> {

    /**
     * Computed as (screen width − 45dp) / 2; a 1080 px screen at 2x density gives (1080 − 90) / 2
     * = 495 px.
     */
    private int itemWidth = 0;

    @Override
    protected void convert(ItemHolder helper, DubbingVideoData item) {
        bindHorizontalItem(helper, item);
    }

    public HorizontalVideoAdapter(Context context, List<DubbingVideoData> data) {
        super(context, AppResources.LayoutResources.item_dubbing_hor, data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        itemWidth = display.getWidth();
        itemWidth = (itemWidth - DensityUtil2.dip2px(mBaseContext, 45f)) / 2;
    }

    protected void bindHorizontalItem(ItemHolder helper, DubbingVideoData data) {

        ViewGroup baseLayout = helper.getView(AppResources.IdResources.base_layout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Only the final card is changed: its right margin becomes 0 and its left margin 15dp,
        // while other positions keep the margins their layout params already carry.
        if (helper.getPosition() == getData().size() - 1) {
            lp.rightMargin = 0;
            lp.leftMargin = DensityUtil2.dip2px(mBaseContext, 15);
        }
        lp.width = itemWidth;
        baseLayout.setLayoutParams(lp);

        // A 495 px card width gives a cover height of 495 * 9 / 16 = 278 px after integer
        // division.
        int imageHeight = itemWidth * 9 / 16;
        int imageViewWidth = itemWidth;
        SimpleDraweeView contentImg = helper.getView(AppResources.IdResources.img_grid);
        ViewGroup.MarginLayoutParams imgLp = (ViewGroup.MarginLayoutParams) contentImg.getLayoutParams();
        imgLp.height = imageHeight;
        imgLp.width = imageViewWidth;

        // duration is divided by 1000 before formatting, so "95000" is passed on as 95.0; null or
        // non-numeric text throws.
        String time = TimeUtil.timeFormat(Double.parseDouble(data.duration) / 1000);
        helper.setText(AppResources.IdResources.duration, time);
        helper.setText(AppResources.IdResources.title, data.title);
        ImageLoaderUtils.loadImage(mBaseContext, contentImg, data.imgpath, imageViewWidth, imageHeight);
    }

    @Override
    public void setErrorDataView() {
        NetworkStateHolder holder = new NetworkStateHolder(mBaseContext, getEmptyView());
        holder.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarded with code 1 when the context implements ExceptionViewCallBack;
                // otherwise the retry click does nothing.
                if (mBaseContext instanceof ExceptionViewCallBack) {
                    ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 1);
                }
            }
        };
        setEmptyView(holder);
    }
}
