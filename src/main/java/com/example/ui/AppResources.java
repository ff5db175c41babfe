/*
 * Maps each Android resource id this library uses to a field with the same name, in one nested
 * class per resource type (colours, dimensions, drawables, view ids, layouts, strings, styles and
 * styleable attributes), plus the class h holding one style. Each field copies an id from R and
 * holds no logic, so code can name resources through these groups instead of through R. The values
 * are resource ids and not the resources themselves: each must still be resolved through a
 * Context's Resources, inflated, or looked up in a view tree before use. Ids are assigned by the
 * build, so never store or persist them.
 */
package com.example.ui;

/**
 * Names for this library's resources, grouped by type. Every field is the R value of the same name.
 */
public final class AppResources {

    /**
     * The private constructor keeps the holder from being instantiated; only its nested classes'
     * static fields are meant to be read.
     */
    private AppResources() {
    }

    /**
     * Colour resource ids, not ARGB values: resolve one through the Resources of a Context before
     * passing it to something like setTextColor, which takes a colour and would read the id as a
     * colour.
     */
    public static final class ColorRes {
        /**
         * Button background for the normal state; its pair colorBtnPressBackground below is the
         * pressed state.
         */
        public static final int colorBtnNomalBackground = R.color.colorBtnNomalBackground;
        public static final int colorBtnPressBackground = R.color.colorBtnPressBackground;
        public static final int colorBtnText = R.color.colorBtnText;
        public static final int colorCommonHint = R.color.colorCommonHint;
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int colorPrimaryDark_new = R.color.colorPrimaryDark_new;
        public static final int colorPrimaryDark_second = R.color.colorPrimaryDark_second;
        public static final int colorToolbarBackground = R.color.colorToolbarBackground;
        public static final int colorToolbarTitle = R.color.colorToolbarTitle;
        public static final int color_answer_input_color = R.color.color_answer_input_color;
        /**
         * Named after its hex shade and not its role; renaming the resource means renaming this
         * field too, since each field keeps the R name.
         */
        public static final int color_d6d6d6 = R.color.color_d6d6d6;
        public static final int color_e1e1e1 = R.color.color_e1e1e1;
        public static final int color_record = R.color.color_record;
        public static final int comment_text_color = R.color.comment_text_color;
    }

    /**
     * Dimension resource ids; getDimension on them returns pixels, and DensityUtil2.getDimensionDp
     * turns such an id back into dp.
     */
    public static final class DimenRes {
        public static final int sp_16 = R.dimen.sp_16;
        public static final int sp_17 = R.dimen.sp_17;
    }

    /**
     * Drawable resource ids, suited to setImageResource or setBackgroundResource;
     * ItemAdapter.ItemHolder.setImage takes ids of this kind.
     */
    public static final class DrawableRes {
        /**
         * The bg_rect_white_* backgrounds differ by corner radius and by which corners are
         * rounded, as their names give them: 0dp, 6dp on the bottom corners, or 6dp on the top
         * corners.
         */
        public static final int bg_rect_white_0dp = R.drawable.bg_rect_white_0dp;
        public static final int bg_rect_white_6dp_bottom_lr = R.drawable.bg_rect_white_6dp_bottom_lr;
        public static final int bg_rect_white_6dp_top_lr = R.drawable.bg_rect_white_6dp_top_lr;
        public static final int ic_4g_to_wifi = R.drawable.ic_4g_to_wifi;
        public static final int ic_back = R.drawable.ic_back;
        public static final int ic_bg_tips_failed = R.drawable.ic_bg_tips_failed;
        public static final int ic_img_reload = R.drawable.ic_img_reload;
        public static final int ic_logo_dialog_download = R.drawable.ic_logo_dialog_download;
        public static final int ic_logo_dialog_successful = R.drawable.ic_logo_dialog_successful;
        public static final int ic_logo_dialog_wait = R.drawable.ic_logo_dialog_wait;
        public static final int ic_mock_dialog_upload = R.drawable.ic_mock_dialog_upload;
        public static final int ic_no_net = R.drawable.ic_no_net;
        public static final int ic_not_binding_phone = R.drawable.ic_not_binding_phone;
        /**
         * ic_pass_word_see and ic_pass_word_unsee form a pair, one for each state of a
         * password-visibility toggle.
         */
        public static final int ic_pass_word_see = R.drawable.ic_pass_word_see;
        public static final int ic_pass_word_unsee = R.drawable.ic_pass_word_unsee;
        public static final int ic_practice_no_record = R.drawable.ic_practice_no_record;
        public static final int ic_wifi_to_4g = R.drawable.ic_wifi_to_4g;
        /**
         * Selector drawables such as this one pick their look from the view's state, so the state,
         * and not a new drawable, changes how the view looks.
         */
        public static final int question_answer_selector_bg = R.drawable.question_answer_selector_bg;
        public static final int question_selector_bg = R.drawable.question_selector_bg;
        public static final int question_shape_red_text_color = R.drawable.question_shape_red_text_color;
        public static final int shape_c2_bg_place_holder = R.drawable.shape_c2_bg_place_holder;
    }

