/*
 * Reads conference-style session data from a SQLite file named PelvaTro.db through
 * SQLiteOpenHelper, and writes back only a session's rating. Each query method runs raw SQL on the
 * readable database and wraps the resulting Cursor in one of three nested CursorWrapper
 * subclasses. Each subclass's getRecord turns the current row into a bean. Callers move the cursor
 * themselves, for example with moveToFirst or moveToNext, before calling getRecord, which returns
 * null when the cursor is not on a row. The cursors are not closed here, and onCreate and
 * onUpgrade are empty, so the tables queried here must already exist in the file.
 */
package com.pelvatro.session;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

//***************************************************************************************
// Read access to the session tables of the PelvaTro database.
//***************************************************************************************
@SuppressWarnings ( "unused" )
public class SessionDBAdapater extends SQLiteOpenHelper
{
	String _rtString = "";	


	// File name handed to SQLiteOpenHelper; the tables read below (Sessions, Sponsors,
	// Session_Paperwork, XR_Speakers, XR_Briefcase) are never created by this class.
	private static final String   DATABASE_NAME    = "PelvaTro.db";
    // Raising this makes SQLiteOpenHelper call onUpgrade, which does nothing, so no schema change
    // would be applied.
    private static final int      DATABASE_VERSION = 1;
    // Name of the row id column; the Track query in querySearchBy aliases its single column to
    // this name.
    public  static final String   KEY_ROWID        = "_id";

    public SessionDBAdapater(Context context)
    {
        // The null factory makes SQLiteOpenHelper build its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }



    // SQLiteOpenHelper calls this only when the database file is first created; since it runs no
    // SQL, a newly created file stays without tables and every query below would fail.
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }
    

    // Called when the stored version is below DATABASE_VERSION; leaving it empty keeps the old
    // schema as it is.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
    

    
    	//********************************************************************************
    	// Query the distinct values to search by ("Date", "Topic" or "Track").
    	//***************************************************************************************
    	   public SessionCursor querySearchBy(String searchByType)
    	{

    		// Stays null when searchByType is none of "Date", "Topic" or "Track", and the returned
    		// SessionCursor then wraps null.
    		Cursor wrapped = null;

    		//Lets run the query and the Cursor in one command
    		if(searchByType.contentEquals("Date"))
    		{
    			// Grouping by Start_Date yields one row per distinct non-empty date; with SELECT *
    			// SQLite fills the other columns from one row of each group.
    			wrapped = getReadableDatabase().rawQuery("SELECT * FROM Sessions Where Start_Date <> '' Group By Start_Date Order By Start_Date ASC",null);
    		}
    		// Separate ifs rather than else-if; since the three strings differ, at most one query
    		// runs.
    		if(searchByType.contentEquals("Topic"))
    		{
    			// Groups by session_type, one row per non-empty type, but sorts the groups by the
    			// Topic column.
    			wrapped = getReadableDatabase().rawQuery("SELECT * FROM Sessions Where session_type <> '' Group By session_type Order By Topic ASC",null);
    		}
    		if(searchByType.contentEquals("Track"))
			{
				// Returns a single column, the track name, under the alias _id, so
				// SessionCursor.getRecord fills only the bean's _id with the track; upper() makes
				// the order ignore case.
				wrapped = getReadableDatabase().rawQuery("Select Distinct(Track) as _id From Sessions Where Track != '' Order by upper(Track) ASC",null);
			}

    		return new SessionCursor(wrapped);

    	}



