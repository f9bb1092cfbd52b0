package com.priviren.llama.parser.model;

/**
 * One trade record, the same shape as the newer bean.
 */
public class TradePOD extends com.priviren.llama.android.bean.http.global.TradePOD {
}
