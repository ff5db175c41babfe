/*
 * Binds one textbook cover in a grid and keeps its look in step with the presenter. A cover has
 * three looks: alpha 1 with the check hidden for an ordinary book, alpha 0.7 with the check for
 * the presenter's current book, and alpha 0.3 with the check for a book awaiting confirmation. The
 * pending cover is stored in selectedView and selectedCheck, which every row bound by this item
 * shares. TextBookDetailClickListener and the dialog listeners read and change these fields.
 */
package com.galnerex.practive.adapter.item;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.TextBookSelectPresenter;

import java.util.List;

/**
 * Describe :数字教材Item,显示单个数字教材
 */

public class TextBookDetailItem implements ItemTypeDelegate {

    // 当前选中的cover
    View selectedView;
    // 当前的选中的checkView
    View selectedCheck;

    /**
     * Presenter that decides which book is current and handles the confirm dialog and saving; it
     * is package-visible for the click listeners.
     */
    final TextBookSelectPresenter selector;

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        TextBookSelectInfoDetail info = (TextBookSelectInfoDetail) item;
        bindDetail(info, holder, position);
    }

    public TextBookDetailItem(TextBookSelectPresenter selector) {
        this.selector = selector;
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.item_practice_grid_detail;
    }

    public void bindDetail(final TextBookSelectInfoDetail detail,
            ItemAdapter.ItemHolder holder, int position) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder
                .getView(R.id.id_practice_text_book_icon);
        Drawable drawable = XSResourceUtil
                .getDrawableCompat(R.drawable.ic_bg_practice_book);
        ImageLoader.getInstance().loadWithPlaceholder(draweeView, detail.getPic(), drawable);
        //cover
        final View cover = holder.getView(R.id.id_practice_cover_content);
        //选中，默认是未选中
        final View checkView = holder.getView(R.id.id_practice_text_book_checked);
        // Both branches set alpha and visibility, so a view that earlier showed another look is
        // brought back to the state the presenter reports.
        if (isSelected(detail)) {
            showSelected(cover, checkView);
        } else {
            resetSelection(cover, checkView);
        }
        holder.getItemView().setOnClickListener(TextBookDetailClickListener.create(this, detail, cover,
                checkView));
    }

    /**
     * Null-safe because it is also called with the stored pending views, which are null before the
     * first tap.
     */
    final void resetSelection(View cover, View checkView) {
        if (cover != null) {
            cover.setAlpha(1f);
        }
        if (checkView != null) {
            checkView.setVisibility(View.GONE);
        }
    }

    private void showSelected(View cover, View checkView) {
        if (checkView != null) {
            checkView.setVisibility(View.VISIBLE);
        }
        if (cover != null) {
            cover.setAlpha(0.7f);
        }
    }

    final void showDimmed(View cover, View checkView) {
        if (checkView != null) {
            checkView.setVisibility(View.VISIBLE);
        }
        if (cover != null) {
            cover.setAlpha(0.3f);
        }
    }

    final boolean isSelected(TextBookSelectInfoDetail detail) {
        return selector.isCurrentDetail(detail);
    }

}
