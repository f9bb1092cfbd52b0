/*
 * Supplies a RecyclerView with video rows. Each VideoListItem gets a VideoViewHolder inflated from
 * the hall item layout, and binding hands the holder its position and item. The create and bind
 * overrides delegate to public helpers typed with VideoViewHolder.
 */
package com.priviren.llama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.priviren.llama.R;
import com.priviren.llama.widget.media.holder.VideoViewHolder;
import com.priviren.llama.widget.media.model.VideoListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * TextureVideoView's adapter
 */
public class TextureVideoViewAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference.
     */
    private List<VideoListItem> items = new ArrayList<VideoListItem>();

    public TextureVideoViewAdapter(List<VideoListItem> items) {
        this.items = items;
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the view itself, while the parent still
        // supplies the layout params.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_fragment_hall_new, parent, false));
    }

    public void bindVideoViewHolder(VideoViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates VideoViewHolder instances.
        bindVideoViewHolder((VideoViewHolder) holder, position);
    }

}
