/*
 * Binds one lesson row of a practice list. It tints a circle background from a six-color palette
 * by the row's index, shows the lesson name, and attaches a PracticeDetailClickListener holding
 * the row data. That listener calls back into joinUnitName.
 */
package com.galnerex.practive.adapter.item;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;

import java.util.List;

/**
 * 内容级别的目录item
 */

public class PracticeDetailItem implements ItemTypeDelegate {

    private int[] colors = {
            R.color.color_practice_0,
            R.color.color_practice_1,
            R.color.color_practice_2,
            R.color.color_practice_3,
            R.color.color_practice_4,
            R.color.color_practice_5,
    };

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        PracticeUnitData bean = (PracticeUnitData) item;
        bindDetail(bean, holder, position);
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.item_practice_detail;
    }

    public void bindDetail(final PracticeUnitData detail,
            ItemAdapter.ItemHolder holder, int position) {
        //规整一下颜色,不要越0-5
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.xs_shape_circle);
        // The index is expected to start at 1 and is mapped onto the six colors, repeating every
        // six rows: index 1 gives 0, 6 gives 5, and 7 gives 0 again.
        int index = (detail.index - 1) % 6;
        LogUtils.error("index:" + index);
        XSResourceUtil.setDrawablesTint(drawable, colors[index]);
        TextView numberTextView = (TextView) holder.getView(R.id.shapTv);
        numberTextView.setBackgroundDrawable(drawable);
        holder.setText(R.id.sectionTv, detail.lesson.getAname());
        View sectionLl = holder.getItemView();
        sectionLl.setOnClickListener(PracticeDetailClickListener.create(this, detail));
    }

    /**
     * Copies the unit name word by word, up to and including the first word the number check
     * accepts, then appends a dash and the lesson name. For example, "Unit 3 Animals" with lesson
     * "Part A" gives "Unit 3-Part A". If no word passes the check, the whole unit name comes back
     * with a trailing space and no lesson name.
     */
    final String joinUnitName(String unitName, String lessonName) {
        StringBuilder builder = new StringBuilder();
        String[] name = unitName.split(" ");
        for (int j = 0; j < name.length; j++) {
            builder.append(name[j]);
            if (XSNumberFormatUtils.isNumber(name[j])) {
                builder.append("-").append(lessonName);
                break;
            }
            builder.append(" ");
        }
        return builder.toString();
    }

}
