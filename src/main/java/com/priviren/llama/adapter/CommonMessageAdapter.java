/*
 * Counterpart of CommonAdapter for chat screens. It is bound to a ChatDetailActivity instead of a
 * plain Context, and its inflater is built from that activity. The count, item lookup and position
 * ids come from the items list, and subclasses supply getView.
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priviren.llama.R;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;
import com.priviren.llama.android.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public abstract class CommonMessageAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;

    protected RoundedTransformation transformation = new RoundedTransformation(200,0);

    /**
     * Protected, so subclasses can reach the owning chat screen as well as use it as a Context.
     */
    protected ChatDetailActivity activity;
    protected List<T> items;

    public CommonMessageAdapter(ChatDetailActivity activity, List<T> items) {
        super();
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Loads a rounded, center-cropped image with message_recv_default as the error image; an empty
     * url becomes null because Picasso throws on an empty path.
     */
    protected void loadImage(Context context, String url, ImageView iv) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        Picasso.with(context).cancelRequest(iv);
        Picasso.with(context).load(url).error(R.drawable.message_recv_default)
                .fit().centerCrop().transform(transformation).into(iv);
    }

    /**
     * Draws the bundled icon_llama drawable in iv after cancelling any pending request for that
     * view.
     */
    protected void loadDefaultImage(Context context, String url, ImageView iv) {
        if (TextUtils.isEmpty(url)) {
        }
        Picasso.with(context).cancelRequest(iv);
        Picasso.with(context).load(R.drawable.icon_llama).error(R.drawable.icon_llama).into(iv);
    }

    @Override
    public abstract View getView(int position, View convertView,
                                 ViewGroup parent);
}
