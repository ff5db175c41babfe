/*
 * Holds a flag, a title and a picture URL for a section heading; instance() copies its arguments
 * in unchanged.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * Description : 【大题标题】
 */
public class SSTypeTitleEntity extends SSTypeEntity {
    public String flag;
    public String title;
    public String pic;

    public static SSTypeTitleEntity instance(String flag, String title, String pic) {
        SSTypeTitleEntity data = new SSTypeTitleEntity();
        data.flag = flag;
        data.title = title;
        data.pic = pic;
        return data;
    }
}
