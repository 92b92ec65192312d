package com.SelviRen.Bangladesh.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.db.DBHelper;
import com.SelviRen.Bangladesh.model.WAMsgModel;
import com.SelviRen.Bangladesh.twit.TwitMsgAdapter;
import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.Utils;

import java.util.List;

/**
 * The screen of one app's stored deleted messages (FBActivity, InstaActivity, WBActivity): its
 * layout holds backIV, rvDeletedMsg and emptyLay; each row is drawn on the given row layout.
 */
public abstract class AppMsgActivity extends AppCompatActivity {

    private final int layout, rowLayout;
    private final String app;

    protected AppMsgActivity(int layout, int rowLayout, String app) {
        this.layout = layout;
        this.rowLayout = rowLayout;
        this.app = app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLanguage(this, SharedPrefs.getLang(this));
        setContentView(layout);
        findViewById(R.id.backIV).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMsgs(this, app, rowLayout, findViewById(R.id.rvDeletedMsg), findViewById(R.id.emptyLay));
    }

    /** Lists the app's stored messages in rv, or shows emptyLay when there are none. */
    public static void showMsgs(Context context, String app, int rowLayout, RecyclerView rv, View emptyLay) {
        DBHelper dbHelper = new DBHelper(context);
        List<WAMsgModel> list = dbHelper.getAppMsgList(app);
        dbHelper.close();
        TwitMsgAdapter adapter = new TwitMsgAdapter(rowLayout, null);
        adapter.doRefresh(list);
        rv.setAdapter(adapter);
        rv.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        emptyLay.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
