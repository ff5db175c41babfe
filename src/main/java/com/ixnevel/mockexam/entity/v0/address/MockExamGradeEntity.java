/*
 * Declares a grade entry that adds nothing to BaseEntity.
 */
package com.ixnevel.mockexam.entity.v0.address;

import com.galnerex.core.data.model.base.BaseEntity;

public class MockExamGradeEntity extends BaseEntity {
}
