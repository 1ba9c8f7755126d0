/*
 * Shows the home screen's full-screen sponsor image and sets up its action bar and menu.
 * onCreateView inflates the layout, finds the navigation drawer fragment through the activity's
 * fragment manager and makes a tap on the image open the drawer. onActivityCreated then reads the
 * sponsor record for the home screen, picks a placeholder and loads the sponsor image through the
 * shared ImageLoader, which MainActivity must have initialized first. The options menu adds an
 * update button that starts an update check.
 */
package com.pelvatro.fdc2016;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvatro.addins.SponsorScreenBean;
import com.pelvatro.addins.UpdateApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class Home extends Fragment {


	Context _context = null;
	ImageView _sponsorImage=null;
	SponsorScreenBean _sponsr = null;
	NavigationDrawerFragment mNavigationDrawerFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_home, null);
		_sponsorImage = (ImageView) view.findViewById(R.id.homeBackground);
		
		// Looked up through the activity's fragment manager; the click listener below calls into
		// it when the image is tapped.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
		
		setHasOptionsMenu(true);
		_sponsorImage.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			mNavigationDrawerFragment.forceOpenDrawer();
		}
	});
		
		
		return view;
		

	}

	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		
		 // Scaled exactly to the requested size, decoded as RGB_565 at 2 bytes per pixel instead
		 // of ARGB_8888's 4, cached on disk and faded in over 300 ms.
		 DisplayImageOptions options = new DisplayImageOptions.Builder()
         .resetViewBeforeLoading(true)
         .cacheOnDisk(true)
         .imageScaleType(ImageScaleType.EXACTLY)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .considerExifParams(true)
         .displayer(new FadeInBitmapDisplayer(300)) // fade in image
         .build();
		
		DisplayMetrics displaymetrics;
		 displaymetrics =getResources().getDisplayMetrics();
		_sponsr = new SponsorScreenBean(getActivity());
		// The cursor is read and closed before the bean's image URL is used below.
		SponsorScreenBean.SponsorCursor _sponsrCursor = _sponsr.getSponsrLoc("HomeScreen");
		_sponsrCursor.getRecord();
		_sponsrCursor.close();
		// A URL longer than 10 characters puts splash2 up while the download runs; otherwise the
		// layout's own image stays.
		if (_sponsr.getimageUrl().length()>10){
			_sponsorImage.setImageResource(R.drawable.splash2);
		}
		
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		ImageSize imageSize = new ImageSize(width
				,height);
		// Requests a bitmap as large as the screen, for example 1080 by 1920 pixels on such a
		// display; a null bitmap falls back to the splash drawable.
		ImageLoader.getInstance().loadImage(_sponsr.getimageUrl(), imageSize, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {

							_sponsorImage.setImageBitmap(loadedImage);
						}else {
							_sponsorImage.setImageResource(R.drawable.splash);
						}
					}
				});
		
		


	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.home, menu);
		// Called while building the menu, so the title reads Home each time this fragment's menu
		// is created.
		showHomeContextActionBar();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Runs the checker with "Yes", whereas MainActivity's resume check passes "No"; returning
		// true consumes the item so no other handler sees it.
		if (id == R.id.updateBtn) {
			UpdateApplication _updater = new UpdateApplication();
			_updater.init(getActivity());
			_updater.updateChecker("Yes");

			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	private void showHomeContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("Home");
	}



}
