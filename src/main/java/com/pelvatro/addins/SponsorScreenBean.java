/*
 * Looks up the sponsorScreen row for a location and keeps its columns as strings. getSponsrLoc
 * opens the readable database, runs a parameterised query and moves to the first row before
 * wrapping the cursor, and the wrapper's getRecord copies each column through the setters. One
 * bean holds one row at a time, and a second getRecord overwrites the first. onCreate and
 * onUpgrade do nothing, so the sponsorScreen table must already exist in the database file or the
 * query fails.
 */
package com.pelvatro.addins;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens PelvaTro.db and also holds the fields of one sponsorScreen row. SponsorCursor.getRecord
 * writes into this instance.
 */
public class SponsorScreenBean extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "PelvaTro.db";
	private static final int DATABASE_VERSION = 1;
	public static final String KEY_ROWID = "_id";
	private Context mContext;
	private String _id, imageUrl, lasUpdated, sponsorLoc, screenHeight, screenWidth, active;
	String _rtString = "";

	/**
	 * Starting every field at "" means the getters return "" rather than null when no row is ever
	 * read.
	 */
	public SponsorScreenBean(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		set_id("");
		setimageUrl("");
		setsponsorLoc("");
		setlasUpdated("");
		setactive("");
		setscreenHeight("");
		setscreenWidth("");
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * getString returns null for an SQL NULL column; mapping it to "" keeps every field non-null
	 * after getRecord too.
	 */
	public static String replaceNull(String val) {
		if (val == null) {
			return "";
		}
		return val;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String __id) {
		this._id = replaceNull(__id);
	}

	public String getimageUrl() {
		return imageUrl;
	}

	public void setimageUrl(String _imageUrl) {
		this.imageUrl = replaceNull(_imageUrl);
	}

	public String getsponsorLoc() {
		return sponsorLoc;
	}

	public void setsponsorLoc(String _sponsorLoc) {
		this.sponsorLoc = replaceNull(_sponsorLoc);
	}

	public String getlasUpdated() {
		return lasUpdated;
	}

	public void setlasUpdated(String _lasUpdated) {
		this.lasUpdated = replaceNull(_lasUpdated);
	}

	public String getscreenHeight() {
		return screenHeight;
	}

	public void setscreenHeight(String _screenHeight) {
		this.screenHeight = replaceNull(_screenHeight);
	}

	public String getactive() {
		return active;
	}

	public void setactive(String _active) {
		this.active = replaceNull(_active);
	}

	public String getscreenWidth() {
		return screenWidth;
	}

	public void setscreenWidth(String _screenWidth) {
		this.screenWidth = replaceNull(_screenWidth);
	}

	// Chaining methods starts's here..
	public SponsorCursor getSponsrLoc(String loc) {

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor countCur = db
				.rawQuery(
						"Select _id,imageUrl,lastUpdated,sponsorLoc,active,screenHeight,screenWidth From sponsorScreen Where sponsorLoc = ?",
						new String[]{loc});
		// With no match, moveToFirst returns false and leaves the cursor after the last row, so
		// getRecord then returns without changing anything.
		countCur.moveToFirst();
		// The caller owns the returned cursor and must close it; the helper's database stays open.
		return new SponsorCursor(countCur);
	}

	// Chaining methods ends's here..

	// Chaining method Cursor starts's here..
	public class SponsorCursor extends CursorWrapper {

		public SponsorCursor(Cursor c) {
			super(c);
		}

		/**
		 * Reads only the current row; the "lastUpdated" column is stored in the lasUpdated field.
		 */
		public void getRecord() {
			if (isBeforeFirst() || isAfterLast())
				return;

			set_id(getString(getColumnIndex("_id")));
			setimageUrl(getString(getColumnIndex("imageUrl")));
			setsponsorLoc(getString(getColumnIndex("sponsorLoc")));
			setlasUpdated(getString(getColumnIndex("lastUpdated")));
			setactive(getString(getColumnIndex("active")));
			setscreenHeight(getString(getColumnIndex("screenHeight")));
			setscreenWidth(getString(getColumnIndex("screenWidth")));
		}
	}

}
