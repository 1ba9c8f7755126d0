/*
 * Shows a filtered list of sessions and opens a session's detail screen when a row is tapped.
 * onCreate copies the optional filter strings from the fragment arguments into fields and restarts
 * loader 20. onCreateLoader gives those fields, plus the current keyword, to a loader that queries
 * SessionManager. onLoadFinished wraps the returned cursor in a row adapter for the ListView. The
 * search view in the options menu rewrites keyword and restarts the same loader, so the list
 * reflects the latest text combined with the filters fixed at creation.
 */
package com.pelvatro.session;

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
import android.text.Html;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    ListView lv_session_list = null;
    /**
     * Replaced on every finished load, so the click handler always reads beans from the cursor of
     * the latest query.
     */
    SessionListCursorAdapter adapter;
    
    /**
     * Each filter defaults to an empty string, so a key missing from the arguments reaches the
     * query as "" rather than null; these fields are only written in onCreate.
     */
    String searchbyDate="";
    String searchByTopic="";
    String searchBySpeaker="";
	String searchByBriefcase="";
	String searchBySponsorID="";

	String searchTrack = "";
	
	/**
	 * The only filter that changes after creation; the search view listeners write it before each
	 * loader restart.
	 */
	String keyword = "";
    
    public void  onCreate (Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	// SessionMenuFragment passes only a "SearchType" key, which none of these checks read, so
    	// its all-sessions entry leaves every filter empty.
    	Bundle args=getArguments();
		
		if (args.containsKey("searchBriefcase")) {
			searchByBriefcase=args.getString("searchBriefcase");
		}
		if (args.containsKey("searchDate")) {
			searchbyDate=args.getString("searchDate");
		}
		if (args.containsKey("searchTrack")) {
			searchTrack=args.getString("searchTrack");
		}
		if (args.containsKey("searchTopic")) {
			searchByTopic=args.getString("searchTopic");
		}
		if (args.containsKey("searchSpeaker")) {
			searchBySpeaker=args.getString("searchSpeaker");
		}
		if (args.containsKey("Sponsor_ID")) {
			searchBySponsorID=args.getString("Sponsor_ID");
		}
        
    	// restartLoader discards any loader already held under id 20, so the new filter values are
    	// used. The search listeners restart the same id, so each new query replaces the previous
    	// one instead of running beside it.
    	int loaderId = 20; 
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_list, null);
        lv_session_list = (ListView) view
                .findViewById(R.id.lv_session_list);

        // Without this the framework never calls onCreateOptionsMenu, and the search view and
        // action bar title are never set up.
        setHasOptionsMenu(true);

        lv_session_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                FragmentManager fragmentManager = getFragmentManager();
                SessionInfoFragment _SessionInfoFragment = new SessionInfoFragment();
                Bundle extras = new Bundle();
                
                // getBean moves the adapter's cursor to the clicked position and reads that row;
                // only the session ID is handed to the detail fragment.
                extras.putString("Session_ID", adapter.getBean(position).getSession_ID());
                _SessionInfoFragment.setArguments(extras);
                // The detail screen replaces this list under the tag "SessionInfo"; adding the
                // transaction to the back stack lets Back return to the list.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, _SessionInfoFragment, "SessionInfo")
                        .addToBackStack(null).commit();
            }
        });
        return view;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        inflater.inflate(R.menu.sessionlist, menu);
        // The action bar title is reset each time the menu is built, overriding whatever the
        // previous screen set.
        showSessionListByContextActionBar();
        
        SearchManager searchManager=(SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView=(SearchView)menu.findItem(R.id.session_list_search).getActionView();
        
        // Every change of the search text reloads the list with the new keyword
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so the SearchView does not run its
                // default search action.
                keyword=query;
                int loaderId = 20; 
                getLoaderManager().restartLoader(loaderId, null, SessionListFragment.this);
                
                return true;
            }
            
            @Override
            public boolean onQueryTextChange(String newText) {
                
                keyword=newText;
                
                int loaderId = 20; 
                getLoaderManager().restartLoader(loaderId, null, SessionListFragment.this);
                return true;
            }
        });
        
        
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Sets standard navigation mode and the fixed title "Session List".
     */
    private void showSessionListByContextActionBar()
    {
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(
                ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("Session List");
    }

    
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }


    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle loaderArgs) {
        // A fresh loader is built on every restart and copies the field values at this moment, so
        // a later change to keyword takes effect only after another restart.
        return new sessionListCursorLoader(getActivity(), keyword,searchbyDate,searchByTopic,searchBySpeaker,searchByBriefcase,searchBySponsorID,searchTrack);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cast holds because loadCursor gets its cursor from SessionManager.querySessionList,
        // which returns a SessionCursor.
        adapter = new SessionListCursorAdapter(getActivity(),
                (SessionDBAdapater.SessionCursor)cursor,keyword,searchbyDate,searchByTopic,searchBySpeaker,searchByBriefcase,searchBySponsorID,searchTrack);
        lv_session_list.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing the adapter on reset drops the list's reference to the cursor the loader is
        // releasing.
        lv_session_list.setAdapter(null);
    }
    /**
     * Builds one row per session, reading each row through SessionCursor.getRecord as a
     * SessionBean.
     */
    private static class SessionListCursorAdapter extends CursorAdapter {
        /**
         * The same cursor object given to super, kept with its typed class so getRecord can be
         * called. CursorAdapter moves this cursor to the row's position before calling bindView,
         * which is why bindView can read it directly.
         */
        private SessionDBAdapater.SessionCursor mRunCursor;
        private String _keywords;
        private String _searchbyDates;
        private String _searchByTopics;
        private String _searchBySpeakers;
        private String _searchByBriefcases=""; 
        private String _searchBySponsorIDs="";
        private String _searchTracks;
        public SessionListCursorAdapter(Context context, SessionDBAdapater.SessionCursor cursor,String _keyword,String _searchbyDate,String _searchByTopic,String _searchBySpeaker,String _searchByBriefcase,String _searchBySponsorID,String _searchTrack) {
            // Flags 0 register no content observer and turn off auto-requery, so the rows change
            // only when a new loader result replaces this adapter.
            super(context, cursor, 0);
            mRunCursor = cursor;
            
            _keywords =  _keyword;
            _searchbyDates = _searchbyDate;
            _searchByTopics = _searchByTopic;
            _searchBySpeakers = _searchBySpeaker;
            _searchByBriefcases = _searchByBriefcase;
            _searchBySponsorIDs = _searchBySponsorID;
            _searchTracks = _searchTrack;
        }

        @Override
        public View newView(Context context, Cursor cursor,
                ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            // Passing parent with attachToRoot false applies the row layout's parameters while
            // leaving the ListView to add the row itself.
            return inflater.inflate(R.layout.fragment_session_list_item, parent, false);
        }

        /**
         * Returns null when the position is outside the cursor. It moves the shared cursor, which
         * is harmless because the adapter positions the cursor again before each bind.
         */
        public SessionBean getBean(int position) {
            SessionBean _Record = null;
            if (mRunCursor.moveToPosition(position)) {
                _Record = mRunCursor.getRecord();
            }
            return _Record;
        }
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            SessionBean _Record = mRunCursor.getRecord();

            // Odd positions get rowcolor1 and even ones rowcolor2, so row 0 uses rowcolor2 and row
            // 1 rowcolor1. Both strings must be in a form Color.parseColor accepts, such as
            // "#RRGGBB".
            if(cursor.getPosition() % 2 ==1)
            {   
               view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor1))); 
            }else
            {
                view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor2)));    
            }
            
            TextView tv_sessionTitle = (TextView) view.findViewById(R.id.tv_sessionTitle);
            tv_sessionTitle.setVisibility(View.VISIBLE);
            // A value of two characters or fewer counts as empty and its view is hidden. For
            // example "ab" is hidden and "abc" is shown. Getters must not return null. A reused
            // row view shows each view again before its value is tested.
            if(_Record.getTitle().length()>2){
				// The title is run through Html.fromHtml along with the added bold tags, so any
				// markup inside the stored title is rendered too.
				tv_sessionTitle.setText(Html.fromHtml("<b>"+_Record.getTitle()+"</b>" ));
				
			}
			else
			{
				tv_sessionTitle.setVisibility(View.GONE);
			}
			
			TextView tv_sessionRoom = (TextView) view.findViewById(R.id.tv_sessionRoom);
			tv_sessionRoom.setVisibility(View.VISIBLE);
			// The same threshold applies here, so a two-character room such as "12" is hidden.
			if(_Record.getRoom().length()>2)
				tv_sessionRoom.setText(Html.fromHtml("<b>Room: </b>"+_Record.getRoom() ));
			else
				tv_sessionRoom.setVisibility(View.GONE);
			
			TextView tv_sessionCode = (TextView) view.findViewById(R.id.tv_sessionCode);
			tv_sessionCode.setVisibility(View.VISIBLE);
			if(_Record.getsession_code().length()>2)
				tv_sessionCode.setText(Html.fromHtml("<b>"+_Record.getsession_code()+"</b>" ));
			else
				tv_sessionCode.setVisibility(View.GONE);
			TextView tv_sessionDate = (TextView) view.findViewById(R.id.tv_sessionDate);
			tv_sessionDate.setVisibility(View.VISIBLE);
			if(_Record.getStart_Date().length()>2){
				// A stored date in "MM/dd/yy" form (two-digit month, day, year) is shown as the
				// full weekday name, full month name and two-digit day, in the default locale.
				SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yy");
				Date formattedDate1 = null;
				// SimpleDateFormat is lenient by default, so an out-of-range value such as month
				// 13 rolls over into the following year instead of failing the parse.
				try {
					// A parse failure is logged, and the stored text is then shown as it is.
					formattedDate1 = df1.parse(_Record.getStart_Date());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The output pattern drops the year, so two dates a year apart on the same day
				// read the same.
				SimpleDateFormat df2 = new SimpleDateFormat("EEEE, MMMM dd");
				String formattedDate2 = formattedDate1 == null ? _Record.getStart_Date() : df2.format(formattedDate1);
				tv_sessionDate.setText(Html.fromHtml("<b>Start Date:</b> " + formattedDate2));
			}
			else
				tv_sessionDate.setVisibility(View.GONE);
			
			TextView tv_sessionStartTime = (TextView) view.findViewById(R.id.tv_sessionStartTime);
			tv_sessionStartTime.setVisibility(View.VISIBLE);
			// Start and end times are shown exactly as stored, without the reformatting applied to
			// the date.
			if(_Record.getStart_Time().length()>2)
				tv_sessionStartTime.setText(Html.fromHtml("<b>Start Time:</b> " + _Record.getStart_Time()));
			else
				tv_sessionStartTime.setVisibility(View.GONE);
			
			TextView tv_sessionEndTime = (TextView) view.findViewById(R.id.tv_sessionEndTime);
			tv_sessionEndTime.setVisibility(View.VISIBLE);
			if(_Record.getEnd_Time().length()>2)
				tv_sessionEndTime.setText(Html.fromHtml("<b>End Time:</b> "+ _Record.getEnd_Time()));
			else
				tv_sessionEndTime.setVisibility(View.GONE);

			TextView tv_sessionTrack = (TextView) view.findViewById(R.id.tv_sessionTrack);
			tv_sessionTrack.setVisibility(View.VISIBLE);
			if(_Record.getTrack().length()>2)
				tv_sessionTrack.setText(Html.fromHtml("<b>Track:</b> "+ _Record.getTrack()));
			else
				tv_sessionTrack.setVisibility(View.GONE);
        }
        
    }  

    /**
     * Holds a copy of the seven filter strings. loadCursor passes them to querySessionList by
     * position, so their order here must match that method's parameter order.
     */
    private static class sessionListCursorLoader extends SQLiteCursorLoader {
        String _keywords;
        String _searchbyDates;
        String _searchByTopics;
        String _searchBySpeakers;
        String _searchByBriefcases="";
        String _searchBySponsorID=""; 
        String _searchTracks="";

        public sessionListCursorLoader(Context context, String _keyword,String _searchbyDate,String _searchByTopic,String _searchBySpeaker,String _searchByBriefcase,String _searchBySponsorIDs,String _searchTrack) {
            super(context);
            
            _keywords =  _keyword;
            _searchbyDates = _searchbyDate;
            _searchByTopics = _searchByTopic;
            _searchBySpeakers = _searchBySpeaker;
            _searchByBriefcases = _searchByBriefcase;
            _searchBySponsorID = _searchBySponsorIDs;
            _searchTracks = _searchTrack;
        }
        @Override
        protected Cursor loadCursor() {
            // SessionManager.get keeps only the application context, so passing the loader's
            // context here does not retain an Activity.
            return SessionManager.get(getContext()).querySessionList(_keywords,_searchbyDates,_searchByTopics,_searchBySpeakers,_searchByBriefcases,_searchBySponsorID,_searchTracks);
        }
    }
}
