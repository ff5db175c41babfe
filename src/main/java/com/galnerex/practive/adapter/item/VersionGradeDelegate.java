/*
 * Binds grade rows of the book chooser. The label is the grade name plus grade type for
 * synchronous classes, otherwise the content name. A primary-tinted check icon is shown when the
 * grade is selected. A tap goes through VersionGradesClickListener to handleItemClick, which drops
 * fast repeated taps and already-selected grades and otherwise notifies the GradeSelectListener.
 */
package com.galnerex.practive.adapter.item;

import com.galnerex.practive.R;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;

import java.util.List;

public class VersionGradeDelegate implements ItemTypeDelegate {

    /**
     * Stays null until setListener is called. handleItemClick checks for null, so taps before then
     * do nothing.
     */
    GradeSelectListener listener;

    public interface GradeSelectListener {
        void onGradeSelected(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean grade);
    }

    @Override
    public void handlerWayForItem(Object data, ItemAdapter.ItemHolder holder, int position) {
        bind((NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean) data, holder, position);
    }

    public void setListener(GradeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_new_choose_book_right;
    }

    public void bind(final NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean, ItemAdapter.ItemHolder holder, int position) {
        holder.getView(R.id.base_layout);
        View selectView = holder.getView(R.id.selectIv);
        TextView gradeDesTv = (TextView) holder.getView(R.id.gradeDesTv);

        // String concatenation joins the two parts with no separator: "x" and "y" give "xy". A
        // null part prints as "null".
        gradeDesTv.setText(bean.isSynClass() ? bean.getGrade_name() + bean.getGrade_type() :
                bean.getContent_name());
        Drawable drawable = XSResourceUtil
                .getDrawableCompat(R.drawable.ic_practice_choose_book_select);
        XSResourceUtil.setDrawablesTint(drawable, R.color.colorPrimary);
        selectView.setBackgroundDrawable(drawable);
        if (bean.isSelect()) {
            selectView.setVisibility(View.VISIBLE);
            gradeDesTv.setTextColor(XSResourceUtil.getColor(R.color.colorPrimary));
        } else {
            // INVISIBLE keeps the icon's space, so the text does not shift between selected and
            // unselected rows.
            selectView.setVisibility(View.INVISIBLE);
            gradeDesTv.setTextColor(XSResourceUtil.getColor(R.color.color_666666));
        }
        holder.getItemView().setOnClickListener(VersionGradesClickListener.create(this, bean));
    }

    /**
     * Instance entry point used by the listener. It forwards to the static handler with this
     * delegate.
     */
    void handleGradeClick(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean, View view) {
        handleItemClick(this, bean, view);
    }

    static void handleItemClick(VersionGradeDelegate delegate,
            NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean, View view) {
        // The fast-click check runs first, so a debounced tap is dropped even for an unselected
        // grade.
        if (XSScreenUtils.isFastClick()) return;
        // Tapping the grade that is already selected never notifies the listener.
        if (!bean.isSelect()) {
            if (delegate.listener != null) {
                delegate.listener.onGradeSelected(bean);
            }
        }
    }
}
