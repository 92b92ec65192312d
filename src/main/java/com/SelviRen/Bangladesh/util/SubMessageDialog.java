/*
 * A dialog with no title bar that shows the given text and a single button with id activate_btn.
 * It cannot be closed by back or by an outside touch, so the button is the only way out. A click
 * calls the listener set through setOnDialogButtonClickListener, if there is one, and then closes
 * the dialog.
 */
package com.SelviRen.Bangladesh.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.SelviRen.Bangladesh.R;

public class SubMessageDialog extends Dialog implements View.OnClickListener {
    private OnDialogButtonClickListener listener;
    private String dialogText;

    public SubMessageDialog(Context context, String dialogText) {
        super(context);
        this.dialogText = dialogText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The window background is cleared so that only the layout's own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.sub_message_dialog);

        TextView textView = findViewById(R.id.dialog_text);
        AppCompatButton button = findViewById(R.id.activate_btn);

        // Set the dialog text
        textView.setText(dialogText);

        // Set button click listener
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Check which button is clicked
        if (v.getId() == R.id.activate_btn) {
            // Call the listener
            if (listener != null) {
                listener.onDialogButtonClick();
            }
        }

        // Dismiss the dialog
        dismiss();
    }

    /**
     * Can be set before or after show, because onClick reads the field at click time; with null,
     * the button only closes the dialog.
     */
    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick();
    }
}
