/*
 * Renders one choice question as a nested list. Each outer row gets its own inner RecyclerView and
 * a fresh adapter that maps the question stem, a single child question and an option group to
 * their own delegates. The wrapper decides which of those items appear, always in the order stem,
 * child, group. A new adapter is set on every bind, so each bind starts from an empty inner list.
 */
package com.galnerex.interactive.ui.choosequestion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * des: 选择题委托
 */
public class ChooseAnswerDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int position) {
        bind((ChooseAnswerWrapper) o, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_choose_answer_rv;
    }


    public void bind(ChooseAnswerWrapper wrapper, ItemAdapter.ItemHolder holder, int position) {
        Context context = holder.getConvertView().getContext();
        final RecyclerView recyclerView = (RecyclerView) holder
                .getView(AppResources.IdIds.id_interactive_choose_answer_item_rv);
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(context));

        final ChooseAnswerAdapter adapter = new ChooseAnswerAdapter();

        // Keyed by item class; each data item added below is an instance of one of these three
        // types.
        HashMap<Class, ItemTypeDelegate> delegates = new HashMap<>();
        delegates.put(XSFinishSentenceEntity.class, new ChooseAnswerTextDelegate());
        delegates.put(XSFinishSentenceEntity.ChildrenBean.class, new ChooseAnswerOptionsDelegate());
        delegates.put(ChooseAnswerGroup.class, new ChooseAnswerGroupDelegate());
        adapter.addItemDelegate(delegates);

        //设置空控件
        EmptyConfig config = new EmptyConfig();
        EmptyState state = EmptyState.createNormalRecordRecordEmpty();
        config.tipsRes = AppResources.InteractiveString.string_base_empty_title;//空控件文字描述
        adapter.setEmptyLayout(Pair.create(config, state));

        recyclerView.setAdapter(adapter);
        // Items are added only when non-null. A wrapper from the two-argument factory yields stem
        // plus child, and one from the entity-only factory yields stem plus group.
        ArrayList dataSet = new ArrayList();

        if (wrapper.entity != null) {
            dataSet.add(wrapper.entity);
        }
        if (wrapper.childBean != null) {
            dataSet.add(wrapper.childBean);
        }
        if (wrapper.group != null) {
            dataSet.add(wrapper.group);
        }
        adapter.addAll(dataSet);
        // For category 183 the inner list scrolls to its last item. The post defers this to a
        // later pass of the UI thread, after the items just added.
        if (wrapper.category == 183) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            });
        }
    }

}
