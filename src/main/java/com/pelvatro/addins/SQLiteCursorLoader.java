/*
 * Base loader that subclasses finish by writing loadCursor, the only query they supply. mCursor
 * holds the last cursor delivered, so this class, not the screen, decides when each cursor is
 * closed.
 */
package com.pelvatro.addins;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

/**
 * Loader for the app's cursors: loadCursor runs in the background, the cursor goes to
 * onLoadFinished and is closed once a newer one replaces it or the loader is reset. Each start
 * delivers the cursor it holds, if any, and then always loads again, so a screen that comes back
 * from the back stack shows the database as it is now.
 */
public abstract class SQLiteCursorLoader extends AsyncTaskLoader<Cursor> {
	private Cursor mCursor;

	public SQLiteCursorLoader(Context context) {
		super(context);
	}

	protected abstract Cursor loadCursor();

	@Override
	public Cursor loadInBackground() {
		Cursor cursor = loadCursor();
		if (cursor != null) {
			// Fills the cursor window here, off the main thread.
			cursor.getCount();
		}
		return cursor;
	}

	@Override
	public void deliverResult(Cursor data) {
		// A result that arrives after reset has no receiver, so it is closed at once.
		if (isReset()) {
			if (data != null) {
				data.close();
			}
			return;
		}
		Cursor oldCursor = mCursor;
		mCursor = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
		// The old cursor is closed only after the new one has gone out, so the receiver has
		// switched before its old data goes away. A cursor delivered again, as onStartLoading
		// does, is kept open.
		if (oldCursor != null && oldCursor != data && !oldCursor.isClosed()) {
			oldCursor.close();
		}
	}

	@Override
	protected void onStartLoading() {
		if (mCursor != null) {
			deliverResult(mCursor);
		}
		forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		// Cancels any load still running before the held cursor is closed and dropped.
		onStopLoading();
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		mCursor = null;
	}
}
