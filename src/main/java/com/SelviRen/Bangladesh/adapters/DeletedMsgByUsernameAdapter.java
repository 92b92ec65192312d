/*
 * Binds one user's deleted messages to rows showing the message text and its time. The adapter
 * keeps its own list. doRefresh replaces the list's contents and redraws, and each row reads
 * message and created_at from the model at its position.
 */
package com.SelviRen.Bangladesh.adapters;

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

/** One user's messages as chat bubbles of message and time. */
public class DeletedMsgByUsernameAdapter extends RecyclerView.Adapter<DeletedMsgByUsernameAdapter.Holder> {

    /**
     * The adapter owns this list; doRefresh copies the given models into it, so later changes to
     * the caller's list are not seen.
     */
    private final List<WAMsgModel> list = new ArrayList<>();

    public void doRefresh(List<WAMsgModel> models) {
        list.clear();
        list.addAll(models);
        // Every row is rebound because the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_deleted_msg_by_username, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvMessage.setText(list.get(position).getMessage());
        holder.tvMessageTime.setText(list.get(position).getCreated_at());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks the two text views up once per row view, so binds only set text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvMessage, tvMessageTime;

        Holder(View v) {
            super(v);
            tvMessage = v.findViewById(R.id.tvMessage);
            tvMessageTime = v.findViewById(R.id.tvMessageTime);
        }
    }
}
