/*
 * Binds a module description row by rendering the entity's title as HTML and colouring it by
 * isReading.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * Description : 【模块描述】
 */
public class SSTypeModuleDesc implements ItemTypeDelegate<SSTypeModuleDescEntity> {

    @Override
    public int getItemType(List<SSTypeModuleDescEntity> list, int position) {
        return R.layout.view_test_pager_v1_module_desc;
    }

    @Override
    public void handlerWayForItem(SSTypeModuleDescEntity entity, ItemAdapter.ItemHolder itemHolder, int position) {
        itemHolder.setText(R.id.id_tv_tp_paper_module_desc, Html.fromHtml(entity.title));
        // Re-applied on every bind, so a recycled row never keeps the reading colour of an earlier
        // entity.
        itemHolder.setTextColor(R.id.id_tv_tp_paper_module_desc, ContextCompat.getColor(itemHolder.getItemView().getContext(), entity.isReading ? R.color.colorMockExamReading : R.color.colorMockExamDefault));
    }
}
