/*
 * Binds the question stem row. The stem is stripped of markup and rendered as HTML. An optional
 * picture is shown and opens a preview on tap. The title of the first attribute, if any, appears
 * as a tip. Visibility is set on every branch, so a recycled row never keeps the picture or tip of
 * an earlier question.
 */
package com.galnerex.interactive.ui.choosequestion;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 选择题，题干+附加信息
 */
public class ChooseAnswerTextDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int position) {
        bind((XSFinishSentenceEntity) o, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_choose_answer_text;
    }


    public void bind(XSFinishSentenceEntity entity, ItemAdapter.ItemHolder holder, int p) {
        TextView contentTv = (TextView) holder.getView(AppResources.IdIds.id_interactive_choose_answer_title_tv);
        // Stripping runs before HTML parsing, so only the markup left after ClozeTextUtils is
        // interpreted.
        String title = ClozeTextUtils.stripMarkup(entity.getQname());
        Spanned res;

        res = Html.fromHtml(title);

        contentTv.setText(res);
        final String pic = entity.getPic();
        final SimpleDraweeView qPic = (SimpleDraweeView) holder.getView(AppResources.IdIds.id_title_pic);
        if (!TextUtils.isEmpty(pic)) {
            qPic.setVisibility(View.VISIBLE);
            // pic is final so the click handler can capture it; the preview receives a one-element
            // list holding just this picture.
            qPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pic);
                    ARouterNavigator.getInstance().openPreview(list);
                }
            });
            ImageLoader.getInstance().loadImage(pic, qPic);
        } else {
            qPic.setVisibility(View.GONE);
        }

        TextView tipTv = (TextView) holder.getView(AppResources.IdIds.tipTv);
        List<XSFinishSentenceEntity.AttributeBean> attenList = entity.getAttribute();
        // Only the first attribute is used. A null or empty list, or a blank title on the first
        // attribute, hides the tip.
        if (attenList == null || attenList.size() == 0) {
            tipTv.setVisibility(View.GONE);
            return;
        }
        String tip = attenList.get(0).getTitle();
        if (TextUtils.isEmpty(tip)) {
            tipTv.setVisibility(View.GONE);
            return;
        }
        tipTv.setVisibility(View.VISIBLE);
        tipTv.setText(tip);
    }
}
