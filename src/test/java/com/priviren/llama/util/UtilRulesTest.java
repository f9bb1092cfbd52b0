/*
 * Pins small utility behaviours under Robolectric: how BratanoSharedPreferenceUtil reads back
 * absent, boolean and null values, how DeviceUtils reads manifest meta-data, how CommonUtil writes
 * fen amounts as yuan text, and that BlurUtil blurs into a new bitmap while leaving the source as
 * it was.
 */
package com.priviren.llama.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.priviren.llama.android.util.BlurUtil;
import com.priviren.llama.android.util.CommonUtil;
import com.priviren.llama.android.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesReadBackAsTheOldScreensTestThem() {
        // Never stored: not null, so WelcomeActivity's state.equals("true") routes to login.
        assertEquals("", BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "loginState"));
        // A boolean written here reads back as the string "true".
        BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "loginState", true);
        assertEquals("true", BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "loginState"));
        // A missing account id from the server is kept as "null", the text the screens test for.
        BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "weibouid", (String) null);
        assertEquals("null", BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "weibouid"));
        // Clearing the file brings back the same empty string as a value that was never stored.
        BratanoSharedPreferenceUtil.clearSharedPreferences(context, "user");
        assertEquals("", BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "loginState"));
    }

    @Test
    public void channelComesFromManifestMetaData() {
        // The value comes from the UMENG_CHANNEL meta-data in the manifest Robolectric loads. An
        // absent key gives null, not an empty string.
        assertEquals("official", DeviceUtils.getMetaData(context, "UMENG_CHANNEL"));
        assertEquals(null, DeviceUtils.getMetaData(context, "NO_SUCH_KEY"));
    }

    @Test
    public void balanceInFenShowsInYuan() {
        TextView tv = new TextView(context);
        // 12345 fen is written as ¥123.45 and 5 fen as 0.05元, so two decimals and the leading zero
        // are kept.
        CommonUtil.setYuanPrefixText(12345, tv);
        assertEquals("¥123.45", tv.getText().toString());
        CommonUtil.setYuanSuffixText(5, tv);
        assertEquals("0.05元", tv.getText().toString());
    }

    @Test
    public void blurMixesNeighboursAndKeepsTheSource() {
        // The left half is black and the right half white, so column 10 is the first white column
        // and borders black pixels.
        Bitmap src = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                src.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = BlurUtil.blurBitmap(context, src, 3);
        int edge = Color.red(blurred.getPixel(10, 10));
        // A red value strictly between 0 and 255 shows that black and white were mixed at the
        // edge.
        assertTrue(edge > 0 && edge < 255);
        // (19, 0) is nine columns from the nearest black pixel, far enough that the blur leaves it
        // pure white.
        assertEquals(Color.WHITE, blurred.getPixel(19, 0));
        // The source still has its white pixel at the edge, so the blur wrote into another bitmap
        // and did not work in place.
        assertEquals(Color.WHITE, src.getPixel(10, 10));
        assertNotEquals(src, blurred);
    }
}
