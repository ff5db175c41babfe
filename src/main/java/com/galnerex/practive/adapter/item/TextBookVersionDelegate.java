/*
 * Binds PracticePeriodInfo rows showing the version name followed by the content name. A typeCode
 * of "0" gets a white row background. Any other typeCode gets a white-tinted drawable on the text
 * view. A tap opens the book chooser through ARouterNavigator with that row's info.
 */
package com.galnerex.practive.adapter.item;

import com.galnerex.practive.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;

import java.util.List;

public class TextBookVersionDelegate implements ItemTypeDelegate {

    private Context context;

    @Override
    public void handlerWayForItem(Object data, ItemAdapter.ItemHolder holder, int position) {
        bind((PracticePeriodInfo) data, holder, position);
    }

    public TextBookVersionDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType(List list, int position) {
        // Every position uses the same layout, so all data routed here must be PracticePeriodInfo.
        return R.layout.item_practice_choose_text_book;
    }

    public void bind(final PracticePeriodInfo info, ItemAdapter.ItemHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.id_practice_choose_text_book);
        // TextUtils.equals accepts null, so a null typeCode falls to the tinted-drawable branch.
        if (TextUtils.equals("0", info.typeCode)) {
            holder.getView(R.id.base_layout).setBackgroundResource(R.color.white);
        } else {
            // Only the non-"0" branch sets the text view's background. The "0" branch changes the
            // outer base_layout instead.
            Drawable drawable = XSResourceUtil
                    .getDrawableCompat(R.drawable.bg_rect_16_dp_full);
            XSResourceUtil.setDrawablesTint(drawable, R.color.white);
            textView.setBackgroundDrawable(drawable);
        }
        // "%s%s" joins the two parts with no separator: "A" and "B" give "AB". A null part prints
        // as "null".
        textView.setText(String.format("%s%s", info.textBookInfo.getVersion_name(),
                info.textBookInfo.getContent_name()));
        // The anonymous listener captures this bind's final info, so each row opens its own entry.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.getInstance().openChooseBook(info);
            }
        });
    }

}
