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

		// show and dismiss become no-ops once the activity is finishing, so no window call is made
		// against a closing activity.
		if (isActivityAlive(activity)){
			super.show();
		}

	}
	@Override
	public void dismiss() {

		if (isActivityAlive(activity)){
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
