/*
 * Shows scanned files as a grid, each cell holding a thumbnail loaded by Glide and a size label.
 * Selection lives in the RepicFileModel objects of the list the caller passes in. A tap flips the
 * model's flag and rebinds that one cell. getSelectedItem and setAllImagesUnseleted read and write
 * the same flags, so the caller sees exactly what the taps set.
 */
package com.SelviRen.Bangladesh.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.Utils.RepicUtil;
import com.SelviRen.Bangladesh.model.RepicFileModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * The deep scan's results grid. A tap on a picture selects or unselects it, and a selected one
 * shows its ticked checkbox.
 */
public class RepicAdapterImage extends RecyclerView.Adapter<RepicAdapterImage.ViewHolder> {

    Context context;
    /**
     * The caller's own list is kept; changes made to it show up only after the caller notifies the
     * adapter.
     */
    ArrayList<RepicFileModel> alImageData;

    public RepicAdapterImage(Context context, ArrayList<RepicFileModel> alImageData) {
        this.context = context;
        this.alImageData = alImageData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.repicadapter_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RepicFileModel item = alImageData.get(position);
        // An unselected cell hides the checkbox instead of showing it unticked.
        holder.cbPic.setVisibility(item.getSelection() ? View.VISIBLE : View.GONE);
        holder.cbPic.setChecked(item.getSelection());
        holder.file_size_txt.setText(RepicUtil.bytesToSize(item.getSizeFile()));

        Glide.with(context)
                .load(item.getPathFile())
                .apply(new RequestOptions().placeholder(R.drawable.repicno_image).centerCrop())
                .into(holder.ivPic);

        // The listener is set again on every bind. It reads the position at tap time, because the
        // bound position is stale once rows move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION comes up when the row has been removed or a layout is pending, so
                // the tap is ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                RepicFileModel model = alImageData.get(pos);
                model.setSelection(!model.getSelection());
                // Rebinds only this cell, which runs the code above again and shows or hides its
                // checkbox.
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return alImageData.size();
    }

    /**
     * Builds a new list each call, in grid order; it is empty when nothing is selected.
     */
    public ArrayList<RepicFileModel> getSelectedItem() {
        ArrayList<RepicFileModel> selected = new ArrayList<>();
        for (RepicFileModel model : alImageData) {
            if (model.getSelection()) {
                selected.add(model);
            }
        }
        return selected;
    }

    /**
     * Clears the flags without notifying the adapter, so cells on screen keep their ticks until
     * the caller refreshes the grid.
     */
    public void setAllImagesUnseleted() {
        for (RepicFileModel model : alImageData) {
            model.setSelection(false);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbPic;
        ImageView ivPic;
        TextView file_size_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            cbPic = itemView.findViewById(R.id.cbPic);
            ivPic = itemView.findViewById(R.id.ivPic);
            file_size_txt = itemView.findViewById(R.id.file_size_txt);
        }
    }
}
