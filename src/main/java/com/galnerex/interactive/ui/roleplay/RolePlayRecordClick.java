/*
 * Record button toggle for a role-play line. If the progress widget is running, it stops recording
 * through the message's controller and plays the stop animation; otherwise it starts the circle
 * and asks the controller to record this message.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class RolePlayRecordClick implements View.OnClickListener {
    private final RecordProgress2    progress;
    private final RolePlayMessage    message;

    private RolePlayRecordClick(RecordProgress2 progress, RolePlayMessage message) {
        this.progress = progress;
        this.message = message;
    }

    public static View.OnClickListener create(RecordProgress2 progress, RolePlayMessage message) {
        return new RolePlayRecordClick(progress, message);
    }

    @Override
    public void onClick(View view) {
        // The widget's running state, not message.recording, decides which way the toggle goes.
        if (progress.isRunning()) {
            message.controller.stopRecording();
            progress.stopCircle();
            progress.startAnimation();
        } else {
            progress.startCircle();
            message.controller.recordItem(message);
        }
    }
}
