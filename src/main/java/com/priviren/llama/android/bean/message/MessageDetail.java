/*
 * Persisted row for one private chat message, stored by LiteOrm in the table llama_message_detail
 * and also Serializable. Beyond the message itself (conversation, content, sender and receiver
 * ids, time, category, type), it carries display state: which side the bubble sits on, whether to
 * show the time, send success, and the partner's name and picture. The string and int constants
 * give four category names and three type codes; nothing here enforces that the fields hold one of
 * them. Four boolean flags start as true on a new object.
 */
package com.priviren.llama.android.bean.message;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 私信页面
 */
@Table("llama_message_detail")
public class MessageDetail implements Serializable {

    /**
     * Category strings; the class never compares category against them, so callers must keep the
     * values in step.
     */
    public static final String MESSAGE_CATE_TXT = "txt";

    public static final String MESSAGE_CATE_AUDIO = "audio";

    public static final String MESSAGE_CATE_IMG = "img";

    public static final String MESSAGE_CATE_INVITATION = "invitation";

    /**
     * Since type is an int defaulting to 0, a fresh object already reads as TYPE_SINGLE until
     * setType is called.
     */
    public static final int TYPE_SINGLE = 0;

    public static final int TYPE_GROUP = 1;

    public static final int TYPE_LLAMA = 2;

    /**
     * LiteOrm assigns this auto-increment key on insert; on an unsaved object it is 0, and the
     * column is named _id regardless of the field name.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    private int id;

    /**
     * 对话ID
     */
    @Column("conversation_id")
    private String conversationId;

    /**
     * 发送内容
     */
    private String content;

    /**
     * 和谁聊天，用于确定聊天相关
     */
    @Column("who_chat")
    private String whoChat;

    /**
     * 发送者的ID
     */
    private String fromId;

    /**
     * 接收者的ID
     */
    private String toId;

    /**
     * 是否是左侧条
     */
    private boolean isLeftNode = true;

    /**
     * 收到的时间
     */
    @Column("receipt_timestamp")
    private long receiptTimestamp;

    /**
     * 是否已读
     */
    private Integer isRead;

    /**
     * 条目种类
     */
    @Column("category")
    private String category;

    /**
     * 类型
     */
    private int type;

    /**
     * 会话连接对象的头像
     */
    private String headerUrl;

    /**
     * 和谁聊天
     */
    private String chatWithWhoName;

    /**
     * 和谁聊天头像
     */
    private String chatWithWhoHeaderUrl;

    /**
     * Stored under is_show_time_stamp and true by default, so a new message shows its time unless
     * set to false.
     */
    @Column("is_show_time_stamp")
    private boolean isShowTimeStamp = true;

    /**
     * 是否发送成功
     */
    private boolean sendSuccess = true;

    /**
     * 发送者ID
     */
    private String senderUid;

    /**
     * 未读消息数
     */
    private int unReadCount;

    /**
     * True by default like isLeftNode, sendSuccess and isShowTimeStamp, so a new object reports
     * all four as true until set otherwise.
     */
    private boolean isSender = true;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getWhoChat() {
        return whoChat;
    }

    public void setWhoChat(String whoChat) {
        this.whoChat = whoChat;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public boolean isLeftNode() {
        return isLeftNode;
    }

    /**
     * The setter drops the is prefix while the getter keeps it, matching boolean bean naming.
     */
    public void setLeftNode(boolean leftNode) {
        isLeftNode = leftNode;
    }

    /**
     * receiptTimestamp is a long stored as receipt_timestamp; its unit is not fixed by this class.
     */
    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    /**
     * isRead is a boxed Integer, so it is null on a new object rather than 0; unboxing it into an
     * int without a check throws NullPointerException.
     */
    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    /**
     * Stored as category and free text; compare it with the MESSAGE_CATE constants using equals
     * rather than ==.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getChatWithWhoName() {
        return chatWithWhoName;
    }

    public void setChatWithWhoName(String chatWithWhoName) {
        this.chatWithWhoName = chatWithWhoName;
    }

    public String getChatWithWhoHeaderUrl() {
        return chatWithWhoHeaderUrl;
    }

    public void setChatWithWhoHeaderUrl(String chatWithWhoHeaderUrl) {
        this.chatWithWhoHeaderUrl = chatWithWhoHeaderUrl;
    }

    public boolean isShowTimeStamp() {
        return isShowTimeStamp;
    }

    public void setShowTimeStamp(boolean showTimeStamp) {
        isShowTimeStamp = showTimeStamp;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Returns 0 on an object that has never been given an id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSender() {
        return isSender;
    }

    public void setSender(boolean sender) {
        isSender = sender;
    }

    /**
     * Prints every field, including the id and all four flags, which helps when comparing a row
     * before and after a save.
     */
    @Override
    public String toString() {
        return "MessageDetail{" +
                "id=" + id +
                ", conversationId='" + conversationId + '\'' +
                ", content='" + content + '\'' +
                ", whoChat='" + whoChat + '\'' +
                ", fromId='" + fromId + '\'' +
                ", toId='" + toId + '\'' +
                ", isLeftNode=" + isLeftNode +
                ", receiptTimestamp=" + receiptTimestamp +
                ", isRead=" + isRead +
                ", category='" + category + '\'' +
                ", type=" + type +
                ", headerUrl='" + headerUrl + '\'' +
                ", chatWithWhoName='" + chatWithWhoName + '\'' +
                ", chatWithWhoHeaderUrl='" + chatWithWhoHeaderUrl + '\'' +
                ", isShowTimeStamp=" + isShowTimeStamp +
                ", sendSuccess=" + sendSuccess +
                ", senderUid='" + senderUid + '\'' +
                ", unReadCount=" + unReadCount +
                ", isSender=" + isSender +
                '}';
    }
}
