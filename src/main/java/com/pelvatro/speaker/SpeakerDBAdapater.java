/*
 * Opens the app's existing database file and answers two speaker queries, each wrapped in
 * SpeakerCursor. SpeakerCursor turns the current row into a SpeakerBean, so callers move the
 * cursor and then call getRecord. SpeakerManager owns one instance of this helper.
 * SpeakerListFragment's loader feeds the list cursor to a CursorAdapter that reads through
 * getRecord.
 */
package com.pelvatro.speaker;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//***************************************************************************************
// Read access to the speaker tables of the PelvaTro database.
//***************************************************************************************
public class SpeakerDBAdapater extends SQLiteOpenHelper
{
    /**
     * Must name the same file as the rest of the app; the test rule also opens "PelvaTro.db"
     * directly.
     */
    private static final String   DATABASE_NAME    = "PelvaTro.db";
    /**
     * The empty onUpgrade means a version bump would run no migration.
     */
    private static final int      DATABASE_VERSION = 1;
    public  static final String   KEY_ROWID        = "_id";

    public SpeakerDBAdapater(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // The tables come from DataBaseHelper's schema.
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    //********************************************************************************
    // Speakers whose name contains the keyword; only those of the session when
    // session_id is not empty.
    //********************************************************************************
    public SpeakerCursor querySpeakerList(String _keyword, String session_id)
    {
        Cursor wrapped;
        // session_id must not be null, because length() is called on it. "" selects the unfiltered
        // query.
        if(session_id.length() != 0)
        {
            // The keyword is bound inside %…% for a substring match on either name part. For
            // example, "an" matches "Daniel" or "Logan", and "" matches every non-null name. The
            // join keeps only speakers linked to this session. Results are ordered by last name,
            // then first name.
            wrapped = getReadableDatabase().rawQuery("Select Speakers.* FROM Speakers Inner Join XR_Speakers on Speakers.Speaker_ID = XR_Speakers.Speaker_ID Where XR_Speakers.Session_ID = ? and (First_Name LIKE ? OR Last_Name LIKE ?) Order by Last_Name,First_Name ASC",new String[]{session_id,"%"+_keyword+"%","%"+_keyword+"%"});
        }
        else
        {
            // Same name filter and order over all speakers.
            wrapped = getReadableDatabase().rawQuery("Select * FROM Speakers Where First_Name LIKE ? OR Last_Name LIKE ? Order by Last_Name,First_Name ASC",new String[]{"%"+_keyword+"%","%"+_keyword+"%"});
        }
        // Wrapped so callers can call getRecord on the current row.
        return new SpeakerCursor(wrapped);
    }

    public SpeakerCursor querySpeakerInfo(String speaker_id)
    {
        // Exact match on the id, bound as an argument. It gives an empty cursor when no speaker
        // has it.
        Cursor wrapped = getReadableDatabase().rawQuery("Select * FROM Speakers Where Speaker_ID = ?",new String[]{speaker_id});
        return new SpeakerCursor(wrapped);
    }

    //********************************************************************************
    // Cursor Wrapper class
    //********************************************************************************
    public static class SpeakerCursor extends CursorWrapper
    {
        public SpeakerCursor(Cursor c)
        {
            super(c);
        }

        /**
         * Returns null when the cursor is not on a row.
         */
        public SpeakerBean getRecord()
        {
            // A caller must move the cursor onto a row, for example with moveToPosition, before
            // calling.
            if (isBeforeFirst() || isAfterLast())
            {
                return null;
            }
            SpeakerBean _SpeakerBean = new SpeakerBean();
            _SpeakerBean.setSpeaker_ID(getString(getColumnIndex("Speaker_ID")));
            // Each name part is made non-null before joining. For example, Salutation null, "Ann",
            // "Lee" and Suffix null give " Ann Lee ".
            String fullName = SpeakerBean.replaceNull(getString(getColumnIndex("Salutation"))) + " "
                    + SpeakerBean.replaceNull(getString(getColumnIndex("First_Name"))) + " "
                    + SpeakerBean.replaceNull(getString(getColumnIndex("Last_Name"))) + " "
                    + SpeakerBean.replaceNull(getString(getColumnIndex("Suffix")));
            // Trim removes the outer spaces and the regex collapses runs of spaces, so " Ann Lee "
            // becomes "Ann Lee".
            _SpeakerBean.setFull_Name(fullName.trim().replaceAll(" +", " "));
            // Other columns go straight to the setters, which replace null with "".
            _SpeakerBean.setTitle(getString(getColumnIndex("Title")));
            _SpeakerBean.setDegrees(getString(getColumnIndex("Degrees")));
            _SpeakerBean.setCompany(getString(getColumnIndex("Company")));
            _SpeakerBean.setCity(getString(getColumnIndex("City")));
            _SpeakerBean.setState(getString(getColumnIndex("State")));
            _SpeakerBean.setCountry(getString(getColumnIndex("Country")));
            _SpeakerBean.setBio(getString(getColumnIndex("Bio")));
            _SpeakerBean.setPhoto(getString(getColumnIndex("Photo")));
            return _SpeakerBean;
        }
    }
}
