package com.ixnevel.corelib.entity;

/** One line's score as sent with a saved dubbing. */
public class UpdateJsonEntity {
    public String score;
    public String vsubtitle_id;
    public String test_result;
}
