/*
 * Each show call inflates newblink_dialog into a new title-less Dialog, fills its three text views
 * and wires the button to dismiss it. Nothing else happens on close, and no state but the context
 * is kept between calls.
 */
package com.SelviRen.Bangladesh.preview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.SelviRen.Bangladesh.R;

/** The "More info" dialog of the verify screen: a title, a subtitle, a message and a button that closes it. */
public class NewBlinkDialog {
    private final Context context;

    public NewBlinkDialog(Context context) {
        this.context = context;
    }

    public void show(String title, String subtitle, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newblink_dialog);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows around the content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_text)).setText(subtitle);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        AppCompatButton ok = dialog.findViewById(R.id.ok_button);
        ok.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
