package com.priviren.llama.parser.model;

/**
 * One entry of a list of upload credentials, the same shape as UploadToken.
 */
public class TwoUploadToken extends UploadToken {
}
