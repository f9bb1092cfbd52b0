package com.priviren.llama;

import android.support.v4.app.Fragment;

/**
 * Base of the older fragments (home.ScriptFragment), hosted by the ShaunTemplateActivity screens.
 */
public class BaseFragment extends Fragment {
}
