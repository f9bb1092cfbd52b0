/*
 * Binds each FinishedPlayPOD in the list to an LLamaMediaPlayer row and handles the player's click
 * callbacks. Comment, script and header clicks open screens directly, while like and share clicks
 * go to the optional AdapterListener. Header clicks compare the signed-in user from
 * UserInfoDbHelper with the video's uploader or creator. The user's own profile is reached by
 * posting ChangeToProfileTagEvent on the bus, and anyone else's by launching ProfileOtherActivity.
 */
package com.priviren.llama.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.priviren.llama.R;
import com.priviren.llama.activity.home.VideoDetailActivity;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.ChangeToProfileTagEvent;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.priviren.llama.media.LLamaMediaPlayer;

import java.util.List;

public class MediaPlayerAdapter extends CommonAdapter<FinishedPlayPOD> {


    /**
     * Public and optional; while it is null, like, share and both header clicks do nothing.
     */
    public AdapterListener listener;

    public MediaPlayerAdapter(Context context, List<FinishedPlayPOD> items) {
        super(context, items);
    }


    /**
     * Caches the player found in the inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        LLamaMediaPlayer player;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_hall_fragment_list, null);
            holder.player = (LLamaMediaPlayer) convertView.findViewById(R.id.videoplayer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new callback is installed on every bind, replacing the one from the row's previous
        // item; the player passes back the item it shows.
        holder.player.clickListener = new LLamaMediaPlayer.OnClickListener() {
            @Override
            public void onLikeClicked(FinishedPlayPOD finishedPlayPOD) {
                if (listener != null) {
                    // Only items that still allow a like reach onLike; for other items the click
                    // is just logged.
                    if (finishedPlayPOD.isCanZan()) {
                        listener.onLike(finishedPlayPOD);
                    } else {
                        L.info("你已经赞过了");
                    }
                }
            }

            @Override
            public void onCommentClicked(FinishedPlayPOD finishedPlayPOD) {
                VideoDetailActivity.launch(context, finishedPlayPOD.getId());
            }

            @Override
            public void onShareClicked(FinishedPlayPOD finishedPlayPOD) {
                if (listener != null) {
                    listener.onDelete(finishedPlayPOD);
                }
            }

            @Override
            public void onHeaderClicked(FinishedPlayPOD finishedPlayPOD) {
                try {
                    if (listener != null) {
                        UserCenterSelf userCenterSelf = UserInfoDbHelper.getInstance().getUserInfo(context);
                        // When no signed-in user is found, the click opens ProfileOtherActivity
                        // for the uploader.
                        if (userCenterSelf != null && userCenterSelf.getUid().equals(finishedPlayPOD.getUploader().getUid())) {
                            if (userCenterSelf.getUid().equals(finishedPlayPOD.getUploader().getUid())) {
                                BusProvider.getBus().post(new ChangeToProfileTagEvent());
                            }
                        } else {
                            ProfileOtherActivity.launch(context, finishedPlayPOD.getUploader().getUid());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (listener != null) {
                        ProfileOtherActivity.launch(context, finishedPlayPOD.getCreater().getUid());
                    }
                }

            }

            @Override
            public void onDirectorHeaderClicked(FinishedPlayPOD finishedPlayPOD) {
                try {
                    if (listener != null) {
                        UserCenterSelf userCenterSelf = UserInfoDbHelper.getInstance().getUserInfo(context);
                        if (userCenterSelf != null && userCenterSelf.getUid().equals(finishedPlayPOD.getCreater().getUid())) {
                            if (userCenterSelf.getUid().equals(finishedPlayPOD.getCreater().getUid())) {
                                BusProvider.getBus().post(new ChangeToProfileTagEvent());
                            }
                        } else {
                            ProfileOtherActivity.launch(context, finishedPlayPOD.getCreater().getUid());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (listener != null) {
                        ProfileOtherActivity.launch(context, finishedPlayPOD.getCreater().getUid());
                    }
                }

            }

            // Opens the same detail screen as a comment click.
            @Override
            public void onScriptClicked(FinishedPlayPOD finishedPlayPOD) {
                VideoDetailActivity.launch(context, finishedPlayPOD.getId());
            }
        };

        // Runs after the callback is set, so the player shows this position's item with the
        // matching handlers.
        holder.player.setData(context, items.get(position));
        return convertView;
    }


    /**
     * Implemented by the owning screen; onDelete receives the player's share clicks.
     */
    public interface AdapterListener {
        void onLike(FinishedPlayPOD bean);

        void onDelete(FinishedPlayPOD bean);
    }
}
