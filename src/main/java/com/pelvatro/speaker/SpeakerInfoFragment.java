/*
 * Shows one speaker's details and offers a way to list that speaker's sessions. onCreateView reads
 * the Speaker_ID argument and binds the views. onActivityCreated then starts loader 30, whose
 * speakerListCursorLoader queries SpeakerManager with that id. onLoadFinished fills each text
 * field from the first row, hides any field whose value is empty, and fetches the photo through
 * Universal Image Loader. Both the View Sessions button and the spkInfo menu item call loadInfo,
 * which shows a dialog whose one option opens SessionListFragment filtered by the speaker id.
 */
package com.pelvatro.speaker;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvatro.addins.CustomPopupAdapter;
import com.pelvatro.addins.PopupItemBean;
import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.fdc2016.R;
import com.pelvatro.session.SessionListFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SpeakerInfoFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

	TextView _speakerName 		= null;
	TextView _speakerTitle  	= null;
	TextView _speakerDegrees 	= null;
	TextView _speakerCompany 	= null;
	TextView _speakerAddress 	= null;
	TextView _speakerAddress2 	= null;
	TextView _speakerCityState 	= null;
	TextView _speakerBio 		= null;
	ImageView _speakerPhoto 	= null;
	Button _viewSessions		= null;
	
	DisplayImageOptions options;
	/**
	 * Items shown in the loadInfo dialog; the list is rebuilt on each call and read back by
	 * position in the dialog's click handler.
	 */
	List<PopupItemBean> popupList;
	
	String speaker_id = "";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speaker_info, null);
        
	    // The arguments must be set by whoever creates this fragment; the id has to be present
	    // before the loader starts in onActivityCreated.
	    this.speaker_id  = getArguments().getString("Speaker_ID");
	    
	    popupList = new ArrayList<PopupItemBean>();
	    
	    // Options for the photo download: cached on disk, scaled exactly to the requested size,
	    // decoded as RGB_565 at two bytes per pixel, rotated per EXIF data, and faded in over 300
	    // ms.
	    options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	    
	    _speakerName = (TextView)view.findViewById(R.id.speakerName);
	    _speakerTitle = (TextView)view.findViewById(R.id.speakerTitle);
	    _speakerDegrees = (TextView)view.findViewById(R.id.speakerDegrees);
	    _speakerCompany = (TextView)view.findViewById(R.id.speakerCompany);
	    _speakerAddress = (TextView)view.findViewById(R.id.speakerAddress);
	    _speakerAddress2 = (TextView)view.findViewById(R.id.speakerAddress2);
	    _speakerCityState = (TextView)view.findViewById(R.id.speakerCityState);
	    _speakerBio = (TextView)view.findViewById(R.id.speakerBio);
	    _speakerPhoto = (ImageView)view.findViewById(R.id.speakerPhoto);
	    _viewSessions = (Button)view.findViewById(R.id.viewSessions);
	    
	    _viewSessions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	loadInfo();
            }
		});
	    
	    setHasOptionsMenu(true);

	   return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the text views exist when results arrive; initLoader reuses
		// an existing loader 30 and its data instead of querying again.
		getLoaderManager().initLoader(30, null,this);
	}
	
	 @Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    	inflater.inflate(R.menu.speakerinfo, menu);
	    	showSpeakerInfoContextActionBar();
	    	super.onCreateOptionsMenu(menu, inflater); 
	  }

	    
	    @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Only spkInfo is handled here, and it reports true; other items fall through to the
			// superclass result.
			boolean ret = true;
			
			switch (item.getItemId()) {
				case R.id.spkInfo:	
					loadInfo();
					break;
				default:
					ret = super.onOptionsItemSelected(item);
					break;
			}
			return ret;
		}

		private void showSpeakerInfoContextActionBar()
	    {
	    	ActionBar ab = getActivity().getActionBar();
			ab.setDisplayShowTitleEnabled(true);
			ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			ab.setTitle(R.string.speakerinfo);
			
	    }
	
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		return new speakerListCursorLoader(getActivity(),this.speaker_id);	    	
    }

	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor)
	{ 
		// The cast requires querySpeakerInfo to return a SpeakerCursor. Only the first row is
		// read; with no rows, the default-constructed SpeakerBean stays in place.
		SpeakerDBAdapater.SpeakerCursor mRunCursor =  (SpeakerDBAdapater.SpeakerCursor) cursor;
		SpeakerBean SpeakerRecord = new  SpeakerBean(); 
		
		if (mRunCursor.moveToFirst())
	    {
			SpeakerRecord 	= mRunCursor.getRecord();
	    } 	
		
		// Each field below follows the same rule: a non-empty value is shown with its bold label
		// and made visible, while an empty one hides the view with GONE so it takes no space.
		if(SpeakerRecord.getFull_Name().length()!=0)
		{
			_speakerName.setText(SpeakerRecord.getFull_Name());
			_speakerName.setVisibility(View.VISIBLE);
		}
		else
		{
			_speakerName.setVisibility(View.GONE);
		}
		if(SpeakerRecord.getTitle().length()!=0)
		{
			// Html.fromHtml also parses the stored value as markup, so tags in the data are
			// rendered rather than shown as text.
			_speakerTitle.setText(Html.fromHtml("<b>Title:</b> " +SpeakerRecord.getTitle()));
			_speakerTitle.setVisibility(View.VISIBLE);
		}
		else
		{
			_speakerTitle.setVisibility(View.GONE);
		}
		if(SpeakerRecord.getDegrees().length()!=0)
		{
			_speakerDegrees.setText(Html.fromHtml("<b>Degrees:</b> " +SpeakerRecord.getDegrees()));
			_speakerDegrees.setVisibility(View.VISIBLE);
		}
		else
		{
			_speakerDegrees.setVisibility(View.GONE);
		}
		if(SpeakerRecord.getCompany().length()!=0)
		{
			_speakerCompany.setText(Html.fromHtml("<b>Company:</b> " +SpeakerRecord.getCompany()));
			_speakerCompany.setVisibility(View.VISIBLE);
		}
		else
		{
			_speakerCompany.setVisibility(View.GONE);
		}
		
		if(SpeakerRecord.getAddress().length()!=0)
		{
			_speakerAddress.setText(Html.fromHtml("<b>Addresss:</b> " +SpeakerRecord.getAddress()));
			_speakerAddress.setVisibility(View.VISIBLE);
		}
		else
		{
			_speakerAddress.setVisibility(View.GONE);
		}
		if(SpeakerRecord.getAddress2().length()!=0)
		{
			_speakerAddress2.setText(Html.fromHtml("<b>Address2:</b> " +SpeakerRecord.getAddress2()));
			_speakerAddress2.setVisibility(View.VISIBLE);
		}
		else
		{
			_speakerAddress2.setVisibility(View.GONE);
		}
		
		// The city gates the whole line, and state, zip and country are appended only when
		// present. City Springfield, state IL, zip 62701 and an empty country give "Springfield,
		// IL 62701".
		if(SpeakerRecord.getCity().length()!=0)
		{
			String cityState = SpeakerRecord.getCity();
			if(SpeakerRecord.getState().length()!=0)
			{
				cityState  = cityState + ", "+SpeakerRecord.getState();
			}
			if(SpeakerRecord.getZip().length()!=0)
			{
				cityState  = cityState + " "+SpeakerRecord.getZip();
			}
			if(SpeakerRecord.getCountry().length()!=0)
			{
				cityState  = cityState + " "+SpeakerRecord.getCountry();
			}
			
			_speakerCityState.setText(Html.fromHtml("<b>City,State:</b> " + cityState));
			_speakerCityState.setVisibility(View.VISIBLE);
		}
		else
		{
			_speakerCityState.setVisibility(View.GONE);
		}
		
		if(SpeakerRecord.getBio().length()!=0)
		{
			// The br tag puts the biography on the line below its label.
			_speakerBio.setText(Html.fromHtml("<b>Bio:</b><br> " +SpeakerRecord.getBio()));
			_speakerBio.setVisibility(View.VISIBLE);
		}
		else
		{
			_speakerBio.setVisibility(View.GONE);
		}
		
		if(SpeakerRecord.getPhoto().length()!=0)
		{
			// ImageSize takes width then height, so the photo is decoded to fit 80 by 105 pixels.
			ImageSize targetSize = new ImageSize(80, 105); // result Bitmap will be fit to this size
			// loadImage does not bind to a view, so the listener sets the bitmap on _speakerPhoto
			// when loading completes. With an empty photo value nothing is requested and the image
			// view keeps what its layout gives it.
			ImageLoader.getInstance().loadImage(SpeakerRecord.getPhoto(), targetSize, options, new SimpleImageLoadingListener() {
							
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								_speakerPhoto.setImageBitmap(loadedImage);
													}
					
			});
		}
		
	}

	/**
	 * Empty because onLoadFinished keeps no reference to the cursor; it only copies values into
	 * views.
	 */
	public void onLoaderReset(Loader<Cursor> arg0)
	{
			
	}
	
	private static class speakerListCursorLoader extends SQLiteCursorLoader {
   		String _speaker_id = "";
   		
   		public speakerListCursorLoader(Context context, String speaker_id ) {
   			super(context);
   			// The id is captured at construction, and loadCursor queries with this value.
   			_speaker_id = speaker_id;
   		}
   		
   		@Override
   		protected Cursor loadCursor() {
   			return SpeakerManager.get(getContext()).querySpeakerInfo(_speaker_id);
   		}
   	}
	
	
	//POPUP
	private void loadInfo()
	{
		// Clearing first keeps repeated calls from adding a second View Sessions item to the same
		// list.
		popupList.clear();
		
		popupList.add(new PopupItemBean( "View Sessions", "sessions",R.drawable.notes));

		// A new Dialog is built on every call, tied to the activity, and shown over the current
		// screen.
		final Dialog dialog = new Dialog(getActivity());
	    dialog.setTitle("Options");
	  
      	LayoutInflater inflater = getActivity().getLayoutInflater();
		View views = inflater.inflate(R.layout.popup_dialog, null);
		
		ListView lv=(ListView)views.findViewById(R.id.custom_list);
		CustomPopupAdapter clad = new CustomPopupAdapter(getActivity(),popupList);
		lv.setAdapter(clad);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
	        public void onItemClick(AdapterView<?> parent, View view,int position, long id)
	        {
	                PopupItemBean c=popupList.get(position); 
	                
		                // Matches by the item's code, not its label or position; the speaker id
		                // travels as searchSpeaker, and the transaction is added to the back
		                // stack.
		                if(c.getCode().contentEquals("sessions"))
		                {
		        				FragmentManager fragmentManager 		= getFragmentManager();
		                		SessionListFragment _sessionListFragment  = new SessionListFragment();
		                		Bundle extras = new Bundle();
		                		extras.putString("searchSpeaker",speaker_id);
		                		_sessionListFragment.setArguments(extras);
		                		fragmentManager.beginTransaction().replace(R.id.container, _sessionListFragment, "SessionList").addToBackStack(null).commit();
		                }
		               
	                   	// The dialog closes after any item tap, including an item whose code
	                   	// matches nothing.
	                   	dialog.dismiss();
	        }
	        
        });
		
		// The content view is set before show so the list appears as soon as the dialog opens.
		dialog.setContentView(views);
	
		dialog.show();
	
	}
	
		

}
