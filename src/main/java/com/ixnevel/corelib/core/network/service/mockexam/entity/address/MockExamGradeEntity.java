package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import com.galnerex.c.a.a.b.a_2;

/**
 * A grade entry that declares no fields or methods of its own.
 */
public class MockExamGradeEntity extends a_2 {
}
