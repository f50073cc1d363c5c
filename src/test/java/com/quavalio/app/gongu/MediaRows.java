/*
 * Backs the media store authority in tests with an in-memory SQLite table, so image inserts,
 * queries and file opens made through a ContentResolver see real rows and files. insert returns
 * the collection URI with the new row id, query narrows any other URI to that id, and openFile
 * reads _data through query. getType always answers image/jpeg; update and delete change nothing.
 */
package com.quavalio.app.gongu;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/** The device's media store for tests, as the gallery and camera fill it: image rows (_id, _data, datetaken) and their files. */
public class MediaRows extends ContentProvider {
	/**
	 * Created with a null path, so it lives only in memory; ReviewTest sets up a new provider
	 * before each test.
	 */
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Any URI other than the collection names one row: a URI ending in /3 queries _id = "3",
		// and the caller's selection is replaced.
		if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
			selection = "_id = ?";
			args = new String[] { uri.getLastPathSegment() };
		}
		return db.query("images", projection, selection, args, null, null, order);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor row = query(uri, new String[] { "_data" }, null, null, null);
		// An id with no row fails the way a ContentResolver expects for missing content.
		if (!row.moveToFirst()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
