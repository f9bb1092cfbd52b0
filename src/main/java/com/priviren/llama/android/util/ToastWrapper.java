package com.priviren.llama.android.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priviren.llama.android.R;

/**
 *
 * Toast 封装，避免不规范的多次连续Toast.makeText的弹出
 *
 */
public class ToastWrapper {

    private static Toast toast;
    private static LinearLayout layout;
    private static TextView contentView;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getString(resId));
    }

    /**
     * The string argument is shown as given.
     */
    public static void showToast(Context context, String resId) {
        // Only the first call inflates the layout, using that call's application context; later calls reuse
        // the same Toast and view and only replace the text, so repeated calls refresh one toast
        // instead of stacking new ones.
        if(toast == null) {
            layout = (LinearLayout) View.inflate(context.getApplicationContext(),R.layout.custom_toast, null);

            contentView = (TextView) layout.findViewById(R.id.tvToastContent);
            contentView.setText(resId);
        }
        if(toast != null) {
            contentView.setText(resId);
        } else {
            toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
