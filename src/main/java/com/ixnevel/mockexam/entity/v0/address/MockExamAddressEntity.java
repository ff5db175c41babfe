/*
 * Groups the area, grade and type option lists from one response and defines FLAG_AREA, FLAG_GRADE
 * and FLAG_TYPE as 1, 2 and 3. Unlike its neighbours, it is not Parcelable.
 */
package com.ixnevel.mockexam.entity.v0.address;

import com.galnerex.core.data.model.base.BaseEntity;

import java.util.List;

public class MockExamAddressEntity extends BaseEntity {


    public List<MockExamAreaEntity> areaList;
    public List<MockExamGradeEntity> gradeList;
    public List<MockExamTypeEntity> typeList;
    public List<MockExamAreaEntity> area;


    public static final int FLAG_AREA = 1;
    public static final int FLAG_GRADE = 2;
    public static final int FLAG_TYPE = 3;


    @Override
    public String toString() {
        // Prints areaList, gradeList and typeList only.
        return "MockExamAddressEntity{" +
                "areaList=" + areaList +
                ", gradeList=" + gradeList +
                ", typeList=" + typeList +
                '}';
    }
}
