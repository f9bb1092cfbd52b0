/*
 * Runs a one-to-one chat screen: text, picked or camera images and held-to-record audio are each
 * stored first as a MessageDetail row in the local LiteOrm database, then sent through
 * sendMessageToConversation, which finds or creates the two-member conversation on the AVIM
 * client. Send results come back through messageSenderListener, which is this activity itself, and
 * update or reset the stored row found by peer id and receipt timestamp, adopting the conversation
 * id passed along. Once an id is known, queryByWhoChat turns false and the list is read by
 * conversation_id instead of by peer id. Inserts and conversation-id updates post
 * ConversationStatusChangeEvent on the bus, and this class's @Subscribe handlers answer that and
 * the new-message events by reloading all rows on a worker thread for the presenter's adapter.
 * Image processing and list loading run on plain threads and return to the UI thread through
 * runOnUiThread before touching views or sending.
 */
package com.priviren.llama.activity.message.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.activity.message.OnMessageSenderListener;
import com.priviren.llama.activity.message.leancloud.AVImClientManager;
import com.priviren.llama.android.bean.http.message.request.FocusUserRequest;
import com.priviren.llama.android.bean.http.message.request.GetUserInfoRequest;
import com.priviren.llama.android.bean.http.message.response.FollowStatusResponse;
import com.priviren.llama.android.bean.http.message.response.UserCenterPOD;
import com.priviren.llama.android.bean.message.AudioMessageBody;
import com.priviren.llama.android.bean.message.ImageMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.bean.message.TextMessageBody;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.EnvironmentUtil;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.NetWorkUtil;
import com.priviren.llama.android.util.ToastStatusUtil;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.db.LiteOrmUtil;
import com.priviren.llama.event.ConversationStatusChangeEvent;
import com.priviren.llama.event.NewAVIMMessageEvent;
import com.priviren.llama.event.NewMessageEvent;
import com.priviren.llama.presenter.message.ChatDetailPresenter;
import com.priviren.llama.view.message.ChatDetailView;
import com.priviren.llama.widget.CheckableImageView;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.nineoldandroids.animation.Animator;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.PreviewPicturesActivity;

/**
 * Implements its own OnMessageSenderListener: initVariables registers this instance, so every send
 * callback in this class routes back into the handler methods below, which decide whether the
 * stored row is rewritten.
 */
public class ChatDetailActivity extends BaseActivity implements View.OnClickListener, OnMessageSenderListener, ChatDetailView {

    /**
     * 从图库选取时区最大图片数量
     */
    private static final int maxImageCount = 9;
    /**
     * Request codes for onActivityResult; they must stay distinct because a camera result opens a
     * preview screen under previewRequestCode, and only that second result triggers the actual
     * image send.
     */
    private static final int cameraRequestCode = 2;
    private static final int pickImageRequestCode = 3;
    private static final int previewRequestCode = 4;
    private static final int defaultDelayMs = 200;

    /**
     * Carries a String array of receiver ids; the code here only ever reads index 0 as the chat
     * peer, so callers must pass at least one non-empty id or initVariables and buildMessageDetail
     * fail.
     */
    public static final String EXTRA_RECVER_CLIENT_IDS = "extra_recver_client_ids";
    private static final String EXTRA_CHAT_TYPE = "extra_chat_type";
    private static final String EXTRA_CHAT_WITH_WHO_NAME = "extra_chat_with_who_name";
    private static final String EXTRA_CHAT_WITH_WHO_HEADER_URL = "extra_chat_with_who_header_url";
    private static final String EXTRA_CONVERSATION_ID = "extra_conversation_id";

    RelativeLayout tipLayout;
    EditText messageInput;
    TextView focusText;
    TextView voiceButtonText;
    TextView audioTimeText;

    private TextView audioHintText;

    private CheckableImageView cameraButton;
    private CheckableImageView picButton;
    private CheckableImageView audioButton;
    private CheckableImageView emojiButton;

    /**
     * 发送文字消息button
     */
    private Button sendButton;

    ProgressDialog progressDialog;
    private LinearLayout audioDialogLayout;
    /**
     * Created with the activity on the main thread, so recordTimerTask and its one-second reposts
     * run on the UI thread and may update audioTimeText directly.
     */
    Handler handler = new Handler();
    /**
     * Built once in initRecordTimer and reused for every recording; it is scheduled on press and
     * removed on release or cancel.
     */
    Runnable recordTimerTask;
    /**
     * 语音
     */
    MediaRecorder mediaRecorder;
    /**
     * Set anew on each press of the voice button to a millisecond-stamped .amr path; the release
     * handler, sendAudioMessage and saveAudioMessage all read this shared value.
     */
    private String audioFilePath;

    /**
     * Starts as the intent extra and is replaced by the id reported with each send result;
     * buildMessageDetail copies it into new rows and queryMessageDetails filters by it once
     * queryByWhoChat is false.
     */
    String conversationId;
    /**
     * Always two entries, local user first and peer second; passed as the member list used to find
     * or create the conversation.
     */
    private String[] memberIds;
    private String[] receiverClientIds;
    private String localSenderId;
    LiteOrm liteOrm;

    /**
     * 消息展示列表
     */
    private ListView listView;

    /**
     * Chooses how queryMessageDetails reads the list: true means by peer id in who_chat, false
     * means by conversation_id; it only switches from true to false.
     */
    private boolean queryByWhoChat = true;
    private String chatWithWhoName, chatWithWhoHeaderUrl;
    /**
     * Read from the intent with default 0; only type 0 fetches the peer profile or follows, and
     * the value is stored as the type of each outgoing row.
     */
    private int chatType = 0;
    /**
     * Receives every send outcome; set to this activity in initVariables, so it must be set before
     * any send runs.
     */
    OnMessageSenderListener messageSenderListener;

    /**
     * Built in onInitPresenter; owns the message list and the adapter that reloadMessages and
     * refreshMessageList fill and redraw.
     */
    ChatDetailPresenter presenter = null;

    // 图片选择结果集
    ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * 图片
     */
    String imagePath, imageDir;
    /**
     * Dimensions of the image about to be sent; each image path writes them just before calling
     * sendImageMessage, and buildImageDetail reads them, so they only hold for the current send.
     */
    int imageWidth, imageHeight;
    /**
     * 相机
     */
    String cameraFilePath;


    //语音
    private String audioDir;
    /**
     * 输入面板位置和选择状态，依次是语音，照片，相机，表情
     */
    private boolean[] panelChecked = new boolean[]{false, false, false, false, false};
    /**
     * Number of one-second ticks since the press; reset to 0 on each press, capped at 60 by the
     * timer, and saved as the audio duration.
     */
    int recordSeconds = 0;


