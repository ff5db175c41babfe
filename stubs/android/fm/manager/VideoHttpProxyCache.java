// Stand-in for the video-player library fm.* (not served by any registry): holds the one
// proxy-cache server that turns a video URL into the URL the player opens.
package fm.manager;

import com.c.a.f;

public class VideoHttpProxyCache {
    private static final VideoHttpProxyCache INSTANCE = new VideoHttpProxyCache();
    private final f server = new f();

    public static VideoHttpProxyCache getInstance() {
        return INSTANCE;
    }

    public f getProxyCacheServer() {
        return server;
    }
}
