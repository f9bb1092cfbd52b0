/*
 * Drives a chat conversation list: each MessageDetail becomes an AbsMessageNode, chosen by its
 * category and by isSender, and that node produces the row view. Neighbouring rows shape each
 * node. A row that passes TimeUtil.isWithinFiveMinutes against the previous row hides its
 * timestamp, and within such a run of same-side messages only the first bubble gets the arrow
 * variant. Audio playback is handled here too: playAudio owns a single MediaPlayer, marks voice
 * messages as listened and persists them, and the playing flag and last receipt timestamp are
 * exposed through getters. The bind methods pass sends and resends back to ChatDetailActivity.
 */
package com.priviren.llama.adapter.message;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.priviren.llama.activity.message.detail.AbsMessageNode;
import com.priviren.llama.activity.message.detail.AudioLeftMessageWithArrowNode;
import com.priviren.llama.activity.message.detail.AudioLeftMessageWithoutArrowNode;
import com.priviren.llama.activity.message.detail.AudioRightMessageWithArrowNode;
import com.priviren.llama.activity.message.detail.AudioRightMessageWithoutArrowNode;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;
import com.priviren.llama.activity.message.detail.ImageLeftMessageWithArrowNode;
import com.priviren.llama.activity.message.detail.ImageLeftMessageWithoutArrowNode;
import com.priviren.llama.activity.message.detail.ImageRightMessageWithArrowNode;
import com.priviren.llama.activity.message.detail.ImageRightMessageWithoutArrowNode;
import com.priviren.llama.activity.message.detail.InvitationNode;
import com.priviren.llama.activity.message.detail.TextLeftMessageWithArrowNode;
import com.priviren.llama.activity.message.detail.TextLeftMessageWithoutArrowNode;
import com.priviren.llama.activity.message.detail.TextRightMessageWithArrowNode;
import com.priviren.llama.activity.message.detail.TextRightMessageWithoutArrowNode;
import com.priviren.llama.adapter.CommonMessageAdapter;
import com.priviren.llama.android.bean.message.AudioMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.TimeUtil;
import com.priviren.llama.db.LiteOrmUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class LLamaMessageAdapter extends CommonMessageAdapter<MessageDetail> {

    /**
     * Player shared by all rows. playAudio stops and releases any previous one before creating a
     * new one. Completion and stopPlaying release it and set it to null, so a non-null value is a
     * player that has not yet been released.
     */
    MediaPlayer mediaPlayer;
    //最近一次播放的语音消息的接收时间
    private long lastReceiptTimestamp = 0;

    /**
     * Set true only after playAudio starts a player without an IOException. It is cleared by
     * stopPlaying, which also runs when playback completes, and is read through isPlaying.
     */
    private boolean playing;

    public LLamaMessageAdapter(ChatDetailActivity activity, List<MessageDetail> items) {
        super(activity, items);
    }


    /**
     * A row takes clicks only when its node is enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        // Builds a fresh node for the row on every call, so this also rewrites the item's
        // showTimeStamp flag as a side effect.
        return getNode(position).isEnabled();
    }

    /**
     * The factory is picked from isSender (right-side nodes for sent messages, left-side for
     * received ones) and from the category string; invitations use the same node on both sides. A
     * category other than img, txt, audio or invitation returns null. Each call creates a new node
     * and may change the item's showTimeStamp flag, and both getItemViewType and getView call it.
     */
    private AbsMessageNode getNode(int position) {
        MessageDetail detail = items.get(position);
        String category = detail.getCategory();
        if (detail.isSender()) {
            switch (category) {
                case "img":
                    return createImageRightNode(position);
                case "txt":
                    return createTextRightNode(position);
                case "audio":
                    return createAudioRightNode(position);
                case "invitation":
                    return createInvitationNode(position);
            }
        } else {
            switch (category) {
                case "img":
                    return createImageLeftNode(position);
                case "txt":
                    return createTextLeftNode(position);
                case "audio":
                    return createAudioLeftNode(position);
                case "invitation":
                    return createInvitationNode(position);
            }
        }
        return null;
    }


    /**
     * The first row always shows its timestamp and gets the arrow node. Each later row is compared
     * with the previous one by receipt time. If the check passes, the timestamp is hidden and the
     * arrow is kept only when the previous row was sent (isSender true). If it fails, the arrow
     * node is used and showTimeStamp is not written, so the item keeps whatever value it had.
     * Example: rows 3 and 4 both received and passing the check gives row 4 the without-arrow
     * node.
     */
    private AbsMessageNode createAudioLeftNode(int position) {
        AbsMessageNode msgNode;
        MessageDetail detail = this.items.get(position);
        if (position == 0) {
            this.items.get(position).setShowTimeStamp(true);
            msgNode = new AudioLeftMessageWithArrowNode(activity, detail);
        } else {
            MessageDetail preDetail = this.items.get(position - 1);
            boolean withinFiveMinutes = TimeUtil.isWithinFiveMinutes(preDetail.getReceiptTimestamp(), detail.getReceiptTimestamp());

            if (withinFiveMinutes) {
                this.items.get(position).setShowTimeStamp(false);
                if (preDetail.isSender()) {
                    msgNode = new AudioLeftMessageWithArrowNode(activity, detail);
                } else {
                    msgNode = new AudioLeftMessageWithoutArrowNode(activity, detail);
                }
            } else {
                msgNode = new AudioLeftMessageWithArrowNode(activity, detail);
            }
        }
        return msgNode;
    }

    /**
     * Mirror of createAudioLeftNode for sent messages. Inside the time window the arrow is dropped
     * when the previous row was also sent, and kept when it was received, so the arrow marks where
     * a run of sent messages starts.
     */
    private AbsMessageNode createAudioRightNode(int position) {
        AbsMessageNode msgNode;
        MessageDetail detail = this.items.get(position);
        if (position == 0) {
            this.items.get(position).setShowTimeStamp(true);
            msgNode = new AudioRightMessageWithArrowNode(activity, detail);
        } else {
            MessageDetail preDetail = this.items.get(position - 1);
            boolean withinFiveMinutes = TimeUtil.isWithinFiveMinutes(preDetail.getReceiptTimestamp(), detail.getReceiptTimestamp());

            if (withinFiveMinutes) {
                this.items.get(position).setShowTimeStamp(false);
                if (preDetail.isSender()) {
                    msgNode = new AudioRightMessageWithoutArrowNode(activity, detail);
                } else {
                    msgNode = new AudioRightMessageWithArrowNode(activity, detail);
                }
            } else {
                msgNode = new AudioRightMessageWithArrowNode(activity, detail);
            }
        }
        return msgNode;
    }

    /**
     * Applies the same timestamp rule as the bubble factories but has no arrow variant. Outside
     * the window the flag is left untouched, and the node is built from the item only after the
     * flag has been written.
     */
    private AbsMessageNode createInvitationNode(int position) {
        MessageDetail detail = this.items.get(position);
        if (position == 0) {
            this.items.get(position).setShowTimeStamp(true);
        } else {
            MessageDetail preDetail = this.items.get(position - 1);
            boolean withinFiveMinutes = TimeUtil.isWithinFiveMinutes(preDetail.getReceiptTimestamp(), detail.getReceiptTimestamp());
            if (withinFiveMinutes)
                this.items.get(position).setShowTimeStamp(false);
        }
        return new InvitationNode(activity, this.items.get(position));
    }

    /**
     * Same arrow and timestamp rules as createAudioLeftNode, using the text node classes.
     */
    private AbsMessageNode createTextLeftNode(int position) {
        AbsMessageNode msgNode;
        MessageDetail detail = this.items.get(position);
        if (position == 0) {
            this.items.get(position).setShowTimeStamp(true);
            msgNode = new TextLeftMessageWithArrowNode(activity, detail);
        } else {
            MessageDetail preDetail = this.items.get(position - 1);
            boolean withinFiveMinutes = TimeUtil.isWithinFiveMinutes(preDetail.getReceiptTimestamp(), detail.getReceiptTimestamp());

            if (withinFiveMinutes) {
                this.items.get(position).setShowTimeStamp(false);
                if (preDetail.isSender()) {
                    msgNode = new TextLeftMessageWithArrowNode(activity, detail);
                } else {
                    msgNode = new TextLeftMessageWithoutArrowNode(activity, detail);
                }
            } else {
                msgNode = new TextLeftMessageWithArrowNode(activity, detail);
            }
        }
        return msgNode;
    }


    /**
     * Same rules as createAudioRightNode, using the text node classes.
     */
    private AbsMessageNode createTextRightNode(int position) {
        AbsMessageNode msgNode;
        MessageDetail detail = this.items.get(position);
        if (position == 0) {
            this.items.get(position).setShowTimeStamp(true);
            msgNode = new TextRightMessageWithArrowNode(activity, detail);
        } else {
            MessageDetail preDetail = this.items.get(position - 1);
            boolean withinFiveMinutes = TimeUtil.isWithinFiveMinutes(preDetail.getReceiptTimestamp(), detail.getReceiptTimestamp());

            if (withinFiveMinutes) {
                this.items.get(position).setShowTimeStamp(false);
                if (preDetail.isSender()) {
                    msgNode = new TextRightMessageWithoutArrowNode(activity, detail);
                } else {
                    msgNode = new TextRightMessageWithArrowNode(activity, detail);
                }
            } else {
                msgNode = new TextRightMessageWithArrowNode(activity, detail);
            }
        }
        return msgNode;
    }

    /**
     * Same rules as createAudioLeftNode, using the image node classes.
     */
    private AbsMessageNode createImageLeftNode(int position) {
        AbsMessageNode msgNode;
        MessageDetail detail = this.items.get(position);
        if (position == 0) {
            this.items.get(position).setShowTimeStamp(true);
            msgNode = new ImageLeftMessageWithArrowNode(activity, detail);
        } else {
            MessageDetail preDetail = this.items.get(position - 1);
            boolean withinFiveMinutes = TimeUtil.isWithinFiveMinutes(preDetail.getReceiptTimestamp(), detail.getReceiptTimestamp());

            if (withinFiveMinutes) {
                this.items.get(position).setShowTimeStamp(false);
                if (preDetail.isSender()) {
                    msgNode = new ImageLeftMessageWithArrowNode(activity, detail);
                } else {
                    msgNode = new ImageLeftMessageWithoutArrowNode(activity, detail);
                }
            } else {
                msgNode = new ImageLeftMessageWithArrowNode(activity, detail);
            }
        }
        return msgNode;
    }

    /**
     * Same rules as createAudioRightNode, using the image node classes.
     */
    private AbsMessageNode createImageRightNode(int position) {
        AbsMessageNode msgNode;
        MessageDetail detail = this.items.get(position);
        if (position == 0) {
            this.items.get(position).setShowTimeStamp(true);
            msgNode = new ImageRightMessageWithArrowNode(activity, detail);
        } else {
            MessageDetail preDetail = this.items.get(position - 1);
            boolean withinFiveMinutes = TimeUtil.isWithinFiveMinutes(preDetail.getReceiptTimestamp(), detail.getReceiptTimestamp());

            if (withinFiveMinutes) {
                this.items.get(position).setShowTimeStamp(false);
                if (preDetail.isSender()) {
                    msgNode = new ImageRightMessageWithoutArrowNode(activity, detail);
                } else {
                    msgNode = new ImageRightMessageWithArrowNode(activity, detail);
                }
            } else {
                msgNode = new ImageRightMessageWithArrowNode(activity, detail);
            }
        }
        return msgNode;
    }

    /**
     * The row type comes from the node's getMessageType. ListView recycles convertView per type,
     * so a row is only handed a recycled view that was built for the same type.
     */
    @Override
    public int getItemViewType(int position) {
        AbsMessageNode node = getNode(position);
        return node.getMessageType();
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value returned by getItemViewType to lie between 0 and this count
        // minus one. Any new node type must keep its getMessageType inside that range.
        return 13;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        AbsMessageNode node = getNode(idx);
        // The node is given this adapter before it builds the view, so it holds a reference back
        // to the adapter while binding the row.
        node.setAdapter(this);
        return node.getView(activity, convertView, parent, inflater, idx);
    }


    /**
     * Plays the voice file at the audio body's local URL, which is parsed from the message's JSON
     * content. Any earlier player is stopped and released first, so only one clip plays at a time.
     * An IOException, such as a missing local file, is printed and leaves playing false; other
     * exceptions are not caught here. Both outcomes end with notifyDataSetChanged so the rows
     * redraw against the new state.
     */
    public void playAudio(MessageDetail detail) {
        AudioMessageBody messageBody = JsonUtil.parseObject(detail.getContent(), AudioMessageBody.class);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            // The file descriptor is passed instead of a path. MediaPlayer lets the caller close
            // the descriptor once setDataSource returns, which is why the stream can be closed in
            // the finally block.
            FileInputStream audioStream = new FileInputStream(new File(messageBody.getLocalUrl()));
            try {
                mediaPlayer.setDataSource(audioStream.getFD());
            } finally {
                audioStream.close();
            }
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On natural completion the player is released and nulled first. The
                    // stopPlaying call that follows therefore finds no player, and only clears the
                    // flag and refreshes the list.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlaying();
                }
            });
            // The listened flag lives inside the JSON content. The body is therefore serialized
            // back into the MessageDetail and saved through LiteOrm, and a clip that was already
            // listened to skips the database write.
            if (!messageBody.isListened()) {
                messageBody.setListened(true);
                detail.setContent(JsonUtil.toJson(messageBody));
                LiteOrmUtil.getInstance(activity).update(detail);
                refreshList();
            }
            playing = true;
            // Records the message that played last by its receipt timestamp. stopPlaying does not
            // reset this value.
            lastReceiptTimestamp = detail.getReceiptTimestamp();
        } catch (IOException e) {
            e.printStackTrace();
            playing = false;
        }
        notifyDataSetChanged();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * Also works when no player exists: the flag is cleared and the list is refreshed either way.
     * stop is called only while the player reports playing, but release runs for any non-null
     * player.
     */
    public void stopPlaying() {
        playing = false;
        notifyDataSetChanged();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public long getLastReceiptTimestamp() {
        return lastReceiptTimestamp;
    }

    public void setLastReceiptTimestamp(long lastReceiptTimestamp) {
        this.lastReceiptTimestamp = lastReceiptTimestamp;
    }


    /**
     * These bind methods do no work of their own. They forward the fake MessageDetail and the
     * message to ChatDetailActivity: text goes through sendTextMessage together with the target
     * id, and audio and image go through the resend methods.
     */
    public void bindTextMessage(String targetId, MessageDetail fake, AVIMTextMessage message) {
        activity.sendTextMessage(targetId, fake, message);
    }

    public void bindAudioMessage(MessageDetail fake, AVIMAudioMessage message) {
        activity.resendAudioMessage(fake, message);
    }

    public void bindImageMessage(MessageDetail fake, AVIMImageMessage message) {
        activity.resendImageMessage(fake, message);
    }
}
