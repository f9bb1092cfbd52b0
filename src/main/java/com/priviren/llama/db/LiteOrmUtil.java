package com.priviren.llama.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

/**
 * The one LiteOrm database of the app, where the chat screens keep their messages.
 */
public class LiteOrmUtil {
    private static final String DB_NAME = "llama_message.db";
    private static LiteOrm liteOrm;
    private static Context appContext;

    /** One database per application (a new application, as in a new test, opens its own). */
    public static synchronized LiteOrm getLiteOrm(Context context) {
        if (liteOrm == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            liteOrm = LiteOrm.newSingleInstance(appContext, DB_NAME);
        }
        return liteOrm;
    }

    public static LiteOrm getInstance(Context context) {
        return getLiteOrm(context);
    }
}
