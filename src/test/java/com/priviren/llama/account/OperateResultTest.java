package com.priviren.llama.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.priviren.llama.R;
import com.priviren.llama.activity.global.OperateResultStatusActivity;
import com.priviren.llama.widget.CheckableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperateResultTest {

    @Test
    public void showsTheOutcomeAndCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OperateResultStatusActivity.start(caller, "提现申请已提交", true);
        OperateResultStatusActivity result = Robolectric.buildActivity(OperateResultStatusActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("提现申请已提交", Ui.text(result, R.id.txtStatus));
        assertTrue(((CheckableImageView) result.findViewById(R.id.imgStatus)).isChecked());
        Ui.click(result, R.id.txtStatusSuccess);
        assertTrue(result.isFinishing());
    }
}
