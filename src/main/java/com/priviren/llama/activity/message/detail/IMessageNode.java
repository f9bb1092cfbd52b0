/*
 * Contract each chat row node fulfils: its layout id, whether the row is enabled, and building its
 * view, plus one rounded-image transform shared by all implementers.
 */
package com.priviren.llama.activity.message.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priviren.llama.android.util.RoundedTransformation;

public interface IMessageNode {

    RoundedTransformation roundedTransformation = new RoundedTransformation(1000, 0);

    int getLayoutId();

    boolean isEnabled();

    View getView(Context context, View convertView, ViewGroup parent,
                 LayoutInflater inflater,
                 int position);

}
