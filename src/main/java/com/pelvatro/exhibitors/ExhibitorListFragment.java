/*
 * Lists exhibitors, either all of them or only those in the briefcase, filtered by the text typed
 * into the search view. The mode is fixed from the arguments in onCreate. Each keyword change
 * restarts the matching loader, which copies the current keyword, and each finished load installs
 * a new adapter on the list. Tapping a row opens the info fragment for that row's exhibitor id.
 */
package com.pelvatro.exhibitors;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.fdc2016.R;

public class ExhibitorListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	ListView lv_exhibitor_list;

	ExhibitorListCursorAdapter adapter;
	/**
	 * Both loader ids share one LoaderManager; which one runs depends on whether a briefcase
	 * search was requested.
	 */
	static int keyword_loader = 30;
	static int briefcase_loader = 31;
	/**
	 * Read by onCreateLoader when a loader is restarted, so it must be assigned before every
	 * restartLoader call.
	 */
	String keyword = "";
	/**
	 * Only its length is used: empty means the full list, and any non-empty value switches to the
	 * briefcase list.
	 */
	String searchByBriefcase = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exhibitor_list, null);
		lv_exhibitor_list = (ListView) view.findViewById(R.id.lv_exhibitor_list);

		setHasOptionsMenu(true);

		// The listener reads the adapter field at click time, so it always uses the adapter the
		// latest load installed.
		lv_exhibitor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentManager fragmentManager = getFragmentManager();
				ExhibitorInfoFragment _ExhibitorInfoFragment = new ExhibitorInfoFragment();
				Bundle bundle = new Bundle();
				// getBean moves the adapter's cursor to the tapped position to read the id.
				bundle.putString("Exhib_ID", adapter.getBean(position).getExhib_ID());
				_ExhibitorInfoFragment.setArguments(bundle);

				fragmentManager.beginTransaction().replace(R.id.container,
						_ExhibitorInfoFragment, "ExhibitorInfo").addToBackStack(null).commit();
			}
		});

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle searchArgs = getArguments();
		// If the arguments are missing, the fragment stays in full-list mode.
		if (searchArgs != null && searchArgs.containsKey("searchBriefcase")) {
			searchByBriefcase = searchArgs.getString("searchBriefcase");
		}

		// restartLoader is used instead of initLoader, so a recreated fragment queries again with
		// the current keyword instead of reusing an earlier result.
		if (searchByBriefcase.length() == 0)
			getLoaderManager().restartLoader(keyword_loader, null, this);
		else
			getLoaderManager().restartLoader(briefcase_loader, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.exhibitorlist, menu);

		showSessionListByContextActionBar();

		SearchManager searchManager = (SearchManager) getActivity()
				.getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.exhibitor_list_search).getActionView();

		// Typing and submitting run the same restart, so the list is filtered on every keystroke,
		// and cleared text is passed on as an empty keyword.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {
				keyword = newText;

				if (searchByBriefcase.length() == 0)
					getLoaderManager().restartLoader(keyword_loader, null, ExhibitorListFragment.this);
				else
					getLoaderManager().restartLoader(briefcase_loader, null, ExhibitorListFragment.this);

				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				keyword = query;

				if (searchByBriefcase.length() == 0)
					getLoaderManager().restartLoader(keyword_loader, null, ExhibitorListFragment.this);
				else
					getLoaderManager().restartLoader(briefcase_loader, null, ExhibitorListFragment.this);

				return true;
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void showSessionListByContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("Exhibitor List");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loads = null;

		// Both loaders receive the keyword, so the briefcase list is filtered the same way. An
		// unknown id returns null.
		if (id == keyword_loader) loads = new exhibitorListCursorLoader(getActivity(), keyword);
		if (id == briefcase_loader) loads = new exhibitorListCursorLoader2(getActivity(), keyword);

		return loads;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		if (loader.getId() == keyword_loader) {
			// Each load replaces the adapter, and the keyword is handed over together with the
			// cursor.
			adapter = new ExhibitorListCursorAdapter(getActivity(), (ExhibitorDBAdapater.ExhibitorCursor) cursor, keyword);
			lv_exhibitor_list.setAdapter(adapter);
		}
		if (loader.getId() == briefcase_loader) {
			adapter = new ExhibitorListCursorAdapter(getActivity(), (ExhibitorDBAdapater.ExhibitorCursor) cursor, keyword);
			lv_exhibitor_list.setAdapter(adapter);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Like the loader below, but it queries the briefcase list instead of the full list.
	 */
	private static class exhibitorListCursorLoader2 extends SQLiteCursorLoader {
		String _keywords = "";

		public exhibitorListCursorLoader2(Context context, String _keyword) {
			super(context);
			_keywords = _keyword;
		}

		@Override
		protected Cursor loadCursor() {
			return ExhibitorManager.get(getContext()).getBriefcaseExhibitorList(_keywords);
		}
	}

	/**
	 * Copies the keyword when constructed, which is why the fragment restarts the loader instead
	 * of changing the field.
	 */
	private static class exhibitorListCursorLoader extends SQLiteCursorLoader {
		String _keywords = "";

		public exhibitorListCursorLoader(Context context, String _keyword) {
			super(context);
			_keywords = _keyword;
		}

		@Override
		protected Cursor loadCursor() {
			return ExhibitorManager.get(getContext()).getExhibitorList(_keywords);
		}
	}

	/**
	 * Keeps its own typed reference to the same cursor it passes to CursorAdapter, so rows can be
	 * read as beans.
	 */
	private static class ExhibitorListCursorAdapter extends CursorAdapter {
		private ExhibitorDBAdapater.ExhibitorCursor mRunCursor;
		private String _keywords = "";

		public ExhibitorListCursorAdapter(Context context, ExhibitorDBAdapater.ExhibitorCursor cursor, String _keyword) {
			super(context, cursor, 0);
			mRunCursor = cursor;
			_keywords = _keyword;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(R.layout.fragment_exhibitor_list_item, parent, false);
		}

		/**
		 * Returns null when the position is outside the cursor. It also moves the shared cursor,
		 * which CursorAdapter moves back to the right row before each bind.
		 */
		public ExhibitorBean getBean(int position) {
			ExhibitorBean _Record = null;

			if (mRunCursor.moveToPosition(position))
				_Record = mRunCursor.getRecord();

			return _Record;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			// Get the info for this binding.
			ExhibitorBean infoRecord = mRunCursor.getRecord();

			// The record is read from mRunCursor, the same cursor CursorAdapter has just moved to
			// this row. Odd positions use rowcolor1 and even ones use rowcolor2, so row 0 gets
			// rowcolor2 and row 1 gets rowcolor1; both strings must parse as colors.
			if (cursor.getPosition() % 2 == 1) {
				view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor1)));
			} else {
				view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor2)));
			}

			TextView _native_exhibitor_list_item_title = (TextView) view.findViewById(R.id.native_exhibitor_list_item_title);
			_native_exhibitor_list_item_title.setText(infoRecord.getExhibitor());

			TextView _native_exhibitor_list_item_booth = (TextView) view.findViewById(R.id.native_exhibitor_list_item_booth);
			// An empty booth number hides the label; its text is still set, so the hidden label
			// reads "Booth: ".
			if (infoRecord.getBooth_Num().length() == 0)
				_native_exhibitor_list_item_booth.setVisibility(View.GONE);
			else
				_native_exhibitor_list_item_booth.setVisibility(View.VISIBLE);

			_native_exhibitor_list_item_booth.setText("Booth: " + infoRecord.getBooth_Num());
		}
	}
}
