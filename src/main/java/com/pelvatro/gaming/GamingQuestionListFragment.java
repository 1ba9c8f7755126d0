/*
 * Lists the game's questions for the stored account and opens a GamingItemFragment for the tapped
 * one. A cursor loader with id 171 reads the account row. If one is present, onLoadFinished posts
 * a getGameQuestions request carrying the account's email and password, and the DATA rows of the
 * reply become both resultsArray and the list's ListAdpater. The tap handler and the adapter read
 * the same rows by position and column. Without an account row no request is made and the list
 * stays empty.
 */
package com.pelvatro.gaming;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.briefcase.BriefcaseBean;
import com.pelvatro.briefcase.BriefcaseDBAdapater;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.fdc2016.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamingQuestionListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    ListView listView;
    ListAdpater imageAdp = null;
    BriefcaseDBAdapater.BriefcaseCursor mRunCursor = null;
    /**
     * Question rows: column 0 holds the question id, 1 the title, 3 the point value, 5 the answer
     * id, 6 the image location and 7 the caption, as read by the tap handler and the adapter. Null
     * until a successful reply.
     */
    JSONArray resultsArray;
    public static final int  INDEX = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_gaming_question_list, container, false);
        listView = (ListView)rootView.findViewById(R.id.lv_gaming_question_list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FragmentManager fragmentManager = getFragmentManager();
                GamingItemFragment singleImageFragment = new GamingItemFragment();

                Bundle gameIntent = new Bundle();

                try
                {
                    // Every key here comes from the row, including QUESTION_ID from column 0. The
                    // key names match those the gallery sends, so both screens open the same item
                    // view with the same arguments.
                    gameIntent.putString("QUEST_ANSER_ID",resultsArray.getJSONArray(i).getString(5));
                    gameIntent.putString("QUESTION_ID",resultsArray.getJSONArray(i).getString(0));
                    gameIntent.putString("IMAGELOCATION", resultsArray.getJSONArray(i).getString(6));
                    gameIntent.putString("QUESTION_TITLE", resultsArray.getJSONArray(i).getString(1));
                    gameIntent.putString("QUESTION_VALUE", resultsArray.getJSONArray(i).getString(3));
                    gameIntent.putString("caption",resultsArray.getJSONArray(i).getString(7));

                    singleImageFragment.setArguments(gameIntent);
                    // Back returns to this list; its view is rebuilt and reattaching to loader 171
                    // redelivers the account cursor, which sends the question request again.
                    fragmentManager.beginTransaction().replace(R.id.container, singleImageFragment, "GameItem").addToBackStack(null).commit();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // initLoader reuses loader 171 if it already exists, handing its current cursor to
        // onLoadFinished instead of querying again.
        getLoaderManager().initLoader(171, null, this);
    }

    @Override
    public android.content.Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        return new briefcaseCursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(android.content.Loader<Cursor> arg0, Cursor cursor) {
        // The cast requires queryAccountInfo to return a BriefcaseCursor.
        mRunCursor = (BriefcaseDBAdapater.BriefcaseCursor)cursor;
        // Only the first row is used; with no row, nothing is requested.
        if (mRunCursor.moveToFirst()) {
            BriefcaseBean record = mRunCursor.getRecord();

            AndroidHttpClient httpClient = new AndroidHttpClient(getActivity().getApplicationContext().getResources().getString(R.string.pelvatro));
            httpClient.setMaxRetries(3);
            // The account's email and password go as the username and password parameters of a
            // POST, so the rows returned belong to this account; column 5 of each row then drives
            // the Submitted label.
            ParameterMap urlparam = httpClient.newParams().add("method", "getGameQuestions").add("username", record.getEmail()).add("password", record.getPassword()).add("returnformat","json");
            // Every cursor delivery that has a row sends a new request, and each successful reply
            // replaces the adapter.
            httpClient.post("phoneData/newTransfer.cfc", urlparam, new AsyncCallback() {
                @Override
                public void onError(Exception e) {
                    // A list left before the reply has no screen to tell.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity().getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
                    getActivity().setProgressBarIndeterminateVisibility(false);
                }
                @Override
                public void onComplete(HttpResponse httpResponse) {
                    if (getActivity() == null) return;
                    if (httpResponse != null) {
                        // A non-200 status or a null body is silent, and the list keeps its
                        // previous adapter or stays empty.
                        if(httpResponse.getStatus() == 200){
                            if(httpResponse.getBodyAsString() != null){
                                String response = httpResponse.getBodyAsString();
                                JSONObject json;
                                try {

                                    json = new JSONObject(response);
                                    resultsArray = json.getJSONArray("DATA");

                                    listView.setAdapter(new ListAdpater(getActivity(), resultsArray));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity().getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }

    /**
     * Static for the same reason as any retained loader: it keeps no implicit reference to the
     * fragment.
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
    /**
     * Holds the row's three text views in the row's tag, so the lookups run once per inflated row.
     */
    static class ViewHolder {
        TextView questionTV;
        TextView questionPointsTV;
        TextView isSubmittedTV;
    }

    /** Adapter */
    private static class ListAdpater extends BaseAdapter {

        private LayoutInflater inflater;
        private DisplayImageOptions options;

        private JSONArray imageRes;

        ListAdpater(Context context, JSONArray results) {
            inflater = LayoutInflater.from(context);
            imageRes = results;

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


            if (convertView == null) {
                view = inflater.inflate(R.layout.game_image_question_item, parent, false);
                holder = new ViewHolder();
                assert view != null;
                holder.questionTV = (TextView) view.findViewById(R.id.lv_questionTxt);
                holder.questionPointsTV = (TextView) view.findViewById(R.id.lv_pointsTxt);
                holder.isSubmittedTV = (TextView) view.findViewById(R.id.lv_isSubmittedTxt);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                // Column 1 is shown as the question text and column 3 as points. For example, a
                // value of 10 shows "Points: 10".
                holder.questionTV.setText(imageRes.getJSONArray(position).getString(1));
                holder.questionPointsTV.setText("Points: " + imageRes.getJSONArray(position).getString(3));
                // A column 5 of "0" shows Is Not Submitted, and any other value, such as a real
                // answer id, shows Submitted. Android's getString turns a numeric 0 into "0", so
                // both forms match.
                if(imageRes.getJSONArray(position).getString(5).contentEquals("0")) {
                    holder.isSubmittedTV.setText("Is Not Submitted");
                }else{
                    holder.isSubmittedTV.setText("Submitted");
                }

            } catch (JSONException e) {
                // A malformed row keeps whatever texts a recycled row showed before.
                e.printStackTrace();
            }

            return view;
        }
    }
}
