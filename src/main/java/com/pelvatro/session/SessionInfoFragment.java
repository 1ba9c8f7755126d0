/*
 * Shows the details of one session, chosen by the "Session_ID" string in the fragment's arguments,
 * and offers actions on it. Three loaders with separate IDs fetch the session record, its speakers
 * and its paperwork, and onLoadFinished stores each result in its own field. loadInfo needs all
 * three results to build an options dialog whose entries change briefcase membership or open
 * notes, web pages or the speaker list in R.id.container. A rating the user sets is saved through
 * SessionManager and also posted to the server without waiting for the reply. The activity's
 * banner is hidden while this fragment is started.
 */
package com.pelvatro.session;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvatro.addins.CustomPopupAdapter;
import com.pelvatro.addins.NoteFragment;
import com.pelvatro.addins.PopupItemBean;
import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.fdc2016.R;
import com.pelvatro.speaker.SpeakerDBAdapater;
import com.pelvatro.speaker.SpeakerListFragment;
import com.pelvatro.speaker.SpeakerManager;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import java.util.ArrayList;
import java.util.List;

public class SessionInfoFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

		/**
		 * Loader IDs; they must differ so that onCreateLoader and onLoadFinished can tell the
		 * three queries apart by loader.getId().
		 */
		private static final int 			sessioninfoloader	 		= 50;
		private static final int 			speakerLoader	 			= 150;
		private static final int 			sessionpaperworkloader	 		= 250;
	
		String Session_ID = "";
		int sessionsponsorloader = 52;
		TextView tv_sessionrating;
		TextView _Description = null;
		TextView _Detail = null;
		RatingBar _Rating = null;
		Button _btnsessionInfo = null;
	 	/**
	 	 * Null until the session loader delivers, and loadInfo returns early while it is null.
	 	 */
	 	SessionBean SessionRecord;
	 	/**
	 	 * Cursor from speakerLoader; loadInfo offers a Speakers entry only when it has at least
	 	 * one row.
	 	 */
	 	SpeakerDBAdapater.SpeakerCursor mmSpeakerCursor2 = null;
	 	/**
	 	 * Cursor from sessionpaperworkloader; a Handouts entry needs at least one row here and the
	 	 * session in the briefcase.
	 	 */
	 	SessionDBAdapater.PaperworkCursor mmPaperworkCursor2 = null;
    	/**
    	 * The adapter gets this same list instance, and the click handler indexes it by position,
    	 * so the list must not change while a dialog is open.
    	 */
    	List<PopupItemBean> popupList;
    
  //=========================================================================================
    //onCreateView
  //=========================================================================================
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_session_info, null);
		// The fragment must be created with an arguments bundle holding Session_ID; every loader,
		// briefcase, notes and rating call uses it.
		Session_ID = getArguments().getString("Session_ID");
		
		popupList = new ArrayList<PopupItemBean>();
		 
		_Detail = (TextView) view.findViewById(R.id.tv_sessionDetail);
		_Description = (TextView) view.findViewById(R.id.tv_sessionDescription);
		tv_sessionrating = (TextView) view.findViewById(R.id.tv_sessionrating);
		
		_btnsessionInfo = (Button) view.findViewById(R.id.btnsessionInfo);
        // The button and the sessInfo menu item both open the same options dialog.
        _btnsessionInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    loadInfo();
                }
        });
        
        
        
		_Rating = (RatingBar) view.findViewById(R.id.sessionratingbar);
		 // Only a change by the user is stored and posted, not the setRating call in
		 // onLoadFinished.
		 _Rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			    @Override
			    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			    	if (!fromUser) return;
			
			    	// The rating is stored locally first as text, so 3.5f is saved as "3.5"; the
			    	// server post below does not affect this local value.
			    	SessionManager.get(getActivity().getApplicationContext()).updateSessionRating(String.valueOf(rating),Session_ID);
			    	
					// R.string.pelvatro is the base address, and the post's "phoneData/data.cfc"
					// is resolved against it.
					AndroidHttpClient httpClient = new AndroidHttpClient(getResources().getString(R.string.pelvatro));
					httpClient.setMaxRetries(3);
					
					ParameterMap urlparam = httpClient.newParams()
						.add("method", "updateRating")
						.add("rate_given", String.valueOf(rating))
						.add("user_device", "android")
						.add("session_id", Session_ID)
						.add("event_id", getResources().getString(R.string.eventid));
					
					// Both callbacks are empty, so a failed or successful post changes nothing in
					// the app.
					httpClient.post("phoneData/data.cfc", urlparam, new AsyncCallback() {
					
					@Override
						public void onError(Exception e) {
						}
					
					@Override
					public void onComplete(HttpResponse httpResponse) {
						//we dont care if this fails
						}
					});
				}
			 });
		
		// Without this call Android would not call onCreateOptionsMenu or onOptionsItemSelected
		// for this fragment.
		setHasOptionsMenu(true);
		return view;
	}
  //=========================================================================================
    //onActivityCreated
  //=========================================================================================
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Session_ID is already set by onCreateView, which runs first, so onCreateLoader can pass
        // it on. initLoader reuses an existing loader with the same ID and redelivers its last
        // result instead of querying again.
        getLoaderManager().initLoader(sessioninfoloader, null, this);
        getLoaderManager().initLoader(speakerLoader, null, this);
        getLoaderManager().initLoader(sessionpaperworkloader, null, this);
      
    }
  //=========================================================================================
    //onStart
  //=========================================================================================
	
	@Override
	public void onStart() {
		super.onStart();
		// The banner belongs to the activity's layout; INVISIBLE keeps its space. onStop makes it
		// visible again, so the two calls pair up over the started period.
		FrameLayout _banner = (FrameLayout) getActivity().findViewById(R.id.banner);
		_banner.setVisibility(View.INVISIBLE);
	}
  //=========================================================================================
    //onStop
  //=========================================================================================
	
	@Override
	public void onStop() {
		super.onStop();
		FrameLayout _banner = (FrameLayout) getActivity().findViewById(R.id.banner);
		_banner.setVisibility(View.VISIBLE);
	}
  //=========================================================================================
    //onCreateOptionsMenu
  //=========================================================================================
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.sessioninfo, menu);
		// The action bar title is set each time the menu is built, so it comes back after another
		// fragment changes it.
		showSessionInfoContextActionBar();
		super.onCreateOptionsMenu(menu, inflater);
	}
  //=========================================================================================
    //onOptionsItemSelected
  //=========================================================================================
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.sessInfo) {
			loadInfo();
		return true;
		}
	return super.onOptionsItemSelected(item);
}
	
  //=========================================================================================
    //loadInfo
  //=========================================================================================
	
	private void loadInfo() {
		// Until the three loaders have delivered there is nothing to offer.
		if (SessionRecord == null || mmSpeakerCursor2 == null || mmPaperworkCursor2 == null) return;
		// The list is reused across dialogs, so it is cleared before each rebuild.
		popupList.clear();
		PopupItemBean popItem;
  
		// A result of 0 is treated as "not in briefcase". In that case the Notes entry carries the
		// code notesnotavailable, which only shows a toast. Any other result offers Handouts,
		// Remove Briefcase and the working Notes entry.
		if (BriefcaseManager.get(getActivity().getApplicationContext()).checkBriefcaseSession(Session_ID) == 0){
			popItem = new PopupItemBean("Add Briefcase", "addbriefcase", R.drawable.addbriefcase);		
			popupList.add(popItem);
			
			popItem = new PopupItemBean("Notes", "notesnotavailable", R.drawable.notes);		
			popupList.add(popItem);
			
		}else{
			//Add Handouts IF available.
			if (mmPaperworkCursor2.getCount() > 0) {
				popItem = new PopupItemBean("Handouts", "handouts", R.drawable.handouts);		
				popupList.add(popItem);
			}
			
			popItem = new PopupItemBean("Remove Briefcase", "removebriefcase", R.drawable.briefcaseremove);		
			popupList.add(popItem);
		
			popItem = new PopupItemBean("Notes", "notes", R.drawable.notes);		
			popupList.add(popItem);
		}
	
		// A link of five characters or fewer counts as absent. For example, "" has length 0 and
		// adds no Venues entry. Entries appear in the dialog in the order they are added here.
		if (SessionRecord.getvenueLink().length() > 5) {
			popItem = new PopupItemBean("Venues", "venues", R.drawable.deliverypoints);		
			popupList.add(popItem);
		}
	
		if (SessionRecord.getsurveryLink().length() > 5) {
			popItem = new PopupItemBean("Survey", "survey", R.drawable.survey);		
			popupList.add(popItem);
		}

		if (SessionRecord.getCMELink().length() > 5) {
			popItem = new PopupItemBean("CME", "cme", R.drawable.cme);		
			popupList.add(popItem);
		}

		if (mmSpeakerCursor2.getCount() > 0) {
			popItem = new PopupItemBean("Speakers", "speaker", R.drawable.speaker);		
			popupList.add(popItem);
		}
		
		// A new dialog and adapter are built on each call, so the entries reflect the current
		// briefcase state and link values.
		final Dialog dialog = new Dialog(getActivity());
		dialog.setTitle("Options");
		LayoutInflater li = getActivity().getLayoutInflater();
	
		View views = li.inflate(R.layout.popup_dialog, null);
		ListView lv=(ListView)views.findViewById(R.id.custom_list);
	
		final CustomPopupAdapter clad = new CustomPopupAdapter(getActivity(), popupList);
		lv.setAdapter(clad);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position maps straight onto popupList because the adapter was built from
				// that list.
				PopupItemBean c = popupList.get(position); 
				FragmentManager fragmentManager = getFragmentManager();
				
				// A WebViewFragment and a Bundle are created on every click, but they are used
				// only by the link and handout entries.
				WebViewFragment webviewFragment = new WebViewFragment();
				Bundle extras = new Bundle();
				
				// Codes are tested one after another with separate ifs, so each code runs every
				// branch whose string it equals; "notes" passes two of them.
				if (c.getCode().contentEquals("addbriefcase")){
					// The briefcase change takes effect in storage, and the next loadInfo call
					// picks it up, switching between the add and remove entry sets.
					BriefcaseManager.get(getActivity().getApplicationContext()).insertBriefcaseSession(Session_ID);
					dialog.dismiss();
				}
								
				if (c.getCode().contentEquals("removebriefcase")){
					BriefcaseManager.get(getActivity().getApplicationContext()).deleteBriefcaseSession(Session_ID);
					dialog.dismiss();
				}
				
				if (c.getCode().contentEquals("notes")){
					dialog.dismiss();
				}
				
				if (c.getCode().contentEquals("notes")){
					NoteFragment _NoteFragment = new NoteFragment();
					extras.putString("Session_ID", Session_ID);
					_NoteFragment.setArguments(extras);
					fragmentManager.beginTransaction().replace(R.id.container, _NoteFragment, "SessionNoteFragment").addToBackStack(null).commit();
					dialog.dismiss();
				}

				// This branch does not dismiss the dialog, so it stays open behind the toast.
				if (c.getCode().contentEquals("notesnotavailable")){
					Toast.makeText(getActivity(), "Please Add Session To Briefcase Before Adding Note", Toast.LENGTH_SHORT).show();
				}
				
				if (c.getCode().contentEquals("venues")){
					extras.putString("URL", SessionRecord.getvenueLink());
					webviewFragment.setArguments(extras);
					// replace together with addToBackStack lets Back return to this session
					// fragment.
					fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
					dialog.dismiss();
				}

				if (c.getCode().contentEquals("survey")){
					extras.putString("URL", SessionRecord.getsurveryLink());
					webviewFragment.setArguments(extras);
					fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
					dialog.dismiss();
				}
				
				if (c.getCode().contentEquals("cme")){
					extras.putString("URL", SessionRecord.getCMELink());
					webviewFragment.setArguments(extras);
					fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
					dialog.dismiss();
				}

				if (c.getCode().contentEquals("speaker")){
					SpeakerListFragment _SpeakerListFragment = new SpeakerListFragment();
					extras.putString("Session_ID", Session_ID);
					_SpeakerListFragment.setArguments(extras);
					fragmentManager.beginTransaction().replace(R.id.container, _SpeakerListFragment, "SpeakerList").addToBackStack(null).commit();
					dialog.dismiss();
				}

				if (c.getCode().contentEquals("handouts")){
					// The handout page address is the base string plus a fixed path plus the
					// record's session ID as a query parameter.
					extras.putString("URL", getString(R.string.pelvatro) + "native/paperwork/index.cfm?session_id=" + SessionRecord.getSession_ID());
					webviewFragment.setArguments(extras);
					fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
					dialog.dismiss();
				}
				
			}
		});

		dialog.setContentView(views);
		dialog.show();
	}

  //=========================================================================================
    //showSessionInfoContextActionBar
  //=========================================================================================
	
	private void showSessionInfoContextActionBar() {
		// Get the ActionBar here to configure the way it behaves.
		final ActionBar ab = getActivity().getActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ab.setTitle(R.string.sessioninfo);
	}

  //=========================================================================================
	//Cursor Loaders
  //=========================================================================================

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
            Loader<Cursor> loader = null;
            // An ID not listed here returns a null loader.
            switch (arg0) {
			            case sessioninfoloader:
			                loader = new sessionListCursorLoader(getActivity(), Session_ID);
			                break;
			            case speakerLoader:
			                loader = new sessionspeakerListCursorLoader(getActivity(), Session_ID);
			                break;
			            case sessionpaperworkloader:
			                loader = new sessionpaperworkListCursorLoader(getActivity(), Session_ID);
			                break;       
			                
            }
            return loader;
    }


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// The speaker and paperwork cursors are kept in fields for loadInfo. They are cast to
			// the concrete cursor types, so the loaders must return those types.
			if(loader.getId() == speakerLoader)
			{
				mmSpeakerCursor2 = (SpeakerDBAdapater.SpeakerCursor) cursor;
			}	
                
          if(loader.getId() == sessionpaperworkloader)
			{
				mmPaperworkCursor2 = (SessionDBAdapater.PaperworkCursor) cursor;
			}	
         
          SessionDBAdapater.SessionCursor mRunCursor = null;
          
          if (loader.getId() == sessioninfoloader) {
        	  mRunCursor = (SessionDBAdapater.SessionCursor) cursor;
              // If the cursor has no rows, SessionRecord stays a fresh bean, and every getter
              // below runs on that bean's default values.
              SessionRecord = new SessionBean();
              if (mRunCursor.moveToFirst())
              {
            	  SessionRecord = mRunCursor.getRecord();   	
              }
              
              // Only the exact string "1" shows the rating widgets. Any other value hides them but
              // keeps their layout space.
              if (SessionRecord.gethasRating().contentEquals("1")){
            	  _Rating.setVisibility(View.VISIBLE);
           		  tv_sessionrating.setVisibility(View.VISIBLE);
      	  }else{
      		   _Rating.setVisibility(View.INVISIBLE);
 		  		tv_sessionrating.setVisibility(View.INVISIBLE);
      	  }
              
              
              
              // The session detail is rendered as HTML, so tags in the stored text format the
              // view.
              _Detail.setText(Html.fromHtml(SessionRecord.getsessionDetail()));
              _Detail.setVisibility(View.VISIBLE);
          	
              // The description gets a bold "Description:" label and a line break ahead of the
              // stored text, all rendered as HTML.
              _Description.setText(Html.fromHtml("<b>Description:<br></b> " + SessionRecord.getDescription()));
              _Description.setVisibility(View.VISIBLE);
          	

            	// An empty stored rating leaves the bar as it is, and Float.valueOf throws
            	// NumberFormatException on a non-numeric string. setRating fires the change
            	// listener with fromUser false, which stores and posts nothing.
            	if (SessionRecord.getRating().length() !=0){
        			_Rating.setRating(Float.valueOf(SessionRecord.getRating()));
        		}
          }
}

		/**
		 * Nothing is released here, so the cursor fields keep the last delivered results.
		 */
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			
		}


