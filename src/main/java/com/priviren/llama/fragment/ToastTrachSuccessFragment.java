/*
 * Shows a fixed-size, untitled dialog that uses the ThemeActivity style and whose button notifies
 * a listener rather than closing the dialog. onCreate sets the style, onCreateView wires the
 * button to the public listener field, and onResume sizes the window to 240 by 160 through
 * DensityUtil.dip2px. Closing the dialog is left to whoever implements onDismiss.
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

public class ToastTrachSuccessFragment extends DialogFragment {


    public interface ToastTrachSuccessFragmentListener{
        public void onDismiss();
    }
    /**
     * Public and read at tap time; while null, the button does nothing and the dialog stays open.
     */
    public ToastTrachSuccessFragmentListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_trash_success_toast, container);
        TextView txtSend = (TextView) view.findViewById(R.id.txtSend);
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is not called here, so the listener decides whether and when the dialog
                // closes.
                if(listener != null) listener.onDismiss();
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which onCreate satisfies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        int width = DensityUtil.dip2px(getContext(), 240);
        int height = DensityUtil.dip2px(getContext(), 160);
        getDialog().getWindow().setLayout(width, height);
    }

}
