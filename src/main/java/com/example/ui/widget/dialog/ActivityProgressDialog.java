package com.example.ui.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ActivityProgressDialog extends ProgressDialog {

	Activity activity;
	public ActivityProgressDialog(Context context) {
		super(context);
		// Throws ClassCastException for any context that is not an Activity, such as the
		// application context.
		activity = (Activity) context;
	}
	@Override
	public void show() {

		// show becomes a no-op once the activity is finishing, so no window is opened on a closing
		// activity; dismiss still closes a showing dialog during the activity's teardown.
		if (isActivityAlive(activity)){
			super.show();
		}

	}
	@Override
	public void dismiss() {

		if (isShowing()){
			super.dismiss();
		}
	}

	private boolean isActivityAlive(Context context){
		try {
			Activity activity = (Activity)context;
			if(null != activity && !activity.isFinishing()){
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
}
