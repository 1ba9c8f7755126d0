/*
 * Shows a fixed seven-entry menu of event sections and opens the chosen section in the container
 * view. In onCreateView the labels go into a list adapter that shades rows in alternating colours,
 * and a click listener maps the row position to a navigation target. Positions 0 to 2 open native
 * list fragments. Positions 3 to 6 open a WebViewFragment with a page URL. Separately, once the
 * activity exists, a cursor loader reads the briefcase account info and keeps its first row in
 * _BriefcaseRecord.
 */
package com.pelvatro.eventinfo;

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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.briefcase.BriefcaseBean;
import com.pelvatro.briefcase.BriefcaseDBAdapater;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.exhibitors.ExhibitorListFragment;
import com.pelvatro.fdc2016.R;
import com.pelvatro.floorplan.FloorPlanMenu;
import com.pelvatro.session.SessionMenuFragment;
import com.pelvatro.speaker.SpeakerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own loader callback, so the loader started in onActivityCreated reports back to
 * onCreateLoader and onLoadFinished on this object; _BriefcaseRecord stays null until a load that
 * returns at least one row finishes.
 */
public class EventInfo extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>  {
    ListView lv_event_info = null;
    Context _context = null;
    BriefcaseBean _BriefcaseRecord = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the root of fragment_eventinfo are not
        // resolved against a parent; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_eventinfo, null);
        getActivity().setTitle("Event Info");
        // The order of these labels fixes the click positions handled below: index 0 is sessions,
        // 1 speakers, 2 exhibitors, 3 FAQ and so on to 6. Inserting or moving a label shifts every
        // branch after it.
        ArrayList<String> data_event_info = new ArrayList<String>();
        data_event_info.add(getString(R.string.sessionmenu));
        data_event_info.add("Speakers");
        data_event_info.add(getString(R.string.exhibitormenu));
        data_event_info.add("FAQ");
        data_event_info.add("Events");
        data_event_info.add("A&S Schedule");
        data_event_info.add("Exhibit MarketPlace");

        lv_event_info = (ListView)view.findViewById(R.id.lv_event_info);
        EventInfoArrayAdapter adapter = new EventInfoArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,data_event_info);
        lv_event_info.setAdapter(adapter);   

        lv_event_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // A new instance of every target fragment is built on each click, although only
                // the one matching position is committed; a position outside 0 to 6 commits
                // nothing.
                FragmentManager fragmentManager = getFragmentManager();
                WebViewFragment webviewFragment = new WebViewFragment();
                Bundle extras = new Bundle();
                SpeakerListFragment speakerlistFragments = new SpeakerListFragment();
                SessionMenuFragment _sessionMenuFragment = new SessionMenuFragment();
                ExhibitorListFragment _exhibitorFragment = new ExhibitorListFragment();
                FloorPlanMenu _floorPlanMenu = new FloorPlanMenu();

                // Positions 0 to 2 swap a native fragment into R.id.container under a tag, and
                // addToBackStack lets the Back key return to this menu.
                if (position == 0)
                    fragmentManager.beginTransaction().replace(R.id.container, _sessionMenuFragment,"SessionMenu").addToBackStack(null).commit();

                if (position == 1)
                    fragmentManager.beginTransaction().replace(R.id.container, speakerlistFragments,"SpeakerList").addToBackStack(null).commit();

                if (position == 2)
                    fragmentManager.beginTransaction().replace(R.id.container, _exhibitorFragment,"ExhibitorMenu").addToBackStack(null).commit();

                if (position == 3){
                    // The page address is the pelvatro string with a path appended, e.g. base +
                    // "/native/faq.cfm". No separator is inserted, so the base must not end in
                    // "/".
                    extras.putString("URL", getString(R.string.pelvatro) + "/native/faq.cfm");
                    // Arguments must be set before the transaction adds the fragment, because
                    // setArguments is rejected once a fragment is active.
                    webviewFragment.setArguments(extras);
                    fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
                }

                if (position == 4){
                    extras.putString("URL",getString(R.string.pelvatro)+"/native/events.cfm");
                    webviewFragment.setArguments(extras);
                    fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
                }

                if (position == 5){
                    extras.putString("URL", getString(R.string.pelvatro) + "/native/asschedule.cfm");
                    webviewFragment.setArguments(extras);
                    fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
                }

                if (position == 6){
                    extras.putString("URL",getString(R.string.pelvatro)+"/native/exhibitmarketplace.cfm");
                    webviewFragment.setArguments(extras);
                    fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
                }
            }
        });

        return view;
    }

    /**
     * The loader starts only after the activity exists. initLoader reuses a live loader with the
     * same id instead of creating one, so a recreated fragment gets the existing results without
     * querying again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //the loader id
        getLoaderManager().initLoader(49,null,this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Ignores id and args, so any loader this fragment starts reads the briefcase account
        // info.
        return new briefcaseCursorLoader (getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cast requires queryAccountInfo to return a BriefcaseDBAdapater.BriefcaseCursor. Only
        // the first row is read, and an empty cursor leaves _BriefcaseRecord at its previous
        // value.
        BriefcaseDBAdapater.BriefcaseCursor mRunCursor = (BriefcaseDBAdapater.BriefcaseCursor) cursor;
        if(mRunCursor.moveToFirst()) {
            _BriefcaseRecord = mRunCursor.getRecord();
        }
    }

    /**
     * No cursor reference is held here, so there is nothing to clear; _BriefcaseRecord survives a
     * reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    // loads the briefcase account info
    private static class briefcaseCursorLoader extends SQLiteCursorLoader {

        /**
         * Being static, the loader keeps no reference to the fragment and works only through the
         * context it was given.
         */
        public briefcaseCursorLoader(Context context) {
            super(context);
        }

        @Override
        protected Cursor loadCursor() {
            return BriefcaseManager.get(getContext()).queryAccountInfo();
        }
    }



    private class EventInfoArrayAdapter extends ArrayAdapter<String>{

        /**
         * Maps each label to its list index so getItemId can return a fixed id; with duplicate
         * labels the later index overwrites the earlier one.
         */
        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

        public EventInfoArrayAdapter(Context context, int textViewResourceId,List<String> categories) {
            super(context, textViewResourceId, categories);
            for (int i = 0; i < categories.size(); i++) {
                mIdMap.put(categories.get(i), i);
            }
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {

            // Looks the id up by label, for example position 3 gives "FAQ" and so id 3; this is
            // why hasStableIds can return true.
            String item = getItem(position);
            return mIdMap.get(item);
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // The colour is set on every call because a recycled convertView keeps whatever
            // background its previous position had.
            View view = super.getView(position, convertView, parent);
            // Odd positions (1, 3, 5) get rowcolor1, and even positions, including 0, get
            // rowcolor2. Color.parseColor throws IllegalArgumentException if the resource string
            // is not a colour it can parse.
            if(position%2 == 1)
            {
                // Set a background color for ListView regular row/item
                view.setBackgroundColor (Color.parseColor(getResources().getString(R.string.rowcolor1)));
            }
            else
            {
                // Set the background color for alternate row/item
                view.setBackgroundColor (Color.parseColor(getResources().getString(R.string.rowcolor2)));
            }
            return view;
        }


    }
}
