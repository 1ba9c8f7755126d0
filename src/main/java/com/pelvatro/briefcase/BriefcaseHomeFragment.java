/*
 * Briefcase menu screen: a fixed list of three labels, each of which pushes a new fragment into
 * R.id.container on the back stack. The first two rows open the session and exhibitor lists with a
 * searchBriefcase argument of Yes, and the third opens the login form. Back returns to this menu.
 */
package com.pelvatro.briefcase;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvatro.exhibitors.ExhibitorListFragment;
import com.pelvatro.fdc2016.R;
import com.pelvatro.session.SessionListFragment;

import java.util.ArrayList;

/**
 * Briefcase menu: the sessions and exhibitors in the briefcase, and the login that syncs them.
 */
public class BriefcaseHomeFragment extends Fragment {
    ListView lv_briefcase_home = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_briefcase_home, null);
        getActivity().getActionBar().setTitle(R.string.menuBriefcase);
        // The click handler maps positions 0 to 2 to this order.
        ArrayList<String> list = new ArrayList<String>();
        list.add("My Sessions");
        list.add("My Exhibitors");
        list.add("Login");

        lv_briefcase_home = (ListView) view.findViewById(R.id.lv_briefcase_home);
        // simple_list_item_1 shows each string as a single line of text.
        lv_briefcase_home.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list));
        lv_briefcase_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentManager fragmentManager = getFragmentManager();
                Bundle extras = new Bundle();
                Fragment next;
                // Rows 0 and 1 carry the same argument and differ only in the fragment they open.
                // Any other position, including 2, falls through to the login form.
                if (position == 0) {
                    extras.putString("searchBriefcase", "Yes");
                    next = new SessionListFragment();
                    next.setArguments(extras);
                } else if (position == 1) {
                    extras.putString("searchBriefcase", "Yes");
                    next = new ExhibitorListFragment();
                    next.setArguments(extras);
                } else {
                    next = new BriefcaseLoginFragment();
                }
                // replace swaps out whatever fragment is in the container, and
                // addToBackStack(null) lets Back undo the swap.
                fragmentManager.beginTransaction().replace(R.id.container, next).addToBackStack(null).commit();
            }
        });
        return view;
    }
}
