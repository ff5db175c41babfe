// Stand-in for the video-player library fm.* (not served by any registry): one playable definition
// of a video, its label and its URL.
package fm.manager;

public class DefinitionEntity {
    public String clarity;
    public String clarityUrl;
}
