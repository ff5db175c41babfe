package video.model;

/**
 * State of one embedded video, shared by the player view, its full-screen copy and their bars.
 */
public class VideoEntity2 {
    public String url;
    public boolean looping;
    /** True until the player has been asked to prepare this video. */
    public boolean needPrepare = true;
    public boolean fullscreen;
    public boolean controlsShown;
}
