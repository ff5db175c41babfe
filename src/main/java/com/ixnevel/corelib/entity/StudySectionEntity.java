package com.ixnevel.corelib.entity;

import java.util.List;

/**
 * The video filters: school periods and video types.
 */
public class StudySectionEntity {
    public List<StudySectionItemEntity> periods;
    public List<StudySectionItemEntity> types;
}