    /**
     * Packs the chat type, receiver ids, peer name and avatar URL, and an optional conversation
     * id; an empty or null id makes the screen load history by peer id until a send reports one.
     */
    public static void startChat(Context context, int type, String[] userClientIds, final String chatWithWhoName, final String chatWithWhoHeaderUrl, String conversationId) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_CHAT_TYPE, type);
        L.i("leancloud recvers " + Arrays.toString(userClientIds));
        intent.putExtra(EXTRA_RECVER_CLIENT_IDS, userClientIds);
        intent.putExtra(EXTRA_CHAT_WITH_WHO_NAME, chatWithWhoName);
        intent.putExtra(EXTRA_CHAT_WITH_WHO_HEADER_URL, chatWithWhoHeaderUrl);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        context.startActivity(intent);
    }
    // 处理消息发送的响应------------------------------------------------------------------------

    @Override
    public void onMessageSuccess(MessageDetail message, boolean isSendImage, String conversationId) {
        L.i("onTextMessageSendSuccess");
        // Every call in this class passes false for isSendImage, so from here this only logs; a
        // true flag writes the conversation id into the stored row.
        if (isSendImage) {
            updateCorrespondConversationId(message, conversationId);
        }

    }

    /**
     * Text of the log tag aside, this is the success path of audio sends, which pass false and so
     * only log; with a true flag the row is also marked sent before its conversation id is stored.
     */
    @Override
    public void onMessageFailure(MessageDetail message, boolean isSendImage, String conversationId) {
        L.i("onAudioMessageSendSuccess");
        if (isSendImage) {
            message.setSendSuccess(true);
            updateCorrespondConversationId(message, conversationId);
        }
    }

    /**
     * Image sends call this on success with false, so they only log; a true flag stores the
     * conversation id in the row.
     */
    @Override
    public void onMessageSending(MessageDetail message, boolean isSendImage, String conversationId) {
        L.i("onImageMessageSendSuccess");
        if (isSendImage) {
            updateCorrespondConversationId(message, conversationId);
        }
    }

    /**
     * Text send errors land here with the exception message as errorCode; the matching row is
     * marked unsent so the list can show it as failed.
     */
    @Override
    public void onMessageSuccessById(String errorCode, MessageDetail message, String conversationId) {
        L.e("onTextMessageSendFailure" + errorCode);
        resetCorrespondConversationId(message, conversationId);
    }

    /**
     * Audio send errors, including a failed file read, land here and reset the stored row to
     * unsent.
     */
    @Override
    public void onMessageFailureById(String errorCode, MessageDetail message, String conversationId) {
        L.e("onAudioMessageSendFailure" + errorCode);

        resetCorrespondConversationId(message, conversationId);
    }

    /**
     * Image send errors, including a failed file read, land here and reset the stored row to
     * unsent.
     */
    @Override
    public void onMessageSendingById(String errorCode, MessageDetail message, String conversationId) {
        L.e("onImageMessageSendFailure" + errorCode);

        resetCorrespondConversationId(message, conversationId);
    }

    // 处理消息发送响应－－－－－－－－－－－－－－ end

    // 消息发送响应 处理(更改或重置 会话id) --------------------------start---------------------------------



    private void resetCorrespondConversationId(MessageDetail message, String conversationId) {
        // Finds the stored copy of the message by peer id and receipt timestamp, the pair
        // buildMessageDetail fills in, marks it unsent, adopts a non-empty conversation id, saves
        // it and posts a change event; when no row matches, nothing changes and no event is
        // posted.
        L.i("resetCorrespondConversationIdWhenSendFailure start");
        // Where arguments are strings, so the long timestamp is appended to an empty string, e.g.
        // 12345 becomes "12345".
        QueryBuilder queryBuilder = new QueryBuilder<MessageDetail>(MessageDetail.class).where("who_chat = ? and receipt_timestamp = ?", new String[]{
                message.getWhoChat(),message.getReceiptTimestamp()+""
        });
        List<MessageDetail> messageDetails = liteOrm.query(queryBuilder);
        // Only the first match is updated; two rows for the same peer stamped in the same
        // millisecond would be treated as one.
        if (messageDetails.size() > 0) {
            L.i("CorrespondConversationId ConversationId " + conversationId);
            MessageDetail newMessage = messageDetails.get(0);
            // An empty id keeps both the current conversationId and the current query mode, so the
            // list still loads by peer id.
            if (!TextUtils.isEmpty(conversationId)) {
                this.conversationId = conversationId;
                newMessage.setConversationId(conversationId);
                queryByWhoChat = false;

            }
            // Set after the id handling so the row is always written as unsent, whether or not an
            // id came back.
            newMessage.setSendSuccess(false);
            liteOrm.update(newMessage);
            notifyConversationChanged();
        }
        L.i("resetCorrespondConversationIdWhenSendFailure end");
    }

    /**
     * 发送成功后更新本地消息的会话id
     */
    private void updateCorrespondConversationId(MessageDetail message, String conversationId) {

        // Same lookup as resetCorrespondConversationId, but on a match it stores the passed id
        // without an emptiness check, switches to loading by conversation id and leaves the send
        // flag as the caller set it.
        L.i("updateCorrespondConversationIdWhenSendSuccess start");

        QueryBuilder queryBuilder = new QueryBuilder<MessageDetail>(MessageDetail.class).where(
                "who_chat = ? and receipt_timestamp = ?", new String[]{
                        message.getWhoChat(), message.getReceiptTimestamp() +""
                });
        List<MessageDetail> messageDetails = liteOrm.query(queryBuilder);
        if (messageDetails.size() > 0) {
            this.conversationId = conversationId;
            L.i("CorrespondConversationId ConversationId " + conversationId);
            MessageDetail newMessage = messageDetails.get(0);
            newMessage.setConversationId(conversationId);
            liteOrm.update(newMessage);
            queryByWhoChat = false;
            notifyConversationChanged();
        }
        L.i("updateCorrespondConversationIdWhenSendSuccess end");
    }
    /**
     * Posts on the shared bus; the ConversationStatusChangeEvent handler in this class reloads the
     * whole list from the database in response.
     */
    public void notifyConversationChanged() {
        // 通知会话状态已变化
        BusProvider.getBus().post(new ConversationStatusChangeEvent());
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_chat_detail);
    }

    @Override
    protected void initVariables() {
        // Reads the local user id, the database handle and the intent extras that later methods
        // rely on.
        super.initVariables();
        localSenderId = GlobalUtil.getUserId(this);
        L.i("leancloud local sender " + localSenderId);
        setMessageSenderListener(this);
        liteOrm = LiteOrmUtil.getLiteOrm(getApplicationContext());
        chatWithWhoName = getIntent().getStringExtra(EXTRA_CHAT_WITH_WHO_NAME);
        chatWithWhoHeaderUrl = getIntent().getStringExtra(EXTRA_CHAT_WITH_WHO_HEADER_URL);
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);
        receiverClientIds = getIntent().getStringArrayExtra(EXTRA_RECVER_CLIENT_IDS);
        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        // A passed conversation id lets the very first load filter by conversation_id instead of
        // by peer.
        if (!TextUtils.isEmpty(conversationId)) {
            queryByWhoChat = false;
        }
        // Reads index 0 directly, so a missing or empty receiver array throws here while the
        // screen starts.
        memberIds = new String[]{localSenderId, receiverClientIds[0]};
    }

    /**
     * Replaces the object receiving send outcomes; the send methods call it without a null check.
     */
    public void setMessageSenderListener(OnMessageSenderListener newListener) {
        this.messageSenderListener = newListener;
    }

    @Override
    protected void onInitViews() {
        // Looks up the views, prepares a non-cancelable progress dialog for image processing,
        // builds the storage paths and the record timer.
        getHeaderTitle().getTvTitle().setText(chatWithWhoName);
        focusText = find(R.id.txt_focus);
        tipLayout = find(R.id.rl_tip);
        audioDialogLayout = find(R.id.ll_audio_dialog);
        listView = find(R.id.listView);
        sendButton = find(R.id.btn_send_txt);
        messageInput =find(R.id.etvContentToSend);
        voiceButtonText = find(R.id.tv_audio);
        audioTimeText = find(R.id.tv_audio_time);
        audioHintText = find(R.id.tv_audio_hint);
        // Shown while a camera photo is resized and saved, and dismissed on the UI thread whether
        // that succeeds or fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理图片，请稍候...");
        progressDialog.setCancelable(false);
        audioButton = find(R.id.cvAudio);
        picButton = find(R.id.cvPic);
        cameraButton = find(R.id.cvCamera);
        emojiButton = find(R.id.cvEmoji);
        // Both paths end with a separator so file names can be appended directly, e.g. audioDir
        // plus the current millis plus ".amr".
        audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "heihei_llama" + File.separator + "audio" + File.separator;
        imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "heihei_llama" + File.separator + "image" + File.separator;
        // Creates both folders before any recording or camera capture writes into them.
        ensureMediaDirs();
        initRecordTimer();
    }

    /**
     * Creates each folder only if absent; any exception is printed and the screen carries on.
     */
    private void ensureMediaDirs() {
        try {
            File file = new File(audioDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(imageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录音定时器
     */
    private void initRecordTimer() {
        // Each run reposts itself one second later while fewer than 60 seconds have passed and
        // shows the count as 00:SS, e.g. tick 9 shows 00:09 and tick 10 shows 00:10; the run after
        // 60 does not repost and stops the recorder, capping a recording at about a minute.
        recordTimerTask = new Runnable() {
            @Override
            public void run() {
                if (recordSeconds < 60) {
                    handler.postDelayed(this, 1000);
                    recordSeconds++;
                    // 更新数字
                    audioTimeText.setText("00:"
                            + (recordSeconds < 10 ? ("0" + recordSeconds) : recordSeconds));
                } else {
                    // By this branch the task has not reposted itself, so no further ticks are
                    // queued.
                    handler.removeCallbacks(recordTimerTask);
                    if (mediaRecorder != null) {
                        mediaRecorder.stop();
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }
                }
            }
        };
    }

    @Override
    protected void onInitPresenter() {
        super.onInitPresenter();
        // The presenter gets this activity both as a context and as the ChatDetailView it drives.
        presenter = new ChatDetailPresenter(this,this);
    }

    @Override
    protected void onRegisterListeners() {
        // Wires the tool bar buttons to onClick and the hold-to-talk text to handleVoiceTouch.
        registerScrollListener();
        audioButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        focusText.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Returning true on ACTION_DOWN keeps the later MOVE and UP events of the same gesture
        // coming to this listener; a false result from cancelRecording lets them go.
        voiceButtonText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return handleVoiceTouch(event);
            }
        });
    }

    /**
     * Hides or keeps the soft keyboard depending on scroll direction, compared between the start
     * of a finger scroll and the moment scrolling stops.
     */
    private void registerScrollListener() {
        // 滚动的时候隐藏软键盘
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Last visible position captured when a finger scroll begins.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops: if the last visible position dropped, e.g. from 20 to
                    // 15, the user scrolled up and the keyboard is hidden; otherwise it is shown
                    // again only if it was already showing.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        if (view.getLastVisiblePosition() < lastVisibleItem) {
                            hideSoftInput(messageInput);
                        } else if (isKeyboardShown()) {
                            showSoftInput(messageInput);
                        } else {
                            hideSoftInput(messageInput);
                        }
                    }
                    break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        lastVisibleItem = view.getLastVisiblePosition();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
            }
        });

    }

    /**
     * Drives hold-to-talk: press starts recording and the timer, moving above the view switches
     * the hint, release stops and either discards or sends, and any other action such as a cancel
     * ends the recording as a failure.
     */
    private boolean handleVoiceTouch(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A missing SD card only shows a toast; recording is still attempted.
                if (!EnvironmentUtil.hasSdcard()) {
                    ToastWrapper.showToast(ChatDetailActivity.this, "发送语音需要sdcard支持！");
                }
                // Recording only starts with a network connection; without one the press is not
                // handled and the gesture's later events are not delivered here.
                if (!NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
                    //网络判断
                    ToastWrapper.showToast(this, "网络连接失败，请检查网络设置");
                } else {
                    L.e("判断网络连接状态");
                    // 松开 结束 文本，界面操作
                    this.voiceButtonText.setText("松开发送");
                    this.voiceButtonText.setBackgroundResource(R.drawable.btn_audio_pressed);
                    this.audioDialogLayout.setVisibility(View.VISIBLE);
                /*底部界面-定时器操作*/
                    recordSeconds = 0;
                    // First tick after one second, so recordSeconds counts whole seconds held.
                    handler.postDelayed(recordTimerTask, 1000);

                    // Stops any voice message the list is playing before the microphone is taken.
                    presenter.getAdapter().stopPlaying();
                    try {
                        // Releases a recorder left from an earlier gesture so only one is held at
                        // a time.
                        if (mediaRecorder != null) {
                            mediaRecorder.release();
                            mediaRecorder = null;
                        }
                        // MediaRecorder needs the source, then the output format, then the
                        // encoder, then the file, then prepare before start; reordering these
                        // calls makes them throw.
                        mediaRecorder = new MediaRecorder();
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        mediaRecorder.setAudioChannels(1);// 声道
                        mediaRecorder.setAudioSamplingRate(8000);// 取样率
                        mediaRecorder.setAudioEncodingBitRate(64);
                        // The file is named by the current millis under audioDir, so each press
                        // writes a new file.
                        audioFilePath = this.audioDir + System.currentTimeMillis() + ".amr";
                        L.d("audioFileName -- " + audioFilePath);
                        mediaRecorder.setOutputFile(new File(audioFilePath).getAbsolutePath());
                        mediaRecorder.prepare();
                        mediaRecorder.start();

                        handled = true;
                    } catch (Exception e) {
                        L.e(e.getMessage());
                        // A setup failure resets the button and the dialog, shows a failure toast
                        // and returns false.
                        handled = cancelRecording();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Losing the network before release ends the recording through cancelRecording
                // with the failure toast, and nothing is sent.
                if (!NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
                    //网络判断 当前未连接网络
                    handled = cancelRecording();
                } else {
                    voiceButtonText.setBackgroundResource(R.drawable.bg_chat_input);
                    voiceButtonText.setText("按住说话");
                    audioDialogLayout.setVisibility(View.GONE);
                    handler.removeCallbacks(recordTimerTask);
                    audioTimeText.setText("00:00");

                    // stop can throw a RuntimeException when almost nothing was recorded; it is
                    // caught so the size and duration checks below still run.
                    if (mediaRecorder != null) {
                        try {
                            mediaRecorder.stop();
                            mediaRecorder.release();
                            mediaRecorder = null;
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                    // A release above the top edge of the button (negative y) is the cancel
                    // gesture; the recorded file is deleted and nothing is sent.
                    if (event.getY() < 0) {
                        // 松开手指，取消发送
                        EnvironmentUtil.deleteFile(this, audioFilePath);
                        //取消发送
                        handled = true;
                    } else if (new File(audioFilePath).length() <= 0) {
                        // An empty file after recording is reported as a missing record permission
                        // and deleted.
                        ToastWrapper.showToast(this, "无录音权限");
                        EnvironmentUtil.deleteFile(this, audioFilePath);
                        handled = true;
                    } else if (recordSeconds < 1) {
                        // Released before the first tick, e.g. after 0.8 seconds with
                        // recordSeconds still 0, so the file is deleted as too short.
                        ToastWrapper.showToast(this, "录音时间太短");
                        EnvironmentUtil.deleteFile(this, audioFilePath);
                    } else {
                        //发送语音
                        sendAudioMessage();
                    }
                    // Every release with a network connection counts as handled, whichever branch
                    // ran above.
                    handled = true;
                }
                break;
            // Only updates the hint; the cancel decision itself is taken on release from the same
            // negative-y test.
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0) {
                    audioHintText.setText(getString(R.string.release_to_cancel));
                } else {
                    audioHintText.setText(getString(R.string.move_up_to_cancel));
                }
                handled = true;
                break;
            default:
                // Actions not listed, such as ACTION_CANCEL, stop the recording and report a
                // failure.
                handled = cancelRecording();
                break;
        }
        return handled;
    }

    // 录音失败关闭
    private boolean cancelRecording() {

        // Restores the hold-to-talk button, hides the recording dialog, stops the timer and the
        // recorder, then shows the failure toast; the recorded file is left where it is.
        voiceButtonText.setPressed(false);
        voiceButtonText.setBackgroundResource(R.drawable.bg_chat_input);
        audioDialogLayout.setVisibility(View.GONE);

        handler.removeCallbacks(recordTimerTask);
        audioTimeText.setText("00:00");
        voiceButtonText.setText("按住说话");
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(getApplicationContext(), "录音失败，请重试", Toast.LENGTH_SHORT)
                .show();
        // False tells the touch listener the gesture was not consumed.
        return false;
    }

    /**
     * Inserts the audio row first so it shows at once, then sends the .amr file with the type and
     * members attributes; success marks the row sent and saves it, and errors reset it to unsent.
     */
    private void sendAudioMessage() {
        if (checkNetworkUnavailable()) {
            return;
        }
        L.i("sendAudioMessage");
        // Saved before the file is read, so an IOException from the message constructor still has
        // a row to mark as failed.
        final MessageDetail detail = saveAudioMessage();
        try {
            final AVIMAudioMessage audioMessage = new AVIMAudioMessage(audioFilePath);
            HashMap<String, Object> attrs = new HashMap<>();
            // Type 0 and the two-member list go into every message this class sends, matching the
            // attributes used to find or create the conversation.
            attrs.put("type", 0);
            attrs.put("members", buildMemberList());
            audioMessage.setAttrs(attrs);
            sendMessageToConversation(memberIds, audioMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        detail.setSendSuccess(true);
                        liteOrm.save(detail);
                        // Passes false for isSendImage, so the handler only logs and the row keeps
                        // the conversation id it was built with.
                        messageSenderListener.onMessageFailure(detail, false,conversationId);
                    } else {
                        messageSenderListener.onMessageFailureById(e.getMessage(), detail,conversationId);
                    }
                    notifyConversationChanged();
                }
            });

        } catch (IOException ex) {
            // The stored row stays in the list and is reset to unsent.
            messageSenderListener.onMessageFailureById(ex.getMessage(), detail,conversationId);
        }
    }

    /**
     * Records the file name, local path and the whole seconds counted by the timer as the
     * duration, e.g. a 7-tick recording stores 7; own messages are marked listened.
     */
    private MessageDetail saveAudioMessage() {
        AudioMessageBody audioBody = new AudioMessageBody();
        audioBody.setFileName(new File(audioFilePath).getName());
        audioBody.setLocalUrl(audioFilePath);
        audioBody.setDuration(recordSeconds);
        audioBody.setListened(true);
        final String content = JsonUtil.toJson(audioBody);
        MessageDetail detail = buildMessageDetail(content, "audio");
        // Inserted and announced before sending so the message appears while the upload is
        // pending.
        liteOrm.insert(detail);
        notifyConversationChanged();
        return detail;
    }

    /**
     * Two entries, self then peer, each with id, nickname and avatar URL; attached as the members
     * attribute to messages and to the conversation.
     */
    @NonNull
    final List<MemberInfo> buildMemberList() {
        List<MemberInfo> memberInfos = new ArrayList<>();
        memberInfos.add(new MemberInfo(localSenderId, GlobalUtil.getNick(this), GlobalUtil.getPreLogo(this)));
        memberInfos.add(new MemberInfo(receiverClientIds[0], chatWithWhoName, chatWithWhoHeaderUrl));
        return memberInfos;
    }

    /**
     * 存在对话查找 不存在创建对话
     *
     * @param message 发送的消息
     */
    private void sendMessageToConversation(final String[] receivers, final AVIMMessage message, final AVIMConversationCallback sendServerSuccess) {
        // Finds a type-0 conversation with the given members, or creates one carrying the same
        // type and member attributes, then sends message. sendServerSuccess is never called when
        // the network check fails; a query error or a failed creation is passed to it.
        L.i("sendMessageToServer ");

        if (checkNetworkUnavailable()) {
            return;
        }
        // Uses the shared client from AVImClientManager; the query and creation below run on that
        // client.
        final AVIMClient client = AVImClientManager.getInstance().getClient();
        AVIMConversationQuery convQuery = client.getQuery();
        // Matches conversations by the given member ids, and the next line narrows them to the
        // type attribute 0.
        convQuery.withMembers(Arrays.asList(receivers), true);
        convQuery.whereEqualTo("type", 0);
        //存在对话查找 不存在创建对话
        convQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(final List<AVIMConversation> avimConversations, AVIMException e) {
                if (e == null) {
                    // A one-element array so the anonymous callbacks below can assign the chosen
                    // conversation.
                    final AVIMConversation[] conversation = new AVIMConversation[1];
                    if (avimConversations != null && avimConversations.size() > 0) {
                        // When several conversations match, the first one returned is used.
                        conversation[0] = avimConversations.get(0);
                        conversation[0].setAttribute("type", 0);
                        conversation[0].setAttribute("members", buildMemberList());
                        // The history fetched here is only counted in the log; the send below does
                        // not wait for it.
                        conversation[0].queryMessages(new AVIMMessagesQueryCallback() {
                            @Override
                            public void done(List<AVIMMessage> list, AVIMException e) {
                                L.i("list.size() " + (list == null ? 0 : list.size()));
                            }
                        });
                        conversation[0].sendMessage(message, sendServerSuccess);
                    } else {
                        HashMap<String, Object> attrs = new HashMap<>();
                        attrs.put("type", 0);
                        attrs.put("members", buildMemberList());
                        // Creates a conversation with no name, the same type and member
                        // attributes, and false as the fourth argument; the message is sent only
                        // after creation returns.
                        client.createConversation(Arrays.asList(receivers), null, attrs, false, new AVIMConversationCreatedCallback() {
                            @Override
                            public void done(AVIMConversation avimConversation, AVIMException e) {
                                conversation[0] = avimConversation;
                                // 对话创建完成后再发送
                                if (avimConversation != null) {
                                    avimConversation.sendMessage(message, sendServerSuccess);
                                } else sendServerSuccess.done(e);
                            }
                        });
                    }
                } else {
                    L.e("error " + e.getMessage());
                    sendServerSuccess.done(e);
                }
            }
        });
    }

    /**
     * 检查手机网络连接是否可用
     *
     * @return 网络不可用时返回true
     */
    private boolean checkNetworkUnavailable() {
        // The toast is posted 300 ms later on a new Handler, so callers can return at once while
        // the hint still appears.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastStatusUtil.showErrorToast(ChatDetailActivity.this, getString(R.string.hint_net_work_not_applicable));
                }
            }, 300);
            return true;
        }
        return false;
    }

    /**
     * Fills every field a stored message needs: sender and peer ids, peer name and avatar, own
     * avatar, unread flag, the current conversation id if known, the current millis as receipt
     * timestamp and the category passed in ("audio", "img" or "txt").
     */
    @NonNull
    private MessageDetail buildMessageDetail(String content, String imageMessage) {
        // Both checks throw IllegalArgumentException instead of building a row that could not be
        // matched later.
        if (TextUtils.isEmpty(localSenderId)) {
            throw new IllegalArgumentException("发送者uid不能为空");
        }
        if (receiverClientIds == null || receiverClientIds.length <= 0 || TextUtils.isEmpty(receiverClientIds[0])) {
            throw new IllegalArgumentException("接受者uid信息为空");
        }
        // The peer id becomes both toId and whoChat; whoChat plus the receipt timestamp is the key
        // used later to find this row again.
        String chatWithWho = receiverClientIds[0];
        MessageDetail detail = new MessageDetail();
        detail.setContent(content);
        detail.setFromId(localSenderId);
        detail.setSendSuccess(true);

        detail.setChatWithWhoName(this.chatWithWhoName);
        detail.setChatWithWhoHeaderUrl(this.chatWithWhoHeaderUrl);
        detail.setToId(chatWithWho);
        // Overwritten by chatType further down, so the stored type ends up equal to chatType.
        detail.setType(0);
        detail.setSenderUid(GlobalUtil.getUserId(this));
        detail.setWhoChat(chatWithWho);
        detail.setHeaderUrl(GlobalUtil.getPreLogo(this));
        if (!TextUtils.isEmpty(conversationId)) {
            detail.setConversationId(conversationId);
        }
        detail.setIsRead(0);
        // Millisecond resolution; this value is the lookup key for update and reset, so it must
        // stay unchanged once the row is inserted.
        detail.setReceiptTimestamp(System.currentTimeMillis());
        detail.setCategory(imageMessage);
        detail.setType(chatType);

        return detail;
    }

    /**
     * Sends an existing row's audio again without inserting a new row; success marks it sent and
     * saves it, and any exception or send error resets it to unsent.
     */
    public void resendAudioMessage(final MessageDetail message, AVIMAudioMessage audioMessage) {
        try {
            if (checkNetworkUnavailable()) {
                return;
            }
            HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("type", 0);
            attrs.put("members", buildMemberList());
            audioMessage.setAttrs(attrs);
            sendMessageToConversation(memberIds, audioMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        message.setSendSuccess(true);
                        liteOrm.save(message);
                        messageSenderListener.onMessageFailure(message, false,conversationId);
                    } else {
                        messageSenderListener.onMessageFailureById(e.getMessage(), message,conversationId);
                    }
                    notifyConversationChanged();
                }
            });
        } catch (Exception e) {
            messageSenderListener.onMessageFailureById(e.getMessage(), message,conversationId);
        }
    }

    /**
     * The data request here means reading stored messages from the local database, not the server.
     */
    @Override
    public void requestNetworkData() {
        reloadMessages();
    }

    /**
     * For chat type 0, asks the server for the peer's profile and, when followStat is 0 (not
     * followed), reveals the follow tip; other types only log. Runs on every onResume.
     */
    private void loadUserInfo() {
        String userId = receiverClientIds[0];//用户的id
        if (chatType == 0) {

            ApiUserModule.getUserInfo(this,
                    new GetUserInfoRequest.Builder().setId(userId),
                    new LLamaNormalCallback() {
                        @Override
                        public void onSuccess(Object o, Object o2) {
                            UserCenterPOD userCenterPOD = (UserCenterPOD) o;
                            int followStat = userCenterPOD.getFollowStat();
                            // Other follow states leave the tip as it is.
                            if (followStat == 0) {
                                // 相后未关注，需要添加关注提示，
                                // 隐藏
                                YoYo.with(Techniques.SlideOutDown)
                                        .duration(200)
                                        .withListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animator) {
                                                // The tip becomes visible and the follow button
                                                // enabled only when the slide-out animation ends;
                                                // the slide-in is started on the same view right
                                                // away.
                                                tipLayout.setVisibility(View.VISIBLE);
                                                focusText.setText("+关注");
                                                focusText.setEnabled(true);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animator) {

                                            }
                                        })
                                        .playOn(tipLayout);
                                // 显示
                                YoYo.with(Techniques.SlideInDown)
                                        .duration(200)
                                        .playOn(tipLayout);
                            }
                        }

                        @Override
                        public Class<UserCenterPOD> onResponseEntity() {
                            return UserCenterPOD.class;
                        }

                        @Override
                        public Class<Void> onResponseList() {
                            return Void.class;
                        }
                    });


        } else {
            L.e("extraType = " + chatType + " not support current!");
        }
    }

    /**
     * Loads rows on a new thread, then on the UI thread replaces the presenter's list in place and
     * scrolls to the end; a null result leaves the current list untouched.
     */
    private void reloadMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MessageDetail> mMessageDetails = queryMessageDetails();
                // 在主线程操作UI
                if (mMessageDetails != null) {
                    // The presenter's list backs the adapter, so it is only changed on the UI
                    // thread just before notifying the adapter.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            presenter.getMessages().clear();
                            presenter.getMessages().addAll(mMessageDetails);
                            L.d("count of data:" + mMessageDetails.size());
                            refreshMessageList();
                        }
                    });
                }
            }
        }).start();
    }

    // 查询聊天信息
    final List<MessageDetail> queryMessageDetails() {
        // Two query modes: by peer, rows with who_chat equal to the peer and type '0' or '2'; by
        // conversation, every row with conversation_id equal to the current id, with no type
        // filter.
        List<MessageDetail> mMessageDetails = null;
        LiteOrm orm = LiteOrmUtil.getLiteOrm(this);
        L.i("isConversationEmpty " + queryByWhoChat);
        // Reads queryByWhoChat and conversationId at the moment the worker thread runs, so a send
        // result that arrived just before changes which rows load.
        QueryBuilder queryBuilder = queryByWhoChat ? new QueryBuilder<MessageDetail>(MessageDetail.class).where(
                "who_chat = ? and type in ('0','2')",
                new String[]{receiverClientIds[0]}) : new QueryBuilder<MessageDetail>(MessageDetail.class).whereEquals("conversation_id", conversationId);

        mMessageDetails = orm.query(queryBuilder);
        return mMessageDetails;
    }

    /**
     * Redraws the adapter and jumps to the last message, e.g. with 12 messages it selects index
     * 11.
     */
    final void refreshMessageList() {
        presenter.getAdapter().notifyDataSetChanged();
        // Uses the presenter's list size after the reload, so the newest message stays in view.
        listView.setSelection(presenter.getMessages().size() - 1);
    }


    @Override
    public void onCustomLeftClick() {
        finish();
    }

    /**
     * Hides the keyboard on the way out so it does not stay up over the previous screen.
     */
    @Override
    public void finish() {
        super.finish();
        hideSoftInput(messageInput);
    }

    @Override
    public void onCustomRightClick() {
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * Handles the follow button, text send and the four tool bar buttons; each tool button first
     * updates the panel state, then opens its input.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_focus:
                focusUser();
                break;
            // 聊天工具条
            case R.id.btn_send_txt:
                String string = messageInput.getText().toString();
                sendText(string);
                break;
            case R.id.cvAudio:
                toggleAudioPanel();
                break;
            // Marks the picture panel, then opens the image picker allowing up to maxImageCount
            // images; the result comes back under pickImageRequestCode.
            case R.id.cvPic: {
                togglePanel(1);
                // The picker result is handled by handleImagePicked, which sends each chosen image
                // as its own message.
                MultiImageSelectorActivity.startSelect(this, pickImageRequestCode, maxImageCount, 1);
            }
            break;

            case R.id.cvCamera: {
                togglePanel(2);
                launchCamera();
            }
            break;
            // Choosing emoji while the hold-to-talk button is showing swaps back to the text field
            // first.
            case R.id.cvEmoji: {
                if (voiceButtonText.getVisibility() == View.VISIBLE) {
                    showTextInput();
                }
                togglePanel(3);
            }
            break;
            default:
                break;
        }
    }

    /**
     * For chat type 0, sends a follow request and shows the returned follow state on the button;
     * other types only log.
     */
    private void focusUser() {
        String userId = receiverClientIds[0];
        if (chatType == 0) {
            ApiUserModule.followUser(ChatDetailActivity.this, new FocusUserRequest.Builder().setUserId(userId), new LLamaNormalCallback() {
                @Override
                public void onSuccess(Object o, Object o2) {
                    FollowStatusResponse statusResponse = (FollowStatusResponse) o;
                    //0代表未关注，1代表关注，2代表互相关注
                    switch (statusResponse.getFollowStat()) {
                        // Follow states outside 0 to 2 leave the button unchanged.
                        case 0:
                            //未关注
                            focusText.setEnabled(true);
                            focusText.setText("+关注");
                            focusText.setBackgroundResource(R.drawable.bg_pink);
                            break;

                        case 1:
                            //关注
                            focusText.setEnabled(false);
                            focusText.setText("已关注");
                            focusText.setBackgroundResource(R.drawable.bg_pink_center_tran);
                            break;

                        case 2:
                            //互相关注
                            focusText.setEnabled(false);
                            focusText.setText("相互关注");
                            focusText.setBackgroundResource(R.drawable.bg_pink_center_tran);
                            break;
                    }
                }

                @Override
                public Class<FollowStatusResponse> onResponseEntity() {
                    return FollowStatusResponse.class;
                }

                @Override
                public Class<Void> onResponseList() {
                    return Void.class;
                }
            });
        } else {
            L.e("extraType = " + chatType + " not support current!");
        }
    }

    /**
     * Four cases by whether the voice button shows and whether audio is checked: hidden and
     * unchecked checks audio, shows the voice button and disables send; showing and checked clears
     * all panels, shows the text field and re-enables send; showing and unchecked only checks
     * audio; hidden and checked does nothing.
     */
    private void toggleAudioPanel() {
        if(voiceButtonText.getVisibility() == View.GONE && !panelChecked[0]){
            togglePanel(0);
            showAudioInput();
            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.drawable.bg_message_detail_send_disable);
        }else if (voiceButtonText.getVisibility() == View.VISIBLE && panelChecked[0]) {
            //取消显示但不关闭面板内容
            togglePanel(-1);
            showTextInput();
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.selector_message_send);
        } else if (voiceButtonText.getVisibility() == View.VISIBLE && !panelChecked[0]) {
            //未显示 准备取消面板内容
            togglePanel(0);
        }
    }

    /**
     * Builds the photo path before launching, because the camera writes to EXTRA_OUTPUT and the
     * result intent is not read; the stored path is what the later preview and send use.
     */
    private void launchCamera() {
        cameraFilePath = imageDir + System.currentTimeMillis() + ".jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    private void showTextInput() {
        if (this.voiceButtonText.getVisibility() == View.VISIBLE) {
            // The text field is made visible before its slide-in so both animations play together;
            // the voice button is hidden and focus moved only when its slide-out ends.
            messageInput.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideOutDown)
                    .duration(200)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            voiceButtonText.setVisibility(View.GONE);
                            messageInput.requestFocus();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .playOn(voiceButtonText);

            YoYo.with(Techniques.SlideInDown)
                    .duration(200)
                    .playOn(messageInput);
        }
    }

    /**
     * Mirror of showTextInput: the voice button appears first, and the text field is hidden and
     * the keyboard closed when its slide-out ends.
     */
    private void showAudioInput() {
        if (this.voiceButtonText.getVisibility() == View.GONE) {
            voiceButtonText.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideOutUp)
                    .duration(200)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            messageInput.setVisibility(View.GONE);
                            // 收取软键盘
                            hideSoftInput(messageInput);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .playOn(messageInput);

            YoYo.with(Techniques.SlideInUp)
                    .duration(200)
                    .playOn(voiceButtonText);
        }

    }

    /**
     * Chains the image flows: a camera result opens the preview screen, a picker result processes
     * the chosen files, and an accepted preview sends the camera photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // A cancelled or failed result returns before any branch or the superclass call runs.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case cameraRequestCode: {
                PreviewPicturesActivity.startPreview(this, cameraFilePath, previewRequestCode);
                break;
            }
            case pickImageRequestCode: {
                // 处理返回的图片
                handleImagePicked(data);
                break;
            }
            case previewRequestCode: {
                sendPreviewedImage();
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On a worker thread, reads the photo's EXIF rotation, decodes it scaled to fit within 800 by
     * 5000, rotates it upright, overwrites the camera file as quality-85 output, then sends it
     * from the UI thread; a decode error only dismisses the dialog.
     */
    private void sendPreviewedImage() {
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read from the original file before it is overwritten below.
                    int degree = EnvironmentUtil.readPictureDegree(cameraFilePath);
                    // Picasso's get blocks, which is why this runs off the main thread; e.g. a
                    // 3000 by 4000 photo fits as 800 by 1067.
                    Bitmap bitmap = Picasso.with(getApplicationContext())
                            .load(new File(cameraFilePath)).centerInside()
                            .resize(800, 5000)
                            .get();
                    L.i("degree = " + degree);
                    // Rotation happens before measuring, so e.g. a 4000 by 3000 photo tagged 90
                    // degrees decodes to 800 by 600 and is stored as 600 by 800.
                    if (degree != 0) {
                        bitmap = EnvironmentUtil.rotateBitmap(bitmap, degree);
                    }

                    // Written from the worker thread before the UI runnable is posted, so
                    // sendImageMessage reads these values.
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                    try {
                        EnvironmentUtil.saveBitmap(getApplicationContext(), cameraFilePath, bitmap, 85);
                        // The saved file, not the bitmap, is what gets sent, so the bitmap can be
                        // recycled in both the success and the failure path.
                        bitmap.recycle();// 回收图片所占的内存
                    } catch (IOException e) {
                        e.printStackTrace();
                        bitmap.recycle();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imagePath = cameraFilePath;
                            sendImageMessage();
                            progressDialog.dismiss();
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Closes the keyboard on back, then leaves the key to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput(messageInput);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops voice playback when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.getAdapter().stopPlaying();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重置输入面板
        panelChecked[1] = false;
        // Picture and camera open other screens, so their tool buttons are cleared when this
        // screen returns.
        picButton.setChecked(false);
        panelChecked[2] = false;
        cameraButton.setChecked(false);
        // Refreshes the peer's follow state on every return to the screen.
        loadUserInfo();
        // Only the delayed toast comes from this check; the method ends right after it either way.
        if (checkNetworkUnavailable()) {
            return;
        }
    }

    /**
     * Processes each picked image in order on one worker thread: scales it to fit within 800 by
     * 5000, saves a quality-85 copy under imageDir and posts a UI runnable that sends it, so
     * picking 3 images gives 3 separate messages.
     */
    private void handleImagePicked(final Intent data) {
        // The picker returns its chosen paths under the "select_result" extra.
        selectedImagePaths = data.getStringArrayListExtra("select_result");
        // 处理压缩选中图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An IOException on one image skips only that image; the loop goes on with the
                // next.
                for (int i = 0; i < selectedImagePaths.size(); i++) {
                    try {
                        File file = new File(selectedImagePaths.get(i));
                        Bitmap bitmap = Picasso.with(getApplicationContext())
                                .load(file).centerInside().resize(800, 5000)
                                .get();
                        final int width = bitmap.getWidth();
                        final int height = bitmap.getHeight();
                        // New name is imageDir, then the current millis written twice, then the
                        // original file name.
                        final String filePath = imageDir
                                + System.currentTimeMillis()
                                + System.currentTimeMillis() + file.getName();
                        try {
                            EnvironmentUtil.saveBitmap(getApplicationContext(), filePath, bitmap, 85);

                            bitmap.recycle();// 回收图片所占的内存
                        } catch (IOException e) {
                            e.printStackTrace();
                            bitmap.recycle();
                        }

                        // Each runnable assigns the shared image fields and sends in one UI-thread
                        // step, so one image's values are not mixed with another's.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                imagePath = filePath;
                                imageWidth = width;
                                imageHeight = height;
                                sendImageMessage();
                                progressDialog.dismiss();
                            }
                        });
                    } catch (IOException e) {
                        // A failed image is only logged; the progress dialog is not dismissed for
                        // it here.
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Reads imagePath, imageWidth and imageHeight as set just before by the caller, stores them as
     * the image body, inserts the row and posts a change event.
     */
    private MessageDetail buildImageDetail() {
        ImageMessageBody body = new ImageMessageBody();
        body.setLocalUrl(imagePath);
        body.setWidth(imageWidth);
        body.setHeight(imageHeight);
        final String content = JsonUtil.toJson(body);
        MessageDetail detail = buildMessageDetail(content, "img");
        liteOrm.insert(detail);
        notifyConversationChanged();
        return detail;
    }

    /**
     * Wraps the text in a TextMessageBody, inserts the row and posts a change event before the
     * send starts.
     */
    private MessageDetail buildTextDetail(String term) {
        TextMessageBody body = new TextMessageBody();
        body.setMessage(term);
        final String content = JsonUtil.toJson(body);
        MessageDetail detail = buildMessageDetail(content, "txt");
        liteOrm.insert(detail);
        notifyConversationChanged();
        return detail;
    }

    /**
     * Any conversation state change triggers a full reload of the list from the database.
     */
    @Subscribe
    public void onMessageStateChangedEvent(ConversationStatusChangeEvent event) {
        reloadMessages();
    }


    /**
     * A newly received message is shown by reloading stored rows, not by appending the event's
     * message.
     */
    @Subscribe
    public void onNewMessage(NewAVIMMessageEvent event) {
        reloadMessages();
    }

    /**
     * Same reload for the app's own new-message event.
     */
    @Subscribe
    public void onMessageStateChangedEvent(NewMessageEvent event) {
        reloadMessages();
    }

    /**
     * Keeps at most one panel checked: -1 clears all; otherwise the chosen entry flips and the
     * others clear, e.g. with picture checked togglePanel(3) leaves only emoji checked, and a
     * second togglePanel(3) clears it and hides the keyboard.
     */
    private void togglePanel(int index) {
        if (index == -1) {
            //不重置面板内容，仅仅取消显示
            resetPanelStates();
            syncPanelChecked();
        } else {
            // Read before the reset, since resetPanelStates replaces the whole array.
            boolean checked = !panelChecked[index];
            resetPanelStates();
            panelChecked[index] = checked;
            if (checked) {

            } else {
                hideSoftInput(messageInput);
            }
            syncPanelChecked();
        }

    }

    /**
     * Mirrors the first four entries onto the four tool buttons; the fifth entry has no button.
     */
    private void syncPanelChecked() {
        audioButton.setChecked(panelChecked[0]);
        picButton.setChecked(panelChecked[1]);
        cameraButton.setChecked(panelChecked[2]);
        emojiButton.setChecked(panelChecked[3]);
    }

    /**
     * Replaces the array instead of clearing it; togglePanel reads the old value before calling
     * this.
     */
    private void resetPanelStates() {
        panelChecked = new boolean[]{false, false, false, false, false};
    }

    //发送消息 start----------------------------------------
    public void sendTextMessage(String term, final MessageDetail detail, AVIMTextMessage textMessage) {
        // Sends an existing row and AVIMTextMessage without inserting a new row, e.g. for a retry;
        // the input field is cleared and success saves the row as sent, while errors reset it to
        // unsent.
        if (checkNetworkUnavailable()) {
            return;
        }

        L.i("sendTextMessage");
        // Cleared only after the network check, so text stays in the field when offline.
        messageInput.setText("");
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("type", 0);
        attrs.put("members", buildMemberList());
        textMessage.setAttrs(attrs);

        textMessage.setText(term);

        sendMessageToConversation(memberIds, textMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    detail.setSendSuccess(true);
                    liteOrm.save(detail);
                    messageSenderListener.onMessageSuccess(detail, false,conversationId);
                } else {
                    messageSenderListener.onMessageSuccessById(e.getMessage(), detail,conversationId);
                }
                notifyConversationChanged();
            }
        });
    }

    // 发送文本
    private void sendText(String term) {
        // Offline or empty input returns before anything is stored, leaving the typed text in
        // place.
        if (checkNetworkUnavailable()) {
            return;
        }
        if(TextUtils.isEmpty(term)){
            ToastWrapper.showToast(this,"发送内容不能为空");
            return;
        }
        // The row is inserted first so the message shows as pending; a send error later marks this
        // same row unsent through onMessageSuccessById.
        final MessageDetail detail = buildTextDetail(term);
        L.i("sendTextMessage");
        messageInput.setText("");
        AVIMTextMessage textMessage = new AVIMTextMessage();
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("type", 0);
        attrs.put("members", buildMemberList());
        textMessage.setAttrs(attrs);

        textMessage.setText(term);


        sendMessageToConversation(memberIds, textMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    detail.setSendSuccess(true);
                    liteOrm.save(detail);
                    messageSenderListener.onMessageSuccess(detail, false,conversationId);
                } else {
                    messageSenderListener.onMessageSuccessById(e.getMessage(), detail,conversationId);
                }

            }
        });

    }

    /**
     * 重新发送图片消息
     */
    public void resendImageMessage(final MessageDetail detail, AVIMImageMessage imageMessage) {

        // Retries an existing image row; success marks it sent with update instead of save, and
        // any exception, including a failure while preparing, resets it to unsent.
        try {
            if (checkNetworkUnavailable()) {
                return;
            }
            HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("type", 0);
            attrs.put("members", buildMemberList());
            imageMessage.setAttrs(attrs);

            sendMessageToConversation(memberIds, imageMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        detail.setSendSuccess(true);
                        liteOrm.update(detail);
                        messageSenderListener.onMessageSending(detail, false,conversationId);
                    } else {
                        messageSenderListener.onMessageSendingById(e.getMessage(), detail,conversationId);
                    }
                    notifyConversationChanged();
                }
            });
        } catch (Exception exp) {
            messageSenderListener.onMessageSendingById(exp.getMessage(), detail,conversationId);
        }
    }

    // 发送图片
    final void sendImageMessage() {
        // Called on the UI thread once imagePath and the size fields are set; offline returns
        // before any row is inserted.
        if (checkNetworkUnavailable()) {
            return;
        }
        // Inserted before the file is read so an IOException from the message constructor still
        // has a row to mark as failed.
        final MessageDetail detail = buildImageDetail();
        L.i("sendImageMessage");
        try {
            // Builds the image message from the processed local file, not from the original picked
            // or captured file.
            final AVIMImageMessage imageMessage = new AVIMImageMessage(imagePath);
            HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("type", 0);
            attrs.put("members", buildMemberList());
            imageMessage.setAttrs(attrs);

            sendMessageToConversation(memberIds, imageMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        detail.setSendSuccess(true);
                        liteOrm.save(detail);
                        messageSenderListener.onMessageSending(detail, false,conversationId);
                    } else {
                        messageSenderListener.onMessageSendingById(e.getMessage(), detail,conversationId);
                    }
                    notifyConversationChanged();
                }
            });
        } catch (IOException ex) {
            messageSenderListener.onMessageSendingById(ex.getMessage(), detail,conversationId);
        }
    }
    //发送消息 end----------------------------------------
}