    	   //********************************************************************************
    	   // Query sessions matching the keyword 'like', filtered by the first
    	   //    non-empty search criterion.
    	   //***************************************************************************************
    	   public SessionCursor querySessionList(String _keyword, String _searchbyDate,String _searchByTopic,String _searchBySpeaker,String _searchByBriefcase,String _searchBySponsorID,String _sessionTrack)
    	   {
    		   // Only the first non-empty criterion, checked in the order date, topic, speaker,
    		   // briefcase, sponsor, track, picks the query. For example, an empty date and topic
    		   // "Lecture" runs the topic query, and any later criteria are ignored. All seven
    		   // arguments must be non-null because length() is called on them.
    		   Cursor wrapped = null;

    		   if(_searchbyDate.length() != 0)
			   {
				   // The keyword is bound between % signs, so it matches anywhere in Track, Title
				   // or Description. An empty keyword gives "%%", which matches every non-null
				   // value. Any % or _ typed in the keyword still acts as a wildcard.
				   wrapped = getReadableDatabase().rawQuery("Select * FROM Sessions  Where Start_Date = ? and (Track LIKE ? OR Title LIKE ? OR Description Like ?) Order by Start_Date,startTimeUni,Track ASC",new String[]{_searchbyDate,"%"+_keyword+"%","%"+_keyword+"%","%"+_keyword+"%"});
			   }//End if
    		   else if(_searchByTopic.length() != 0)
			   {
				   // Same keyword filter as the date branch, restricted to an exact session_type
				   // match.
				   wrapped = getReadableDatabase().rawQuery("Select * FROM Sessions  Where session_type = ? and (Track LIKE ? OR Title LIKE ? OR Description Like ?) Order by Start_Date,startTimeUni,Track ASC",new String[]{_searchByTopic,"%"+_keyword+"%","%"+_keyword+"%","%"+_keyword+"%"});
			   }//End Else if
    		   else if(_searchBySpeaker.length() != 0)
			   {

				   // The WHERE on XR_Speakers.Speaker_ID keeps only sessions that have a speaker
				   // row for that id. SELECT * then carries the columns of both tables, including
				   // two named Session_ID.
				   wrapped = getReadableDatabase().rawQuery("Select * FROM Sessions  Left Outer Join XR_Speakers on Sessions.Session_ID = XR_Speakers.Session_ID Where XR_Speakers.Speaker_ID = ? and (Track LIKE ? OR Title LIKE ? OR Description Like ?) Order by Start_Date,startTimeUni,Track ASC",new String[]{_searchBySpeaker,"%"+_keyword+"%","%"+_keyword+"%","%"+_keyword+"%"});
			   }//End Else if
    		   else if(_searchByBriefcase.length() != 0 )
			   {

				   // The briefcase argument's value is never bound; it only has to be non-empty to
				   // choose this branch, which filters on isDeleted = 'No' and the XR_Briefcase
				   // join condition.
				   wrapped = getReadableDatabase().rawQuery("Select * FROM Sessions  Left Outer Join XR_Briefcase on Sessions.Session_ID = XR_Briefcase.Session_ID Where isDeleted = 'No' and (XR_Briefcase.Exhib_ID ISNULL or XR_Briefcase.Session_ID <> 0) and (Track LIKE ? OR Title LIKE ? OR Description Like ?) Order by Start_Date,startTimeUni,Track ASC",new String[]{"%"+_keyword+"%","%"+_keyword+"%","%"+_keyword+"%"});
			   }//End Else if
    		   else if(_searchBySponsorID.length() != 0)
			   {
				   //query all sessions for selected sponsor
				   wrapped = getReadableDatabase().rawQuery("Select * FROM Sessions   Where (Sponsor  like ? and( Title LIKE ? OR Description Like ?)) Order by Start_Date,startTimeUni,Track ASC",new String[]{"%"+_searchBySponsorID+"%","%"+_keyword+"%","%"+_keyword+"%"});

			   }//End else if
			   else if(_sessionTrack.length()  != 0)
			   {
				   //query all sessions for selected track
				   wrapped = getReadableDatabase().rawQuery("Select * FROM Sessions   Where (Track  like ? and( Title LIKE ? OR Description Like ?)) Order by Start_Date,startTimeUni,Track ASC",new String[]{"%"+_sessionTrack+"%","%"+_keyword+"%","%"+_keyword+"%"});
			   }//End else if
			   else
			   {
				   // Reached when every criterion is empty. The sponsor and track branches above
				   // wrap their criterion in % too, so sponsor "1" also matches "12", and their
				   // keyword search covers only Title and Description. This fallback searches
				   // Track as well.
				   wrapped = getReadableDatabase().rawQuery("Select * FROM Sessions  Where Track LIKE ? OR Title LIKE ? OR Description Like ? Order by Start_Date,startTimeUni,Track ASC",new String[]{"%"+_keyword+"%","%"+_keyword+"%","%"+_keyword+"%"});
			   }//End else
    		   
    		   // Ordering by Start_Date, then startTimeUni, then Track lists sessions
    		   // chronologically within each day.
    		   return new SessionCursor(wrapped);
    	   }//End querySessionList
    	   
