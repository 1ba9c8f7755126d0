/*
 * Hosts the app's single content container and navigation drawer. onCreate registers for push
 * notifications, sets up the shared image loader, prepares the local database, then puts Home in
 * the container as the root screen and, once per process, a splash fragment above it. Drawer
 * selections replace the container's fragment, push a back stack entry and store a title that
 * restoreActionBar applies when the menu is rebuilt with the drawer closed. Every resume starts an
 * update check.
 */
package com.pelvatro.fdc2016;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvatro.addins.DataBaseHelper;
import com.pelvatro.addins.SplashFragment;
import com.pelvatro.addins.UpdateApplication;
import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.alerts.AlertsHomeFragment;
import com.pelvatro.briefcase.BriefcaseHomeFragment;
import com.pelvatro.eventinfo.EventInfo;
import com.pelvatro.floorplan.FloorPlanMenu;
import com.pelvatro.gaming.GamingHomeFragment;
import com.pelvatro.messagecenter.MessageCenterListFragment;
import com.pelvatro.socialmedia.SocialMedia;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.io.IOException;

public class MainActivity extends Activity implements
NavigationDrawerFragment.NavigationDrawerCallbacks {

	Context _mcontext;
	public NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	private String adSpace="Home";
    FrameLayout mBanner;
     
    /**
     * Static, so it keeps its value when the activity is recreated, for example on rotation, and
     * the splash is not added a second time.
     */
    static boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.setProgressBarIndeterminateVisibility(false);
		_mcontext=this;



		//Parse
		Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);
		ParseInstallation.getCurrentInstallation().saveInBackground();
		// The outcome is only logged; a failed subscription does not stop startup.
		ParsePush.subscribeInBackground("", new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null) {
					Log.d("PARSE", "Successfully subscribed to Parse broadcast Push Notifications");
				} else {
					Log.e("PARSE", "Parse subscription error: " + e.getMessage());
				}
			}
		});



		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Must run before Home's onActivityCreated calls ImageLoader.getInstance(); the fragment
		// transactions below are only committed here, so their lifecycle runs later.
		initImageLoader(getApplicationContext());




		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		// An IOException is only printed; startup goes on either way.
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}


		Home HomeFragment = new Home();
		FragmentManager _Fm = getFragmentManager();

		mTitle=getString(R.string.menuHome);
		// Home is not added to the back stack, so it stays as the root that popping every entry
		// returns to.
		_Fm.beginTransaction().replace(R.id.container,HomeFragment).commit();
		// The sponsor splash shows once per process over Home; it pops itself off the back stack.
		if (flag) {
			flag = false;
			// Added over Home in the same container with its own back stack entry, so one pop
			// removes the splash and leaves Home showing.
			_Fm.beginTransaction().add(R.id.container, new SplashFragment()).addToBackStack(null).commit();
		}
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(_mcontext,
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		
		mBanner = (FrameLayout) findViewById(R.id.banner);
		mBanner.setVisibility(View.VISIBLE);
		
		
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    Log.d("ONCONFIGCHANGE", "CALLED");
	    super.onConfigurationChanged(newConfig);

	}

	/**
	 * Configures the process-wide ImageLoader singleton: below-normal thread priority, one cached
	 * size per image in memory, disk files named by the MD5 of the URI, a 50 MB disk cache, and
	 * newest requests served first.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you may tune some of them,
		// or you can create default configuration by
		//  ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(50 * 1024 * 1024) // 50 Mb
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs() // Remove for release app
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}




	//AutoUpdater
	@Override
	public void onResume(){
		super.onResume();
		// A new UpdateApplication is created and initialized on every resume, so the check also
		// runs after returning from other apps.
		UpdateApplication _updater = new UpdateApplication();
		_updater.init(this);
		_updater.updateChecker("No");
	}


	@Override
	public void onNavigationDrawerItemSelected(int position) {
		FragmentManager Fm = getFragmentManager();
		// One of each fragment is built on every call, though at most one is committed.
		WebViewFragment webviewFragment = new WebViewFragment();
		Bundle args = new Bundle();

		SocialMedia socialmediaFragment = new SocialMedia();
		EventInfo eventInfoFragment = new EventInfo();
		BriefcaseHomeFragment briefcaseHomeFragment = new BriefcaseHomeFragment();

		AlertsHomeFragment _AlertHomeFragment = new AlertsHomeFragment();

		MessageCenterListFragment _MessageCenterListFragment = new MessageCenterListFragment();

		FloorPlanMenu _FloorPlanMenu = new FloorPlanMenu();

		GamingHomeFragment _GameHomeFragment = new GamingHomeFragment();


		// Position 0 pops just the top entry, such as the splash or the last opened screen, and
		// leaves mTitle unchanged.
		if (position == 0){

			Fm.popBackStack();
			return;  
		}
		else if(position==1){
			//Home Fragment
			FragmentManager fm = getFragmentManager();
			// The count is read once and each popBackStack call queues one pop, so with 3 entries
			// three pops run and Home is left.
			int count = fm.getBackStackEntryCount();
			for(int i = 0; i < count; ++i) {
				fm.popBackStack();
			}	
		}
		else if(position==2){
			mTitle = getString(R.string.menuEventInfo);

			Fm.beginTransaction()
			.replace(R.id.container,eventInfoFragment)
			.addToBackStack(null)         
			.commit();

		}
		else if(position==3){
			mTitle=getString(R.string.menuBriefcase);        



			Fm.beginTransaction().replace(R.id.container,briefcaseHomeFragment).addToBackStack(null).commit();
		}
		else if(position==4){

			// No title is set for this item, and the tag lets the floor plan fragment be found
			// with findFragmentByTag.
			Fm.beginTransaction().replace(R.id.container,_FloorPlanMenu,"FloorPlanMenu").addToBackStack(null).commit();

		}
		

		else if(position==5){
			mTitle=getString(R.string.menuSocialMedia);        

			Fm.beginTransaction().replace(R.id.container, socialmediaFragment).addToBackStack(null).commit();

		}
		else if (position==6){
			mTitle=getString(R.string.menuNearMe);        


			args.putString("URL", "http://www.yelp.com/orlando-fl-us");
			webviewFragment.setArguments(args);
			Fm.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();

		}
		else if (position==7){
			mTitle=getString(R.string.menuMessageCenter);        
			Fm.beginTransaction().replace(R.id.container,_MessageCenterListFragment).addToBackStack(null).commit();

		}
		else if (position==8){
			// Uses a literal title instead of a string resource.
			mTitle="Scavenger Hunt";
			Fm.beginTransaction().replace(R.id.container,_GameHomeFragment).addToBackStack(null).commit();

		}
		
		
		else if (position==9){
			mTitle=getString(R.string.menuAlerts);        
			// Positions past 9, or below 0, fall through every branch and change nothing.
			Fm.beginTransaction().replace(R.id.container,_AlertHomeFragment).addToBackStack(null).commit();

		}
		

	}


	/**
	 * Applies the title stored by the last drawer selection; does nothing if the activity has no
	 * action bar.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null){

			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(mTitle);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean finshAction=false;
		// With the drawer closed this returns true and inflates no menu of its own; with it open
		// the base class decides the result.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Restore this screen's action bar only while the drawer is closed.
			restoreActionBar();
			finshAction=true;
		}
		else {
			finshAction=super.onCreateOptionsMenu(menu);
		}
		
	
		return finshAction;
		     

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	
}
