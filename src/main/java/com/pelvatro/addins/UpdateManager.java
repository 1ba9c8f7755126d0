/*
 * Keeps one shared instance that passes downloaded JSON strings and notification queries through
 * to an UpdateDBAdapater, counting each insert or update in _downCount. get creates that instance
 * on first use from the application context, and every later call returns the same instance
 * whatever context is passed.
 */
package com.pelvatro.addins;

import android.content.Context;
import android.database.Cursor;

public class UpdateManager {
	/**
	 * Raised once by each insert method and by updateSessionPaperwork; the queries, the module
	 * date checks and updateNotificationRead leave it unchanged, and this class never resets it.
	 */
	public int _downCount = 0; 
	private static UpdateManager _UpdateManager;
	private Context _context;
	private UpdateDBAdapater _UpdateDBAdapater; 
	
	private UpdateManager(Context appContext)
	{
		_context = appContext;
		_UpdateDBAdapater = new UpdateDBAdapater(_context);
	}
	
	/**
	 * The application context is stored rather than c itself, so the instance does not hold on to
	 * whichever component called first.
	 */
	public static UpdateManager get(Context c)
	{
		if (_UpdateManager==null){
			_UpdateManager = new UpdateManager(c.getApplicationContext());
		}
		return _UpdateManager;
	}
	
	public void insertSessions(String _dowloadedSessions) {
		_UpdateDBAdapater.insertSessions(_dowloadedSessions);
		_downCount++;
	}
	public void insertXRSpeakers(String _dowloadedinsertXRSpeakers) {
		_UpdateDBAdapater.insertXRSpeakers(_dowloadedinsertXRSpeakers);
		_downCount++;
	}
	public void insertSpeakers(String _dowloadedinsertSpeakers) {
		_UpdateDBAdapater.insertSpeakers(_dowloadedinsertSpeakers);
		_downCount++;
	}
	
	/**
	 * UpdateDownloader asks this only when its override is "No".
	 */
	public boolean checkModuleNeedsUpdate(String mod, String _date) {
		return _UpdateDBAdapater.checkModuleNeedsUpdate(mod,_date);
	}	
	
	public String getModuleDate(String mod) {
		return _UpdateDBAdapater.getModuleDate(mod);
	}	

	public void insertUpdateSponsorScreen(String _insertUpdateSponsorScreen) {
		_UpdateDBAdapater.insertUpdateSponsorScreen(_insertUpdateSponsorScreen);
		_downCount++;
	}
	
	public void insertExhibitors(String _insertExhibitors) {
		_UpdateDBAdapater.insertExhibitors(_insertExhibitors);
		_downCount++;
	}
	
	public void insertSuperCats(String _insertSuperCats) {
		_UpdateDBAdapater.insertSuperCats(_insertSuperCats);
		_downCount++;
	}

	public void insertSubCats(String _insertSubCats) {
		_UpdateDBAdapater.insertSubCats(_insertSubCats);
		_downCount++;
	}

	public void insertXRCats(String _insertXRCats) {
		_UpdateDBAdapater.insertXRCats(_insertXRCats);
		_downCount++;
	}

	public void insertContacts(String _insertContacts) {
		_UpdateDBAdapater.insertContacts(_insertContacts);
		_downCount++;
		
	}

	public void insertFloorplan(String _insertFloorplan) {
		_UpdateDBAdapater.insertFloorplan(_insertFloorplan);
		_downCount++;
	}

	public void insertSessionTracks(String _insertSessionTracks) {
		_UpdateDBAdapater.insertSessionTracks(_insertSessionTracks);
		_downCount++;
	}

	public void insertNotifications(String _insertNotifications) {
		_UpdateDBAdapater.insertNotifications(_insertNotifications);
		_downCount++;
	}
	
	public Cursor queryNotifications() {
		return _UpdateDBAdapater.queryNotifications();
	}

	/**
	 * Unlike updateSessionPaperwork, marking a notification read does not raise _downCount.
	 */
	public void updateNotificationRead(String pk) {
		_UpdateDBAdapater.updateNotificationRead(pk);
	}

	public void updateSessionPaperwork(String _updateSessionPaperwork) {
		_UpdateDBAdapater.updateSessionPaperwork(_updateSessionPaperwork);
		_downCount++;
	}
}
