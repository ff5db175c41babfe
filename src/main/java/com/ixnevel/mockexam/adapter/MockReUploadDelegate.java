/*
 * Binds a row for a mock exam waiting to be uploaded again, using one layout at every position.
 * The row shows the name and publish time and switches between the uploading label and the retry
 * button by state. Tapping retry activates MockReUploadHelper, starts the upload for the item's
 * task id with UPLOAD_NUM, and posts event 60000101 with false.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.R;
import com.galnerex.data.app.AppHolder;

import java.util.List;

public class MockReUploadDelegate implements ItemTypeDelegate<MockReUploadEvalParamsEntity>{

	@Override
	public int getItemType(List items, int position) {
		return R.layout.item_mock_reupload;
	}

	@Override
	public void handlerWayForItem(final MockReUploadEvalParamsEntity item, ItemAdapter.ItemHolder holder, int position) {
		holder.setText(R.id.mockNameTv, item.getMockName());
		holder.setText(R.id.createTimeTv,"发布时间: " + item.getCreateTime());

		View uploadIngTv = holder.getView(R.id.uploadIngTv);
		View againTv = holder.getView(R.id.againTv);

		// States other than 0 and 1 leave both views as they were from an earlier binding of the
		// reused row.
		switch (item.getState()) {
			case 0:  //重传中
				uploadIngTv.setVisibility(View.VISIBLE);
				againTv.setVisibility(View.GONE);
				break;
			case 1:  //重新上传
				uploadIngTv.setVisibility(View.GONE);
				againTv.setVisibility(View.VISIBLE);
				break;
		}
		againTv.setOnClickListener(v -> {
			// The helper is marked active before the upload starts.
			MockReUploadHelper.getInstance(AppHolder.getInstance().getContext())
					.setIsActive(true);
			MockReUploadHelper.getInstance(AppHolder.getInstance().getContext())
					.startUploadMock(UPLOAD_NUM,item.getTaskId());
			EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000101,false));
		});
	}

	private int UPLOAD_NUM = 5;
}
