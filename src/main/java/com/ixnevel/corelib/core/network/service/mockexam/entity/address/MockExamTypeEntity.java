/*
 * Declares no members of its own; everything it holds is inherited from BaseEntity.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import com.galnerex.core.data.model.base.BaseEntity;

public class MockExamTypeEntity extends BaseEntity {
}
