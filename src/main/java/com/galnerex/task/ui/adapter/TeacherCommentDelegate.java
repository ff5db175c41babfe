/*
 * Row delegate for a teacher comment. The list entity must be a String, which bind puts unchanged
 * into the comment view of the teacher comment layout.
 */
package com.galnerex.task.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.task.R;

import java.util.List;

public class TeacherCommentDelegate implements ItemTypeDelegate {
	@Override public void handlerWayForItem(Object entity, ItemAdapter.ItemHolder holder,
			int position) {
		// Any entity other than a String fails this cast.
		bind((String) entity, holder, position);
	}

	@Override public int getItemType(List list, int position) {
		return R.layout.item_layout_record_detail_teacher_comment;
	}

	public void bind(String content, ItemAdapter.ItemHolder holder, int position) {
		TextView comment = (TextView) holder.getView(R.id.id_record_detail_teacher_comment);
		comment.setText(content);
	}
}
