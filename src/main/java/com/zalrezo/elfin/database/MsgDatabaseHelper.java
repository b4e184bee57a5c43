/*
 * SQLiteOpenHelper for a single Message table; the caller supplies the file name, cursor factory
 * and version.
 */
package com.zalrezo.elfin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息表
 */
public class MsgDatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLite assigns id; every other column, including time and type, is stored as text.
     */
    private static final String CREATE_MESSAGE = "create table Message ("
            + "id integer primary key autoincrement, number text, title text, time text, "
            + "content text, description text, type text)";

    public MsgDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_MESSAGE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so stored messages do not survive
        // an upgrade.
        db.execSQL("drop table if exists Message");
        onCreate(db);
    }
}
