package com.ixnevel.corelib.entity;

import com.ixnevel.corelib.core.network.service.mockexam.entity.address.MockExamAreaEntity;

/**
 * One choice of the dubbing filter (id, name, isSelect), shaped like an area choice.
 */
public class StudySectionItemEntity extends MockExamAreaEntity {
}
