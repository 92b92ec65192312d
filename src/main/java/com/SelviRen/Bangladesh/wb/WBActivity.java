/*
 * A screen whose behaviour lives entirely in AppMsgActivity, which is given activity_wb,
 * row_deleted_msg and DBHelper.APP_WB.
 */
package com.SelviRen.Bangladesh.wb;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.base.AppMsgActivity;
import com.SelviRen.Bangladesh.db.DBHelper;

public class WBActivity extends AppMsgActivity {

    public WBActivity() {
        super(R.layout.activity_wb, R.layout.row_deleted_msg, DBHelper.APP_WB);
    }
}
