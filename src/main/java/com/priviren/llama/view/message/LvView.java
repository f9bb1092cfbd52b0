/*
 * Contract for a screen whose single duty here is supplying its ListView.
 */
package com.priviren.llama.view.message;

import android.widget.ListView;

public interface LvView {
    ListView getListView();
}
