// Part of the stand-in for the Alibaba IM kit (com.alibaba.mobileim): the kit's chat screen, which
// the stand-in kit, having no conversations, shows empty with the peer's id as its title.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class YWChattingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("extraUserId"));
        setContentView(title);
    }
}
