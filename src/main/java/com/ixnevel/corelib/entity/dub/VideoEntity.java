package com.ixnevel.corelib.entity.dub;

import com.ixnevel.corelib.entity.data.DubbingVideoData;

/**
 * A related video: the same JSON object as a video of the dubbing list.
 */
public class VideoEntity extends DubbingVideoData {
}
