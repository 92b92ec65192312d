/*
 * Shows a list of entries read from the local database and opens a per-user screen when an item is
 * tapped. onCreate wires the views and starts loadDataAsync, which reads rows off the main thread
 * into userList. onPostExecute then waits one second before showing either the RecyclerView or the
 * empty layout. Pull-to-refresh runs the same load again and reuses the single adapter. When
 * AdManager enables it, onResume and onPause keep the IronSource banner in step with the activity.
 */
package com.SelviRen.Bangladesh.twit;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.db.DBHelper;
import com.SelviRen.Bangladesh.model.WAMsgModel;
import com.SelviRen.Bangladesh.util.AdManager;
import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.Utils;
import com.ironsource.mediationsdk.IronSource;

import java.io.IOException;
import java.util.ArrayList;

public class TwitActivity extends AppCompatActivity {

    /**
     * Holds the most recently started load task so that onDestroy can cancel it.
     */
    loadDataAsync async;
    DBHelper dbHelper;
    Cursor contain;
    /**
     * Replaced with a new list on each background load and read later on the main thread.
     */
    ArrayList<WAMsgModel> userList;
    ImageView backIV;
    private TwitMsgAdapter adapter;
    private RecyclerView rvDeletedMsg;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyLay, loaderLay;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twit);

        Utils.setLanguage(this, SharedPrefs.getLang(this));
        backIV = findViewById(R.id.backIV);
        backIV.setOnClickListener(v -> onBackPressed());

        loaderLay = findViewById(R.id.loaderLay);
        emptyLay = findViewById(R.id.emptyLay);

        refreshLayout = findViewById(R.id.refreshLayout);
        // A swipe reruns the whole load. The spinner is turned off in the delayed block after the
        // data is shown.
        refreshLayout.setOnRefreshListener(this::loadDeletedMsgFromLocalDatabase);

        rvDeletedMsg = findViewById(R.id.rvDeletedMsg);
        loadDeletedMsgFromLocalDatabase();
        // Set here in onCreate, before onResume first places the banner into it.
        container = findViewById(R.id.banner_container);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdManager.isLoadIronSourceAd) {
            AdManager.destroyIron();
            // Show IronSource banner
            AdManager.ironBanner(this, container);
            // Ensure IronSource ads lifecycle
            IronSource.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AdManager.isLoadIronSourceAd) {
            // Ensure IronSource ads lifecycle
            IronSource.onPause(this);
        }
    }

    public void loadDeletedMsgFromLocalDatabase() {
        async = new loadDataAsync();
        async.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts a load still running, and AsyncTask then calls onCancelled
        // instead of onPostExecute.
        if (async != null)
            async.cancel(true);

    }

    class loadDataAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the query, so only the loader is visible while it is
            // in flight.
            loaderLay.setVisibility(View.VISIBLE);
            rvDeletedMsg.setVisibility(View.GONE);
            emptyLay.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            dbHelper = new DBHelper(TwitActivity.this);
            try {
                dbHelper.createDatabase();
            } catch (IOException e) {
                // An IOException from createDatabase becomes an unchecked Error, so the task stops
                // before any cursor work.
                throw new Error("Unable to create database");
            }
            try {
                dbHelper.openDatabase();
            } catch (SQLException sqle) {
                throw sqle;
            }
            contain = dbHelper.getTwitUserList();
            userList = new ArrayList<>();

            if (contain.moveToFirst()) {
                do {
                    // Columns are looked up by name. Each row gives an int id and then username,
                    // message, created_at, deleted_at and is_deleted as strings, in the
                    // constructor's order. A missing column gives index -1, and the read then
                    // fails.
                    userList.add(new WAMsgModel(contain.getInt(contain.getColumnIndex("id")),
                            contain.getString(contain.getColumnIndex("username")),
                            contain.getString(contain.getColumnIndex("message")),
                            contain.getString(contain.getColumnIndex("created_at")),
                            contain.getString(contain.getColumnIndex("deleted_at")),
                            contain.getString(contain.getColumnIndex("is_deleted"))));

                } while (contain.moveToNext());
            }
            // Cursor and helper are both closed before returning, so the loaded rows live only in
            // userList.
            contain.close();
            dbHelper.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Created in onPostExecute, which runs on the main thread, so the delayed block also
            // runs there and can update views.
            Handler handler = new Handler();
            int timeOut = 1000;
            // The one-second delay keeps the loader up a little after the data is ready. For an
            // empty result, the RecyclerView stays hidden and the empty layout is shown.
            handler.postDelayed(() -> {
                if (userList == null || userList.size() == 0)
                    rvDeletedMsg.setVisibility(View.GONE);
                else {
                    // The adapter and its click handler are made once and kept across refreshes.
                    // Later loads only pass the new list to doRefresh.
                    if (adapter == null)
                        adapter = new TwitMsgAdapter(model -> {
                            // A tap opens TwitMsgByUserActivity with the tapped model's username
                            // as the "username" extra. A null model is ignored.
                            if (model != null) {
                                Intent intent = new Intent(TwitActivity.this, TwitMsgByUserActivity.class);
                                intent.putExtra("username", model.getUsername());
                                startActivity(intent);
                            }
                        });

                    // Attaches the adapter on the first non-empty load. Later loads find it
                    // already set.
                    if (rvDeletedMsg.getAdapter() == null)
                        rvDeletedMsg.setAdapter(adapter);
                    if (adapter != null) {
                        adapter.doRefresh(userList);
                    }
                    rvDeletedMsg.setVisibility(View.VISIBLE);
                }

                loaderLay.setVisibility(View.GONE);

                // Stops the pull-to-refresh spinner when this load was started by a swipe.
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                if (userList == null || userList.size() == 0)
                    emptyLay.setVisibility(View.VISIBLE);
                else
                    emptyLay.setVisibility(View.GONE);
            }, timeOut);

        }
    }
}
