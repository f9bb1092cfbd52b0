/*
 * Shows a share sheet as a dialog pinned to the bottom of the screen, with four share targets plus
 * report and cancel entries. onCreateView inflates the layout and routes every entry's taps to
 * this fragment's onClick. onClick turns the tapped view's id into one call on the ClickListener,
 * giving a SHARE_MEDIA constant for the four share targets. The listener is read at tap time, so
 * it can be set before or after the dialog is shown.
 */
package com.priviren.llama.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Null until setListener is called; while null, onClick ignores every tap.
     */
    private ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar; this is requested here, while the view is being built,
        // before the dialog shows its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_share, container);

        LinearLayout llWexin = (LinearLayout) view.findViewById(R.id.llShareWexin);
        LinearLayout llWexinMoments = (LinearLayout) view.findViewById(R.id.llShareWexinMoments);
        LinearLayout llWeibo = (LinearLayout) view.findViewById(R.id.llShareWeibo);
        LinearLayout llQQ = (LinearLayout) view.findViewById(R.id.llShareQQ);

        TextView txtReport = (TextView) view.findViewById(R.id.txtReport);
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);

        llWexin.setOnClickListener(this);
        llWexinMoments.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llQQ.setOnClickListener(this);

        txtReport.setOnClickListener(this);
        txtCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window settings are applied on every resume, giving a full-width, content-high sheet at
        // the bottom with a transparent window background (colour 0), so only the layout's own
        // drawing shows.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;

        // A view id not listed below falls through and does nothing.
        switch (v.getId()) {
            case R.id.llShareWexin:
                listener.onSharePlatformClick(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.llShareWexinMoments:
                listener.onSharePlatformClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.llShareWeibo:
                listener.onSharePlatformClick(SHARE_MEDIA.SINA);
                break;

            case R.id.llShareQQ:
                listener.onSharePlatformClick(SHARE_MEDIA.QQ);
                break;

            case R.id.txtReport:
                listener.onReportClick();
                break;

            case R.id.txtCancel:
                listener.onCancelClick();
                break;
        }
    }

    /**
     * The fragment never dismisses itself, so an implementation that wants the sheet closed, for
     * example on cancel, has to dismiss it.
     */
    public interface ClickListener {
        void onSharePlatformClick(SHARE_MEDIA platform);

        void onReportClick();

        void onCancelClick();
    }

}
