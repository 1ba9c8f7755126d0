/*
 * Builds the app's SQLite database from a SQL script in assets. createDataBase reads the whole
 * script into mSchema, then opening the database writably makes SQLiteOpenHelper call onCreate,
 * which runs the script one statement at a time. mSchema must be filled before getWritableDatabase
 * is called, because onCreate reads nothing else.
 */
package com.pelvatro.addins;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates PelvaTro.db on the first start from the schema shipped in assets/schema.sql. The other
 * helpers open the same file with empty onCreate methods, so this one must run first; a later
 * start finds the database at version 1 and keeps its data.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "PelvaTro.db";
	private static final int DATABASE_VERSION = 1;
	private Context mContext;
	private String mSchema = "";

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	public void createDataBase() throws IOException {
		// An existing file returns before the script is read, so mSchema stays empty on every
		// later start.
		if (mContext.getDatabasePath(DATABASE_NAME).exists()) {
			return;
		}
		InputStream in = mContext.getAssets().open("schema.sql");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies the stream in 4096-byte chunks until read returns -1 at its end, so a script of
		// any length fits.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		mSchema = out.toString("UTF-8");
		// Runs onCreate on the new file; SQLiteOpenHelper does it in one transaction.
		getWritableDatabase();
		// Releases the handle opened just above; each other helper opens the file itself.
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Deletes every line that starts with -- and then splits at every semicolon. For example,
		// "--x\nCREATE TABLE a(b);\n" gives "CREATE TABLE a(b)" and a tail of only whitespace,
		// which the trim test skips.
		for (String statement : mSchema.replaceAll("(?m)^--.*$", "").split(";")) {
			if (statement.trim().length() != 0) {
				db.execSQL(statement);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
