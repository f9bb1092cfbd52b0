package com.priviren.llama.android.util;

import android.widget.TextView;

import java.util.Locale;

/**
 * Money display. Amounts are in fen (1/100 yuan) and are shown in yuan with two decimals.
 */
public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * 12345 fen shows as "¥123.45".
     */
    public static void setYuanPrefixText(double fen, TextView textView) {
        textView.setText("¥" + toYuan(fen));
    }

    /**
     * 12345 fen shows as "123.45元".
     */
    public static void setYuanSuffixText(double fen, TextView textView) {
        textView.setText(toYuan(fen) + "元");
    }

    static String toYuan(double fen) {
        return String.format(Locale.US, "%.2f", fen / 100d);
    }
}
