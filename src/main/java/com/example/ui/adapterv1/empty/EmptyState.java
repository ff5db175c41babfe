/*
 * Acts as an item delegate for placeholder rows. Its view type is its own layout id, and it binds
 * an EmptyConfig into the empty layout. The factories set defaultLogo, tipsRes and layout on the
 * state, but binding reads the logo, text and listener from the EmptyConfig passed in and uses
 * only isTrans from the state itself. EmptyLoadingAdapter reads getLayout to map its states to
 * view types.
 */
package com.example.ui.adapterv1.empty;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;

import java.util.List;

public class EmptyState implements ItemTypeDelegate<EmptyConfig> {

    public int defaultLogo;

    public int tipsRes;
    public String tips;

    public boolean isTrans;

    public View.OnClickListener listener;
    private int layout;

    public int getLayout() {
        return layout;
    }

    /**
     * Both create overloads default the layout to adapter_empty_layout; this one stores literal
     * text, the other a string resource.
     */
    private static EmptyState create(int defaultLogo, String tips) {
        EmptyState emptyState = new EmptyState();
        emptyState.defaultLogo = defaultLogo;
        emptyState.tips = tips;
        emptyState.layout = R.layout.adapter_empty_layout;
        return emptyState;
    }

    private static EmptyState create(int defaultLogo, int tipsRes) {
        EmptyState emptyState = new EmptyState();
        emptyState.defaultLogo = defaultLogo;
        emptyState.tipsRes = tipsRes;
        emptyState.layout = R.layout.adapter_empty_layout;
        return emptyState;
    }

    // 练习得记录空布局
    public static EmptyState createPracticeRecordEmpty() {
        return create(R.drawable.ic_practice_no_record, R.string.txt_practice_record_empty);
    }

    public static EmptyState createMockRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.txt_tips_no_mock_record);
    }

    public static EmptyState createDubbingRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.txt_tips_no_dubbing_record);
    }

    // 普通的记录空
    public static EmptyState createNormalRecordRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.string_base_empty_title);
    }

    // 发布作品记录空
    public static EmptyState createWorkRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.txt_work_record_empty);
    }


    //没有网络
    public static EmptyState createNoNetEmpty() {
        return create(R.drawable.ic_practice_no_wifi, R.string.txt_tips_no_net);
    }

    /**
     * Reuses the no-network logo and text, then swaps the layout. Because handlerWayForItem binds
     * only adapter_empty_layout, nothing from this state is written into a loading row.
     */
    public static EmptyState createLoading() {
        EmptyState empty = create(R.drawable.ic_practice_no_wifi, R.string.txt_tips_no_net);
        empty.layout = R.layout.adapter_loading;
        return empty;
    }

    @Override
    public int getItemType(List<EmptyConfig> list, int position) {
        return layout;
    }

    @Override
    public void handlerWayForItem(EmptyConfig data, ItemAdapter.ItemHolder holder, int position) {
        // Any other layout leaves the holder's views untouched.
        if (layout == R.layout.adapter_empty_layout) {
            ImageView logoView = (ImageView) holder.itemView.findViewById(R.id.id_empty_logo);
            TextView title = (TextView) holder.itemView.findViewById(R.id.id_empty_title);
            TextView ivOk = (TextView) holder.itemView.findViewById(R.id.id_empty_input_ok);
            // The button is shown only when the config has a listener; otherwise it is hidden and
            // its listener cleared.
            if (data.listener != null) {
                ivOk.setOnClickListener(data.listener);
                ivOk.setVisibility(View.VISIBLE);
            } else {
                ivOk.setOnClickListener(null);
                ivOk.setVisibility(View.GONE);
            }
            logoView.setImageResource(data.logoRes);
            // A non-empty tips string wins over tipsRes, so setting text in the config overrides
            // the resource.
            if (!TextUtils.isEmpty(data.tips)) {
                title.setText(data.tips);
            } else {
                title.setText(data.tipsRes);
            }
            View root = holder.findView(R.id.id_empty_root);
            // The color resource is loaded as a drawable: transparent when isTrans is set, white
            // otherwise.
            ViewCompat.setBackground(root, ContextCompat.getDrawable(root.getContext(), isTrans ? R.color.color_transparent : R.color.white));
        }
    }
}
