package com.priviren.llama.global;

/**
 * Keys of the extras the chat notification carries.
 */
public class Constants {

    public static final String CONVERSATION_ID = "conversation_id";
    public static final String MEMBER_ID = "member_id";
}
