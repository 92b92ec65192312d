package com.SelviRen.Bangladesh.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.SelviRen.Bangladesh.R;

/**
 * Asks before a running deep scan is stopped. It shows the time left and a message; Stop runs
 * the action given, Wait only closes the dialog and the scan goes on.
 */
public class repicstopalertbox {
    private final Dialog dialog;
    private final TextView timeText;
    private final TextView messageText;

    public repicstopalertbox(Context context, final Runnable onStop) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.repicstopalert);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        timeText = dialog.findViewById(R.id.timevalue);
        messageText = dialog.findViewById(R.id.dialog_message);
        dialog.findViewById(R.id.quit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStop.run();
            }
        });
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show(String time, String message) {
        timeText.setText(time);
        messageText.setText(message);
        dialog.show();
    }

    /** Called on every countdown tick, whether the dialog is showing or not. */
    public void updateMessage(String time) {
        timeText.setText(time);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
