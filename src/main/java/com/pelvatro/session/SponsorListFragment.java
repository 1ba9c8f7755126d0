/*
 * Shows a searchable list of sponsors and opens a session list for the tapped one. onResume
 * restarts loader 60, and the search box restarts loader 20. Both loaders are built by
 * onCreateLoader as a sessionListCursorLoader from the current keyword, and its cursor comes from
 * SessionManager.querySponsors. onLoadFinished wraps each delivered cursor in a new
 * SponsorListCursorAdapter. The item click reads the bean at the tapped position from that
 * adapter, so clicks rely on a load having finished.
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

public class SponsorListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

	ListView lv_session_list =  null;
	SponsorListCursorAdapter adapter;
	/**
	 * Loader id used on resume; the search listener uses id 20 instead, so the two ids name
	 * separate loaders that share the same callbacks.
	 */
	int sponsor_list = 60;
	/**
	 * Shared between the search listener and onCreateLoader; it starts empty, and the first load
	 * passes it to querySponsors unchanged.
	 */
	String keyword = "";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_list, null);
        lv_session_list = (ListView) view.findViewById(R.id.lv_session_list);
        setHasOptionsMenu(true);
        lv_session_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				           	
	            	FragmentManager fragmentManager 		= getFragmentManager();
	        		SessionListFragment _sessionListFragment  = new SessionListFragment();
	        		Bundle extras = new Bundle();
	        		// The sponsor of the tapped row becomes the Sponsor_ID argument, and the
	        		// replace tagged SessionInfo goes on the back stack so Back returns to this
	        		// list.
	        		extras.putString("Sponsor_ID",adapter.getBean(position).getSponsor());
	        		_sessionListFragment.setArguments(extras);
	          		fragmentManager.beginTransaction().replace(R.id.container, _sessionListFragment, "SessionInfo").addToBackStack(null).commit();
	            
		      }
         });
        return view;
    }
	
	 @Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    	inflater.inflate(R.menu.sessionlist, menu);
	    	showSessionListByContextActionBar();
	    	SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		    SearchView searchView = (SearchView) menu.findItem(R.id.session_list_search).getActionView();
		    // Each submit or text change stores the text in keyword and restarts loader 20.
		    // onCreateLoader ignores the id, so that loader also runs querySponsors, with the keyword.
		    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            	
                @Override
                public boolean onQueryTextSubmit(String query) {
                	keyword = query;
                    getLoaderManager().restartLoader(20, null, SponsorListFragment.this);
                    return true;
                }
     
                @Override
                public boolean onQueryTextChange(String newText) {
                	keyword = newText;
                    getLoaderManager().restartLoader(20, null, SponsorListFragment.this);
                    return true;
                }
            });
	    	super.onCreateOptionsMenu(menu, inflater); 
	    	
	    }

	    private void showSessionListByContextActionBar()
	    {
	    	ActionBar ab = getActivity().getActionBar();
			ab.setDisplayShowTitleEnabled(true);
			ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			ab.setTitle("Search By Co-Sponsor"); 
	    }
	    
	    @Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
    }


    @Override
	public void onResume()
    {
    	super.onResume();
    	// restartLoader rather than initLoader discards any previous loader 60 and builds a new
    	// one, so returning to this fragment queries again with whatever keyword is stored.
    	getLoaderManager().restartLoader(sponsor_list, null,this);
    }
    
    
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		return new sessionListCursorLoader(getActivity(), keyword);	    	
    }

	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor)
	{
		// The cast requires the loader to deliver a SessionSponsorsCursor; a new adapter is built
		// for every finished load and replaces the list's previous one.
		adapter = new SponsorListCursorAdapter(getActivity(),(SessionDBAdapater.SessionSponsorsCursor) cursor);
    	lv_session_list.setAdapter(adapter);
	}
	
	public void onLoaderReset(Loader<Cursor> arg0)
	{
		// Detaches the adapter so the list stops reading a cursor the loader is about to release.
		lv_session_list.setAdapter(null);
	}

    //list adapter
   	private static class SponsorListCursorAdapter extends CursorAdapter {

   		    private SessionDBAdapater.SessionSponsorsCursor mRunCursor;
   		    public SponsorListCursorAdapter(Context context, SessionDBAdapater.SessionSponsorsCursor cursor) {
   		        super(context, cursor, 0);
   		        mRunCursor = cursor;
   		    }
   		    
   		    @Override
   		    public View newView(Context context, Cursor cursor, ViewGroup parent) {
   		    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// attachToRoot is false because the ListView adds the row itself; parent is
					// still passed so the row's layout params are resolved against it.
					return inflater.inflate(R.layout.fragment_sponsor_list_item, parent, false);
   		    }

   		    /**
   		     * Moves the shared cursor to the given row and reads its record; returns null when
   		     * moveToPosition fails, for example for a position past the last row.
   		     */
   		    public SessionSponsorsBean getBean(int position){
   		  
   		    SessionSponsorsBean _Record = null;
    			if (mRunCursor.moveToPosition(position))
    		    {
   		    	_Record = mRunCursor.getRecord();
    		    }
    			return _Record;
   		    }
   		    
   		    @Override
   		    public void bindView(View view, Context context, Cursor cursor) {
    		    // mRunCursor is the same cursor handed to the superclass, which positions it
    		    // before calling bindView, so getRecord reads the row being bound.
    		    SessionSponsorsBean _Record = mRunCursor.getRecord();
   		        // Stripes rows by position: position 3 gives 3 % 2 == 1 and rowcolor1, while
   		        // position 0 gives rowcolor2. Both strings must parse as colors.
   		        if(cursor.getPosition() % 2==1)
    				view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor1)));
    	        else
    	        	view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor2)));
   		        
   		        
   		    	TextView tv_sessionTitle      = (TextView) view.findViewById(R.id.tv_sponsorTitle);
   		    	tv_sessionTitle.setVisibility(View.VISIBLE);

   		    	// The bold sponsor name is set only when it is longer than two characters; otherwise
   		    	// the view is hidden. A reused row view shows it again first.
   		    	if(_Record.getSponsor().length()>2)
   		    	{
   		    		tv_sessionTitle.setText(Html.fromHtml("<b>"+_Record.getSponsor()+"</b>") );
   		    	}
   		    	else
   		    	{
   		    		tv_sessionTitle.setVisibility(View.GONE);
   		    	}
   		    	
   		    }
   	}
	   
   	private static class sessionListCursorLoader extends SQLiteCursorLoader {
   		String _keyword = "";
   		
   		public sessionListCursorLoader(Context context, String keyword) {
   			super(context);
   			// The keyword is fixed when the loader is built; a later search only takes effect
   			// through a restart, which builds a new loader.
   			_keyword = keyword;
   		}
   		
   		@Override
   		protected Cursor loadCursor() {
   		    	return SessionManager.get(getContext()).querySponsors(_keyword);
   		}
   	}
   	
   	
}
