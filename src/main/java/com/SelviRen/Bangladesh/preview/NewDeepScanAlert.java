/*
 * Inflates newdeepscanalertbox with no parent, wraps it in an AlertDialog and wires both buttons
 * before showing. Each show builds a new dialog; the listener is the only state kept across calls.
 */
package com.SelviRen.Bangladesh.preview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.SelviRen.Bangladesh.R;

/**
 * Asks before a deep scan. Continue calls the listener and closes the dialog; Cancel only closes it.
 */
public class NewDeepScanAlert {
    private final Context context;
    private final OnContinueClickListener listener;

    public NewDeepScanAlert(Context context, OnContinueClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.newdeepscanalertbox, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.button_continue).setOnClickListener(v -> {
            // The listener runs before dismiss, so whatever it starts begins while this dialog is
            // still up.
            listener.onContinue();
            dialog.dismiss();
        });
        dialog.show();
        // Clearing the window background removes the default dialog frame, leaving only the
        // inflated view's own look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface OnContinueClickListener {
        void onContinue();
    }
}
