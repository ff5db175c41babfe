/*
 * Binds one row of the textbook version list. It shows the version name, makes only the title text
 * clickable to select that version, and shows the check mark when the presenter reports the
 * version as current.
 */
package com.galnerex.practive.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.TextBookSelectPresenter;

import java.util.List;

public class TextBookSelectItem2 implements ItemTypeDelegate {

    /**
     * Presenter asked both whether a version is current and to select one; it is package-visible
     * for TextBookSelectClickListener.
     */
    TextBookSelectPresenter selector;


    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        TextBookSelectInfo info = (TextBookSelectInfo) item;
        bindTextBook(info, holder, position);
    }

    public TextBookSelectItem2(TextBookSelectPresenter selector) {
        this.selector = selector;
    }

 

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.item_practice_list_choose_sub_text_book;
    }

    public void bindTextBook(final TextBookSelectInfo selectInfo,
            ItemAdapter.ItemHolder holder, int position) {
        //选择文本
        TextView textView = (TextView) holder.getView(R.id.id_practice_choose_sub_text_book_title);
        textView.setText(selectInfo.getAname());
        textView.setOnClickListener(TextBookSelectClickListener.create(this, selectInfo));
        View imageView = holder.getView(R.id.id_practice_choose_sub_text_book_checked);
        // 判断当前选择的版本
        if (selector.isCurrentInfo(selectInfo)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

}
