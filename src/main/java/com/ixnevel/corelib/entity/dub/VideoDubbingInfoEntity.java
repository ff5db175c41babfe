package com.ixnevel.corelib.entity.dub;

import java.util.List;

/**
 * A saved dubbing: the original video, the dubbed audio and the scored subtitle lines.
 */
public class VideoDubbingInfoEntity {
    public String videoKey;
    public String orgPath;
    public String dubPath;
    public String saveOrgPath;
    public String saveComposePath;
    public String saveToDrySoundPath;
    public int free;
    public List<DubbingSubtitleListEntity> dubbingSubtitleList;
}
