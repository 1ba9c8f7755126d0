/*
 * Builds a ListView of fixed labels with an alternately colored adapter and maps each clicked
 * position to a destination fragment shown in R.id.container. The date and track entries open
 * SessionSearchByFragment with a "SearchType" argument, the sessions entry opens
 * SessionListFragment, and the speaker and co-sponsor entries open their own list fragments with
 * no arguments. Every transaction is added to the back stack, so Back returns to this menu.
 */
package com.pelvatro.session;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvatro.fdc2016.R;
import com.pelvatro.speaker.SpeakerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Schedule menu: a fixed list of five entries, each opening a different screen in R.id.container.
 */
public class SessionMenuFragment extends Fragment {

    ListView lv_sessionmenu = null;
    Context _context = null;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_menu, null);
        // The action bar title set by showSessionContextActionBar at the end of this method
        // replaces this one, so R.string.sessionmenu is what stays visible.
        getActivity().setTitle("Schedule");
        // The order of these items must match the position checks in the click listener: 0 date, 1
        // track, 2 all sessions, 3 speakers, 4 co-sponsors.
        ArrayList<String> list = new ArrayList<String>();
        list.add("Search By Date");
        list.add("Search By Track");
        list.add("Search Sessions/Events List");
        list.add("Session Speakers");
        list.add("Search By Co-Sponsor");

        lv_sessionmenu = (ListView) view.findViewById(R.id.lv_sessionmenu);

        final SessionMenuArrayAdapter adapter = new SessionMenuArrayAdapter(
                getActivity(), android.R.layout.simple_list_item_1, list);

        lv_sessionmenu.setAdapter(adapter);
        lv_sessionmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Fresh fragment instances are built on each click, so a destination never keeps
                // state from an earlier visit.
                FragmentManager fragmentManager = getFragmentManager();
                Bundle extras = new Bundle();

                SessionSearchByFragment _sessionSearchByFragment = new SessionSearchByFragment();
                SpeakerListFragment speakerlistFragments = new SpeakerListFragment();

                SessionListFragment _sessionListFragment = new SessionListFragment();
                SponsorListFragment _sponsorListFragment = new SponsorListFragment();

                if (position == 0) {

                    // "Date" and "Track" must match exactly, including case, the strings
                    // SessionSearchByFragment compares with contentEquals.
                    extras.putString("SearchType", "Date");
                    _sessionSearchByFragment.setArguments(extras);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, _sessionSearchByFragment)
                            .addToBackStack(null).commit();
                }
                if (position == 1) {
                    extras.putString("SearchType", "Track");
                    _sessionSearchByFragment.setArguments(extras);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, _sessionSearchByFragment)
                            .addToBackStack(null).commit();

                }
                if(position == 2)
                {
                    // SessionListFragment reads no "SearchType" key, so this entry opens the list
                    // with every filter empty.
                    extras.putString("SearchType", "ALL");
                    _sessionListFragment.setArguments(extras);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, _sessionListFragment, "SessionList")
                            .addToBackStack(null).commit();
                }


                if(position == 3)
                {
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, speakerlistFragments, "SpeakerList")
                            .addToBackStack(null).commit();
                }

                if(position == 4)
                {
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, _sponsorListFragment, "SponsorList")
                            .addToBackStack(null).commit();
                }

            }
        });

        showSessionContextActionBar();
        return view;
    }

    private void showSessionContextActionBar() {
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.sessionmenu);
    }

    /**
     * Maps each label to its index so item IDs follow the label rather than the row view. With
     * duplicate labels, the later index overwrites the earlier one, so both rows would report the
     * same ID.
     */
    private class SessionMenuArrayAdapter extends ArrayAdapter<String> {
        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

        public SessionMenuArrayAdapter(Context context, int textViewResourceId,
                List<String> objects) {
            super(context, textViewResourceId, objects);

            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Odd positions get rowcolor1 and even ones rowcolor2, as in the session list rows, so
            // the first entry uses rowcolor2.
            if (position % 2 == 1) {
                view.setBackgroundColor(Color.parseColor(getResources()
                        .getString(R.string.rowcolor1)));
            } else {
                view.setBackgroundColor(Color.parseColor(getResources()
                        .getString(R.string.rowcolor2)));
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            // True is valid here because each ID comes from the label's fixed index, which does
            // not change while the list is shown.
            return true;
        }
    }
}
