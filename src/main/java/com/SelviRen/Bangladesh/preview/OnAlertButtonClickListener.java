/*
 * Callback for AlertBoxWithButton, run after an OK press has closed its dialog.
 */
package com.SelviRen.Bangladesh.preview;

public interface OnAlertButtonClickListener {
    void onOkButtonClick();
}
