/*
 * Keeps records of a user id and a JSON string in one SQLite table, through an Android
 * SQLiteOpenHelper. Rows are added with insert, changed with update using column-equality filters,
 * read back as cursors through query, and removed by row id through del.
 */
package com.mirolia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eclipsesource.json.JsonObject;

public class UlPayMentDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "Ul_Sdk_Data.db";
    private static final String TBL_NAME = "UlSdkDataTable";

    /**
     * Holds the handle passed to onCreate or fetched by del. The other methods fetch their own
     * handle from the helper each time.
     */
    private SQLiteDatabase db;

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(CREATE_TBL);
    }

    UlPayMentDbHelper(Context c) {
        // Schema version 2. The table is created only when the database file is new, and onUpgrade
        // runs no migration.
        super(c, DB_NAME, null, 2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private static final String CREATE_TBL = " create table IF NOT EXISTS UlSdkDataTable("
            + "_id integer primary key autoincrement,"
            + "Uid text,"
            + "DataJson text)";

    public void insert(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TBL_NAME, null, values);
    }

    public void insert(String Uid, JsonObject DataJsonObj) {
        String DataJson = DataJsonObj.toString();
        ContentValues values = new ContentValues();
        values.put("Uid", Uid);
        values.put("DataJson", DataJson);

        SQLiteDatabase db = getWritableDatabase();
        db.insert(TBL_NAME, null, values);
    }

    public void update(String Uid, JsonObject DataJsonObj,String[] whereClause,String[] whereArgs) {
        String DataJson = DataJsonObj.toString();
        ContentValues values = new ContentValues();
        values.put("Uid", Uid);
        values.put("DataJson", DataJson);

        SQLiteDatabase db = getWritableDatabase();

        String whereStr = "";
        // Joins each column name into "col=?" clauses, for example {"Uid","type"} gives "Uid=? AND
        // type=?". whereArgs must supply one value per column. An empty array leaves whereStr as
        // "", which Android treats as no WHERE, so every row is updated.
        for(int i = 0; i < whereClause.length; i ++) {
            if(i != 0 ) {
                whereStr += " AND ";
            }
            whereStr += String.format("%s=?", whereClause[i]);
        }
        db.update(TBL_NAME, values,whereStr, whereArgs);
    }

    /**
     * Returns every row in all columns, and the caller owns the cursor and must close it.
     */
    public Cursor query() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TBL_NAME, null, null, null, null, null, null);
        return c;
    }

    public void del(int id) {
        if (db == null) {
            db = getWritableDatabase();
        }
        db.delete(TBL_NAME, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns a cursor already positioned on the first matching row, or null when no row has this
     * Uid, so callers read without calling moveToFirst.
     */
    public Cursor query(String Uid) {
        String selectStr = String.format("select * from %s where Uid=?", TBL_NAME);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectStr, new String[]{Uid});
        if (!cursor.moveToFirst()) {
            cursor = null;
        }
        return cursor;
    }


    /**
     * Closes only the handle kept in the db field, which is set only after onCreate or del has
     * run.
     */
    @Override
    public void close() {
        if (db != null) {
            db.close();
        }
    }
}