    	   //********************************************************************************
    	   // Query the sponsors whose name holds the keyword, ordered by name.
    	   //***************************************************************************************
    	   public SessionSponsorsCursor querySponsors(String _keyword)
    	   {
    		   // Selects exactly the three columns that SessionSponsorsCursor.getRecord reads; an
    		   // empty keyword lists every sponsor with a non-null name.
    		   Cursor wrapped = getReadableDatabase().rawQuery("SELECT Sponsor,Sponsor_ID,_id FROM Sponsors Where Sponsor Like ? Order By Sponsor ASC",new String[]{"%"+_keyword+"%"});
    		   
    		   return new SessionSponsorsCursor(wrapped);
    	   }//End querySponsors
    	   
    	   
    	   //********************************************************************************
    	   // Query a single session by its Session_ID.
    	   //***************************************************************************************
    	   public SessionCursor querySessionInfo(String session_id)
    	   {
    		   // Returns every row with that Session_ID; callers usually read the first one after
    		   // moveToFirst.
    		   Cursor wrapped = getReadableDatabase().rawQuery("Select * FROM Sessions  Where Session_ID = ?",new String[]{session_id});
    		   
    		   return new SessionCursor(wrapped);
    	   }//End querySessionInfo
    	   
    	   
    	 //********************************************************************************
    	 // Store the rating of a session.
    	 //********************************************************************************
    	 	public void updateSessionRating(String rating,String session_id)
    	 	{

    	 		// SQLiteOpenHelper caches the open database, so each getWritableDatabase call here
    	 		// works on the same connection and the same transaction.
    	 		getWritableDatabase().beginTransaction();
    	 		// Binding both values as parameters keeps quotes in the rating or id from breaking
    	 		// the SQL.
    	 		SQLiteStatement compStatement = getWritableDatabase().compileStatement(" Update Sessions set Rating= ? Where Session_ID = ?");
    	 		compStatement.bindString(1,rating);
    	 		compStatement.bindString(2,session_id);
    	 		// The count of changed rows is ignored, so an unknown session_id changes nothing
    	 		// and reports no error.
    	 		compStatement.executeUpdateDelete();
    	 		compStatement.close();
    	 		// Without this mark, endTransaction would roll the update back instead of
    	 		// committing it.
    	 		getWritableDatabase().setTransactionSuccessful();
    	 		getWritableDatabase().endTransaction();
    	 	}//End updateSessionRating
    	 	
    	   	public PaperworkCursor queryPaperworkList(String session_id) 
    	    {
    	   		// Lists all paperwork rows for one session; PaperworkCursor reads their _id,
    	   		// Session_ID, type and url.
    	   		Cursor wrapped = getReadableDatabase().rawQuery("Select * FROM Session_Paperwork  Where Session_ID = ?",new String[]{session_id});
    	   		
    	   		return new PaperworkCursor(wrapped);
    	   		
    	   	}//End queryPaperworkList
    	 	
    	 //********************************************************************************
      // Cursor Wrapper class
      //********************************************************************************
      	public static class PaperworkCursor extends CursorWrapper
      	{
          /**
           * Wraps a Session_Paperwork query result and maps its current row to a
           * SessionPaperworkBean.
           */
          public PaperworkCursor(Cursor c)
          {
              super(c);
          }

