/*
 * Fills the personal tab's header with the signed-in user and wires the settings rows to their
 * screens. setupViews binds the views, gives each row a listener object that calls back into one
 * of the handler methods, and fills the header once through refreshUserInfo. Handlers that need
 * mActivity are instance methods reached through listeners bound to this fragment; the static ones
 * only navigate. onEventHandler keeps the header current afterwards: some event types re-read
 * everything from UserInfoManager, and one replaces only the avatar.
 */
package com.galnerex.my.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.caidou.dialog.ActivityHelper;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.ui.setting.AboutUsActivity;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;

/**
 * The "我的" tab: the signed-in user (avatar, name, school and class, VIP state) from
 * UserInfoManager, and the rows that open the settings screens.
 */
public class MeFragment extends BaseFragment {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView classView;
    private MyInfoItemView vipItem;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void setupViews() {
        SToolBar toolBar = (SToolBar) findViewById(R.id.id_me_tool_bar);
        toolBar.setRightClickListener(ToolBarClickListener.getInstance());
        avatarView = (SimpleDraweeView) findViewById(R.id.id_me_avatar);
        nameView = (TextView) findViewById(R.id.id_me_name);
        classView = (TextView) findViewById(R.id.id_me_class);
        vipItem = (MyInfoItemView) findViewById(R.id.id_me_item_vip);
        // The Bound listeners are created with this fragment, while the Delegating ones are shared
        // instances that take no fragment.
        findViewById(R.id.id_me_header).setOnClickListener(BoundFirstClickListener.create(this));
        vipItem.setOnClickListener(BoundSecondClickListener.create(this));
        findViewById(R.id.id_me_item_class).setOnClickListener(DelegatingClickListenerOne.getInstance());
        findViewById(R.id.id_me_item_feedback).setOnClickListener(DelegatingClickListenerTwo.getInstance());
        findViewById(R.id.id_me_item_convert_code).setOnClickListener(DelegatingClickListenerThree.getInstance());
        findViewById(R.id.id_me_item_need_know).setOnClickListener(BoundThirdClickListener.create(this));
        findViewById(R.id.id_me_item_about).setOnClickListener(BoundFourthClickListener.create(this));
        findViewById(R.id.id_me_item_net_help).setOnClickListener(BoundFifthClickListener.create(this));
        // Fills the header once at setup; later changes arrive through onEventHandler.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        UserInfoManager user = UserInfoManager.getInstance();
        avatarView.setImageURI(user.getAvatar());
        // Shows the real name, or the user name when the real name is null or empty
        // (TextUtils.isEmpty treats null as empty).
        nameView.setText(TextUtils.isEmpty(user.getTrueName()) ? user.getUserName() : user.getTrueName());
        // Null parts become "" so the text never reads "null".
        String school = user.getSchoolName() == null ? "" : user.getSchoolName();
        String className = (user.getGradeName() == null ? "" : user.getGradeName())
                + (user.getClassName() == null ? "" : user.getClassName());
        // Grade and class are joined with no space, and trim drops the separator when a part is
        // missing: an empty school with grade "G7" and class "C2" gives " G7C2", which is shown as
        // "G7C2".
        classView.setText((school + " " + className).trim());
        // Shown only when the configuration enabled the VIP centre (AppConfigHelper sets this flag
        // from topay).
        vipItem.setVisibility(AppHolder.getInstance().isVipCenterEnabled() ? View.VISIBLE : View.GONE);
        // VIP users see their end date in the subtitle; everyone else sees the prompt to open VIP.
        vipItem.setSubTitleView(user.isVip()
                ? getString(R.string.txt_me_vip_until, user.getVipEndtime())
                : getString(R.string.txt_me_vip_open));
    }

    /** User card: the profile and settings screen. */
    void onBoundFirstClick(View view) {
        ARouterNavigator.getInstance().openMy();
    }

    /** VIP row: the VIP centre. */
    void onBoundSecondClick(View view) {
        ARouterNavigator.getInstance().openVipCenter(mActivity, null);
    }

    void onBoundThirdClick(View view) {
        ARouterNavigator.getInstance().openUserNeedKnow();
    }

    void onBoundFourthClick(View view) {
        // Started directly by class instead of through a route.
        ActivityHelper.startActivity(mActivity, AboutUsActivity.class, null);
    }

    void onBoundFifthClick(View view) {
        ARouterNavigator.getInstance().openNetHelp();
    }

    static void onDelegateOneClick(View view) {
        ARouterNavigator.getInstance().openMyClass();
    }

    static void onDelegateTwoClick(View view) {
        ARouterNavigator.getInstance().openFeedBack();
    }

    static void onDelegateThreeClick(View view) {
        // Reached by its route path instead of through ARouterNavigator.
        ARouter.getInstance().build("/my/activity_convert_code").navigation();
    }

    /** Toolbar's right button: settings. */
    static void onToolBarClick(View view) {
        ARouterNavigator.getInstance().openMy();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Each event type listed together here re-reads the whole header from UserInfoManager.
        switch (event.eventType) {
            case 2:
            case 20000100:
            case 30000101:
            case 30000103:
            case 30000104:
            case 30000107:
                refreshUserInfo();
                break;
            case 30000106:
                // The event data carries the new avatar URI as a String; only the avatar changes
                // and the other views keep their text.
                avatarView.setImageURI((String) event.data);
                break;
            // All other events leave the header unchanged.
            default:
                break;
        }
    }
}
