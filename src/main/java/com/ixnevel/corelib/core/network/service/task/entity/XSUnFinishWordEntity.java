/*
 * Gson target for one vocabulary word, shaped like the dictation entity but with an extra sense
 * field and no atype. Its audio URLs come from snake_case keys through SerializedName.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

public class XSUnFinishWordEntity {

    public int id;
    public String astring;
    public String category1;
    public String category2;
    public String category3;
    public String category4;
    public String sense;
    public String sense1;
    public String sense2;
    public String sense3;
    public String sense4;
    public String pic;
    public @SerializedName("sound_eng_url") String soundEngUrl;
    public @SerializedName("sound_eng_male_url") String soundEngMaleUrl;
    public @SerializedName("sound_eng_female_url") String soundEngFemaleUrl;


}
