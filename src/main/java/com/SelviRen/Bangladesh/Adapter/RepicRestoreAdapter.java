/*
 * Shows recoverable files in a RecyclerView. Each row gets a thumbnail chosen by the file's
 * extension, a size string from RepicUtil.bytesToSize, and a checkbox that is visible only for
 * selected items. The adapter keeps a reference to the caller's list rather than a copy, so the
 * count and binding follow that list, and the caller must notify the adapter after changing it.
 * Tapping the thumbnail of a video file opens it in an external viewer.
 */
package com.SelviRen.Bangladesh.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.Utils.RepicUtil;
import com.SelviRen.Bangladesh.model.RepicImageData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class RepicRestoreAdapter extends RecyclerView.Adapter<RepicRestoreAdapter.ViewHolder> {


    private static final String TAG = "AdapterImage";

    Context context;

    /**
     * This is the caller's list held by reference. getItemCount and onBindViewHolder both read it
     * directly, so the positions the RecyclerView asks for are indexes into this list.
     */
    ArrayList<RepicImageData> alRepicImageData;

    /**
     * Counts calls to onBindViewHolder and grows on every rebind. It is not the value that
     * getItemCount returns.
     */
    int itemCount = 0;

    public RepicRestoreAdapter(Context context,ArrayList<RepicImageData> alRepicImageData) {
        this.alRepicImageData = alRepicImageData;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = LayoutInflater.from (parent.getContext ()).inflate (
                R.layout.repicadapter_image, parent, false);

        // The row is inflated with attachToRoot false because the RecyclerView adds each row to
        // the parent itself.
        return new ViewHolder (v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final
        RepicImageData singleItem = alRepicImageData.get (position);
        Boolean selection = singleItem.getSelection ();

        // The checkbox is hidden with GONE rather than INVISIBLE, so unselected rows leave no
        // empty space where it would be.
        if (selection) {
            holder.cbPic.setVisibility (View.VISIBLE);
        } else {
            holder.cbPic.setVisibility (View.GONE);
        }
        holder.file_size_txt.setText (RepicUtil.bytesToSize (singleItem.getSizeFile ()));


        try {
            itemCount++;

            Log.d (TAG, "onBindViewHolder: " + alRepicImageData.size ());

            // The extension checks are case-sensitive, so a path ending in ".MP3" or ".PDF" falls
            // through to the generic load in the last branch.
            if (alRepicImageData.get (position).getFilePath ().endsWith (".mp3")) {
                // The embedded cover art is decoded into a bitmap first, and Glide shows the music
                // icon as a placeholder until it loads.
                Bitmap icon = RepicUtil.coverpicture (alRepicImageData.get (position).getFilePath ());
                Glide.with (context)
                        .load (icon)
                        .apply (new RequestOptions ().placeholder (R.drawable.repicic_music).centerCrop ())
                        .into (holder.ivPic);
            }

            else if (alRepicImageData.get (position).getFilePath ().endsWith (".pdf")) {

                Glide.with (context)
                        .load (R.drawable.repicpdf)
                        .apply (new RequestOptions ().placeholder (R.drawable.repicpdf).centerCrop ())
                        .into (holder.ivPic);

            }

            else {

                // Any other file, image or video alike, is handed to Glide by its path, with a "no
                // image" placeholder.
                Glide.with (context)
                        .load (alRepicImageData.get (position).getFilePath ())
                        .apply (new RequestOptions ().placeholder (R.drawable.repicno_image).centerCrop ())
                        .into (holder.ivPic);



            }

        } catch (Exception e) {
            // A failure while choosing or loading the thumbnail only shows a toast, and the click
            // listener below is still attached.
            Toast.makeText (context, "Exception: " + e.getMessage (), Toast.LENGTH_SHORT).show ();
        }






        // The listener looks up the list with the position captured when the row was bound, so it
        // reads whatever item sits at that index when it is tapped.
        holder.ivPic.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                // Only video files are opened on click; images and audio do nothing
                if (alRepicImageData.get(position).getFilePath().endsWith(".jpg") || alRepicImageData.get(position).getFilePath().endsWith(".jpeg") ||
                        alRepicImageData.get(position).getFilePath().endsWith(".png") || alRepicImageData.get(position).getFilePath().endsWith(".gif")) {

                }
                else if (alRepicImageData.get(position).getFilePath().endsWith(".3gp") || alRepicImageData.get(position).getFilePath().endsWith(".mp4")
                        || alRepicImageData.get(position).getFilePath().endsWith(".mkv")
                        || alRepicImageData.get(position).getFilePath().endsWith(".flv")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(alRepicImageData.get(position).getFilePath()));
                    // NEW_TASK allows the activity to be started from a context that is not an
                    // Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setDataAndType replaces the data set in the constructor, and it labels .3gp,
                    // .mkv and .flv files as video/mp4 too.
                    i.setDataAndType(Uri.parse(alRepicImageData.get(position).getFilePath()), "video/mp4");
                    context.startActivity(i);

                }
                else if (alRepicImageData.get(position).getFilePath().endsWith(".mp3"))

                {
                }


            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbPic;
        ImageView ivPic;
        TextView file_size_txt;
        public ViewHolder(View itemView) {
            super (itemView);

            // These ids must exist in repicadapter_image, because every bind writes to all three
            // views.
            cbPic = itemView.findViewById (R.id.cbPic);
            ivPic = itemView.findViewById (R.id.ivPic);
            file_size_txt = itemView.findViewById (R.id.file_size_txt);
        }
    }

    @Override
    public int getItemCount() {
        return alRepicImageData.size ();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the adapter position, so it changes whenever items are inserted or removed
        // before that position.
        return position;
    }
}
