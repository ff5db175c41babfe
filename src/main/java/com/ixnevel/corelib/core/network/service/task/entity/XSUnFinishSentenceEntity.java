package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.a.a.c_2;

/**
 * Many fields are typed Object, so callers must check the runtime type before casting; id,
 * lessonsId, section1 to section3 and flag are int and read 0 when unset.
 */
public class XSUnFinishSentenceEntity {
    public int id;
    @c_2(a = "lessons_id")
    public int lessonsId;

    @c_2(a = "content_id")
    public Object contentId;

    public String astring;
    public String sense;
    public int section1;
    public int section2;
    public int section3;
    public String role;
    public String pic;
    @c_2(a = "sound_eng_url")
    public String soundEngUrl;
    public Object created;
    public Object updated;
    @c_2(a = "is_del")
    public Object isDel;
    @c_2(a = "create_id")
    public Object createId;
    @c_2(a = "update_id")
    public Object updateId;
    public Object state;
    public Object sort;
    public String sound_eng;
    public Object sound_usa;
    public int flag;
    @c_2(a = "is_key")
    public Object isKey;
    public Object category;
    @c_2(a = "is_show")
    public Object isShow;
    public Object evaluation;
}
