/*
 * Shows the stored messages for one username in a list. onCreate reads the username from the
 * launching intent, wires the back button and pull-to-refresh, and starts loadDataAsync. That task
 * queries DBHelper off the main thread, turns each cursor row into a WAMsgModel and, one second
 * after finishing, hands the list to a single reused adapter. Every load, whether from onCreate or
 * from a swipe, goes through loadDeletedMsgFromLocalDatabase, which replaces the task held in
 * async so onDestroy can cancel the latest one. onResume and onPause forward lifecycle events to
 * IronSource only while AdManager.isLoadIronSourceAd is set.
 */
package com.SelviRen.Bangladesh.twit;

import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.adapters.DeletedMsgByUsernameAdapter;
import com.SelviRen.Bangladesh.db.DBHelper;
import com.SelviRen.Bangladesh.model.WAMsgModel;
import com.SelviRen.Bangladesh.util.AdManager;
import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.Utils;
import com.bumptech.glide.Glide;
import com.ironsource.mediationsdk.IronSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TwitMsgByUserActivity extends AppCompatActivity {
    ImageView bgIV;
    private TextView tvActivityTitle;
    private LinearLayout container;
    private RecyclerView rvDeletedMsgByUsername;
    private RelativeLayout loaderLay;
    private ImageView back;
    private SwipeRefreshLayout refreshLayout;
    private DeletedMsgByUsernameAdapter adapter;
    private String username = null;
    Cursor contain;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wamsg_by_user);
        Utils.setLanguage(this,SharedPrefs.getLang(this));
        bgIV =findViewById(R.id.bgIV);

        Glide.with(this)
                .load(ContextCompat.getDrawable(this, R.drawable.chat_bg))
                .into(bgIV);



        back = findViewById(R.id.backIV);
        back.setOnClickListener(v -> onBackPressed());
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        // getExtras() must return a bundle here, so the activity has to be started with extras. A
        // missing "username" entry leaves username null, which keeps the layout's default title
        // and makes the background load return an empty list.
        username = getIntent().getExtras().getString("username", null);
        if (!TextUtils.isEmpty(username)) {
            tvActivityTitle.setText(username);
        }
        loaderLay = findViewById(R.id.loaderLay);
        refreshLayout = findViewById(R.id.refreshLayout);
        // A swipe starts a fresh load, and the delayed update in onPostExecute is what stops the
        // spinner again.
        refreshLayout.setOnRefreshListener(() -> {
            loadDeletedMsgFromLocalDatabase();
        });
        rvDeletedMsgByUsername = findViewById(R.id.rvDeletedMsgByUsername);
        loadDeletedMsgFromLocalDatabase();

        // Looked up after the first load has started but still before onResume, which passes it to
        // AdManager.ironBanner.
        container = findViewById(R.id.banner_container);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any previous banner is dropped before a new one is requested in container, on every
        // resume.
        if (AdManager.isLoadIronSourceAd) {
            AdManager.destroyIron();
            AdManager.ironBanner(this, container);
            IronSource.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AdManager.isLoadIronSourceAd) {
            IronSource.onPause(this);
        }
    }

    public void loadDeletedMsgFromLocalDatabase() {
        // Each call creates a new task because an AsyncTask instance can run only once; the field
        // keeps only the latest task, for onDestroy.
        async = new loadDataAsync();
        async.execute();
    }

    loadDataAsync async;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute.
        if (async != null) {
            async.cancel(true);
        }
    }

    class loadDataAsync extends AsyncTask<Void, Void, List<WAMsgModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader covers the list until the delayed update in onPostExecute hides it.
            loaderLay.setVisibility(View.VISIBLE);
            rvDeletedMsgByUsername.setVisibility(View.GONE);
        }

        @Override
        protected List<WAMsgModel> doInBackground(Void... voids) {
            List<WAMsgModel> models = new ArrayList<>();
            // With no username the database is never opened and an empty list comes back, which
            // onPostExecute treats as nothing to show.
            if (!TextUtils.isEmpty(username)) {
                dbHelper = new DBHelper(TwitMsgByUserActivity.this);
                try {
                    // An IOException here is rethrown as an Error, so the load fails instead of
                    // returning a list.
                    dbHelper.createDatabase();
                } catch (IOException e) {
                    throw new Error("Unable to create database");
                }
                try {
                    dbHelper.openDatabase();
                } catch (SQLException sqle) {
                    throw sqle;
                }
                // Rows are read by column name, in the order the WAMsgModel constructor takes
                // them: id, username, message, created_at, deleted_at, is_deleted.
                contain = dbHelper.getTwitUserMsg(username);
                models = new ArrayList<>();
                // moveToFirst returns false for an empty cursor, so no row is read and the list
                // stays empty.
                if (contain.moveToFirst()) {
                    do {
                        WAMsgModel model = new WAMsgModel(
                                contain.getInt(contain.getColumnIndex("id")),
                                contain.getString(contain.getColumnIndex("username")),
                                contain.getString(contain.getColumnIndex("message")),
                                contain.getString(contain.getColumnIndex("created_at")),
                                contain.getString(contain.getColumnIndex("deleted_at")),
                                contain.getString(contain.getColumnIndex("is_deleted")));
                        models.add(model);
                    } while (contain.moveToNext());
                }
                // Cursor and helper are closed before returning, so nothing from the database
                // stays open once the list is handed to the main thread.
                contain.close();
                dbHelper.close();
            }
            return models;
        }

        @Override
        protected void onPostExecute(List<WAMsgModel> msg) {
            super.onPostExecute(msg);
            // The UI update waits 1000 ms, so the loader stays up for at least a second even when
            // the query finishes at once.
            new Handler().postDelayed(() -> {
                if (msg != null && msg.size() != 0) {
                    // The adapter is built once and attached once; later loads only pass the new
                    // list to doRefresh.
                    if (adapter == null) {
                        adapter = new DeletedMsgByUsernameAdapter();
                    }
                    if (rvDeletedMsgByUsername.getAdapter() == null) {
                        rvDeletedMsgByUsername.setAdapter(adapter);
                    }
                    if (adapter != null) {
                        adapter.doRefresh(msg);
                    }
                    // A new reverse layout manager is set on each load. With reverse layout,
                    // position 0 sits at the bottom, so rows a, b, c read c, b, a from the top.
                    LinearLayoutManager manager = new LinearLayoutManager(TwitMsgByUserActivity.this);
                    manager.setReverseLayout(true);
                    rvDeletedMsgByUsername.setLayoutManager(manager);
                    rvDeletedMsgByUsername.setVisibility(View.VISIBLE);

                } else {
                    // An empty result hides the list without touching the adapter, so rows from an
                    // earlier load stay in it but are not shown.
                    rvDeletedMsgByUsername.setVisibility(View.GONE);
                }
                loaderLay.setVisibility(View.GONE);
                // Only a swipe-triggered load has the indicator on; the load started from onCreate
                // skips this.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }, 1000);
        }
    }

}
