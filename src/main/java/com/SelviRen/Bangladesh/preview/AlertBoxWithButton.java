/*
 * Shows a modal dialog with a title, a message and one OK button. Each show call builds it anew
 * from the custom_alert_dialog layout; pressing OK closes it and then tells the listener passed to
 * the constructor.
 */
package com.SelviRen.Bangladesh.preview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.SelviRen.Bangladesh.R;

public class AlertBoxWithButton {
    private final Context context;
    private final OnAlertButtonClickListener listener;

    public AlertBoxWithButton(Context context, OnAlertButtonClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(String title, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        // Back presses and outside taps are ignored, so OK is the only way out.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener may open
                // another dialog or leave the screen.
                dialog.dismiss();
                listener.onOkButtonClick();
            }
        });
        dialog.show();
    }
}