          public SessionPaperworkBean getRecord()
          {
        	  SessionPaperworkBean _SessionPaperworkBean = null;
        	  
        	  // Off a row there is nothing to read, so null is returned instead of calling
        	  // getString.
        	  if (isBeforeFirst() || isAfterLast())
        	  {
        		  _SessionPaperworkBean = null;
        	  }
        	  else
        	  {
        		  	_SessionPaperworkBean = new SessionPaperworkBean();
        		  	// The four columns are read without the -1 check used in SessionCursor, so the
        		  	// wrapped query must select all of them.
        		  	_SessionPaperworkBean.set_id(getString(getColumnIndex("_id")));
        		  	_SessionPaperworkBean.setSession_ID(getString(getColumnIndex("Session_ID")));
        		  	_SessionPaperworkBean.settype(getString(getColumnIndex("type")));
        			_SessionPaperworkBean.seturl(getString(getColumnIndex("url")));      	
        			
        	  }//End else
        	  return _SessionPaperworkBean;
          }//End getRecord
      	}//End public class
      	
      	
      	//********************************************************************************
           // Cursor Wrapper class
           //********************************************************************************
           	public static class SessionSponsorsCursor extends CursorWrapper
           	{
               /**
                * Wraps the querySponsors result; its three columns match the ones read in
                * getRecord.
                */
               public SessionSponsorsCursor(Cursor c)
               {
                   super(c);
               }

               public SessionSponsorsBean getRecord()
               {
            	   SessionSponsorsBean _SessionSponsorsBean = null;
            	   
            	   // Returns null before the first row or after the last, for example on an empty
            	   // result or after moveToNext has passed the end.
            	   if (isBeforeFirst() || isAfterLast())
            	   {
            		   _SessionSponsorsBean = null;
            	   }
            	   else
            	   {
            		   _SessionSponsorsBean = new SessionSponsorsBean();
            		   // All values are read as strings, including the _id row id.
            		   _SessionSponsorsBean.set_id(getString(getColumnIndex("_id")));
            		   _SessionSponsorsBean.setSponsor(getString(getColumnIndex("Sponsor")));
            		   _SessionSponsorsBean.setSponsor_ID(getString(getColumnIndex("Sponsor_ID")));

            		   
            	   }//End else
            	   return _SessionSponsorsBean;
               }//End getRecord
           	}//End public class
    	   
    	   
    	
    	   //********************************************************************************
    	   // Cursor Wrapper class
    	   //********************************************************************************
    	   public static class SessionCursor extends CursorWrapper
    	   {
              /**
               * Wraps every Sessions query above; the results differ in which columns they hold.
               */
              public SessionCursor(Cursor c)
              {
                  super(c);
              }

