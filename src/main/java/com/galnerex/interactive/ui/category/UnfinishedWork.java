/*
 * Builds one view model for either an unfinished assignment or a textbook lesson, turning each
 * source category into a CategoryItem. fromWorkDetail keeps the detail entity, its task title and
 * its urls. fromTextBook keeps only the title and items built with the given id. Items stays null
 * when the source list is null, and also when it is empty for textbooks. getTaskId and getTaskCode
 * read workDetail, so they need an instance built by fromWorkDetail.
 */
package com.galnerex.interactive.ui.category;

import com.example.ui.image.CollectionUtil;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成作业或教材
 */
public class UnfinishedWork {
    // 标题
    public String title;
    // 作业详情
    public XSUnFinishWorkDetailEntity workDetail;
    // 模块
    public List<CategoryItem> items;
    // 地址列表
    public List<String> urls;

    public static UnfinishedWork fromWorkDetail(XSUnFinishWorkDetailEntity workDetail) {
        UnfinishedWork work = new UnfinishedWork();
        work.workDetail = workDetail;
        // Requires a non-null task at this point; the getters below fall back to an empty string
        // instead.
        work.title = workDetail.task.getAstring();
        List<XSUnFinishWorkDetailEntity.CategoryBean> categories = workDetail.category;
        // An empty category list yields an empty items list here, whereas fromTextBook leaves
        // items null.
        if (categories != null) {
            List<CategoryItem> items = new ArrayList<>();
            for (XSUnFinishWorkDetailEntity.CategoryBean category : categories) {
                items.add(CategoryItem.fromWorkCategory(category));
            }
            work.items = items;
        }
        work.urls = workDetail.urls;
        return work;
    }

    public static UnfinishedWork fromTextBook(String title, String id ,List<TextBookDetail.LessonsBean.CategorysBean> categorys) {
        UnfinishedWork work = new UnfinishedWork();
        work.title = title;
        if (CollectionUtil.isNotEmpty(categorys)) {
            List<CategoryItem> items = new ArrayList<>();
            for (TextBookDetail.LessonsBean.CategorysBean category : categorys) {
                items.add(CategoryItem.fromTextBookCategory(category, id));
            }
            work.items = items;
        }
        return work;
    }

    public String getTaskId() {
        XSUnFinishWorkDetailEntity.TaskBean task = workDetail.task;
        // Returns an empty string when there is no task, else the id as text; for example, 42
        // becomes "42".
        return task != null ? String.valueOf(task.getId()) : "";
    }
    public String getTaskCode() {
        XSUnFinishWorkDetailEntity.TaskBean task = workDetail.task;
        return task != null ? String.valueOf(task.getTask_id()) : "";
    }
}
