/*
 * Downloads the event's notifications, stores them through UpdateManager and lists them from the
 * local table via a cursor loader. The server request starts each time the view is built, so the
 * list first shows the rows already stored. When the response is stored, the loader is restarted
 * and the list refreshes. A tap opens a dialog built from the fragment's current cursor, marks
 * that row read and restarts the same loader so its bold style clears.
 */
package com.pelvatro.messagecenter;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.addins.UpdateManager;
import com.pelvatro.fdc2016.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

/**
 * The event's notifications: downloaded from the event server into NotificationTracker, listed
 * newest first with the unread ones in bold. A tapped one shows its full text and is marked
 * read.
 */
public class MessageCenterListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	ListView lv_message_center = null;
	/**
	 * Set only in onLoadFinished. The click handler reads the tapped row from it, so it holds the
	 * rows the list is showing.
	 */
	Cursor mCursor = null;
	/**
	 * The one loader id shared by initLoader and both restartLoader calls, so every refresh
	 * replaces the same loader instead of starting a second one.
	 */
	int notificationloader = 90;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_center, null);
		getActivity().getActionBar().setTitle(R.string.menuMessageCenter);
		lv_message_center = (ListView) view.findViewById(R.id.lv_message_center);
		lv_message_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions equal cursor positions because the adapter wraps this same
				// cursor.
				mCursor.moveToPosition(position);
				new AlertDialog.Builder(getActivity())
						.setTitle(mCursor.getString(mCursor.getColumnIndex("Title")))
						.setMessage(Html.fromHtml(mCursor.getString(mCursor.getColumnIndex("NotifFull"))))
						.setPositiveButton(android.R.string.ok, null)
						.show();
				// The dialog has already copied its title and text by now. The restart below can
				// replace mCursor, so the pk is read first.
				UpdateManager.get(getActivity()).updateNotificationRead(mCursor.getString(mCursor.getColumnIndex("pk")));
				// Restarting re-runs queryNotifications, so the read flag is shown as changed. The
				// adapter does not requery by itself.
				getLoaderManager().restartLoader(notificationloader, null, MessageCenterListFragment.this);
			}
		});

		AndroidHttpClient httpClient = new AndroidHttpClient(getResources().getString(R.string.pelvatro));
		// A failed call is retried up to 3 times before onError runs.
		httpClient.setMaxRetries(3);
		ParameterMap urlparam = httpClient.newParams().add("method", "getNotifications")
				.add("event_id", getResources().getString(R.string.eventid))
				.add("returnformat", "json");
		httpClient.post("phoneData/data.cfc", urlparam, new AsyncCallback() {
			@Override
			public void onError(Exception e) {
				Toast.makeText(getActivity(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(HttpResponse httpResponse) {
				// Only a 200 status with a body is stored. A null response, any other status or a
				// null body shows the error toast and leaves stored rows as they are.
				if (httpResponse != null && httpResponse.getStatus() == 200 && httpResponse.getBodyAsString() != null) {
					UpdateManager.get(getActivity()).insertNotifications(httpResponse.getBodyAsString());
					// The list shows only what the loader queried, so new rows appear after this
					// restart.
					getLoaderManager().restartLoader(notificationloader, null, MessageCenterListFragment.this);
				} else {
					Toast.makeText(getActivity(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so lv_message_center exists when onLoadFinished sets its
		// adapter.
		getLoaderManager().initLoader(notificationloader, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Each restart builds a new loader, which queries the table again.
		return new notificationCursorLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mCursor = cursor;
		// A new adapter for each delivered cursor, so the rows always match mCursor.
		lv_message_center.setAdapter(new NotificationCursorAdapter(getActivity(), cursor));
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears the adapter so the list stops reading a cursor the loader is about to give up.
		lv_message_center.setAdapter(null);
	}

	private static class NotificationCursorAdapter extends CursorAdapter {
		public NotificationCursorAdapter(Context context, Cursor cursor) {
			// Flags 0 register no content observer and no auto-requery. Changes show only after a
			// loader restart.
			super(context, cursor, 0);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Rows alternate colour by position: 0 gets rowcolor2, 1 gets rowcolor1, 2 gets
			// rowcolor2 again.
			if (cursor.getPosition() % 2 == 1) {
				view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor1)));
			} else {
				view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor2)));
			}
			TextView title = (TextView) view.findViewById(android.R.id.text1);
			title.setText(cursor.getString(cursor.getColumnIndex("Title")));
			// Unread notifications stand out in bold.
			boolean unread = "No".equals(cursor.getString(cursor.getColumnIndex("NotifRead")));
			// Only the exact text "No" counts as unread. Null or any other value gives the normal
			// typeface.
			title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
			((TextView) view.findViewById(android.R.id.text2)).setText(
					cursor.getString(cursor.getColumnIndex("DateRecieved")) + "  " + cursor.getString(cursor.getColumnIndex("Body")));
		}
	}

	private static class notificationCursorLoader extends SQLiteCursorLoader {
		public notificationCursorLoader(Context context) {
			super(context);
		}

		@Override
		protected Cursor loadCursor() {
			// The cursor comes from UpdateManager, the same place that stores and marks
			// notifications.
			return UpdateManager.get(getContext()).queryNotifications();
		}
	}
}
