/*
 * Builds the fixed content of the network-help screen and hands it to NetHelpView. The list starts
 * with a header string and is followed by four HelpItem tips, covering Wi-Fi, mobile data, weak
 * signal, and closing or restarting.
 */
package com.galnerex.interactive.netcheck.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.netcheck.adapter.HelpItem;
import com.galnerex.interactive.netcheck.view.NetHelpView;

import java.util.ArrayList;
import java.util.List;

public class NetHelpPresenter extends XSCommonPresenter<NetHelpView> {
    public void loadHelpItems() {
        // The raw list mixes types: index 0 is a String header and indexes 1 to 4 are HelpItem, so
        // the view must handle both.
        List list = new ArrayList();
        list.add(XSResourceUtil.getString(AppResources.InteractiveString.txt_solve_net));
        // Arguments are two drawable ids, then the title and the hint text; the _0 to _3 suffixes
        // of the drawables follow the list order.
        HelpItem wifi = HelpItem.create(AppResources.DrawableIds.ic_net_help_0, AppResources.DrawableIds.ic_net_help_pos_0, "当前使用的是Wi-Fi", "请先关闭Wi-Fi，尝试切换到4G网络");
        list.add(wifi);
        HelpItem mobile = HelpItem.create(AppResources.DrawableIds.ic_net_help_1, AppResources.DrawableIds.ic_net_help_pos_1, "当前使用的是移动网络", "请尝试关闭移动网络后再次打开");
        list.add(mobile);
        HelpItem scene = HelpItem.create(AppResources.DrawableIds.ic_net_help_2, AppResources.DrawableIds.ic_net_help_pos_2, "当前场所信号弱", "请移动到信号较好的场所后再次尝试");
        list.add(scene);
        HelpItem stop = HelpItem.create(AppResources.DrawableIds.ic_net_help_3, AppResources.DrawableIds.ic_net_help_pos_3, "关闭或重启", "请关闭应用或重启手机后再试");
        list.add(stop);
        // When the presenter is detached, the built list is dropped and nothing retries.
        if (isAttached()) {
            mUIOption.showHelpItems(list);
        }
    }
}
