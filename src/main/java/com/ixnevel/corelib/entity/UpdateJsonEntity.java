package com.ixnevel.corelib.entity;

/**
 * Score of one dubbed line, sent with the dubbing record.
 */
public class UpdateJsonEntity {
    public String score;
    public String vsubtitle_id;
    public String test_result;
}
