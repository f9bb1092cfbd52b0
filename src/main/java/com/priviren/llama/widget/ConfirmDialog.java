/*
 * Shows a styled dialog with a message and a confirm button, forwarding confirm taps to a listener
 * registered with setClickListener. The layout is inflated and the window sized in onCreate, so
 * the message passed to the constructor is what gets shown. Clicks on any other view are ignored.
 */
package com.priviren.llama.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priviren.llama.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final Context context;

    private String message;

    private ClickListener listener;

    public void setClickListener(final ClickListener listener) {
        this.listener = listener;
    }

    public ConfirmDialog(final Context context, final String message) {
        super(context, R.style.confirm_dialog);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.txtConfirm:
                // Expects setClickListener to have been called before the confirm button can be
                // tapped.
                listener.onConfirmClick();
                break;
            default:
                break;
        }
    }

    private void initView() {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_confirm_dialog, null);
        setContentView(view);
        final TextView txtAlert = (TextView) view.findViewById(R.id.txtAlert);
        final TextView txtConfirm = (TextView) view.findViewById(R.id.txtConfirm);
        txtAlert.setText(message);
        txtConfirm.setOnClickListener(this);

        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        final int widthPix = context.getResources().getDisplayMetrics().widthPixels;
        // Width is 80% of the screen width; for example a 1080 px wide screen gives 864 px.
        layoutParams.width = (int) (widthPix * 0.8);
        layoutParams.dimAmount = 0.8f;
        window.setAttributes(layoutParams);
        // The dim amount set above only takes effect with FLAG_DIM_BEHIND added.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public interface ClickListener {
        void onConfirmClick();
    }
}
