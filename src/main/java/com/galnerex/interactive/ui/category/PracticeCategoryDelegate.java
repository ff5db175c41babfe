/*
 * Binds textbook CategoryItems into cells of a two-column grid, setting each cell's side margins
 * by its column, marking finished categories and showing the icon, name and count.
 * handlerWayForItem casts the adapter item and forwards it to bindPracticeCategory, and
 * getItemType returns one layout for every position.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.DensityUtil2;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.galnerex.data.app.AppHolder;
import com.galnerex.interactive.AppResources;

import java.util.List;

public class PracticeCategoryDelegate implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object itemObject, ItemHolder holder, int position) {
        bindPracticeCategory((CategoryItem) itemObject, holder, position);
    }

    @Override
    public int getItemType(List data, int position) {
        return AppResources.InteractiveLayout.item_practice_interactive_layout;
    }


    public void bindPracticeCategory(CategoryItem practiceCategory, ItemHolder holder, int position) {

        ViewGroup baseLayout = (ViewGroup) holder.getView(AppResources.IdIds.base_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
        // Even positions get 16dp on the left and 6.5dp on the right, and odd positions get the
        // mirror of that, so positions 0 and 1 share a row with a 13dp gap between them.
        if (position % 2 == 0){
            //左
            params.rightMargin = DensityUtil2.dp2px(AppHolder.getInstance().getContext(), 6.5f);
            params.leftMargin = DensityUtil2.dp2px(AppHolder.getInstance().getContext(), 16);
        }else {
            //右
            params.rightMargin = DensityUtil2.dp2px(AppHolder.getInstance().getContext(), 16);
            params.leftMargin = DensityUtil2.dp2px(AppHolder.getInstance().getContext(), 6.5f);
        }
        params.topMargin = DensityUtil2.dp2px(AppHolder.getInstance().getContext(), 16);
        baseLayout.setLayoutParams(params);

        // textBookCategory is set only by fromTextBookCategory, and isOver is called on it
        // directly.
        TextBookDetail.LessonsBean.CategorysBean categorysBean = practiceCategory.textBookCategory;
        View overV = holder.getView(AppResources.IdIds.overTv);
        // INVISIBLE rather than GONE keeps the marker's space in the layout, so the cell's layout
        // doesn't shift with the state.
        overV.setVisibility(categorysBean.isOver()? View.VISIBLE: View.INVISIBLE);

        ImageView typeIv = (ImageView) holder.getView(AppResources.IdIds.typeIv);
        typeIv.setImageResource(practiceCategory.iconRes);
        holder.setText(AppResources.IdIds.typeTv,practiceCategory.name);
        // The count is followed by the "个" suffix; for example, a count of 12 shows as "12个".
        holder.setText(AppResources.IdIds.numTv,practiceCategory.count+"个");

    }

}
