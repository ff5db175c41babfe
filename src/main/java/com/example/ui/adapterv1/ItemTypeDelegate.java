/*
 * For one data class, picks a layout type and binds an item of that class to its holder.
 */
package com.example.ui.adapterv1;

import java.util.List;

public interface ItemTypeDelegate<T> {
    // 将项目类型与布局关联
    int getItemType(List<T> items, int position);

    //将布局和真实数据绑定
    void handlerWayForItem(T item, ItemAdapter.ItemHolder itemHolder, int position);
}