    /**
     * View ids for findViewById or ItemAdapter.ItemHolder.getView; a lookup returns null when the
     * searched view tree has no view with that id, so the id must belong to the inflated layout.
     */
    public static final class IdRes {
        public static final int circleLl = R.id.circleLl;
        public static final int circleView = R.id.circleView;
        public static final int circle_progress = R.id.circle_progress;
        public static final int closeIv = R.id.closeIv;
        public static final int core_icon = R.id.core_icon;
        public static final int edit_text = R.id.edit_text;
        public static final int empty_button = R.id.empty_button;
        public static final int empty_cover = R.id.empty_cover;
        public static final int empty_title = R.id.empty_title;
        public static final int error_button = R.id.error_button;
        public static final int icon = R.id.icon;
        /**
         * The id_dialog_* ids name the parts of the dialog layouts listed under LayoutRes; the
         * *_no_logo_* ids go with the no-logo dialog layout.
         */
        public static final int id_dialog_bottom_message = R.id.id_dialog_bottom_message;
        public static final int id_dialog_icon_bg = R.id.id_dialog_icon_bg;
        public static final int id_dialog_input_cancel = R.id.id_dialog_input_cancel;
        public static final int id_dialog_input_no_logo_ok = R.id.id_dialog_input_no_logo_ok;
        public static final int id_dialog_input_ok = R.id.id_dialog_input_ok;
        public static final int id_dialog_logo = R.id.id_dialog_logo;
        public static final int id_dialog_logo_fl = R.id.id_dialog_logo_fl;
        public static final int id_dialog_txt_desc = R.id.id_dialog_txt_desc;
        public static final int id_dialog_txt_message = R.id.id_dialog_txt_message;
        public static final int id_dialog_txt_no_logo_message = R.id.id_dialog_txt_no_logo_message;
        public static final int id_dialog_txt_system = R.id.id_dialog_txt_system;
        public static final int id_empty_space = R.id.id_empty_space;
        public static final int id_et_input = R.id.id_et_input;
        public static final int id_et_layout = R.id.id_et_layout;
        public static final int id_et_txt = R.id.id_et_txt;
        public static final int id_interactive_process_pb = R.id.id_interactive_process_pb;
        public static final int id_interactive_process_tv = R.id.id_interactive_process_tv;
        /**
         * The id_tab_item_* ids match the parts of one tab item: a dot, an image and a text.
         */
        public static final int id_tab_item_dot = R.id.id_tab_item_dot;
        public static final int id_tab_item_iv = R.id.id_tab_item_iv;
        public static final int id_tab_item_tv = R.id.id_tab_item_tv;
        public static final int id_title_pic = R.id.id_title_pic;
        /**
         * The id_tool_bar_* ids name the regions and the shadow of the toolbar layout.
         */
        public static final int id_tool_bar_center = R.id.id_tool_bar_center;
        public static final int id_tool_bar_layout = R.id.id_tool_bar_layout;
        public static final int id_tool_bar_left = R.id.id_tool_bar_left;
        public static final int id_tool_bar_right = R.id.id_tool_bar_right;
        public static final int id_tool_bar_shadow = R.id.id_tool_bar_shadow;
        public static final int id_tv_content = R.id.id_tv_content;
        public static final int id_tv_prompt = R.id.id_tv_prompt;
        public static final int id_tv_toast = R.id.id_tv_toast;
        public static final int id_view_question_answer_ll = R.id.id_view_question_answer_ll;
        public static final int id_view_question_choose_item_iv = R.id.id_view_question_choose_item_iv;
        public static final int id_view_question_choose_item_tv = R.id.id_view_question_choose_item_tv;
        public static final int id_view_question_choose_item_tv_title = R.id.id_view_question_choose_item_tv_title;
        public static final int id_view_question_choose_tv = R.id.id_view_question_choose_tv;
        public static final int imageIv = R.id.imageIv;
        public static final int negativeButton = R.id.negativeButton;
        public static final int positiveButton = R.id.positiveButton;
        public static final int right_btn = R.id.right_btn;
        public static final int sub_title = R.id.sub_title;
        public static final int tipTv = R.id.tipTv;
        public static final int title = R.id.title;
        public static final int title_bar = R.id.title_bar;
        public static final int title_msg = R.id.title_msg;
        public static final int tv_update_msg = R.id.tv_update_msg;
        public static final int tv_update_msg2 = R.id.tv_update_msg2;
    }

