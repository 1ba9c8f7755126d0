/*
 * Shows a fixed list of three social networks and, on a tap, opens a WebViewFragment in the
 * container with a URL chosen by the row's position. Positions 0, 1 and 2 match the order in which
 * the names are added to menu_list. The adapter reports each name's index as its stable item id.
 */
package com.pelvatro.socialmedia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.fdc2016.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocialMedia extends Fragment{

	ListView lv_social_media =  null;
	Context _context=null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_socialmedia, null);
        
        // Order matters: the click handler maps position 0 to Facebook, 1 to Twitter and 2 to
        // Instagram, so reordering this list changes which page opens.
        final ArrayList<String> menu_list = new ArrayList<String>();
        menu_list.add("Facebook");
        menu_list.add("Twitter");
        menu_list.add("Instagram");
       
        lv_social_media = (ListView) view.findViewById(R.id.lv_social_media);
        
     // Assign adapter to ListView
        SocialMediaArrayAdapter adapter = new SocialMediaArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,menu_list);
        lv_social_media.setAdapter(adapter); 
        lv_social_media.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view,
	          int position, long id) {
	        	
	        	
	        	FragmentManager fragmentManager 	= getFragmentManager();
	  		    WebViewFragment webviewFragments  = new WebViewFragment();
	  		    Bundle extras =  new Bundle();
	  
	        	// The base address comes from R.string.pelvatro and the query parameter picks the
	        	// network. For example, position 1 loads the base plus
	        	// "/native/social.cfm?social=Twitter".
	        	if(position == 0)
	        	{
	        		extras.putString("URL",getString(R.string.pelvatro) + "/native/social.cfm?social=facebook");
					webviewFragments.setArguments(extras);
				    // Each branch passes its address under the key URL and adds the transaction to
				    // the back stack, so Back returns to this list.
				    fragmentManager.beginTransaction().replace(R.id.container, webviewFragments).addToBackStack(null).commit();
	        	
	        	}
	        	
	        	if(position == 1)
	        	{
	        		extras.putString("URL",getString(R.string.pelvatro) + "/native/social.cfm?social=Twitter");
					webviewFragments.setArguments(extras);
				    fragmentManager.beginTransaction().replace(R.id.container, webviewFragments).addToBackStack(null).commit();
	        		
	        	}
	        	
	        	if(position == 2)
	        	{
	        		extras.putString("URL",getString(R.string.pelvatro) + "/native/social.cfm?social=Instagram");
					webviewFragments.setArguments(extras);
				    fragmentManager.beginTransaction().replace(R.id.container, webviewFragments).addToBackStack(null).commit();
	        		
	        	}
	          
	        }
       });
          
        return view;
    }
	
	
	private class SocialMediaArrayAdapter extends ArrayAdapter<String> 
	{

	    /**
	     * Maps each label to the index it had in the list given to the constructor; a duplicate
	     * label would keep the last index.
	     */
	    HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

	    public SocialMediaArrayAdapter(Context context, int textViewResourceId,List<String> objects) {
	      super(context, textViewResourceId, objects);
	      for (int i = 0; i < objects.size(); ++i) {
	        mIdMap.put(objects.get(i), i);
	      }
	    }

	    @Override
	    public long getItemId(int position) {
	      String item = getItem(position);
	      // Looks up the label at the position, so "Twitter" at position 1 yields id 1; the
	      // Integer is unboxed into the long result.
	      return mIdMap.get(item);
	    }

	    @Override
	    public boolean hasStableIds() {
	      // Returning true holds because each label's id stays the same for the adapter's
	      // lifetime.
	      return true;
	    }

	}
}
