/*
 * Supplies the pages shown by GuideBaseActivity. createViews inflates one guide layout three
 * times, fills each copy with its own logo, title and description through bindGuidePage, and
 * returns the pages in display order.
 */
package com.galnerex.caidou.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.caidou.ui.guide.GuideBaseActivity;
import com.galnerex.youxue.R;

import java.util.ArrayList;

public class GuideActivity extends GuideBaseActivity {
    @Override
    protected ArrayList<View> createViews() {

        // Each page needs its own inflated instance, because a single View can have only one
        // parent. With a null root, the layout's root attributes are not resolved against a
        // parent.
        View view1 = LayoutInflater.from(this).inflate(R.layout.guide_layout_1, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.guide_layout_1, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.guide_layout_1, null);

        bindGuidePage(view1, R.drawable.ic_guide_logo_1, R.string.txt_guide_title_1, R.string.txt_guide_title_desc_1);
        bindGuidePage(view2, R.drawable.ic_guide_logo_2, R.string.txt_guide_title_2, R.string.txt_guide_title_desc_2);
        bindGuidePage(view3, R.drawable.ic_guide_logo_3, R.string.txt_guide_title_3, R.string.txt_guide_title_desc_3);


        // List order is page order: logo 1 first, logo 3 last.
        final ArrayList<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);

        return views;
    }

    /**
     * Finds the three child views by id inside the given page and sets their resource ids, so the
     * layout must contain all three ids.
     */
    private void bindGuidePage(View view, int logoDrawable, int titleText, int descText) {
        ImageView id_guide_iv_logo = (ImageView) view.findViewById(R.id.id_guide_iv_logo);
        TextView id_guide_txt_title = (TextView) view.findViewById(R.id.id_guide_txt_title);
        TextView id_guide_txt_title_desc = (TextView) view.findViewById(R.id.id_guide_txt_title_desc);

        id_guide_iv_logo.setImageResource(logoDrawable);
        id_guide_txt_title.setText(titleText);
        id_guide_txt_title_desc.setText(descText);
    }
}
