/*
 * Entry screen for the game: it loads the stored account row through a cursor loader and uses that
 * row to label and route a single button. When the loader delivers, the button reads Play if a row
 * exists and Login if not. Tapping it replaces the screen with the gallery or the briefcase login
 * to match. The loader is started with id 101 from onActivityCreated and again from onResume;
 * initLoader reuses an existing loader with that id, so the second call redelivers its last cursor
 * rather than starting a new one.
 */
package com.pelvatro.gaming;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.briefcase.BriefcaseDBAdapater;
import com.pelvatro.briefcase.BriefcaseLoginFragment;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.fdc2016.R;

public class GamingHomeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    Button _btn_gamehomeplay = null;
    /**
     * Last cursor from the loader, null until the first delivery, and read by both the label code
     * and the click handler.
     */
    BriefcaseDBAdapater.BriefcaseCursor mRunCursor = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gaming_home, null);

        _btn_gamehomeplay = (Button) view.findViewById(R.id.btn_gamehomeplay);

        _btn_gamehomeplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Until the account is loaded the button has no text and does nothing.
                if (mRunCursor == null) return;
                FragmentManager fragmentManager = getFragmentManager();
                Fragment newFragment;
                // moveToFirst is true exactly when the account query returned at least one row.
                if (mRunCursor.moveToFirst()) {
                    newFragment = new GamingGalleryFragment();


                    fragmentManager.beginTransaction().replace(R.id.container, newFragment, "GameGallery").addToBackStack(null).commit();

                }
                else
                {
                    newFragment = new BriefcaseLoginFragment();

                    fragmentManager.beginTransaction().replace(R.id.container, newFragment, "BriefcaseLogin").addToBackStack(null).commit();
                }

            }
        });

        return view;
    }
    @Override
    public void onResume(){
        super.onResume();
        getLoaderManager().initLoader(101, null, this);

    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        getLoaderManager().initLoader(101, null, this);
    }

    /**
     * Sets standard navigation and the title "Scavenger Hunt"; if the activity has no action bar,
     * nothing changes.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Scavenger Hunt");

        }
    }

    @Override
    public android.content.Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        return new briefcaseCursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(android.content.Loader<Cursor> arg0, Cursor cursor) {
        // The cast requires queryAccountInfo to return a BriefcaseCursor; any other cursor type
        // throws ClassCastException here.
        mRunCursor = (BriefcaseDBAdapater.BriefcaseCursor)cursor;

        if(mRunCursor.moveToFirst()){
            _btn_gamehomeplay.setText("Play");
        }else{
            _btn_gamehomeplay.setText("Login");
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }


    /**
     * Static, so the loader, which the LoaderManager can keep across configuration changes, holds
     * no implicit reference to this fragment.
     */
    private static class briefcaseCursorLoader extends SQLiteCursorLoader {


        public briefcaseCursorLoader(Context context) {
            super(context);
        }

        @Override
        protected Cursor loadCursor() {
            // Query the database
            return BriefcaseManager.get(getContext()).queryAccountInfo();
        }
    }
}
