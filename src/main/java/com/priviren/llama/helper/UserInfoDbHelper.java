/*
 * A lazily created singleton reaches the llama_user.db file through one SQLiteOpenHelper.
 * saveUserInfo and getUserInfo both go through db(), which builds a new helper on first use and
 * whenever it is called with a different application context.
 */
package com.priviren.llama.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.util.JsonUtil;

/**
 * Keeps the signed-in user's own profile in a local database: one row, the profile as JSON. Each
 * save replaces it; getUserInfo returns null until one is saved.
 */
public class UserInfoDbHelper {
    private static final String TABLE = "user_info";
    private static UserInfoDbHelper instance;
    private SQLiteOpenHelper openHelper;
    private Context appContext;

    private UserInfoDbHelper() {
    }

    public static synchronized UserInfoDbHelper getInstance() {
        if (instance == null) {
            instance = new UserInfoDbHelper();
        }
        return instance;
    }

    /**
     * Synchronized so that two threads cannot build two helpers at once; the application contexts
     * are compared by identity.
     */
    private synchronized SQLiteDatabase db(Context context) {
        if (openHelper == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            openHelper = new SQLiteOpenHelper(appContext, "llama_user.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the database file is first created. Because the version stays
                    // 1, onUpgrade is never called, so a schema change here would not reach an
                    // existing install.
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, json TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return openHelper.getWritableDatabase();
    }

    public void saveUserInfo(Context context, UserCenterSelf user) {
        ContentValues values = new ContentValues();
        // The _id is always 1, so replace overwrites that same row; this class never writes a
        // second row.
        values.put("_id", 1);
        values.put("json", JsonUtil.toJson(user));
        db(context).replace(TABLE, null, values);
    }

    public UserCenterSelf getUserInfo(Context context) {
        // The query has no selection and no order and reads the first row, which is the single row
        // that saveUserInfo writes.
        Cursor cursor = db(context).query(TABLE, new String[]{"json"}, null, null, null, null, null);
        try {
            return cursor.moveToFirst() ? JsonUtil.parseObject(cursor.getString(0), UserCenterSelf.class) : null;
        } finally {
            // The cursor is closed in the finally block even when parsing the JSON throws.
            cursor.close();
        }
    }
}
