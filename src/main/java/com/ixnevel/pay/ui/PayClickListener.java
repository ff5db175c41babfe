/*
 * Handles the pay button on VipInfoActivity. With no vipInfoUrl it routes to the VIP center;
 * otherwise it opens that URL in the H5 browser. In both branches, a route that cannot be found
 * falls back to the app-wide VIP callback when one is registered.
 */
package com.ixnevel.pay.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.h5.url.H5PathUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.data.app.AppHolder;

final class PayClickListener implements View.OnClickListener{
    private final VipInfoActivity activity;

    private PayClickListener(VipInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VipInfoActivity activity) {
        return new PayClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // vipInfoUrl is read at click time from the field set in onCreate, so both null and empty
        // take the VIP-center branch.
        if (TextUtils.isEmpty(activity.vipInfoUrl)) {
            ARouterNavigator.getInstance().openVipCenter(activity, new NavigationCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    // The VIP callback is optional; when none is set, a lost route ends here with
                    // nothing more done.
                    if (AppHolder.getInstance().getVipCallback() != null) {
                        AppHolder.getInstance().getVipCallback().onVipRequired();
                    }
                }
            });
        } else {
            // The raw URL is passed through H5PathUtils.buildPathUrl before navigation.
            ARouterNavigator.getInstance().openH5Browser(activity, H5PathUtils.buildPathUrl(activity.vipInfoUrl), new NavigationCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (AppHolder.getInstance().getVipCallback() != null) {
                        AppHolder.getInstance().getVipCallback().onVipRequired();
                    }
                }
            });
        }
    }
}
