/*
 * Copies resource ids from the package's R class into static constants, grouped in nested classes
 * by resource type. Each field is initialized from the R field with the same name, so renaming or
 * removing a resource makes this class fail to compile until the matching field is changed. The
 * class holds no logic and no mutable state; callers read the values by type, for example
 * AppResources.IdResources.title.
 */
package com.ixnevel.res;

/**
 * Names of the app's resources, grouped by type, as the dubbing screens look them up.
 */
public class AppResources {

    /**
     * Layout ids, one for each layout resource file with the same name; they are the values passed
     * to setContentView or to an inflater.
     */
    public static class LayoutResources {
        public static final int activity_dubbing = R.layout.activity_dubbing;
        public static final int activity_dubbing_history = R.layout.activity_dubbing_history;
        public static final int activity_dubbing_info = R.layout.activity_dubbing_info;
        public static final int activity_dubbing_list = R.layout.activity_dubbing_list;
        public static final int footer_dubbing_list_btn = R.layout.footer_dubbing_list_btn;
        public static final int fragment_dubbing = R.layout.fragment_dubbing;
        public static final int header_recommend_view = R.layout.header_recommend_view;
        public static final int item_dubbing = R.layout.item_dubbing;
        public static final int item_dubbing_history = R.layout.item_dubbing_history;
        public static final int item_dubbing_hor = R.layout.item_dubbing_hor;
        public static final int item_dubbing_list = R.layout.item_dubbing_list;
        public static final int view_mini_video = R.layout.view_mini_video;
    }

    /**
     * View ids declared with android:id in the layouts. R holds one id per name, so generic names
     * such as title, index or score are shared by every layout that declares them, and
     * findViewById returns whichever matching view it finds first in the searched tree.
     */
    public static class IdResources {
        public static final int base_layout = R.id.base_layout;
        public static final int bottom_play = R.id.bottom_play;
        public static final int btn_my_play = R.id.btn_my_play;
        public static final int btn_play = R.id.btn_play;
        public static final int btn_record_play = R.id.btn_record_play;
        public static final int ch_text = R.id.ch_text;
        public static final int cover = R.id.cover;
        public static final int create_time = R.id.create_time;
        public static final int duration = R.id.duration;
        public static final int eng_text = R.id.eng_text;
        public static final int go_dubbing = R.id.go_dubbing;
        public static final int header_bottom_layout = R.id.header_bottom_layout;
        public static final int ic_dubbing_point = R.id.ic_dubbing_point;
        public static final int id_dubbing_all_tool_bar = R.id.id_dubbing_all_tool_bar;
        public static final int id_dubbing_history_tool_bar = R.id.id_dubbing_history_tool_bar;
        public static final int id_dubbing_tool_bar = R.id.id_dubbing_tool_bar;
        public static final int id_grade_score_level = R.id.id_grade_score_level;
        public static final int id_top_container = R.id.id_top_container;
        public static final int img_grid = R.id.img_grid;
        public static final int img_scroe = R.id.img_scroe;
        public static final int index = R.id.index;
        public static final int more = R.id.more;
        public static final int nested_scroll_view = R.id.nested_scroll_view;
        public static final int overall = R.id.overall;
        public static final int progress = R.id.progress;
        public static final int recycler_view = R.id.recycler_view;
        public static final int rv_no_network = R.id.rv_no_network;
        public static final int rv_refresh = R.id.rv_refresh;
        public static final int score = R.id.score;
        public static final int standard_back = R.id.standard_back;
        public static final int surface_container = R.id.surface_container;
        public static final int text_fresh_homework = R.id.text_fresh_homework;
        public static final int title = R.id.title;
        public static final int topic = R.id.topic;
        public static final int video_back = R.id.video_back;
        public static final int video_desc = R.id.video_desc;
        public static final int video_desc_layout = R.id.video_desc_layout;
        public static final int video_desc_point = R.id.video_desc_point;
        public static final int video_view = R.id.video_view;
        public static final int vip_lock_point = R.id.vip_lock_point;
    }

    /**
     * String resource ids, not the text itself; the text is resolved through a Context and can
     * differ by locale.
     */
    public static class StringResources {
        public static final int string_empty_btn_go_dubbing = R.string.string_empty_btn_go_dubbing;
        public static final int string_empty_title_dubbing = R.string.string_empty_title_dubbing;
        public static final int string_is_download = R.string.string_is_download;
        public static final int string_not_wifi_content = R.string.string_not_wifi_content;
        public static final int txt_down_no = R.string.txt_down_no;
        public static final int txt_down_ok = R.string.txt_down_ok;
        public static final int txt_dubbing_cancel = R.string.txt_dubbing_cancel;
        public static final int txt_dubbing_not_complete = R.string.txt_dubbing_not_complete;
        public static final int txt_dubbing_ok = R.string.txt_dubbing_ok;
    }

    /**
     * Color resource ids, not ARGB values; they must be resolved through a Context before they are
     * used for painting.
     */
    public static class ColorResources {
        public static final int colorToolbarTitle = R.color.colorToolbarTitle;
        public static final int color_blue_bg = R.color.color_blue_bg;
        /**
         * The suffixes 0_60, 60_80 and 80 on these three colors recur on the three ic_grade_level
         * drawables below.
         */
        public static final int color_dubbing_grade_0_60 = R.color.color_dubbing_grade_0_60;
        public static final int color_dubbing_grade_60_80 = R.color.color_dubbing_grade_60_80;
        public static final int color_dubbing_grade_80 = R.color.color_dubbing_grade_80;
        public static final int color_ffffff = R.color.color_ffffff;
        public static final int color_green_bg = R.color.color_green_bg;
        public static final int color_red_bg = R.color.color_red_bg;
    }

    /**
     * Drawable resource ids; like the other groups, each value is only a reference that is
     * resolved through a Context.
     */
    public static class DrawableResources {
        public static final int ic_base_empty = R.drawable.ic_base_empty;
        public static final int ic_grade_level_0_60 = R.drawable.ic_grade_level_0_60;
        public static final int ic_grade_level_60_80 = R.drawable.ic_grade_level_60_80;
        public static final int ic_grade_level_80 = R.drawable.ic_grade_level_80;
        public static final int login_button_normal = R.drawable.login_button_normal;
        public static final int login_button_normal_null = R.drawable.login_button_normal_null;
    }
}
