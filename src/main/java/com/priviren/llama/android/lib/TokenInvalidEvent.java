package com.priviren.llama.android.lib;

/**
 * Posted on the bus when the server answers 401: the stored token is no longer valid.
 */
public class TokenInvalidEvent {
}
