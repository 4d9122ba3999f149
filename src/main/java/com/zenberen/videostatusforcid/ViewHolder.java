/*
 * Binds one row's title and video-id text views and forwards a tap or long press anywhere on the
 * row to a ClickListener, together with getAdapterPosition(). Both handlers call mClickListener
 * directly, so the adapter must call setOnClickListener before the row can be touched, or the
 * first touch throws a NullPointerException.
 */
package com.zenberen.videostatusforcid;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of maincusommm or secondimage. It reports clicks on the whole row with the row's position.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private ClickListener mClickListener;

    public ViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(view -> mClickListener.onItemClick(view, getAdapterPosition()));
        itemView.setOnLongClickListener(view -> {
            mClickListener.onItemLongClick(view, getAdapterPosition());
            // Returning true consumes the long press, so the ordinary click handler does not also
            // fire for the same touch.
            return true;
        });
    }

    public void setdetails(Context ctx, String title, String title2) {
        TextView mTitleView = itemView.findViewById(R.id.title);
        TextView mVideoIdView = itemView.findViewById(R.id.videoid1);
        mTitleView.setText(title);
        mVideoIdView.setText(title2);
    }

    public void setOnClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
