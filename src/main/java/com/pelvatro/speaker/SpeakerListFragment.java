/*
 * Shows speakers from a SpeakerCursor loader whose query depends on two fields, session_id from
 * the arguments and keyword from the search box. Every search change restarts the loader.
 * onCreateLoader then builds a new loader that captures the current values and queries
 * SpeakerManager. Each delivered cursor gets a fresh adapter, which reads rows through
 * SpeakerCursor.getRecord. A tap turns the row's position back into a SpeakerBean and opens
 * SpeakerInfoFragment with its id.
 */
package com.pelvatro.speaker;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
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

/**
 * Lists the speakers, all of them or those of the "Session_ID" argument, filtered by the text
 * typed in the search box. A tap opens the speaker's info.
 */
public class SpeakerListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    ListView lv_speaker_list = null;
    SpeakerListCursorAdapter adapter;
    /**
     * "" means no session filter, so all speakers matching the keyword are listed.
     */
    String session_id = "";
    /**
     * "" matches every speaker with a non-null name.
     */
    String keyword = "";
    /**
     * One loader id for every restart, so each search replaces the previous query.
     */
    int speaker_list_loader = 40;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("Session_ID")) {
            // Only set when the argument is present. Otherwise the list covers all speakers.
            session_id = args.getString("Session_ID");
        }
        // A restart rather than init, so the loader is rebuilt from the session_id just read.
        getLoaderManager().restartLoader(speaker_list_loader, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speaker_list, null);
        lv_speaker_list = (ListView) view.findViewById(R.id.lv_speaker_list);
        // Needed for onCreateOptionsMenu to run and attach the search listener.
        setHasOptionsMenu(true);

        lv_speaker_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentManager fragmentManager = getFragmentManager();
                SpeakerInfoFragment _SpeakerInfoFragment = new SpeakerInfoFragment();
                Bundle extras = new Bundle();
                // getBean moves the adapter's cursor to the tapped position and builds the bean
                // from that row.
                extras.putString("Speaker_ID", adapter.getBean(position).getSpeaker_ID());
                _SpeakerInfoFragment.setArguments(extras);
                // Added to the back stack so Back returns to this list.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, _SpeakerInfoFragment, "SpeakerInfo")
                        .addToBackStack(null).commit();
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the sessionlist menu for its search item, session_list_search.
        inflater.inflate(R.menu.sessionlist, menu);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("Speakers");

        SearchView searchView = (SearchView) menu.findItem(R.id.session_list_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and each text change both restart the loader, because the loader copies
                // keyword when it is created.
                keyword = query;
                getLoaderManager().restartLoader(speaker_list_loader, null, SpeakerListFragment.this);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                keyword = newText;
                getLoaderManager().restartLoader(speaker_list_loader, null, SpeakerListFragment.this);
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle loaderArgs) {
        // The loader copies keyword and session_id now. Later changes to the fields need another
        // restart.
        return new speakerListCursorLoader(getActivity(), keyword, session_id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cast holds because speakerListCursorLoader returns querySpeakerList's SpeakerCursor.
        adapter = new SpeakerListCursorAdapter(getActivity(), (SpeakerDBAdapater.SpeakerCursor) cursor);
        lv_speaker_list.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter so the list stops reading the released cursor.
        lv_speaker_list.setAdapter(null);
    }

    private static class SpeakerListCursorAdapter extends CursorAdapter {
        /**
         * The same object as the adapter's base cursor. When bindView is called, this cursor is
         * already on the row being bound.
         */
        private SpeakerDBAdapater.SpeakerCursor mRunCursor;

        public SpeakerListCursorAdapter(Context context, SpeakerDBAdapater.SpeakerCursor cursor) {
            super(context, cursor, 0);
            mRunCursor = cursor;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }

        /**
         * Returns null when moveToPosition fails, for example for a position past the last row.
         */
        public SpeakerBean getBean(int position) {
            SpeakerBean _Record = null;
            if (mRunCursor.moveToPosition(position)) {
                _Record = mRunCursor.getRecord();
            }
            return _Record;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Reads the current row. This works because CursorAdapter has moved this same cursor
            // to the bound position.
            SpeakerBean _Record = mRunCursor.getRecord();
            // Odd positions get rowcolor1 and even ones rowcolor2, so the list starts with
            // rowcolor2.
            if (cursor.getPosition() % 2 == 1) {
                view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor1)));
            } else {
                view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor2)));
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(_Record.getFull_Name());
            ((TextView) view.findViewById(android.R.id.text2)).setText(_Record.getCompany());
        }
    }

    private static class speakerListCursorLoader extends SQLiteCursorLoader {
        String _keywords;
        String _session_id;

        public speakerListCursorLoader(Context context, String _keyword, String session_id) {
            super(context);
            _keywords = _keyword;
            _session_id = session_id;
        }

        @Override
        protected Cursor loadCursor() {
            // Runs the query with the values captured in the constructor.
            return SpeakerManager.get(getContext()).querySpeakerList(_keywords, _session_id);
        }
    }
}
