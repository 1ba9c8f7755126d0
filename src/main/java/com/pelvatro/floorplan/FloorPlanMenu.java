/*
 * Two-row menu. A tap on either row opens Floorplan for the same plan id and pushes it onto the
 * back stack; the second row also adds searchBriefcase, and Floorplan only checks whether that key
 * is present.
 */
package com.pelvatro.floorplan;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvatro.fdc2016.R;

import java.util.ArrayList;

/**
 * Floor plan menu: the exhibit hall's plan, or the same plan with only the briefcase's booths.
 */
public class FloorPlanMenu extends Fragment {
	/**
	 * The exhibit hall's plan id, the one ExhibitorInfoFragment opens for "View Booth".
	 */
	static final String EXHIBIT_HALL = "8";
	ListView lv_floorplan_menu = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_floorplan_menu, null);
		getActivity().getActionBar().setTitle(R.string.menuFloorPlan);
		ArrayList<String> list = new ArrayList<String>();
		// These positions match the check below: 0 is the whole hall and 1 is the briefcase booths
		// only.
		list.add("Exhibit Hall");
		list.add("My Exhibitors' Booths");

		lv_floorplan_menu = (ListView) view.findViewById(R.id.lv_floorplan_menu);
		lv_floorplan_menu.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list));
		lv_floorplan_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Floorplan _Floorplan = new Floorplan();
				Bundle bundle = new Bundle();
				bundle.putString("id", EXHIBIT_HALL);
				// Floorplan tests containsKey, so the value Yes does not matter. Leaving the key
				// out for row 0 is what makes every booth draw.
				if (position == 1) {
					bundle.putString("searchBriefcase", "Yes");
				}
				_Floorplan.setArguments(bundle);
				// Each tap builds a new Floorplan, and Back returns to this menu.
				getFragmentManager().beginTransaction().replace(R.id.container, _Floorplan).addToBackStack(null).commit();
			}
		});
		return view;
	}
}
