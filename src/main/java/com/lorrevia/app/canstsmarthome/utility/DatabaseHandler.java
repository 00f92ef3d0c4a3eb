/*
 * Stores name and value string pairs in the single table config of the lorrevia SQLite database,
 * as a small settings store. setValue calls getValue first, then either inserts through addValue
 * or updates the existing rows, so callers normally use setValue, getValue and deleteValue. Rows
 * are looked up by name; the auto-increment id is never used for lookups.
 */
package com.lorrevia.app.canstsmarthome.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String TABLE_CONFIG = "config";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME= "lorrevia";


    public DatabaseHandler(Context context)
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // name has no unique constraint, so calling addValue directly can store the same name
        // twice; getValue then returns the first row the cursor yields.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONFIG + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME + " TEXT,"
                + KEY_VALUE + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onCreate(sqLiteDatabase);
    }



    public void addValue(String name, String value)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues datas = new ContentValues();
        datas.put(KEY_NAME, name);
        datas.put(KEY_VALUE, value);

        db.insert(TABLE_CONFIG, null, datas);
        db.close();
    }

    public String getValue(String name)
    {
        String value = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONFIG, new String[] { KEY_ID,
                        KEY_NAME, KEY_VALUE,}, KEY_NAME + "=?",
                new String[] { name }, null, null, null, null);
        if (cursor != null && cursor.getCount() != 0)
            cursor.moveToFirst();

        // Index 2 is value in the projection id, name, value. The result is null both when no row
        // matches and when the matching row holds a null value.
        if(cursor != null && cursor.getCount() != 0)
            value = cursor.getString(2);
        if (cursor != null)
            cursor.close();
        return value ;
    }

    public void setValue(String name , String value)
    {
        // A null from getValue leads to an insert; otherwise update rewrites every row with this
        // name.
        String existValue = getValue(name);
        if(existValue == null)
            addValue(name, value);
        else
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues datas = new ContentValues();
            datas.put(KEY_NAME, name);
            datas.put(KEY_VALUE, value);
            db.update(TABLE_CONFIG, datas, KEY_NAME + " = ?", new String[]{name});
        }
    }

    public void deleteValue(String name)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this name; a name with no match deletes nothing.
        db.delete(TABLE_CONFIG, KEY_NAME + " = ?", new String[]{name});
        db.close();
    }


}