              public SessionBean getRecord()
              {
            	  SessionBean _SessionBean = null;
            	  
            	  if (isBeforeFirst() || isAfterLast())
            	  {
            		  _SessionBean = null;
            	  }
            	  else
            	  {
            		  // Each column is read only if getColumnIndex finds it (not -1), so one
            		  // mapper serves every query. For the Track query of querySearchBy, only _id
            		  // is found and every other field keeps the bean's default.
            		  _SessionBean = new SessionBean();
            		  
            		  // Only columns present in the result are read
            		  if(getColumnIndex("_id") != -1)
            		  {
            			  // For the Track query of querySearchBy this is the track name, not a row
            			  // id.
            			  _SessionBean.set_id(getString(getColumnIndex("_id")));
            		  }//End if
            		  if(getColumnIndex("Session_ID") != -1)
            		  {
            			  _SessionBean.setSession_ID(getString(getColumnIndex("Session_ID")));      
            		  }//end if
            		  if(getColumnIndex("Title") != -1)
            		  {	
            			  _SessionBean.setTitle(getString(getColumnIndex("Title")));
            		  }//end if
            		  if(getColumnIndex("Track") != -1)
            		  {	  
            			  _SessionBean.setTrack(getString(getColumnIndex("Track")));
            		  }//end if
            		  if(getColumnIndex("Room") != -1)
            		  {	  
            			  _SessionBean.setRoom(getString(getColumnIndex("Room")));
            		  }//End if
            		  if(getColumnIndex("Start_Time") != -1)
            		  {	  
            			  _SessionBean.setStart_Time(getString(getColumnIndex("Start_Time")));
            		  }//End if
            		  if(getColumnIndex("Start_Date") != -1)
            		  {	  
            			  _SessionBean.setStart_Date(getString(getColumnIndex("Start_Date")));
            		  }//End if
            		  if(getColumnIndex("Description") != -1)
            		  {	  
            			  _SessionBean.setDescription(getString(getColumnIndex("Description")));
            		  }//end if
            		  if(getColumnIndex("End_Time") != -1)
            		  {	  
            			  _SessionBean.setEnd_Time(getString(getColumnIndex("End_Time")));
            		  }//end if
            		  if(getColumnIndex("Topic") != -1)
            		  {	  
            			  // Topic is the column that the Topic query of querySearchBy sorts by.
            			  _SessionBean.setTopic(getString(getColumnIndex("Topic")));
            		  }//end if
            		  if(getColumnIndex("is_Closed") != -1)
            		  {	  
            			  _SessionBean.setis_Closed(getString(getColumnIndex("is_Closed")));
            		  }//END IF
            		  if(getColumnIndex("is_Ticketed") != -1)
            		  {	  
            			  _SessionBean.setis_Ticketed(getString(getColumnIndex("is_Ticketed")));
            		  }//end if
            		  // startTimeUni is the second sort key of every querySessionList query.
            		  if(getColumnIndex("startTimeUni") != -1)
            		  {	  
            			  _SessionBean.setstartTimeUni(getString(getColumnIndex("startTimeUni")));
            		  }//End if
            		  if(getColumnIndex("Doctor_Program") != -1)
            		  {	  
            			  _SessionBean.setDoctor_Program(getString(getColumnIndex("Doctor_Program")));
            		  }//end if
            		  if(getColumnIndex("Assistant_Program") != -1)
            		  {	  
            			  _SessionBean.setAssistant_Program(getString(getColumnIndex("Assistant_Program")));
            		  }//end if            	  
            		  if(getColumnIndex("Rating") != -1)
            		  {	  
            			  // Holds the value written by updateSessionRating.
            			  _SessionBean.setRating(getString(getColumnIndex("Rating")));
            		  }//end if            		  
            		  if(getColumnIndex("start_date_format") != -1)
            		  {	  
            			  _SessionBean.setstart_date_format(getString(getColumnIndex("start_date_format")));
            		  }//end if
            		  if(getColumnIndex("Sponsor") != -1)
            		  {
            			  _SessionBean.setSponsor(getString(getColumnIndex("Sponsor")));
            		  }//end if
            		  if(getColumnIndex("venueLink") != -1)
            		  {
            			  _SessionBean.setvenueLink(getString(getColumnIndex("venueLink")));            			              		  
            		  }//End if
            		  if(getColumnIndex("Session_Code") != -1)
            		  {
            			  // The column named Session_Code is stored through setsession_code.
            			  _SessionBean.setsession_code(getString(getColumnIndex("Session_Code")));            			              		  
            		  }//End if
            		  if(getColumnIndex("session_type") != -1)
            		  {
            			  _SessionBean.setsession_type(getString(getColumnIndex("session_type")));            			              		  
            		  }//End if
            		  if(getColumnIndex("SessionDetail") != -1)
            		  {
            			  _SessionBean.setsessionDetail(getString(getColumnIndex("SessionDetail")));            			              		  
            		  }//End if
            		  if(getColumnIndex("hasRating") != -1)
            		  {
            			  _SessionBean.sethasRating(getString(getColumnIndex("hasRating")));            			              		  
            		  }//End if
            		  if(getColumnIndex("surveylink") != -1)
            		  {
            			  // The column is named surveylink; its value goes to setsurveryLink.
            			  _SessionBean.setsurveryLink(getString(getColumnIndex("surveylink")));            			              		  
            		  }//End if
            		  if(getColumnIndex("CMELink") != -1)
            		  {
            			  _SessionBean.setCMELink(getString(getColumnIndex("CMELink")));            			              		  
            		  }//End if
            		  
            		  if(getColumnIndex("hasBriefcase") != -1)
            		  {
            			  _SessionBean.sethasBriefcase(getString(getColumnIndex("hasBriefcase")));            			              		  
            		  }//End if            		    
 	             	
            		  
            	  }//End else
            	  // Null when the cursor is not on a row; otherwise a bean with only the found
            	  // columns set.
            	  return _SessionBean;
              }//End getRecord
    	   }//End public class
    	   
    	   

 }//End class
