// Stand-in for the video-player library fm.* (not served by any registry): the overlay layouts and
// ids of its top and bottom bars, kept in the app's resources.
package fm.app.res;

import com.ixnevel.res.R;

public class AppResources {
    public static class LayoutRes {
        public static final int top_bar = R.layout.top_bar;
        public static final int bottom_bar = R.layout.bottom_bar;
    }

    public static class IdRes {
        public static final int top_back = R.id.top_back;
        public static final int bottom_fullscreen = R.id.bottom_fullscreen;
    }
}