    /**
     * Layout resource ids for LayoutInflater; ItemAdapter treats a row's view type as a layout id,
     * so these values suit what a subclass returns from getItemType.
     */
    public static final class LayoutRes {
        /**
         * The adapter_* layouts are the rows for empty, loading, network-error and bottom states
         * of lists.
         */
        public static final int adapter_base_empty = R.layout.adapter_base_empty;
        public static final int adapter_base_network = R.layout.adapter_base_network;
        public static final int adapter_bottom_not_loading = R.layout.adapter_bottom_not_loading;
        public static final int adapter_buttom_empty_progress = R.layout.adapter_buttom_empty_progress;
        public static final int adapter_empty_data = R.layout.adapter_empty_data;
        public static final int adapter_exercise_record_empty = R.layout.adapter_exercise_record_empty;
        public static final int adapter_loading = R.layout.adapter_loading;
        public static final int adapter_network_error = R.layout.adapter_network_error;
        /**
         * The dialog_* layouts are the content views of the dialogs; dialog_new_common and
         * dialog_new_no_logo_common differ by the logo, matching the two id sets under IdRes.
         */
        public static final int dialog_message2_layout = R.layout.dialog_message2_layout;
        public static final int dialog_new_common = R.layout.dialog_new_common;
        public static final int dialog_new_no_logo_common = R.layout.dialog_new_no_logo_common;
        public static final int dialog_text_loading = R.layout.dialog_text_loading;
        public static final int dialog_update_app_layout = R.layout.dialog_update_app_layout;
        public static final int item_edit = R.layout.item_edit;
        public static final int item_layout_interactive_process = R.layout.item_layout_interactive_process;
        public static final int item_summary_layout = R.layout.item_summary_layout;
        public static final int layout_edit_text = R.layout.layout_edit_text;
        public static final int layout_tab_item_view = R.layout.layout_tab_item_view;
        public static final int layout_tool_bar = R.layout.layout_tool_bar;
        public static final int loading_layout = R.layout.loading_layout;
        public static final int record_progress2 = R.layout.record_progress2;
        public static final int view_layout_question_choose = R.layout.view_layout_question_choose;
        public static final int view_layout_question_choose_item = R.layout.view_layout_question_choose_item;
        public static final int view_record_progress = R.layout.view_record_progress;
        public static final int view_verification_edit = R.layout.view_verification_edit;
    }

