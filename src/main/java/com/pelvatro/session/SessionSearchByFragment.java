/*
 * Lists the values that sessions can be searched by, either dates, event types or tracks depending
 * on the "SearchType" argument, and opens a filtered SessionListFragment when a value is tapped.
 * onCreateView reads the type first, because the click listener and the title both depend on it.
 * onActivityCreated then starts loader 21, whose loader passes the type to
 * SessionManager.querySearchBy. onLoadFinished wraps the result in an adapter that shows one text
 * per row for that type. A tap puts the row's value under the argument key that
 * SessionListFragment reads for the same type.
 */
package com.pelvatro.session;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.fdc2016.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionSearchByFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    ListView lv_sessionsearchby = null;
    SessionListCursorAdapter adapter;

    String searchbyType = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_searchby, null);
        lv_sessionsearchby = (ListView) view
                .findViewById(R.id.lv_sessionsearchby);

        // "SearchType" must be present, because every contentEquals check in this class runs on
        // this value.
        searchbyType = getArguments().getString("SearchType");

        lv_sessionsearchby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {

                FragmentManager fragmentManager = getFragmentManager();
                SessionListFragment _sessionListFragment = new SessionListFragment();
                Bundle extras = new Bundle();

                // Date sends the start date as searchDate, Topic sends the session type as
                // searchTopic, and Track sends the row's _id as searchTrack. Any other type leaves
                // extras empty, so the list opens with no filters.
                if (searchbyType.contentEquals("Date"))
                    extras.putString("searchDate", adapter.getBean(position).getStart_Date());
                if (searchbyType.contentEquals("Topic"))
                    extras.putString("searchTopic", adapter.getBean(position).getsession_type());
                if(searchbyType.contentEquals("Track"))
                    extras.putString("searchTrack",adapter.getBean(position).get_id());

                _sessionListFragment.setArguments(extras);
                fragmentManager.beginTransaction()
                        .replace(R.id.container, _sessionListFragment, "SessionList")
                        .addToBackStack(null).commit();
            }
        });

        showSessionSearchByContextActionBar();
        return view;
    }

    private void showSessionSearchByContextActionBar() {
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // For a type other than these three, the title is left as the previous screen set it.
        if (searchbyType.contentEquals("Date"))
            actionBar.setTitle("Search By Date");
        if (searchbyType.contentEquals("Topic"))
            actionBar.setTitle("Search By Event Type");
        if(searchbyType.contentEquals("Track"))
            actionBar.setTitle("Search By Track");
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int loaderId = 21;
        // This runs after onCreateView, so searchbyType and the ListView are already set when the
        // loader is created and its result arrives. initLoader reuses an existing loader with id
        // 21 and delivers its data again instead of starting a new query.
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle loaderArgs)
    {
        return new sessionListCursorLoader(getActivity(), searchbyType);
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cast holds because querySearchBy returns a SessionCursor.
        adapter = new SessionListCursorAdapter(getActivity(),
                (SessionDBAdapater.SessionCursor) cursor, searchbyType);
        lv_sessionsearchby.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        lv_sessionsearchby.setAdapter(null);
    }

    private static class SessionListCursorAdapter extends CursorAdapter {
        private SessionDBAdapater.SessionCursor mRunCursor;
        private String _searchbyType;

        public SessionListCursorAdapter(Context context,
                SessionDBAdapater.SessionCursor cursor,String _searchbyTypes) {
            super(context, cursor, 0);
            mRunCursor = cursor;
            _searchbyType = _searchbyTypes;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The built-in simple_list_item_1 layout supplies the single android.R.id.text1 view
            // that bindView fills.
            return inflater.inflate(android.R.layout.simple_list_item_1,
                    parent, false);
        }

        public SessionBean getBean(int position) {
            SessionBean _Record = null;
            if (mRunCursor.moveToPosition(position)) {
                _Record = mRunCursor.getRecord();
            }
            return _Record;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Odd positions get rowcolor1 and even ones rowcolor2, matching the other session
            // lists.
            if (cursor.getPosition() % 2 == 1) {
                view.setBackgroundColor(Color.parseColor(context.getResources()
                        .getString(R.string.rowcolor1)));
            } else {
                view.setBackgroundColor(Color.parseColor(context.getResources()
                        .getString(R.string.rowcolor2)));
            }

            SessionBean _Record = mRunCursor.getRecord();
            TextView _text1 = (TextView) view
                    .findViewById(android.R.id.text1);
            if (_searchbyType.contentEquals("Date"))
            {
                // The stored "MM/dd/yy" date is shown as the full weekday and month names with the
                // day; the year is parsed but not shown.
                SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yy");
                Date formattedDate1 = null;
                try {
                    formattedDate1 = df1.parse(_Record.getStart_Date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat df2 = new SimpleDateFormat("EEEE, MMMM dd");

                String formattedDate2 = df2.format(formattedDate1);
                _text1.setText(formattedDate2);
            }
            if (_searchbyType.contentEquals("Topic"))
            {
                _text1.setText(_Record.getsession_type());
            }
            if(_searchbyType.contentEquals("Track"))
            {
                // Track rows display the same _id that the click handler sends as searchTrack, so
                // the visible text and the filter value match.
                _text1.setText(_Record.get_id());
            }

        }
    }


    /**
     * Keeps the search type given at creation and returns the cursor that querySearchBy produces
     * for it.
     */
    private static class sessionListCursorLoader extends SQLiteCursorLoader {
        String _searchbyType = "";

        public sessionListCursorLoader(Context context, String searchbyType) {
            super(context);

            _searchbyType = searchbyType;
        }
        @Override
        protected Cursor loadCursor() {
            return SessionManager.get(getContext()).querySearchBy(_searchbyType);
        }
    }
}
