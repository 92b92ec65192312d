/*
 * Shows the stored Instagram messages through AppMsgActivity, passing its own screen and row
 * layouts.
 */
package com.SelviRen.Bangladesh.insta;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.base.AppMsgActivity;
import com.SelviRen.Bangladesh.db.DBHelper;

public class InstaActivity extends AppMsgActivity {

    public InstaActivity() {
        super(R.layout.activity_insta, R.layout.insta_row_deleted_msg, DBHelper.APP_INSTA);
    }
}
