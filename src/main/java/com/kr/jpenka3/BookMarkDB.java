/*
 * Keeps the uids of bookmarked posts in a one-table SQLite database. open() builds the helper and
 * a writable handle, BookMarkConfirm, createNote and deleteNote work on that handle, and close()
 * releases it. A uid counts as bookmarked while at least one row holds it.
 */
package com.kr.jpenka3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Bookmarked post uids in SQLite. open() before use, close() after.
 */
public class BookMarkDB {
	private static final String DATABASE_NAME = "bookmark.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "bookmark";

	private final Context mContext;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is only a row key. uid has no unique constraint, so the table accepts the same
			// uid twice.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DATABASE_VERSION drops every stored bookmark.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	public BookMarkDB(Context context) {
		mContext = context;
	}

	/**
	 * Must run before BookMarkConfirm, createNote or deleteNote, which all use mDb.
	 */
	public BookMarkDB open() {
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * The bookmark rows of this uid; empty when it is not bookmarked.
	 */
	public Cursor BookMarkConfirm(String uid) {
		return mDb.query(TABLE, null, "uid = ?", new String[]{uid}, null, null, null);
	}

	public long createNote(String uid) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		return mDb.insert(TABLE, null, values);
	}

	public boolean deleteNote(String uid) {
		return mDb.delete(TABLE, "uid = ?", new String[]{uid}) > 0;
	}
}
