/*
 * Keeps its own list, which doRefresh replaces wholesale, and binds each row's three text views
 * from the WAMsgModel at that position. The row layout is fixed per adapter and defaults to
 * row_deleted_msg.
 */
package com.SelviRen.Bangladesh.twit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.model.WAMsgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of user, message and time. The row layout may be any with tvUserName, tvLastMessage and
 * tvMessageTime; a tap hands the row's model to the listener, if there is one.
 */
public class TwitMsgAdapter extends RecyclerView.Adapter<TwitMsgAdapter.Holder> {

    public interface OnUserClickListener {
        void onUserClick(WAMsgModel model);
    }

    /**
     * Owned by the adapter: doRefresh copies the elements in, so later changes to the caller's
     * list show only after the next refresh.
     */
    private final List<WAMsgModel> list = new ArrayList<>();
    private final int rowLayout;
    private final OnUserClickListener listener;

    public TwitMsgAdapter(OnUserClickListener listener) {
        this(R.layout.row_deleted_msg, listener);
    }

    public TwitMsgAdapter(int rowLayout, OnUserClickListener listener) {
        this.rowLayout = rowLayout;
        this.listener = listener;
    }

    public void doRefresh(List<WAMsgModel> models) {
        list.clear();
        list.addAll(models);
        // Every row is rebound, because the whole list may have changed; no per-item change is
        // reported.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WAMsgModel model = list.get(position);
        holder.tvUserName.setText(model.getUsername());
        holder.tvLastMessage.setText(model.getMessage());
        holder.tvMessageTime.setText(model.getCreated_at());
        // The listener is final, so a recycled holder either gets a new handler for the new model
        // or never had one; a row cannot report a stale model.
        if (listener != null)
            holder.itemView.setOnClickListener(v -> listener.onUserClick(model));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvUserName, tvLastMessage, tvMessageTime;

        Holder(View v) {
            super(v);
            tvUserName = v.findViewById(R.id.tvUserName);
            tvLastMessage = v.findViewById(R.id.tvLastMessage);
            tvMessageTime = v.findViewById(R.id.tvMessageTime);
        }
    }
}
