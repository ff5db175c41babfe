/*
 * A page item with only a title and no factory method.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * Description : 【模块说明】
 */
public class SSTypeModuleDescEntity extends SSTypeEntity {
    public String title;
}
