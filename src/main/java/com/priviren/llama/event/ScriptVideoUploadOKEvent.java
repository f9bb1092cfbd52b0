package com.priviren.llama.event;

/**
 * Otto bus event; it carries nothing, its type is the message.
 */
public class ScriptVideoUploadOKEvent {
}
