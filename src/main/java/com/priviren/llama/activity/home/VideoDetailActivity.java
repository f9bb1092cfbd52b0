/*
 * Shows one finished play as a list: the header holds the media player, and the rows are the
 * play's comments, with an input box below for writing one. requestNetworkData fetches the play
 * and the comment list as two separate requests, and the player stays hidden until the play
 * arrives. Liking and commenting each send a request and, on success, fetch the play or the
 * comments again instead of patching local state. replyUserId is shared by the list tap handler,
 * the player's comment button and sendComment: a tapped comment sets it, and the comment button
 * and a successful send clear it.
 */
package com.priviren.llama.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.http.global.CommentPagePOD;
import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.global.UserCommentPod;
import com.priviren.llama.android.bean.script.reqquest.ScriptCommentScriptRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptGetScriptInfoRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptListCommentRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptPriseUserHallRequest;
import com.priviren.llama.android.bean.script.response.ScriptCommentScriptResponse;
import com.priviren.llama.android.bean.script.response.ShareScriptResponse;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.media.LLamaMediaPlayer;
import com.priviren.llama.widget.media.model.VideoListItem;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情: a finished play with its video, its likes and its comments; comments are written here,
 * a tap on a comment answers its writer.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Play id from the launching intent; every request this screen sends is keyed by it.
     */
    private String playId;
    /**
     * Last play returned by loadPlay; it is null until the first response, and like() checks for
     * that before doing anything.
     */
    private FinishedPlayPOD play;
    private LLamaMediaPlayer player;
    private EditText inputEdit;
    private CommentListAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place, so
     * the adapter shows the new rows after notifyDataSetChanged.
     */
    private final List<UserCommentPod> comments = new ArrayList<UserCommentPod>();
    /** The writer of the comment being answered; null for a plain comment. */
    private String replyUserId;

    /**
     * The play id travels as the "playId" extra that initVariables reads back.
     */
    public static void launch(Context context, String playId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("playId", playId);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        playId = getIntent().getStringExtra("playId");
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_video_detail);
    }

    @Override
    protected void onInitViews() {
        getHeaderTitle().getTvTitle().setText("视频详情");
        ListView listView = find(R.id.video_detail_comments);
        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // params and is added only by addHeaderView below.
        View header = LayoutInflater.from(this).inflate(R.layout.header_video_detail, listView, false);
        player = (LLamaMediaPlayer) header.findViewById(R.id.video_detail_player);
        // Hidden until loadPlay succeeds, so an empty player is never shown.
        player.setVisibility(View.GONE);
        // The header takes list position 0 and shifts every comment row down by one, which
        // onItemClick handles through getItemAtPosition.
        listView.addHeaderView(header);
        adapter = new CommentListAdapter(this, comments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        inputEdit = find(R.id.video_detail_input);
    }

    @Override
    protected void onRegisterListeners() {
        find(R.id.video_detail_send).setOnClickListener(this);
        // The player reports its buttons through this public field; the like, comment, share and
        // two profile taps act here, while the script tap does nothing.
        player.clickListener = new LLamaMediaPlayer.OnClickListener() {
            @Override
            public void onLikeClicked(FinishedPlayPOD pod) {
                like();
            }

            @Override
            public void onCommentClicked(FinishedPlayPOD pod) {
                // Commenting from the player is a plain comment, so any reply target picked
                // earlier from the list is dropped.
                replyUserId = null;
                inputEdit.setHint("说点什么");
                showSoftInput(inputEdit);
            }

            @Override
            public void onShareClicked(FinishedPlayPOD pod) {
                // Sharing reuses the feed item's share dialog by wrapping the same play in a
                // VideoListItem.
                new VideoListItem(VideoDetailActivity.this, pod).showShareDialog();
            }

            @Override
            public void onHeaderClicked(FinishedPlayPOD pod) {
                // The uploader and the creator are opened separately: this avatar goes to the
                // uploader's profile, and the director avatar below goes to the creator's.
                ProfileOtherActivity.launch(VideoDetailActivity.this, pod.getUploader().getUid());
            }

            @Override
            public void onDirectorHeaderClicked(FinishedPlayPOD pod) {
                ProfileOtherActivity.launch(VideoDetailActivity.this, pod.getCreater().getUid());
            }

            @Override
            public void onScriptClicked(FinishedPlayPOD pod) {
            }
        };
    }

    @Override
    public void requestNetworkData() {
        // The two requests are independent and may finish in either order; neither waits for the
        // other.
        loadPlay();
        loadComments();
    }

    private void loadPlay() {
        ScriptGetScriptInfoRequest request = new ScriptGetScriptInfoRequest();
        request.setPlayId(playId);
        // Comments come from loadComments, so the play request asks for none.
        request.setCommentSize(0);
        ApiScriptModule.getFinishedScript(this, request, new LLamaNormalCallback<FinishedPlayPOD, Void>() {
            @Override
            public void onSuccess(FinishedPlayPOD pod, Void v) {
                // Stored so like() checks isCanZan against the latest server state.
                play = pod;
                player.setVisibility(View.VISIBLE);
                player.setData(VideoDetailActivity.this, pod);
            }

            @Override
            public void onFailure(Exception e) {
                ToastWrapper.showToast(VideoDetailActivity.this, e.getMessage());
            }

            @Override
            public Class<FinishedPlayPOD> onResponseEntity() {
                return FinishedPlayPOD.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    private void loadComments() {
        ScriptListCommentRequest request = new ScriptListCommentRequest();
        request.setPlayId(playId);
        // Page 0 with a size of 1000 loads the whole list in one request for a play with up to
        // 1000 comments; later pages are never requested.
        request.setPageNumber(0);
        request.setPageSize(1000);
        ApiScriptModule.listComments(this, request, new LLamaNormalCallback<CommentPagePOD, Void>() {
            @Override
            public void onSuccess(CommentPagePOD page, Void v) {
                // Cleared first so a refresh replaces rows rather than appending them; a null page
                // or null content leaves the list empty.
                comments.clear();
                if (page != null && page.getContent() != null) {
                    comments.addAll(page.getContent());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public Class<CommentPagePOD> onResponseEntity() {
                return CommentPagePOD.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    private void like() {
        // A like before the play has loaded is ignored without a message.
        if (play == null) {
            return;
        }
        // When isCanZan is false, the server already counts this user's like, so no request is
        // sent.
        if (!play.isCanZan()) {
            ToastWrapper.showToast(this, "你已经赞过了");
            return;
        }
        ScriptPriseUserHallRequest request = new ScriptPriseUserHallRequest();
        request.setPlayId(playId);
        ApiScriptModule.priseScript(this, request, new LLamaNormalCallback<ShareScriptResponse, Void>() {
            @Override
            public void onSuccess(ShareScriptResponse response, Void v) {
                // Reloads the play instead of changing it locally, so the like count and isCanZan
                // come from the server.
                loadPlay();
            }

            @Override
            public void onFailure(Exception e) {
                ToastWrapper.showToast(VideoDetailActivity.this, e.getMessage());
            }

            @Override
            public Class<ShareScriptResponse> onResponseEntity() {
                return ShareScriptResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    private void sendComment() {
        // Trimmed, so input of only spaces counts as empty and is rejected.
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastWrapper.showToast(this, "请输入评论内容");
            return;
        }
        ScriptCommentScriptRequest request = new ScriptCommentScriptRequest();
        request.setPlayId(playId);
        request.setContent(content);
        // The reply target is sent only when set; an empty string is treated like null and gives a
        // plain comment.
        if (!TextUtils.isEmpty(replyUserId)) {
            request.setUserId(replyUserId);
        }
        ApiScriptModule.commentScript(this, request, new LLamaNormalCallback<ScriptCommentScriptResponse, Void>() {
            @Override
            public void onSuccess(ScriptCommentScriptResponse response, Void v) {
                // On success the text, the reply target and the hint all reset, so the next send
                // is a plain comment unless another row is tapped.
                inputEdit.setText("");
                replyUserId = null;
                inputEdit.setHint("说点什么");
                loadComments();
            }

            @Override
            public void onFailure(Exception e) {
                ToastWrapper.showToast(VideoDetailActivity.this, e.getMessage());
            }

            @Override
            public Class<ScriptCommentScriptResponse> onResponseEntity() {
                return ScriptCommentScriptResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener.
        if (v.getId() == R.id.video_detail_send) {
            sendComment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts the header row, so position 0 yields the header's item rather
        // than a comment; the instanceof check skips it and any comment without a user.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof UserCommentPod && ((UserCommentPod) item).getUser() != null) {
            UserCommentPod comment = (UserCommentPod) item;
            // For example, a tap on a comment by user A sets the hint to "回复" followed by A's name
            // and makes the next send a reply to A's uid.
            replyUserId = comment.getUser().getUid();
            inputEdit.setHint("回复" + comment.getUser().getUsername());
            showSoftInput(inputEdit);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback through a static call on the player class, so leaving the screen silences
        // the video.
        LLamaMediaPlayer.stopPlayback();
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
    }

    /**
     * Row for one comment: the writer's avatar and name, and the text, prefixed with the target's
     * name when the comment is a reply.
     */
    class CommentListAdapter extends CommonAdapter<UserCommentPod> {

        CommentListAdapter(Context context, List<UserCommentPod> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.item_video_detail_comment, position);
            UserCommentPod comment = items.get(position);
            ImageView header = holder.findView(R.id.video_comment_header);
            TextView name = holder.findView(R.id.video_comment_name);
            TextView content = holder.findView(R.id.video_comment_content);
            // A comment without a user shows the error drawable and a blank name, which also
            // overwrites whatever a recycled row held.
            if (comment.getUser() != null) {
                loadImageWithPlaceholder(context, comment.getUser().getImageHeader(), R.drawable.default_error, header);
                name.setText(comment.getUser().getUsername());
            } else {
                header.setImageResource(R.drawable.default_error);
                name.setText("");
            }
            // A reply with content "好看" to user B is shown as "回复B:好看".
            if (comment.getTgt() != null) {
                content.setText("回复" + comment.getTgt().getUsername() + ":" + comment.getContent());
            } else {
                content.setText(comment.getContent());
            }
            return holder.getRootView();
        }
    }
}
