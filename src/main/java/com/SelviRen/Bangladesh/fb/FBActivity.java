/*
 * Shows the stored Facebook messages through AppMsgActivity, with its own screen and row layouts.
 */
package com.SelviRen.Bangladesh.fb;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.base.AppMsgActivity;
import com.SelviRen.Bangladesh.db.DBHelper;

public class FBActivity extends AppMsgActivity {

    public FBActivity() {
        super(R.layout.activity_fb, R.layout.fb_row_deleted_msg, DBHelper.APP_FB);
    }
}