//=========================================================================================
	//Inner Class Cursor Loaders
//=========================================================================================

private static class sessionListCursorLoader extends SQLiteCursorLoader{
	/**
	 * The session ID is captured at construction, because the static loader cannot read the
	 * fragment's fields.
	 */
	String _session_id = "";
       
	public sessionListCursorLoader(Context context, String session_id) {
           super(context);
           this._session_id = session_id;
	}

	@Override
	protected Cursor loadCursor() {
		// SQLiteCursorLoader calls this to produce the cursor; getContext() supplies the context
		// for the SessionManager singleton.
		return SessionManager.get(getContext()).querySessionInfo(_session_id);
	}
}


private static class sessionspeakerListCursorLoader extends SQLiteCursorLoader {
	
	String _session_id = "";
	
	public sessionspeakerListCursorLoader(Context context, String session_id) {
		super(context);
		this._session_id = session_id;
	}
	
	@Override
	protected Cursor loadCursor() {
		// An empty first argument is passed with the session ID; onLoadFinished casts the result
		// to SpeakerDBAdapater.SpeakerCursor.
		return SpeakerManager.get(getContext()).querySpeakerList("",_session_id);
	}
}

private static class sessionpaperworkListCursorLoader extends SQLiteCursorLoader {
	
	String _session_id = "";
	
	public sessionpaperworkListCursorLoader(Context context, String session_id) {
		super(context);
		this._session_id = session_id;
	}
	
	@Override
	protected Cursor loadCursor() {
		// The result is cast to SessionDBAdapater.PaperworkCursor in onLoadFinished, and its row
		// count gates the Handouts entry.
		return SessionManager.get(getContext()).queryPaperworkList(_session_id);
	}
}




}
