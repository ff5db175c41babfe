/*
 * Flow-layout adapter that renders one numbered tile per AnswerMenuFlowItem, styled as finished or
 * unfinished. Each tile's click is wired to an AnswerMenuItemClickListener that also reads this
 * adapter's selectedIndex. The list is handed in with setItems and the selected index with
 * setSelectedIndex before the adapter is attached.
 */
package com.galnerex.interactive.ui.task.answer.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.widget.flowlayout.FlowItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnswerMenuFlowAdapter extends FlowItemAdapter {
   private List<AnswerMenuFlowItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Package-visible so the click listener can read it; it stays -1 unless setSelectedIndex is
     * called.
     */
    int selectedIndex = -1; // 选中项

    static public class AnswerMenuFlowItem {
        public int index;
        public boolean finished;
        public Object answer; // 任意答案
        public static AnswerMenuFlowItem create(){
            return new AnswerMenuFlowItem();
        }
    }

    @Override
    public Object getItem(int position) {
        return getFlowItem(position);
    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    public void setItems(List<AnswerMenuFlowItem> items) {
        this.items.clear();
        // The list passed in is kept by reference, so later changes to it show up in getItemCount
        // and getView.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AnswerMenuFlowItem getFlowItem(int position) {
        return items.get(position);
    }


    @Override
    public View getView(Context context, ViewGroup parent, int position) {
        // The inflater is created once, from the first context seen, and reused for later tiles.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View inflate = inflater.inflate(AppResources.InteractiveLayout.item_answer_menu_flow_item, parent, false);
        TextView title = (TextView) inflate.findViewById(AppResources.IdIds.id_tv_interactive_answer_menu_flow_item);

        AnswerMenuFlowItem item = items.get(position);

        // 更新item UI
        try {
            // Tiles show 1-based numbers, so index 0 is displayed as "1".
            title.setText(String.valueOf(item.index + 1));
            XSResourceUtil.setDrawableCompat(title,
                    XSResourceUtil.getDrawableCompat(item.finished ? AppResources.DrawableIds.bg_item_flow_item_finish : AppResources.DrawableIds.bg_item_flow_item_un_finish));
        } catch (Exception e) {
        }

        // Each tile gets its own listener bound to its item, so a click reports that item's index.
        title.setOnClickListener(AnswerMenuItemClickListener.of(this, item));

        return inflate;
    }
}
