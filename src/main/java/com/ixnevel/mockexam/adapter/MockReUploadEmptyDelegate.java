/*
 * Empty-state row for the re-upload list, with its own layout. After the base binding runs, the
 * title view shows the text from the config's tipsRes.
 */
package com.ixnevel.mockexam.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;
import com.ixnevel.mockexam.R;

import java.util.List;

public class MockReUploadEmptyDelegate extends EmptyState{

	@Override
	public int getItemType(List items, int position) {
		return R.layout.item_mock_reupload_adapter_empty_layout;
	}

	@Override
	public void handlerWayForItem(EmptyConfig item, ItemAdapter.ItemHolder holder, int position) {
		super.handlerWayForItem(item, holder, position);
		TextView title = (TextView) holder.getView(R.id.id_empty_title);
		title.setText(item.tipsRes);
	}
}
