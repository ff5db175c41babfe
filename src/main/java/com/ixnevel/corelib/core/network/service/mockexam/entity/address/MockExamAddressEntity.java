/*
 * Groups the lists of selectable areas, grades and exam types, with integer flags 1 to 3 whose
 * comments name those same three kinds; unlike its neighbours it is not Parcelable.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import com.galnerex.core.data.model.base.BaseEntity;

import java.util.List;

public class MockExamAddressEntity extends BaseEntity {
    public static final int FLAG_AREA = 1;//省市地区
    public static final int FLAG_GRADE = 2;//年级
    public static final int FLAG_TYPE = 3;// 考试类型

    /**
     * area and areaList share an element type but are separate fields, and toString prints only
     * areaList.
     */
    public List<MockExamAreaEntity> area;
    public List<MockExamAreaEntity> areaList;
    public List<MockExamGradeEntity> gradeList;
    public List<MockExamTypeEntity> typeList;


    @Override
    public String toString() {
        return "MockExamAddressEntity{" +
                "areaList=" + areaList +
                ", gradeList=" + gradeList +
                ", typeList=" + typeList +
                '}';
    }
}
