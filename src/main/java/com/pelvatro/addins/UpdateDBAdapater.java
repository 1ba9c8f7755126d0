/*
 * Keeps local SQLite tables in step with downloaded JSON and records per-module refresh times in
 * Update_Control. Most refresh methods empty a table and refill it from the payload's rows.
 * insertUpdateSponsorScreen instead inserts or updates each row by id, and insertNotifications
 * adds only rows whose pk is not stored yet. checkModuleNeedsUpdate and getModuleDate read and
 * write Update_Control, while queryNotifications and updateNotificationRead serve the notification
 * rows. When a refresh method succeeds it closes the helper's shared database, and the next
 * getReadableDatabase or getWritableDatabase call opens it again.
 */
package com.pelvatro.addins;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper over PelvaTro.db. onCreate and onUpgrade are empty, so every table queried here must
 * already exist in the file; a database this helper creates from scratch has none of them. Each
 * insert method reads a JSON object whose "DATA" key holds an array of row arrays, and takes each
 * value by position rather than by name.
 */
public class UpdateDBAdapater extends SQLiteOpenHelper {
	/**
	 * queryNotifications selects a column of this name, which is the name Android's CursorAdapter
	 * requires for row ids.
	 */
	public static final String KEY_ROWID = "_id";
	
	String _rtString = "";

	/**
	 * This is the file name inside the app's databases directory. The helper opens it lazily on
	 * the first getReadableDatabase or getWritableDatabase call, not in the constructor.
	 */
	private static final String DATABASE_NAME = "PelvaTro.db";
	
	/**
	 * The superclass compares this with the version stored in the file. Because onUpgrade has an
	 * empty body, raising this number changes only the stored version and never the schema.
	 */
	private static final int DATABASE_VERSION = 1;

	private Context mContext = null;

