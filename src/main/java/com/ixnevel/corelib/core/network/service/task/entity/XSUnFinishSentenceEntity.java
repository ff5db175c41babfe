/*
 * Gson target for one sentence row. Fields typed Object take whatever JSON value arrives: numbers
 * become Double, objects become maps, and absent keys stay null. Callers therefore have to check
 * the runtime type before casting.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

public class XSUnFinishSentenceEntity {
    public int id;
    @SerializedName("lessons_id")
    public int lessonsId;

    @SerializedName("content_id")
    public Object contentId;

    public String astring;
    public String sense;
    public int section1;
    public int section2;
    public int section3;
    public String role;
    public String pic;
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
    public Object created;
    public Object updated;
    @SerializedName("is_del")
    public Object isDel;
    @SerializedName("create_id")
    public Object createId;
    @SerializedName("update_id")
    public Object updateId;
    public Object state;
    public Object sort;
    /**
     * sound_eng has no SerializedName, so it reads the key sound_eng, which is separate from the
     * sound_eng_url value held in soundEngUrl.
     */
    public String sound_eng;
    public Object sound_usa;
    public int flag;
    @SerializedName("is_key")
    public Object isKey;
    public Object category;
    @SerializedName("is_show")
    public Object isShow;
    public Object evaluation;
}
