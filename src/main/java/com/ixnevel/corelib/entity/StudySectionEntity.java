package com.ixnevel.corelib.entity;

import java.util.List;

/**
 * The dubbing filters: school periods and video types; id "0" is "all".
 */
public class StudySectionEntity {
    public List<StudySectionItemEntity> periods;
    public List<StudySectionItemEntity> types;
}
