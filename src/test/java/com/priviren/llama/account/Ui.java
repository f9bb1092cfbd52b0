/*
 * Helpers that act on Robolectric-built screens by view id and read what the app shows: clicks,
 * typed text, the latest toast, started intents and the "user" preferences. waitToast and
 * waitStarted poll through TestSupport.waitFor and replace its AssertionError with one that names
 * the expected toast or screen and the last toast seen. logIn chains type, click and waitStarted,
 * so it returns only after MainActivity has been started.
 */
package com.priviren.llama.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TestSupport;
import com.priviren.llama.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Small screen actions shared by the account tests. */
final class Ui {
    private Ui() {
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the id's resource entry name rather than a NullPointerException, so the
        // missing view is named in the report.
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
    }

    /**
     * Casts without a check, so the view must be a TextView or a subclass such as EditText, or a
     * ClassCastException is thrown.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast, plain or with the app's custom_toast view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast built with a custom view carries its message in tvToastContent; if that view is
        // missing or not a TextView, the shadow's recorded text is used instead.
        if (t.getView() != null) {
            View content = t.getView().findViewById(R.id.tvToastContent);
            if (content instanceof TextView) return ((TextView) content).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String expected) {
        try {
            // The predicate is re-evaluated on each poll, so a toast shown after the call starts
            // is still seen.
            TestSupport.waitFor(() -> expected.equals(toast()));
        } catch (AssertionError e) {
            // The rethrown error names the last toast, which is often the app's own error message.
            throw new AssertionError("expected toast " + expected + " but the last was " + toast());
        }
    }

    /** Waits until the app has started a screen of the given class and returns that intent. */
    static Intent waitStarted(Activity a, Class<?> screen) {
        // A one-element array lets the lambda hand out the matched intent, since captured locals
        // must be effectively final.
        final Intent[] found = new Intent[1];
        try {
        TestSupport.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // seen during the wait are gone for later callers.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped.
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        } catch (AssertionError e) {
            throw new AssertionError(screen.getSimpleName() + " not started; last toast " + toast());
        }
        return found[0];
    }

    static String started(Intent i) {
        // Throws NullPointerException for an intent with no component.
        return i.getComponent().getClassName();
    }

    /** Logs in through the login screen (token and profile stored); returns the login screen. */
    static LoginActivity logIn(String mobile, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtPhone, mobile);
        type(login, R.id.edtPwd, pwd);
        click(login, R.id.txtLogin);
        // Returns once MainActivity has been started, which callers take as the login being
        // finished.
        waitStarted(login, MainActivity.class);
        return login;
    }

    static String pref(Context c, String key) {
        // Returns null when the key is absent, which lets tests assert removal with assertNull.
        return c.getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, null);
    }
}
