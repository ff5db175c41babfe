/*
 * Gson target for one dictation word: its text, a type, four category and four sense slots, a
 * picture, and three English audio URLs read from snake_case keys via SerializedName.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

public class XSUnFinishDictationEntity {
    public int id;
    public String astring;
    public String atype;
    public String category1;
    public String category2;
    public String category3;
    public String category4;
    public String sense1;
    public String sense2;
    public String sense3;
    public String sense4;
    public String pic;
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
    @SerializedName("sound_eng_male_url")
    public String soundEngMaleUrl;
    @SerializedName("sound_eng_female_url")
    public String soundEngFemaleUrl;
}
