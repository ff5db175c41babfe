/*
 * Maps one practice list entry from JSON, taking problem_num and is_over through @SerializedName
 * and aname and category by field name.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;

public class PracticeListEntity {

    @SerializedName("problem_num")
    public int problemNum;
    public String aname;
    public int category;
    // 1 是否闯关, 2 闯关成功, 3 未开始
    @SerializedName("is_over")
    public int isOver;

}