    /**
     * String resource ids; read the text with getString on a Context, because the int itself is
     * not text.
     */
    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int txt_buy_vip = R.string.txt_buy_vip;
        public static final int txt_buy_vip_later = R.string.txt_buy_vip_later;
        public static final int txt_dialog_common_cancel = R.string.txt_dialog_common_cancel;
        public static final int txt_dialog_common_ok = R.string.txt_dialog_common_ok;
        public static final int txt_dialog_setting = R.string.txt_dialog_setting;
        public static final int txt_str_ask_verify_code = R.string.txt_str_ask_verify_code;
        /**
         * Re-ask and ask variants of the verify-code text are separate resources, so a caller
         * switches between the two ids and does not edit one string.
         */
        public static final int txt_str_re_ask_verify_code = R.string.txt_str_re_ask_verify_code;
        public static final int txt_str_run_code = R.string.txt_str_run_code;
        public static final int txt_task_job_scroll_process = R.string.txt_task_job_scroll_process;
        public static final int txt_token_time_out_ok = R.string.txt_token_time_out_ok;
        public static final int txt_vip_pass = R.string.txt_vip_pass;
    }

    /**
     * Style ids, suited to the int theme parameter of the Dialog subclasses' constructors.
     */
    public static final class StyleRes {
        public static final int CustomDialog = R.style.CustomDialog;
        public static final int Dialog = R.style.Dialog;
    }

    /**
     * Styleable data for custom views: each int[] lists the attributes a view reads with
     * obtainStyledAttributes, and each int named Array_attr is the index of that attribute within
     * its array in the returned TypedArray.
     */
    public static final class StyleableRes {
        /**
         * Attribute set of the first record progress view; its indices start with RecordProgress_
         * further down.
         */
        public static final int[] RecordProgress = R.styleable.RecordProgress;
        public static final int[] RecordProgress2 = R.styleable.RecordProgress2;
        /**
         * Indices into RecordProgress2, for example reading a TypedArray from
         * obtainStyledAttributes(attrs, RecordProgress2) at RecordProgress2_record_circle_0; an
         * index from another array would read a different attribute.
         */
        public static final int RecordProgress2_record_background_circle_color = R.styleable.RecordProgress2_record_background_circle_color;
        public static final int RecordProgress2_record_circle_0 = R.styleable.RecordProgress2_record_circle_0;
        public static final int RecordProgress2_record_circle_1 = R.styleable.RecordProgress2_record_circle_1;
        public static final int RecordProgress2_record_circle_2 = R.styleable.RecordProgress2_record_circle_2;
        public static final int RecordProgress2_record_content_height = R.styleable.RecordProgress2_record_content_height;
        public static final int RecordProgress2_record_content_width = R.styleable.RecordProgress2_record_content_width;
        public static final int RecordProgress2_record_normal_image = R.styleable.RecordProgress2_record_normal_image;
        public static final int RecordProgress2_record_un_normal_image = R.styleable.RecordProgress2_record_un_normal_image;
        /**
         * Indices into RecordProgress, listed after the RecordProgress2 indices because the fields
         * are sorted by name and not grouped by array.
         */
        public static final int RecordProgress_record_background_color = R.styleable.RecordProgress_record_background_color;
        /**
         * The field keeps the attribute name spelled record_conent_height, which differs from
         * RecordProgress2's record_content_height; the two must be written as they stand.
         */
        public static final int RecordProgress_record_conent_height = R.styleable.RecordProgress_record_conent_height;
        public static final int RecordProgress_record_conent_width = R.styleable.RecordProgress_record_conent_width;
        public static final int RecordProgress_record_icon = R.styleable.RecordProgress_record_icon;
        public static final int RecordProgress_record_progress_background_color = R.styleable.RecordProgress_record_progress_background_color;
        public static final int RecordProgress_record_un_background_color = R.styleable.RecordProgress_record_un_background_color;
        /**
         * Attribute set of SEditText; the three indices below read its hint, layout and source
         * attributes.
         */
        public static final int[] SEditText = R.styleable.SEditText;
        public static final int SEditText_et_hint = R.styleable.SEditText_et_hint;
        public static final int SEditText_res_layout = R.styleable.SEditText_res_layout;
        public static final int SEditText_res_src = R.styleable.SEditText_res_src;
        /**
         * Attribute set of SToolBar; the indices below cover its background, the shadow line, the
         * status bar, and an icon, icon colour, text, text colour and text size for each of the
         * left, center and right slots, except center, which has no text size.
         */
        public static final int[] SToolBar = R.styleable.SToolBar;
        /**
         * SToolBar_background and SToolBar_background_color are separate attributes, so a caller
         * reads each at its own index.
         */
        public static final int SToolBar_background = R.styleable.SToolBar_background;
        public static final int SToolBar_background_color = R.styleable.SToolBar_background_color;
        public static final int SToolBar_center_icon = R.styleable.SToolBar_center_icon;
        public static final int SToolBar_center_icon_color = R.styleable.SToolBar_center_icon_color;
        public static final int SToolBar_center_text = R.styleable.SToolBar_center_text;
        public static final int SToolBar_center_text_color = R.styleable.SToolBar_center_text_color;
        public static final int SToolBar_center_text_size = R.styleable.SToolBar_center_text_size;
        public static final int SToolBar_enable_shadow_line = R.styleable.SToolBar_enable_shadow_line;
        public static final int SToolBar_enable_status_bar = R.styleable.SToolBar_enable_status_bar;
        public static final int SToolBar_left_icon = R.styleable.SToolBar_left_icon;
        public static final int SToolBar_left_icon_color = R.styleable.SToolBar_left_icon_color;
        public static final int SToolBar_left_text = R.styleable.SToolBar_left_text;
        public static final int SToolBar_left_text_color = R.styleable.SToolBar_left_text_color;
        public static final int SToolBar_left_text_size = R.styleable.SToolBar_left_text_size;
        public static final int SToolBar_right_icon = R.styleable.SToolBar_right_icon;
        public static final int SToolBar_right_icon_color = R.styleable.SToolBar_right_icon_color;
        public static final int SToolBar_right_text = R.styleable.SToolBar_right_text;
        public static final int SToolBar_right_text_color = R.styleable.SToolBar_right_text_color;
        public static final int SToolBar_right_text_size = R.styleable.SToolBar_right_text_size;
        /**
         * Attribute set of VerificationEditView; the indices below read its hint, icon, right-part
         * visibility flag, right text, text and tint colour.
         */
        public static final int[] VerificationEditView = R.styleable.VerificationEditView;
        public static final int VerificationEditView_verification_edit_hint = R.styleable.VerificationEditView_verification_edit_hint;
        public static final int VerificationEditView_verification_edit_icon = R.styleable.VerificationEditView_verification_edit_icon;
        public static final int VerificationEditView_verification_edit_is_show_right = R.styleable.VerificationEditView_verification_edit_is_show_right;
        public static final int VerificationEditView_verification_edit_right_text = R.styleable.VerificationEditView_verification_edit_right_text;
        public static final int VerificationEditView_verification_edit_text = R.styleable.VerificationEditView_verification_edit_text;
        public static final int VerificationEditView_verification_edit_tint_color = R.styleable.VerificationEditView_verification_edit_tint_color;
        /**
         * Attribute set of ZFBPasswordView; the indices below read border colour, radius and
         * width, and the password colour, length, radius and width.
         */
        public static final int[] ZFBPasswordView = R.styleable.ZFBPasswordView;
        public static final int ZFBPasswordView_pivBorderColor = R.styleable.ZFBPasswordView_pivBorderColor;
        public static final int ZFBPasswordView_pivBorderRadius = R.styleable.ZFBPasswordView_pivBorderRadius;
        public static final int ZFBPasswordView_pivBorderWidth = R.styleable.ZFBPasswordView_pivBorderWidth;
        public static final int ZFBPasswordView_pivPasswordColor = R.styleable.ZFBPasswordView_pivPasswordColor;
        /**
         * pivPasswordLength is read at this index like the other attributes, but as a count and
         * not as a size.
         */
        public static final int ZFBPasswordView_pivPasswordLength = R.styleable.ZFBPasswordView_pivPasswordLength;
        public static final int ZFBPasswordView_pivPasswordRadius = R.styleable.ZFBPasswordView_pivPasswordRadius;
        public static final int ZFBPasswordView_pivPasswordWidth = R.styleable.ZFBPasswordView_pivPasswordWidth;
    }

    /**
     * Holds the popup window animation style; it is an R.style value but lives here and not under
     * StyleRes, so callers look for it under h.
     */
    public static final class h {
        public static final int popwin_anim_style = R.style.popwin_anim_style;
    }
}
