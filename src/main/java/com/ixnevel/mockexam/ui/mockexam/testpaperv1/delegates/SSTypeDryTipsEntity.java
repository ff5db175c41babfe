/*
 * Holds a flag, a title and an image URL; instance() copies its three arguments in unchanged, so
 * any may be null.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * Description : 【题干提示】
 */
public class SSTypeDryTipsEntity extends SSTypeEntity {
    public String flag;
    public String title;
    public String imageUrl;

    public static SSTypeDryTipsEntity instance(String flag, String title, String imageUrl) {
        SSTypeDryTipsEntity data = new SSTypeDryTipsEntity();
        data.flag = flag;
        data.title = title;
        data.imageUrl = imageUrl;
        return data;
    }
}