	public UpdateDBAdapater(Context context) {
		// A null factory selects the default cursor type. No database is opened here.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}



	/**
	 * Compares _date with the stored last_update of module mod by exact text equality. Any match
	 * count other than one rewrites last_update on every row of mod and returns true; this covers
	 * zero matches and also two or more. Exactly one match returns false and writes nothing. If
	 * mod has no row at all, the UPDATE changes nothing but true is still returned, so a later
	 * call with the same date returns true again.
	 */
	public boolean checkModuleNeedsUpdate(String mod, String _date){
		boolean retVal = false;
	
		Cursor c = this.getReadableDatabase().rawQuery("Select * From Update_Control Where module = ? and last_update = ?", new String[]{mod, _date});
	
		
		// no row with this date: store the new date and report that an update is needed
		if(c.getCount() != 1){
			
			
			// The update runs in its own transaction, which the success mark commits at
			// endTransaction. The database is then closed, and the next get call reopens it.
			this.getWritableDatabase().beginTransaction();

			SQLiteStatement insert = this.getWritableDatabase().compileStatement("Update Update_Control set last_update=? Where module = ?");
			
			
			insert.bindString(	1,	_date);
			insert.bindString(	2,	mod);
		
			insert.executeUpdateDelete();
			this.getWritableDatabase().setTransactionSuccessful();

			insert.close();
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			retVal = true;
		}else{
			retVal = false;
		}
		c.close();
		return retVal;
	}
	
	
	
	/**
	 * Reads the stored last_update text for mod. At least one row for mod must exist: with none,
	 * moveToFirst returns false and getString throws because the cursor is not on a row.
	 */
	public String getModuleDate(String mod){
	
	
		 Cursor c = this.getReadableDatabase().rawQuery("Select * From Update_Control Where module = ? ", new String[]{mod	});
	
		 c.moveToFirst();
		 
		 // When mod has several rows, only the first row the query returns is read.
		 String _dat = c.getString(c.getColumnIndex("Last_Update"));
		
		c.close();
		return _dat;
	}
	
	
	
	/**
	 * Replaces the Sessions table with the downloaded rows. The delete and the inserts share one
	 * transaction, so a row that fails to read leaves the stored sessions as they were.
	 */
	public void insertSessions(String _downloaded){
		
		
		
		
		// Only JSONException is caught. A payload that fails to parse stops before any transaction
		// begins. A row that is too short or malformed throws inside the transaction, and the
		// handler then ends it.
		try {
			JSONArray resultsArray = null;
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_downloaded);
			resultsArray = myjsonObj.getJSONArray("DATA");
			
			// One transaction holds the delete and every insert, so nothing is committed until the
			// loop finishes.
			this.getWritableDatabase().beginTransaction();
			
			SQLiteStatement insertSession ;
			insertSession = this.getWritableDatabase().compileStatement("Delete From Sessions");
			insertSession.executeUpdateDelete();
			insertSession.close();
			
			for(int i = 0; i < resultsArray.length();i++){
				
				// numeric ids arrive with a decimal part, keep only what precedes the dot
				String delimiter = "\\.";
				// A new statement is compiled for each row and closed after its execute.
				insertSession = this.getWritableDatabase().compileStatement("Insert into Sessions (Session_ID,Title,Track,Room,Start_Date,Start_Time,startTimeUni,End_Time,start_date_format,Description,Topic,sponsor,venuelink,session_type,session_code,sessionDetail,hasbriefcase,hasrating,cmelink,surveyLink) Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				
				// The first dot and everything after it are cut off, so "12.0" becomes "12". A
				// value with no dot passes through unchanged. Room at position 3 gets the same
				// treatment.
				insertSession.bindString(	1,	resultsArray.getJSONArray(i).getString(0).split(delimiter)[0]);
				insertSession.bindString(	2,	resultsArray.getJSONArray(i).getString(1));
				insertSession.bindString(	3,	resultsArray.getJSONArray(i).getString(2));
				insertSession.bindString(	4,	resultsArray.getJSONArray(i).getString(3).split(delimiter)[0]);
				insertSession.bindString(	5,	resultsArray.getJSONArray(i).getString(4));
				// Position 5 is skipped: Start_Date reads position 4 and Start_Time reads position
				// 6.
				insertSession.bindString(	6,	resultsArray.getJSONArray(i).getString(6));
				insertSession.bindString(	7,	resultsArray.getJSONArray(i).getString(7));
				insertSession.bindString(	8,	resultsArray.getJSONArray(i).getString(8));
			
				// Both formats are built for each row with Locale.US, so parsing and formatting do
				// not depend on the device locale.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				SimpleDateFormat sdf2 = new SimpleDateFormat("yy-MM-dd", Locale.US);
				
				// If parsing fails, tempDate keeps this initial value, the current time. In that
				// case start_date_format gets the device's current date, while Start_Date keeps
				// the raw text from position 4.
				Date tempDate = new Date();
				try {
					tempDate = sdf.parse(resultsArray.getJSONArray(i).getString(4));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// start date stored as yyyy-MM-dd
				insertSession.bindString(	9,	"20"+sdf2.format(tempDate));
				
				insertSession.bindString(	10,	resultsArray.getJSONArray(i).getString(9));
				insertSession.bindString(	11,	resultsArray.getJSONArray(i).getString(10));
				// Positions 11 and 12 are never read: Topic takes position 10 and sponsor jumps to
				// position 13.
				insertSession.bindString(	12,	resultsArray.getJSONArray(i).getString(13));
				insertSession.bindString(	13,	resultsArray.getJSONArray(i).getString(14));
				insertSession.bindString(	14,	resultsArray.getJSONArray(i).getString(15));
				insertSession.bindString(	15,	resultsArray.getJSONArray(i).getString(16));
				insertSession.bindString(	16,	resultsArray.getJSONArray(i).getString(17));
				insertSession.bindString(	17,	resultsArray.getJSONArray(i).getString(18));  
				insertSession.bindString(	18,	resultsArray.getJSONArray(i).getString(19));  
				insertSession.bindString(	19,	resultsArray.getJSONArray(i).getString(20));  
				// Position 21 is the highest one read, so each row needs at least 22 entries; with
				// fewer, getString throws JSONException.
				insertSession.bindString(	20,	resultsArray.getJSONArray(i).getString(21));  

				insertSession.execute();
				insertSession.close();
				
				
			}
			// This is reached only after every row is bound. It commits the delete and all inserts
			// together, then closes the database.
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Inserts or updates sponsor screens by _id and leaves other rows in place. It then stamps the
	 * sponsorScreen row of Update_Control with the device's current time. Each row gets its own
	 * transaction, and the database is closed after each one. So when a later row fails, rows
	 * already written stay, only the failing row's transaction rolls back, and the Update_Control
	 * stamp is skipped.
	 */
	public void insertUpdateSponsorScreen(String _downloaded){
		try {
			JSONArray resultsArray = null;
		
			JSONObject myjsonObj = null;
			myjsonObj = new JSONObject(_downloaded);
		resultsArray = myjsonObj.getJSONArray("DATA");
		
		
		for(int i = 0; i < resultsArray.length();i++){
		
	
			// Position 0 of the row is the key. Any count of one or more takes the update branch;
			// only zero inserts.
			Cursor countCur = this.getReadableDatabase().rawQuery("Select _id,imageUrl,lastUpdated,sponsorLoc,active From sponsorScreen where _id = ? ", new String[]{resultsArray.getJSONArray(i).getString(0)});
			int screenID = countCur.getCount();
		
		this.getWritableDatabase().beginTransaction();
		SQLiteStatement insertUpdateSponsorScreen;
		
		// insert unknown screens, update existing ones
		if(screenID == 0){
		
			
			// The insert binds positions 0 to 6 in order to _id, imageUrl, sponsorLoc,
			// lastUpdated, active, screenWidth and screenHeight.
			insertUpdateSponsorScreen = this.getWritableDatabase().compileStatement("INSERT INTO sponsorScreen (_id,imageUrl,sponsorLoc,lastUpdated,active,screenWidth,screenHeight) VALUES  (?,?,?,?,?,?,?);");
			insertUpdateSponsorScreen.bindString(1,resultsArray.getJSONArray(i).getString(0));
			insertUpdateSponsorScreen.bindString(2,resultsArray.getJSONArray(i).getString(1));
			insertUpdateSponsorScreen.bindString(3,resultsArray.getJSONArray(i).getString(2));
			insertUpdateSponsorScreen.bindString(4,resultsArray.getJSONArray(i).getString(3));
			insertUpdateSponsorScreen.bindString(5,resultsArray.getJSONArray(i).getString(4));
			insertUpdateSponsorScreen.bindString(6,resultsArray.getJSONArray(i).getString(5));
			insertUpdateSponsorScreen.bindString(7,resultsArray.getJSONArray(i).getString(6));
			
			
			insertUpdateSponsorScreen.execute();
			insertUpdateSponsorScreen.close();
			
		}else{
			// The update moves the key to the last placeholder and binds positions 1 to 6 to the
			// same columns as the insert. Both branches therefore store each position in the same
			// column.
			insertUpdateSponsorScreen = this.getWritableDatabase().compileStatement("Update sponsorScreen set imageUrl = ?,sponsorLoc = ?,lastUpdated = ?,active =?,screenWidth = ?,screenHeight = ?  Where _id = ?");
			insertUpdateSponsorScreen.bindString(1,resultsArray.getJSONArray(i).getString(1));
			insertUpdateSponsorScreen.bindString(2,resultsArray.getJSONArray(i).getString(2));
			insertUpdateSponsorScreen.bindString(3,resultsArray.getJSONArray(i).getString(3));
			insertUpdateSponsorScreen.bindString(4,resultsArray.getJSONArray(i).getString(4));
			insertUpdateSponsorScreen.bindString(5,resultsArray.getJSONArray(i).getString(5));
			insertUpdateSponsorScreen.bindString(6,resultsArray.getJSONArray(i).getString(6));
			insertUpdateSponsorScreen.bindString(7,resultsArray.getJSONArray(i).getString(0));

			insertUpdateSponsorScreen.execute();
			insertUpdateSponsorScreen.close();
		}
	
		
		this.getWritableDatabase().setTransactionSuccessful();
		
		
		this.getWritableDatabase().endTransaction();
		// The database is closed once per row, and the next row's count query opens it again.
		// countCur is closed only after this.
		this.getWritableDatabase().close();
		countCur.close();
		
		}
		
		
		
		
		this.getWritableDatabase().beginTransaction();
		SQLiteStatement insert = this.getWritableDatabase().compileStatement("Update Update_Control set last_update=? Where module = ?");
		

		// The time comes from the device clock in the default time zone and locale.
		// checkModuleNeedsUpdate compares last_update as exact text, so a date passed to it
		// matches this stamp only if written in this same form, with seconds.
		SimpleDateFormat srcDf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date date = new Date();
		String deDate = srcDf.format(date);
		insert.bindString(1,deDate);
		// Only the sponsorScreen row of Update_Control changes; if that row does not exist,
		// nothing is written.
		insert.bindString(2,"sponsorScreen");
		insert.executeUpdateDelete();
		this.getWritableDatabase().setTransactionSuccessful();
		
		insert.close();
		this.getWritableDatabase().endTransaction();
		this.getWritableDatabase().close();
		
		
		} catch (JSONException e1) {
			endOpenTransaction();
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * Empties XR_Speakers in one transaction that commits first, then inserts every row in a
	 * second transaction. Because the delete is already committed, a row that fails to read rolls
	 * back only the inserts and leaves the table empty.
	 */
	public void insertXRSpeakers(String _downloaded){
		
		
		
		try {
			JSONArray resultsArray = null;
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_downloaded);
			resultsArray = myjsonObj.getJSONArray("DATA");
			
			this.getWritableDatabase().beginTransaction();
			
			// The success mark is set before the delete runs, so endTransaction commits the
			// delete.
			this.getWritableDatabase().setTransactionSuccessful();

			SQLiteStatement insertSession  = this.getWritableDatabase().compileStatement("Delete From XR_Speakers");
			insertSession.executeUpdateDelete();

			insertSession.close();
			this.getWritableDatabase().endTransaction();
			// Closing between the two steps means the second beginTransaction works on a newly
			// opened database.
			this.getWritableDatabase().close();
			
			
			
			this.getWritableDatabase().beginTransaction();
			
			for(int i = 0; i < resultsArray.length();i++){
				
				
				insertSession = this.getWritableDatabase().compileStatement("Insert Into XR_Speakers(Speaker_ID,Session_ID,XR_ID,Event_ID,Speaker_Type,Sort_Order) Values (?,?,?,?,?,?)");
				String delimiter = "\\.";
				// Every position except 4 (Speaker_Type) is cut at the first dot, so "7.0" becomes
				// "7". Each row needs six entries.
				insertSession.bindString(	1,	resultsArray.getJSONArray(i).getString(0).split(delimiter)[0]);
				insertSession.bindString(	2,	resultsArray.getJSONArray(i).getString(1).split(delimiter)[0]);
				insertSession.bindString(	3,	resultsArray.getJSONArray(i).getString(2).split(delimiter)[0]);
				insertSession.bindString(	4,	resultsArray.getJSONArray(i).getString(3).split(delimiter)[0]);		
				insertSession.bindString(	5,	resultsArray.getJSONArray(i).getString(4));
				insertSession.bindString(	6,	resultsArray.getJSONArray(i).getString(5).split(delimiter)[0]);
				insertSession.execute();
				insertSession.close();
				

			}
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
	
		
		
	}
	
	/**
	 * Replaces Session_Paperwork with positions 0 to 4 of each row, bound in order with no dot
	 * cutting. Values are stored exactly as getString returns them, so a number sent as 5.0 is
	 * stored as "5.0". The delete commits before the inserts, so an unreadable row leaves the
	 * table empty.
	 */
	public void updateSessionPaperwork(String _download){
		
		try {
			
			
			JSONArray resultsArray = null;
			
		
			JSONObject myjsonObj = null;
			myjsonObj = new JSONObject(_download);
			
			
		resultsArray = myjsonObj.getJSONArray("DATA");
		
		
		this.getWritableDatabase().beginTransaction();
		
		this.getWritableDatabase().setTransactionSuccessful();

		// This delete commits by itself when the transaction ends, because the success mark was
		// already set.
		SQLiteStatement insertSession  = this.getWritableDatabase().compileStatement("Delete From Session_Paperwork");
		insertSession.executeUpdateDelete();

		insertSession.close();
		this.getWritableDatabase().endTransaction();
		this.getWritableDatabase().close();
		
		
		// Inserts begin in a new transaction that commits only after the last row.
		this.getWritableDatabase().beginTransaction();
		
		for(int i = 0; i < resultsArray.length();i++){
			
			insertSession = this.getWritableDatabase().compileStatement("Insert into Session_Paperwork (_id,Session_id,Type,URL,speakerid) Values (?,?,?,?,?)");
			insertSession.bindString(	1,	resultsArray.getJSONArray(i).getString(0));
			insertSession.bindString(	2,	resultsArray.getJSONArray(i).getString(1));
			insertSession.bindString(	3,	resultsArray.getJSONArray(i).getString(2));
			insertSession.bindString(	4,	resultsArray.getJSONArray(i).getString(3));
			insertSession.bindString(	5,	resultsArray.getJSONArray(i).getString(4));

			insertSession.execute();
			insertSession.close();
			
		}
		this.getWritableDatabase().setTransactionSuccessful();

		this.getWritableDatabase().endTransaction();
		this.getWritableDatabase().close();
		
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
	         
		
		
	}
	
	
	
	/**
	 * Replaces Speakers by mapping positions 0 to 12 in order to its thirteen columns; only
	 * Speaker_ID is cut at the dot. A row with fewer than 13 entries throws. Since the delete has
	 * already committed, Speakers is then left empty.
	 */
	public void insertSpeakers(String _download) {
		try {
			JSONArray resultsArray = null;
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_download);
			resultsArray = myjsonObj.getJSONArray("DATA");
			
			
			
			this.getWritableDatabase().beginTransaction();
			
			
			this.getWritableDatabase().setTransactionSuccessful();

			// This delete runs and commits in a transaction of its own, separate from the inserts.
			SQLiteStatement insertSession  = this.getWritableDatabase().compileStatement("Delete From Speakers");
			insertSession.executeUpdateDelete();

			insertSession.close();
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
			this.getWritableDatabase().beginTransaction();
			
			for(int i = 0; i < resultsArray.length();i++){
				
				insertSession = this.getWritableDatabase().compileStatement("Insert Into Speakers(Speaker_ID,Salutation,Last_Name,First_Name,Suffix,Degrees,Title,Company,City,State,Country,Bio,Photo) Values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
				String delimiter = "\\.";
				insertSession.bindString(	1,	resultsArray.getJSONArray(i).getString(0).split(delimiter)[0]);
				insertSession.bindString(	2,	resultsArray.getJSONArray(i).getString(1));
				insertSession.bindString(	3,	resultsArray.getJSONArray(i).getString(2));
				insertSession.bindString(	4,	resultsArray.getJSONArray(i).getString(3));
				insertSession.bindString(	5,	resultsArray.getJSONArray(i).getString(4));
				insertSession.bindString(	6,	resultsArray.getJSONArray(i).getString(5));
				insertSession.bindString(	7,	resultsArray.getJSONArray(i).getString(6));
				insertSession.bindString(	8,	resultsArray.getJSONArray(i).getString(7));
				insertSession.bindString(	9,	resultsArray.getJSONArray(i).getString(8));
				insertSession.bindString(	10,	resultsArray.getJSONArray(i).getString(9));
				insertSession.bindString(	11,	resultsArray.getJSONArray(i).getString(10));
				insertSession.bindString(	12,	resultsArray.getJSONArray(i).getString(11));
				insertSession.bindString(	13,	resultsArray.getJSONArray(i).getString(12));
				insertSession.execute();
				insertSession.close();
				

			}
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
			
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
		
	}
	
	

	/**
	 * Replaces Exhibitors by mapping positions 0 to 15 in order. Exhib_ID (position 0) and
	 * Booth_Num (position 12) are cut at the first dot, so "104.0" becomes "104". Each row needs
	 * 16 entries. The delete commits before the inserts start.
	 */
	public void insertExhibitors(String _download){
		
		
		
		try {
			JSONArray resultsArray = null;
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_download);
			resultsArray = myjsonObj.getJSONArray("DATA");
			
			
			
			this.getWritableDatabase().beginTransaction();
			
			
			this.getWritableDatabase().setTransactionSuccessful();

			SQLiteStatement insertExhib = this.getWritableDatabase().compileStatement("Delete From Exhibitors");
			insertExhib.executeUpdateDelete();
			insertExhib.close();
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
			this.getWritableDatabase().beginTransaction();
			for(int i = 0; i < resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert into Exhibitors (Exhib_ID,Exhibitor,Address,City,State,Zip,Country,Phone,Fax,Web_Email,Web_Url,Description,Booth_Num,SortBy,Image,exhibitorDetail) Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				String delimiter = "\\.";
				insertExhib.bindString(1, resultsArray.getJSONArray(i).getString(0).split(delimiter)[0]);
				insertExhib.bindString(2, resultsArray.getJSONArray(i).getString(1));
				insertExhib.bindString(3, resultsArray.getJSONArray(i).getString(2));
				insertExhib.bindString(4, resultsArray.getJSONArray(i).getString(3));
				insertExhib.bindString(5, resultsArray.getJSONArray(i).getString(4));
	
				insertExhib.bindString(6, resultsArray.getJSONArray(i).getString(5));
				insertExhib.bindString(7, resultsArray.getJSONArray(i).getString(6));
				insertExhib.bindString(8, resultsArray.getJSONArray(i).getString(7));
				
				
				insertExhib.bindString(9, resultsArray.getJSONArray(i).getString(8));
				insertExhib.bindString(10, resultsArray.getJSONArray(i).getString(9));
				
				
				insertExhib.bindString(11, resultsArray.getJSONArray(i).getString(10));
				insertExhib.bindString(12, resultsArray.getJSONArray(i).getString(11));
				// Booth_Num is the only field besides Exhib_ID that has its decimal part removed.
				insertExhib.bindString(13, resultsArray.getJSONArray(i).getString(12).split(delimiter)[0]);
				insertExhib.bindString(14, resultsArray.getJSONArray(i).getString(13));
				
				insertExhib.bindString(15, resultsArray.getJSONArray(i).getString(14));
				insertExhib.bindString(16, resultsArray.getJSONArray(i).getString(15));

				insertExhib.execute();
				insertExhib.close();
				
				
			}
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
		}
	
	
	
	
	
	/**
	 * Replaces Super_Cats. The first two positions are swapped: position 1 becomes Super_Cats_ID,
	 * position 0 becomes Cat_Name, and position 2 stays Cat_Group. Unlike in insertSubCats, the id
	 * here is stored as returned, without dot cutting.
	 */
	public void insertSuperCats(String _download){
		
		try {
			JSONArray resultsArray = null;
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_download);
			resultsArray = myjsonObj.getJSONArray("DATA");
			
			
			
			this.getWritableDatabase().beginTransaction();
			
			
			this.getWritableDatabase().setTransactionSuccessful();

			SQLiteStatement insertExhib = this.getWritableDatabase().compileStatement("Delete From Super_Cats");
			insertExhib.executeUpdateDelete();
			insertExhib.close();
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			this.getWritableDatabase().beginTransaction();
			for(int i = 0; i < resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into Super_Cats(Super_Cats_ID,Cat_Name,Cat_Group) Values (?,?,?)");
				// Reading position 1 into the first placeholder is what swaps id and name.
				insertExhib.bindString(	1,	resultsArray.getJSONArray(i).getString(1));
				insertExhib.bindString(	2,	resultsArray.getJSONArray(i).getString(0));
				insertExhib.bindString(	3,	resultsArray.getJSONArray(i).getString(2));
				insertExhib.execute();
				insertExhib.close();
				
				
			}
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
		}
	
	
	/**
	 * Replaces Sub_Cats with the same swapped layout as insertSuperCats: position 1 is the id and
	 * position 0 the name. Here the id is also cut at its first dot.
	 */
	public void insertSubCats(String _download){
		
		try {
			JSONArray resultsArray = null;
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_download);
			resultsArray = myjsonObj.getJSONArray("DATA");
			
			this.getWritableDatabase().beginTransaction();
			
			
			this.getWritableDatabase().setTransactionSuccessful();

			SQLiteStatement insertExhib = this.getWritableDatabase().compileStatement("Delete From Sub_Cats");
			insertExhib.executeUpdateDelete();
			insertExhib.close();
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			this.getWritableDatabase().beginTransaction();
			for(int i = 0; i < resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into Sub_Cats(Cat_ID,Cat_Name,Cat_Group) Values (?,?,?)");
				String delimiter = "\\.";
				insertExhib.bindString(	1,	resultsArray.getJSONArray(i).getString(1).split(delimiter)[0]);
				insertExhib.bindString(	2,	resultsArray.getJSONArray(i).getString(0));
				insertExhib.bindString(	3,	resultsArray.getJSONArray(i).getString(2));
				insertExhib.execute();
				insertExhib.close();
				
				
			}
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
		
		}
	
	/**
	 * Replaces XR_Exhib_Cats by reading positions in reverse: 2 goes to XR_Exhib_Cat_ID, 1 to
	 * Exhib_ID and 0 to Cat_ID. Each is cut at the first dot.
	 */
	public void insertXRCats(String _download){
		
		try {
			JSONArray resultsArray = null;
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_download);
			resultsArray = myjsonObj.getJSONArray("DATA");
			
			
			
			this.getWritableDatabase().beginTransaction();
			
			
			this.getWritableDatabase().setTransactionSuccessful();

			SQLiteStatement insertExhib = this.getWritableDatabase().compileStatement("Delete From XR_Exhib_Cats");
			insertExhib.executeUpdateDelete();
			insertExhib.close();
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
			
			this.getWritableDatabase().beginTransaction();
			for(int i = 0; i < resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into XR_Exhib_Cats(XR_Exhib_Cat_ID,Exhib_ID,Cat_ID) Values (?,?,?)");
				String delimiter = "\\.";
				insertExhib.bindString(	1,	resultsArray.getJSONArray(i).getString(2).split(delimiter)[0]);
				insertExhib.bindString(	2,	resultsArray.getJSONArray(i).getString(1).split(delimiter)[0]);
				insertExhib.bindString(	3,	resultsArray.getJSONArray(i).getString(0).split(delimiter)[0]);
				insertExhib.execute();
				insertExhib.close();
				
				
			}
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Replaces Contacts. Positions 1 and 2 are swapped: position 2 goes to Contact_Type and
	 * position 1 to Exhib_ID, cut at the dot. Positions 0 and 3 to 8 follow the column order, so
	 * each row needs nine entries.
	 */
	public void insertContacts(String _download){
		
		try {
			JSONArray resultsArray = null;
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_download);
			resultsArray = myjsonObj.getJSONArray("DATA");
			
			
			
			this.getWritableDatabase().beginTransaction();
			
			
			this.getWritableDatabase().setTransactionSuccessful();

			SQLiteStatement insertExhib = this.getWritableDatabase().compileStatement("Delete From Contacts");
			insertExhib.executeUpdateDelete();
			insertExhib.close();
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
			this.getWritableDatabase().beginTransaction();
			for(int i = 0; i < resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into Contacts(Contact_ID,Contact_Type,Exhib_ID,First_Name,Last_Name,Title,Phone,Fax,Email) Values (?,?,?,?,?,?,?,?,?)");
				String delimiter = "\\.";
				insertExhib.bindString(	1,	resultsArray.getJSONArray(i).getString(0).split(delimiter)[0]);
				insertExhib.bindString(	2,	resultsArray.getJSONArray(i).getString(2));
				insertExhib.bindString(	3,	resultsArray.getJSONArray(i).getString(1).split(delimiter)[0]);
				insertExhib.bindString(	4,	resultsArray.getJSONArray(i).getString(3));
				insertExhib.bindString(	5,	resultsArray.getJSONArray(i).getString(4));
				insertExhib.bindString(	6,	resultsArray.getJSONArray(i).getString(5));
				insertExhib.bindString(	7,	resultsArray.getJSONArray(i).getString(6));
				insertExhib.bindString(	8,	resultsArray.getJSONArray(i).getString(7));
				insertExhib.bindString(	9,	resultsArray.getJSONArray(i).getString(8));

				insertExhib.execute();
				insertExhib.close();
				
				
			}
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
		}
	
	/**
	 * Replaces Exhib_Booths. Positions are mapped as follows: 0 to Exhib_ID, 2 to Booth_Num (cut
	 * at the dot), 3 and 4 to Top_X and Top_Y, 5 to Bottom_X, 6 to Bottom_Y, 7 and 8 to Calc_W and
	 * Calc_H, and 9 to Plan_ID; position 1 is never read. getLong takes numbers or numeric text
	 * and keeps the whole part, so 12.0 becomes 12. Text that is not numeric throws JSONException.
	 */
	public void insertFloorplan(String _download){
		
		try {
			JSONArray resultsArray = null;
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_download);
			resultsArray = myjsonObj.getJSONArray("DATA");
			
			
			
			this.getWritableDatabase().beginTransaction();
			
			
			this.getWritableDatabase().setTransactionSuccessful();

			SQLiteStatement insertExhib = this.getWritableDatabase().compileStatement("Delete From Exhib_Booths");
			insertExhib.executeUpdateDelete();
			insertExhib.close();
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
			this.getWritableDatabase().beginTransaction();
			for(int i = 0; i < resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into Exhib_Booths(Booth_ID,Booth_Num,Exhib_ID,Top_X,Top_Y,Calc_W,Calc_H,Bottom_Y,Bottom_X,Plan_ID) Values (?,?,?,?,?,?,?,?,?,?)");
				// Every row is given Booth_ID 0 instead of a value from the payload.
				int boothID = 0;
				insertExhib.bindLong(1,boothID);
				String delimiter = "\\.";
				// Booth_Num is bound as text, while the other values in the row are bound as
				// integers.
				insertExhib.bindString(2, resultsArray.getJSONArray(i).getString(2).split(delimiter)[0]);
				insertExhib.bindLong(3,resultsArray.getJSONArray(i).getLong(0));
				insertExhib.bindLong(4,resultsArray.getJSONArray(i).getLong(3));
				insertExhib.bindLong(5,resultsArray.getJSONArray(i).getLong(4));
				insertExhib.bindLong(6,resultsArray.getJSONArray(i).getLong(7));
				insertExhib.bindLong(7,resultsArray.getJSONArray(i).getLong(8));
				insertExhib.bindLong(8,resultsArray.getJSONArray(i).getLong(6));
				insertExhib.bindLong(9,resultsArray.getJSONArray(i).getLong(5));
				insertExhib.bindLong(10,resultsArray.getJSONArray(i).getLong(9));

				
				insertExhib.execute();
				insertExhib.close();
				
				
			}
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			

		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
		
		
		}
	
	/**
	 * Replaces SessionTracks with TRACK from position 0 and TRACK_ID from position 2, cut at the
	 * dot; position 1 is never read.
	 */
	public void  insertSessionTracks(String _download){
		
		try {
			
			JSONArray resultsArray = null;
			
			
				JSONObject myjsonObj = null;
				myjsonObj = new JSONObject(_download);
			resultsArray = myjsonObj.getJSONArray("DATA");
						
			this.getWritableDatabase().beginTransaction();
			
			
			this.getWritableDatabase().setTransactionSuccessful();

			SQLiteStatement insertExhib = this.getWritableDatabase().compileStatement("Delete From SessionTracks");
			insertExhib.executeUpdateDelete();
			insertExhib.close();
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
			this.getWritableDatabase().beginTransaction();
			for(int i = 0; i < resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into SessionTracks(TRACK, TRACK_ID) Values (?,?)");
				String delimiter = "\\.";
				insertExhib.bindString(	1,	resultsArray.getJSONArray(i).getString(0));
				insertExhib.bindString(	2, resultsArray.getJSONArray(i).getString(2).split(delimiter)[0]);

				insertExhib.execute();
				insertExhib.close();
				
				
			}
			this.getWritableDatabase().setTransactionSuccessful();

			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
			
			
		} catch (JSONException e) {
			endOpenTransaction();
			e.printStackTrace();
		}
	
		}
	
	

	/**
	 * Adds notifications without deleting any, so read flags set by updateNotificationRead survive
	 * a refresh. All inserts share one transaction, so a row that fails rolls back only this
	 * batch. Notifications already stored are never changed, even if their text differs in the
	 * payload.
	 */
	public void insertNotifications(String _download){
			
			try {
				JSONArray resultsArray = null;
				
					JSONObject myjsonObj = null;
					myjsonObj = new JSONObject(_download);
				resultsArray = myjsonObj.getJSONArray("DATA");
				
				
				this.getWritableDatabase().beginTransaction();
				
				// only notifications not yet tracked are inserted
				for(int i = 0; i < resultsArray.length();i++){
					// This query runs on the same database instance as the open transaction, so it
					// sees rows inserted earlier in this loop. A pk repeated within one payload is
					// therefore inserted only once.
					Cursor _chk = this.getReadableDatabase().rawQuery("Select * From NotificationTracker Where pk = ?", new String[]{resultsArray.getJSONArray(i).getString(0)});
					
					boolean _new = _chk.getCount() == 0;
					_chk.close();
					if(_new){
						String _id = resultsArray.getJSONArray(i).getString(0);
						String _title = resultsArray.getJSONArray(i).getString(1);
						String _body = resultsArray.getJSONArray(i).getString(2);
						String _FULLBODY = resultsArray.getJSONArray(i).getString(3);
						String _SENDDATE = resultsArray.getJSONArray(i).getString(4);
					// NotifRead starts as the literal 'No', and updateNotificationRead later sets
					// it to 'Yes'. DateRecieved keeps the text from position 4 unchanged.
					SQLiteStatement insertExhib = this.getWritableDatabase().compileStatement("Insert Into NotificationTracker (pk,Title,Body,NotifRead,NotifFull,DateRecieved) Values (?,?,?,'No',?,?)");
					
					
					
					insertExhib.bindString(	1,	_id);
					insertExhib.bindString(	2,	_title);
					insertExhib.bindString(	3,	_body);
					insertExhib.bindString(	4,	_FULLBODY);
					insertExhib.bindString(	5,	_SENDDATE);
					
					insertExhib.execute();
					insertExhib.close();
					
				}
				}
				
				
				this.getWritableDatabase().setTransactionSuccessful();

				this.getWritableDatabase().endTransaction();
				this.getWritableDatabase().close();
				
				
				
			} catch (JSONException e) {
				endOpenTransaction();
				e.printStackTrace();
			}
		
		}
		
	/**
	 * Ends the transaction that a row failing to read left open, without a success mark, so its
	 * writes roll back. A payload that fails to parse opens none, and nothing is ended.
	 */
	private void endOpenTransaction() {
		// inTransaction reports whether a transaction is open on the current database. If a method
		// already closed the database, getWritableDatabase opens a new one with no transaction,
		// and nothing is ended.
		if (this.getWritableDatabase().inTransaction()) {
			this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
		}
	}

	/**
	 * The Message Center's notifications, newest first.
	 */
	public Cursor queryNotifications(){
		// The caller owns the returned cursor and must close it. This method leaves the database
		// open so the cursor can read. The sort follows DateRecieved values as insertNotifications
		// stored them.
		return this.getReadableDatabase().rawQuery("Select _id,pk,Title,Body,NotifRead,NotifFull,DateRecieved From NotificationTracker Order By DateRecieved DESC", null);
	}

	/**
	 * Marks every row with this pk as read, outside any transaction, and leaves the database open.
	 * A pk with no row changes nothing.
	 */
	public void updateNotificationRead(String pk){
		SQLiteStatement update = this.getWritableDatabase().compileStatement("Update NotificationTracker set NotifRead = 'Yes' Where pk = ?");
		update.bindString(1, pk);
		update.executeUpdateDelete();
		update.close();
	}

}
