/*
 * Builds the drawer list from a fixed list of NavMenu items and reports taps through the
 * NavigationDrawerCallbacks that the host activity implements. onAttach stores the activity as
 * that callback, and onDetach clears it. setUp supplies the DrawerLayout and the drawer view
 * later, so a tap before setUp only reports its position without closing anything, and
 * isDrawerOpen returns false until setUp has run.
 */
package com.pelvatro.fdc2016;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: one NavMenu row per destination, in the order that
 * MainActivity.onNavigationDrawerItemSelected switches on. A tap closes the drawer and hands the
 * position to the activity; nothing is selected at start.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Implemented by the activity that hosts the drawer.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	private ListView mDrawerListView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement NavigationDrawerCallbacks, or this cast throws
		// ClassCastException when the fragment attaches.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		// The list order is the position contract: index 0 is back, 1 is home, and so on up to 9
		// for alerts. Inserting or moving an entry shifts every position after it.
		List<NavMenu> menu = new ArrayList<NavMenu>();
		menu.add(new NavMenu(android.R.drawable.ic_menu_revert, getString(R.string.menuBack), "back"));
		menu.add(new NavMenu(android.R.drawable.ic_menu_myplaces, getString(R.string.menuHome), "home"));
		menu.add(new NavMenu(android.R.drawable.ic_menu_info_details, getString(R.string.menuEventInfo), "eventinfo"));
		menu.add(new NavMenu(android.R.drawable.ic_menu_agenda, getString(R.string.menuBriefcase), "briefcase"));
		menu.add(new NavMenu(android.R.drawable.ic_menu_mapmode, getString(R.string.menuFloorPlan), "floorplan"));
		menu.add(new NavMenu(android.R.drawable.ic_menu_share, getString(R.string.menuSocialMedia), "socialmedia"));
		menu.add(new NavMenu(android.R.drawable.ic_menu_compass, getString(R.string.menuNearMe), "nearme"));
		menu.add(new NavMenu(android.R.drawable.ic_dialog_email, getString(R.string.menuMessageCenter), "messagecenter"));
		menu.add(new NavMenu(android.R.drawable.ic_menu_search, getString(R.string.menuScavengerHunt), "scavengerhunt"));
		menu.add(new NavMenu(android.R.drawable.ic_dialog_alert, getString(R.string.menuAlerts), "alerts"));

		mDrawerListView.setAdapter(new ArrayAdapter<NavMenu>(getActivity(), android.R.layout.simple_list_item_1, menu) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or reuses a simple_list_item_1 row and sets its text from
				// NavMenu.toString; the title set next replaces that text.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(getItem(position).title);
				row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
				// The 16 is in raw pixels and is not scaled by screen density.
				row.setCompoundDrawablePadding(16);
				return row;
			}
		});
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// These null checks cover taps that arrive before setUp or after onDetach.
				if (mDrawerLayout != null) {
					mDrawerLayout.closeDrawer(mFragmentContainerView);
				}
				if (mCallbacks != null) {
					mCallbacks.onNavigationDrawerItemSelected(position);
				}
			}
		});
		return mDrawerListView;
	}

	/**
	 * Joins this fragment to the activity's drawer layout.
	 */
	public void setUp(Context context, int fragmentId, DrawerLayout drawerLayout) {
		// The view is looked up on the activity, so fragmentId must be the id of the view that
		// holds this fragment in the activity's layout. The context parameter plays no part in the
		// result.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void forceOpenDrawer() {
		// Must be called after setUp, because it uses mDrawerLayout and the container view without
		// checking them.
		mDrawerLayout.openDrawer(mFragmentContainerView);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that a tap arriving after detach is not sent to an activity that has gone.
		mCallbacks = null;
	}
}
