/*
 * Shows a grid of gallery images fetched from the server and opens a GamingItemFragment for the
 * tapped image. onCreateView wires the grid's tap handler, then posts an asynchronous getGallery
 * request. When the reply arrives, its DATA array is kept in resultsArray and handed to
 * ImageAdapter, which loads each cell's picture from column 1 of its row. The tap handler reads
 * the same resultsArray by position, and taps can only happen once the adapter is set, since
 * before then the grid has no cells. The options menu adds a button that swaps in the question
 * list.
 */
package com.pelvatro.gaming;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvatro.fdc2016.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamingGalleryFragment extends Fragment {

    GridView listView;
    ImageAdapter imageAdp = null;
    /**
     * Rows from the server's DATA array, each itself a JSON array read by column index and shared
     * by the tap handler and the adapter. Null until the first successful reply.
     */
    JSONArray resultsArray;
    public static final int  INDEX = 1;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_gaming_gallery, container, false);


        listView = (GridView)rootView.findViewById(R.id.grid_gamegallery);
        // Position i is also the index into resultsArray, because ImageAdapter maps cell n to row
        // n.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FragmentManager fragmentManager = getFragmentManager();
                GamingItemFragment singleImageFragment = new GamingItemFragment();

                Bundle gameIntent = new Bundle();

                try
                {
                    // Gallery rows carry answer id, image location, title, value and caption in
                    // columns 0 to 4. For example, a row [12, "u", "t", "5", "c"] puts "12" under
                    // QUEST_ANSER_ID and "5" under QUESTION_VALUE, since Android's getString turns
                    // numbers into their text.
                    gameIntent.putString("QUEST_ANSER_ID",resultsArray.getJSONArray(i).getString(0));
                    gameIntent.putString("IMAGELOCATION", resultsArray.getJSONArray(i).getString(1));
                    gameIntent.putString("QUESTION_TITLE", resultsArray.getJSONArray(i).getString(2));
                    gameIntent.putString("QUESTION_VALUE", resultsArray.getJSONArray(i).getString(3));
                    gameIntent.putString("caption",resultsArray.getJSONArray(i).getString(4));
                    // Gallery rows have no question id column, so a fixed "0" is passed under this
                    // key; the question list fills it from its column 0 instead.
                    gameIntent.putString("QUESTION_ID", "0");

                    singleImageFragment.setArguments(gameIntent);
                    // Replacing with addToBackStack lets Back return to this grid; its view is
                    // rebuilt through onCreateView, which sends the gallery request again.
                    fragmentManager.beginTransaction().replace(R.id.container, singleImageFragment, "GameItem").addToBackStack(null).commit();
                }
                catch (JSONException e)
                {
                    // A malformed row drops the tap: nothing is shown and no fragment is pushed.
                    e.printStackTrace();
                }
            }
        });

        // The base address comes from a string resource and the path in post is resolved against
        // it. Up to three retries run before onError is called.
        AndroidHttpClient httpClient = new AndroidHttpClient(getActivity().getApplicationContext().getResources().getString(R.string.pelvatro));
        httpClient.setMaxRetries(3);
        ParameterMap urlparam = httpClient.newParams().add("method", "getGallery").add("returnformat","json");
        // The callback runs after onCreateView has returned, possibly after the fragment has left
        // its activity.
        httpClient.post("phoneData/newTransfer.cfc", urlparam, new AsyncCallback() {
            @Override
            public void onError(Exception e) {
                // A gallery left before the reply has no screen to tell.
                if (getActivity() == null) return;
                Toast.makeText(getActivity().getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
                // Turns off the activity's indeterminate progress indicator.
                getActivity().setProgressBarIndeterminateVisibility(false);
            }
            @Override
            public void onComplete(HttpResponse httpResponse) {
                // Same guard as in onError; the adapter below needs the activity as its context.
                if (getActivity() == null) return;
                if (httpResponse != null) {
                    // A non-200 status or a null body ends here with no message, leaving the grid
                    // empty.
                    if(httpResponse.getStatus() == 200){
                        if(httpResponse.getBodyAsString() != null){
                            String response = httpResponse.getBodyAsString();
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                                // The reply must be an object whose DATA key holds an array of row
                                // arrays; a missing key or a non-array value throws and lands in
                                // the catch.
                                resultsArray = json.getJSONArray("DATA");
                                listView.setAdapter(new ImageAdapter(getActivity(), resultsArray));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity().getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });


        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.gamequestionmenu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True marks the tap as handled; other ids go to super, so items added elsewhere still get
        // their chance.
        boolean result = false;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.gamePlayBtn:
                FragmentManager fragmentManager = getFragmentManager();
                GamingQuestionListFragment gameQuestionFragment = new GamingQuestionListFragment();
                fragmentManager.beginTransaction().replace(R.id.container, gameQuestionFragment, "GameQuestion").addToBackStack(null).commit();
                result =  true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    /**
     * Holds a cell's child views in the cell's tag, so findViewById runs once per inflated cell
     * and not on every recycle.
     */
    static class ViewHolder {
        ProgressBar progressBar;
        ImageView imageView;
    }

    /** Adapter */
    private static class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private DisplayImageOptions options;
        private JSONArray imageRes;

        ImageAdapter(Context context, JSONArray results) {
            inflater = LayoutInflater.from(context);
            imageRes = results;

            // Shared by every cell: stub, empty-URI and error drawables for each state, and memory
            // plus disk caching so that scrolling back reuses images. EXIF orientation is applied,
            // and RGB_565 decodes at two bytes per pixel instead of four.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount() {
            return imageRes.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // A recycled cell already carries its ViewHolder, so only fresh inflations look up the
            // views.
            if (convertView == null) {
                view = inflater.inflate(R.layout.game_image_grid_item, parent, false);
                holder = new ViewHolder();
                assert view != null;
                holder.imageView = ((ImageView) view.findViewById(R.id.image));
                holder.progressBar = ((ProgressBar) view.findViewById(R.id.progress));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {

                // The listeners close over this call's holder, so progress goes to the bar of the
                // cell being filled.
                ImageLoader.getInstance().displayImage(imageRes.getJSONArray(position).getString(1), holder.imageView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.progressBar.setProgress(0);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Scales loaded bytes to a 0..100 bar. For example, 512 of 2048 gives
                        // round(25.0) = 25.
                        holder.progressBar.setProgress(Math.round(100.0f * current / total));
                    }
                });
            } catch (JSONException e) {
                // On a bad row the cell keeps whatever image its layout or an earlier use left in
                // it.
                e.printStackTrace();
            }

            return view;
        }
    }
}
