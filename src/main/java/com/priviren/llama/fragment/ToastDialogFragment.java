/*
 * Shows a small fixed-size dialog with no title whose single button closes it. onResume sets the
 * window to 240 by 160, each passed through DensityUtil.dip2px with the current context, and this
 * is applied again each time the fragment resumes. The button reports nothing to other code;
 * tapping it only calls dismiss.
 */
package com.priviren.llama.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.android.util.DensityUtil;

public class ToastDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_toast, container);
        TextView txtSend = (TextView) view.findViewById(R.id.txtSend);
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both sizes are recomputed with the current context on every resume rather than stored.
        int width = DensityUtil.dip2px(getContext(), 240);
        int height = DensityUtil.dip2px(getContext(), 160);
        getDialog().getWindow().setLayout(width, height);
    }

}
