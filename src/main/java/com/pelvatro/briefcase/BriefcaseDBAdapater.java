/*
 * Keeps one attendee's login and their briefcase of saved sessions and exhibitors, with notes, in
 * a local SQLite file, and mirrors changes to a remote web service. Each write runs as a compiled
 * statement inside its own begin, mark-successful, end transaction on the helper's writable
 * database. Toggling a briefcase item first inserts or updates its XR_Briefcase row, then reads
 * the stored account from Attendee and posts the change to phoneData/data.cfc. If no account row
 * exists, no request is sent. Bulk push methods post one request per local row, and the download
 * methods clear a table and refill it from the server's DATA array once the asynchronous reply
 * arrives.
 */
package com.pelvatro.briefcase;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import com.pelvatro.fdc2016.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BriefcaseDBAdapater extends SQLiteOpenHelper {

    /**
     * File name the helper opens or creates in the app's database directory.
     */
    private static final String DATABASE_NAME = "PelvaTro.db";
    /**
     * The helper passes this to onUpgrade only when the stored version is lower. At 1 with an
     * empty onUpgrade, no schema step ever runs from here.
     */
    private static final int DATABASE_VERSION = 1;
    String _rtString = "";
    /**
     * Used to look up the server base URL and event id resources, and as the Toast context inside
     * HTTP callbacks. Those callbacks can run after the calling method returns, so the context
     * must stay valid for as long as requests are pending.
     */
    private Context mContext;
    public static final String KEY_ROWID = "_id";

    /**
     * Opening is lazy: nothing touches the file until the first getReadableDatabase or
     * getWritableDatabase call in a method below.
     */
    public BriefcaseDBAdapater(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Creates no tables. Every query in this class assumes Attendee, XR_Briefcase, Sessions,
     * Exhibitors and Special_Events already exist in PelvaTro.db.
     */
    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes Attendee hold exactly one row, so queryAccountInfo's first row is always the latest
     * login. The delete and the insert commit as two separate transactions. If the insert throws,
     * the table is left empty, and later briefcase toggles then skip the server sync.
     */
    public void insertUserAccount(String username, String password) {

        getWritableDatabase().beginTransaction();
        SQLiteStatement insert = getWritableDatabase().compileStatement("Delete From Attendee");
        insert.execute();
        insert.close();
        getWritableDatabase().setTransactionSuccessful();
        getWritableDatabase().endTransaction();

        getWritableDatabase().beginTransaction();
        // Both values are bound as parameters rather than concatenated into the SQL. A null
        // username or password would make bindString throw.
        insert = getWritableDatabase().compileStatement("Insert Into Attendee (E_Mail,Password)Values (?,?)");
        insert.bindString(1, username);
        insert.bindString(2, password);
        insert.executeInsert();
        insert.close();
        getWritableDatabase().setTransactionSuccessful();
        getWritableDatabase().endTransaction();

    }

    /**
     * Adds a constant empty note column so BriefcaseCursor.getRecord, which also reads "note",
     * finds every column it asks for. The caller owns the returned cursor and must close it.
     */
    public BriefcaseCursor queryAccountInfo() {
        Cursor wrapped = getReadableDatabase().rawQuery(
                "Select E_Mail,Password,'' as note From Attendee", null);
        return new BriefcaseCursor(wrapped);
    }

    /**
     * Returns the note of every XR_Briefcase row whose Session_ID matches. If nothing matches, the
     * cursor is empty and its getRecord returns null until a successful move. The caller closes
     * it.
     */
    public Briefcase2Cursor getSessionNotes(String session_id) {
        Cursor wrapped = getReadableDatabase().rawQuery("Select note From XR_Briefcase Where XR_Briefcase.Session_ID = ?", new String[]{session_id});
        return new Briefcase2Cursor(wrapped);
    }

    /**
     * Same as getSessionNotes but keyed on Exhib_ID. The caller closes the cursor.
     */
    public Briefcase2Cursor getExhibitorNotes(String exhib_id) {
        Cursor wrapped = getReadableDatabase().rawQuery("Select note From XR_Briefcase Where XR_Briefcase.Exhib_ID = ?", new String[]{exhib_id});
        return new Briefcase2Cursor(wrapped);
    }

    /**
     * Only updates existing rows and never inserts one. A note for a session not yet in
     * XR_Briefcase, through updateBriefcaseSession or downloadBriefcase, is silently dropped.
     * Every row sharing the Session_ID gets the same note.
     */
    public void updateSessionNotes(String session_id, String note) {
        getWritableDatabase().beginTransaction();
        SQLiteStatement insert = getWritableDatabase().compileStatement(" Update XR_Briefcase set note= ? Where Session_ID = ?");
        insert.bindString(1, note);
        insert.bindString(2, session_id);
        insert.executeUpdateDelete();
        insert.close();
        getWritableDatabase().setTransactionSuccessful();
        getWritableDatabase().endTransaction();
    }

    /**
     * Exhibitor counterpart of updateSessionNotes: it updates all matching rows and creates none,
     * so the exhibitor must already be in XR_Briefcase.
     */
    public void updateExhibitorNotes(String exhib_id, String note) {
        getWritableDatabase().beginTransaction();
        SQLiteStatement insert = getWritableDatabase().compileStatement(" Update XR_Briefcase set note= ? Where  Exhib_ID  = ?");
        insert.bindString(1, note);
        insert.bindString(2, exhib_id);
        insert.executeUpdateDelete();
        insert.close();
        getWritableDatabase().setTransactionSuccessful();
        getWritableDatabase().endTransaction();
    }

    /**
     * Counts only rows whose isDeleted is exactly 'No'. Rows holding another value, or NULL as
     * written by downloadBriefcase, count as 0. updateBriefcaseSession relies on this count to
     * choose between insert and update.
     */
    public Integer checkBriefcaseSession(String session_id) {
        Cursor wrapped = getReadableDatabase().rawQuery("Select XR_Briefcase.isDeleted FROM  XR_Briefcase Where XR_Briefcase.Session_ID = ? and isDeleted = 'No'", new String[]{session_id});
        // The count is taken and the cursor closed before returning, so callers get a plain number
        // and hold no open cursor.
        Integer _cnt = wrapped.getCount();
        wrapped.close();
        return _cnt;
    }

    /**
     * Exhibitor version of checkBriefcaseSession. It has the same 'No'-only counting, so a NULL or
     * non-'No' isDeleted gives 0.
     */
    public Integer checkBriefcaseExhibitor(String exhib_id) {
        Cursor wrapped = getReadableDatabase().rawQuery("Select XR_Briefcase.isDeleted FROM  XR_Briefcase Where XR_Briefcase.Exhib_ID = ? and isDeleted = 'No'", new String[]{exhib_id});
        Integer _cnt = wrapped.getCount();
        wrapped.close();
        return _cnt;
    }

    /**
     * action is stored verbatim in isDeleted. "No" means the session stays in the briefcase; any
     * other string marks it removed. The local write always happens before the server post, so the
     * local state changes even when the network call fails.
     */
    public void updateBriefcaseSession(String session_id, String action) {
        Integer _cnt = checkBriefcaseSession(session_id);

        // A count of 0 takes the insert branch, even when a row for this Session_ID already exists
        // with an isDeleted value other than 'No'. The update branch runs only when at least one
        // 'No' row exists.
        if (_cnt == 0) {
            this.getWritableDatabase().beginTransaction();
            // The literal '0' fills Exhib_ID, so a session row carries a placeholder exhibitor id
            // rather than NULL.
            SQLiteStatement insert = this.getWritableDatabase().compileStatement(" Insert Into XR_Briefcase (Session_ID,Exhib_ID,isDeleted) Values (?,'0',?)");
            insert.bindString(1, session_id);
            insert.bindString(2, action);
            insert.executeInsert();
            insert.close();
            this.getWritableDatabase().setTransactionSuccessful();
            this.getWritableDatabase().endTransaction();
        } else {
            this.getWritableDatabase().beginTransaction();
            // Rewrites isDeleted on every row with this Session_ID, not just the first.
            SQLiteStatement insert = this.getWritableDatabase().compileStatement(" Update XR_Briefcase set isDeleted= ? Where Session_ID = ?");
            insert.bindString(1, action);
            insert.bindString(2, session_id);
            insert.executeUpdateDelete();
            insert.close();
            this.getWritableDatabase().setTransactionSuccessful();
            this.getWritableDatabase().endTransaction();
        }
        // Reads the stored login for the request. The cursor is closed at the end whether or not a
        // row was found, and with no row the method ends without any network call.
        BriefcaseCursor cursor = queryAccountInfo();
        if (cursor.moveToFirst()) {
            BriefcaseBean _bean = cursor.getRecord();
            String _del = "";
            // Maps the local flag to the server's 0/1 form. For example, "No" gives "0" and "Yes"
            // gives "1". The comparison is exact and case-sensitive, so "no" also gives "1".
            if (action.contentEquals("No")) {
                _del = "0";
            } else {
                _del = "1";
            }
            // Send Session & Account Info to Website
            final AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
            // The client retries a failed request up to 3 times before onError fires.
            httpClient.setMaxRetries(3);
            ParameterMap urlparam = httpClient.newParams().add("method", "syncSessions")
                    .add("attendee_id", _bean.getEmail())
                    .add("password", _bean.getPassword())
                    .add("session_id", session_id)
                    .add("isDeleted", _del);
            // The post is asynchronous and the method returns immediately. onError shows a Toast,
            // but onComplete ignores the reply, so a non-200 status or a server-side rejection
            // goes unnoticed.
            httpClient.post("phoneData/data.cfc", urlparam,
                    new AsyncCallback() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(mContext,
                                    "Error Pushing Sessions",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(HttpResponse httpResponse) {

                        }
                    });
        }
        cursor.close();
    }

    /**
     * boothNum is used only when a new row is inserted. The update branch changes isDeleted alone
     * and leaves any stored Booth_Num as it was.
     */
    public void updateBriefcaseExhibitor(String exhib_id, String boothNum, String action) {
        Integer _cnt = checkBriefcaseExhibitor(exhib_id);

        // As with sessions, a count of 0 inserts a new row even if a non-'No' row for this
        // Exhib_ID exists.
        if (_cnt == 0) {
            this.getWritableDatabase().beginTransaction();
            // The literal '0' fills Session_ID for exhibitor rows, mirroring the placeholder
            // Exhib_ID on session rows.
            SQLiteStatement insert = this.getWritableDatabase().compileStatement(" Insert Into XR_Briefcase (Exhib_ID,Session_ID,Booth_Num,isDeleted) Values (?,'0',?,?)");
            insert.bindString(1, exhib_id);
            insert.bindString(2, boothNum);
            insert.bindString(3, action);
            insert.executeInsert();
            insert.close();
            this.getWritableDatabase().setTransactionSuccessful();
            this.getWritableDatabase().endTransaction();
        } else {
            this.getWritableDatabase().beginTransaction();
            SQLiteStatement insert = this.getWritableDatabase().compileStatement(" Update XR_Briefcase set isDeleted= ? Where Exhib_ID = ?");
            insert.bindString(1, action);
            insert.bindString(2, exhib_id);
            insert.executeUpdateDelete();
            insert.close();
            this.getWritableDatabase().setTransactionSuccessful();
            this.getWritableDatabase().endTransaction();
        }

        BriefcaseCursor cursor = queryAccountInfo();
        if (cursor.moveToFirst()) {
            BriefcaseBean _bean = cursor.getRecord();
            String _del = "";
            // Uses the same exact "No" to "0", otherwise "1", mapping as updateBriefcaseSession.
            if (action.contentEquals("No")) {
                _del = "0";
            } else {
                _del = "1";
            }
            // Send Exhibitor & Account Info to Website
            final AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
            httpClient.setMaxRetries(3);
            ParameterMap urlparam = httpClient.newParams().add("method", "syncExhibitors")
                    .add("attendee_id", _bean.getEmail())
                    .add("password", _bean.getPassword())
                    .add("exhib_id", exhib_id)
                    .add("isDeleted", _del);
            // The request is fire-and-forget. Only a transport error produces a Toast.
            httpClient.post("phoneData/data.cfc", urlparam,
                    new AsyncCallback() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(mContext,
                                    "Error Pushing Exhibitor",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(HttpResponse httpResponse) {

                        }
                    });
        }
        cursor.close();
    }

    /**
     * Sends the whole session briefcase, using the credentials passed in rather than the Attendee
     * row. The inner join drops briefcase rows with no matching Sessions row, such as exhibitor
     * rows holding the '0' placeholder, unless a session with that id exists.
     */
    public void pushSessions(String username, String password) {
        final String _user = username;
        final String _pass = password;
        // Rows come back ordered by Start_Date, then startTimeUni, so requests are issued in
        // schedule order. Because each post is asynchronous, the replies can arrive in any order.
        Cursor wrapped = getReadableDatabase().rawQuery("SELECT Sessions._id,Sessions.Session_ID,Title,Track,Room,Start_Time,Start_Date,Description,End_Time,isDeleted FROM Sessions Inner Join XR_Briefcase on Sessions.Session_ID = XR_Briefcase.Session_ID Order by Start_Date,startTimeUni ASC", null);
        while (wrapped.moveToNext()) {
            // Defaults to "0". A NULL isDeleted, as left by downloadBriefcase inserts, is
            // therefore sent as still in the briefcase. Only a non-null value other than exactly
            // "No" becomes "1".
            String _del = "0";
            if (wrapped.getString(wrapped.getColumnIndex("isDeleted")) != null) {
                if (!wrapped.getString(wrapped.getColumnIndex("isDeleted")).contentEquals("No")) {
                    _del = "1";
                }
            }
            // Send Session & Account Info to Website
            final AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
            httpClient.setMaxRetries(3);
            ParameterMap urlparam = httpClient.newParams().add("method", "syncSessions")
                    .add("attendee_id", _user)
                    .add("password", _pass)
                    .add("session_id", wrapped.getString(wrapped.getColumnIndex("Session_ID")))
                    .add("isDeleted", _del);
            httpClient.post("phoneData/data.cfc", urlparam,
                    new AsyncCallback() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(mContext,
                                    "Error Pushing Sessions",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(HttpResponse httpResponse) {

                        }
                    });
        }
        // Closing here is fine for the queued posts, because every value they need was copied into
        // their parameter maps during the loop.
        wrapped.close();
    }

    /**
     * Exhibitor counterpart of pushSessions. There is no ORDER BY, so the posting order follows
     * whatever order SQLite returns the join in.
     */
    public void pushExhibitors(String username, String password) {
        final String _user = username;
        final String _pass = password;
        Cursor wrapped = getReadableDatabase().rawQuery("Select Exhibitors.Exhib_ID,Exhibitors.Exhibitor,Exhibitors.Booth_Num,isDeleted From Exhibitors Inner Join XR_Briefcase on Exhibitors.Exhib_ID = XR_Briefcase.Exhib_ID", null);
        while (wrapped.moveToNext()) {
            String _del = "0";
            // Uses the same NULL-as-kept rule as pushSessions: only a non-null value other than
            // "No" sends "1".
            if (wrapped.getString(wrapped.getColumnIndex("isDeleted")) != null) {
                if (!wrapped.getString(wrapped.getColumnIndex("isDeleted")).contentEquals("No")) {
                    _del = "1";
                }
            }
            // Send Exhibitor & Account Info to Website
            final AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
            httpClient.setMaxRetries(3);
            ParameterMap urlparam = httpClient.newParams().add("method", "syncExhibitors")
                    .add("attendee_id", _user)
                    .add("password", _pass)
                    .add("exhib_id", wrapped.getString(wrapped.getColumnIndex("Exhib_ID")))
                    .add("isDeleted", _del);
            httpClient.post("phoneData/data.cfc", urlparam,
                    new AsyncCallback() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(mContext,
                                    "Error Pushing Exhibitors",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(HttpResponse httpResponse) {

                        }
                    }
            );
        }
        wrapped.close();
    }

    /**
     * Replaces the local XR_Briefcase with the server's copy. The work happens in onComplete,
     * after this method has returned, so callers cannot read the new rows right after calling it.
     * The event id resource scopes the request.
     */
    public void downloadBriefcase(String username, String password) {
        final AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
        httpClient.setMaxRetries(3);
        ParameterMap urlparam = httpClient.newParams().add("method", "DownloadBriefcase").add("attendee_id", username).add("password", password).add("returnformat", "json").add("event_id", mContext.getResources().getString(R.string.eventid));
        httpClient.post("phoneData/data.cfc", urlparam,
                new AsyncCallback() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(mContext,
                                "Error Pushing Sessions",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(HttpResponse httpResponse) {
                        // Every failure path (no response, non-200 status, null body, malformed
                        // JSON) ends in the same Toast and leaves the table untouched. The
                        // exception is a JSONException thrown after the delete below.
                        if (httpResponse != null) {
                            if (httpResponse.getStatus() == 200) {
                                if (httpResponse.getBodyAsString() != null) {
                                    try {
                                        JSONObject jsonResult = new JSONObject(httpResponse.getBodyAsString());
                                        // Expects an object whose DATA array holds one inner array
                                        // per row, ordered exhibitor id, session id, booth number.
                                        // A missing DATA key throws before anything is deleted.
                                        JSONArray resultArray = jsonResult.getJSONArray("DATA");
                                        // The delete commits on its own, before any row is
                                        // inserted. If, for example, row 3 of 5 throws a
                                        // JSONException, the table keeps rows 1 and 2 only.
                                        getWritableDatabase().beginTransaction();
                                        SQLiteStatement insert = getWritableDatabase().compileStatement("Delete From XR_Briefcase");
                                        insert.executeUpdateDelete();
                                        insert.close();
                                        getWritableDatabase().setTransactionSuccessful();
                                        getWritableDatabase().endTransaction();

                                        for (int i = 0; i < resultArray.length(); i++) {
                                            JSONArray arrayObject = resultArray.getJSONArray(i);
                                            // Splitting on a literal dot and keeping part 0
                                            // removes a fractional tail. For example, "42.0" is
                                            // stored as "42". A value without a dot, such as "42",
                                            // is kept whole.
                                            String[] _exhib = arrayObject.getString(0).split("\\.");
                                            String[] _sess = arrayObject.getString(1).split("\\.");
                                            String[] _booth = arrayObject.getString(2).split("\\.");
                                            getWritableDatabase().beginTransaction();
                                            // isDeleted is not bound, so new rows take the
                                            // column's default. checkBriefcaseSession and
                                            // checkBriefcaseExhibitor count only 'No', while the
                                            // push methods treat NULL as kept.
                                            insert = getWritableDatabase().compileStatement("Insert Into XR_Briefcase (Exhib_ID,Session_ID,Booth_Num)Values (?,?,?)");
                                            insert.bindString(1, _exhib[0]);
                                            insert.bindString(2, _sess[0]);
                                            insert.bindString(3, _booth[0]);
                                            insert.executeInsert();
                                            insert.close();
                                            getWritableDatabase().setTransactionSuccessful();
                                            getWritableDatabase().endTransaction();
                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(mContext.getApplicationContext(),"Error Communicating With Server", Toast.LENGTH_SHORT).show();
                                    }
                                } else{
                                    Toast.makeText(mContext.getApplicationContext(),"Error Communicating With Server", Toast.LENGTH_SHORT).show();
                                }
                            } else{
                                Toast.makeText(mContext.getApplicationContext(),"Error Communicating With Server", Toast.LENGTH_SHORT).show();
                            }
                        } else{
                            Toast.makeText(mContext.getApplicationContext(),"Error Communicating With Server", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts every Special_Events row with the passed username but no password. isDeleted is sent
     * raw, for example "No", rather than mapped to 0/1 as for sessions and exhibitors. Columns are
     * looked up by name on each row.
     */
    public void pushEvents(String username, String password) {
        final String _user = username;
        final String _pass = password;
        Cursor wrapped = getReadableDatabase().rawQuery("SELECT * From Special_Events", null);
        while (wrapped.moveToNext()) {
            // Send Event & Account Info to Website
            final AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
            httpClient.setMaxRetries(3);
            ParameterMap urlparam = httpClient.newParams().add("method", "syncEvents")
                    .add("attendee_id", _user)
                    .add("sp_id", wrapped.getString(wrapped.getColumnIndex("SP_ID")))
                    .add("title", wrapped.getString(wrapped.getColumnIndex("Title")))
                    .add("description", wrapped.getString(wrapped.getColumnIndex("Description")))
                    .add("startdate", wrapped.getString(wrapped.getColumnIndex("Start_Date")))
                    .add("starttime", wrapped.getString(wrapped.getColumnIndex("Start_Time")))
                    .add("endtime", wrapped.getString(wrapped.getColumnIndex("End_Time")))
                    .add("isDeleted", wrapped.getString(wrapped.getColumnIndex("isDeleted")));
            httpClient.post("phoneData/data.cfc", urlparam,
                    new AsyncCallback() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(mContext,
                                    "Error Pushing Sessions",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(HttpResponse httpResponse) {
                            // Writes the server's reply body to the debug log under tag TEST. This
                            // is the only place a push reply is inspected.
                            Log.d("TEST",httpResponse.getBodyAsString().toString());
                        }
                    });

        }
        wrapped.close();
    }

    /**
     * Same flow as downloadBriefcase, but it refills Special_Events. Again all writes happen later
     * in onComplete, and every failure path shows the same Toast.
     */
    public void downloadEvents(String username, String password) {
        final AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
        httpClient.setMaxRetries(3);
        ParameterMap urlparam = httpClient.newParams().add("method", "downloadEvents").add("attendee_id", username).add("password", password).add("returnformat", "json").add("event_id", mContext.getResources().getString(R.string.eventid));
        httpClient.post("phoneData/data.cfc", urlparam,
                new AsyncCallback() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(mContext,
                                "Error Pushing Sessions",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(HttpResponse httpResponse) {
                        if (httpResponse != null) {
                            if (httpResponse.getStatus() == 200) {
                                if (httpResponse.getBodyAsString() != null) {
                                    try {
                                        JSONObject jsonResult = new JSONObject(httpResponse.getBodyAsString());
                                        JSONArray resultArray = jsonResult.getJSONArray("DATA");
                                        // The delete commits separately, so a JSON error on a
                                        // later row leaves Special_Events only partly refilled.
                                        getWritableDatabase().beginTransaction();
                                        SQLiteStatement insert = getWritableDatabase().compileStatement("Delete From Special_Events");
                                        insert.executeUpdateDelete();
                                        insert.close();
                                        getWritableDatabase().setTransactionSuccessful();
                                        getWritableDatabase().endTransaction();

                                        // Fields are positional: 0 id, 1 start date, 2 start time,
                                        // 3 end time, 4 title, 5 description. Unlike
                                        // downloadBriefcase, no dot-splitting is applied, so
                                        // values are stored exactly as returned.
                                        for (int i = 0; i < resultArray.length(); i++) {
                                            JSONArray arrayObject = resultArray.getJSONArray(i);
                                            String calendarevent_id = arrayObject.getString(0);
                                            String startdate = arrayObject.getString(1);
                                            String starttime = arrayObject.getString(2);
                                            String endtime = arrayObject.getString(3);
                                            String title = arrayObject.getString(4);
                                            String description = arrayObject.getString(5);
                                            getWritableDatabase().beginTransaction();
                                            // SQLite column names are case-insensitive, so sp_id
                                            // and start_date here are the same columns pushEvents
                                            // reads as SP_ID and Start_Date. Every downloaded
                                            // event is marked 'No', as not deleted.
                                            insert = getWritableDatabase().compileStatement("Insert into Special_Events (sp_id,start_date,start_time,end_time,title,description,isdeleted) "
                                                    + " Values " + "(?,?,?,?,?,?,'No')");
                                            insert.bindString(1, calendarevent_id);
                                            insert.bindString(2, startdate);
                                            insert.bindString(3, starttime);
                                            insert.bindString(4, endtime);
                                            insert.bindString(5, title);
                                            insert.bindString(6, description);
                                            insert.executeInsert();
                                            insert.close();
                                            getWritableDatabase().setTransactionSuccessful();
                                            getWritableDatabase().endTransaction();
                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(mContext.getApplicationContext(),"Error Communicating With Server", Toast.LENGTH_SHORT).show();
                                    }
                                } else{
                                    Toast.makeText(mContext.getApplicationContext(),"Error Communicating With Server", Toast.LENGTH_SHORT).show();
                                }
                            } else{
                                Toast.makeText(mContext.getApplicationContext(),"Error Communicating With Server", Toast.LENGTH_SHORT).show();
                            }
                        } else{
                            Toast.makeText(mContext.getApplicationContext(),"Error Communicating With Server", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Wraps the note queries, which return just the "note" column, and exposes the current row as
     * a Briefcase2Bean.
     */
    public static class Briefcase2Cursor extends CursorWrapper {
        public Briefcase2Cursor(Cursor c) {
            super(c);
        }

        /**
         * Returns null when the cursor is not on a row, for example before the first move or after
         * moving past the last row. Otherwise it copies the note, which may be null.
         */
        public Briefcase2Bean getRecord() {
            Briefcase2Bean _Briefcase2Bean = null;
            if (isBeforeFirst() || isAfterLast()) {
                return null;
            }
            _Briefcase2Bean = new Briefcase2Bean();
            _Briefcase2Bean.setNote(getString(getColumnIndex("note")));
            return _Briefcase2Bean;
        }
    }

    /**
     * Wraps queryAccountInfo's cursor and exposes the current row as a BriefcaseBean. The
     * underlying query must supply E_Mail, Password and note columns.
     */
    public static class BriefcaseCursor extends CursorWrapper {
        public BriefcaseCursor(Cursor c) {
            super(c);
        }

        /**
         * Returns null unless the cursor sits on a row. The update methods call it only after
         * moveToFirst has returned true, so a bean is always present there.
         */
        public BriefcaseBean getRecord() {
            BriefcaseBean _BriefcaseBean = null;
            if (isBeforeFirst() || isAfterLast()) {
                return null;
            }
            _BriefcaseBean = new BriefcaseBean();
            _BriefcaseBean.setEmail(getString(getColumnIndex("E_Mail")));
            _BriefcaseBean.setPassword(getString(getColumnIndex("Password")));
            _BriefcaseBean.setNote(getString(getColumnIndex("note")));
            return _BriefcaseBean;
        }
    }
}
