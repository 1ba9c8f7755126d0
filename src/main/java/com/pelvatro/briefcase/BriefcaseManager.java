/*
 * Wrapper whose methods forward to one BriefcaseDBAdapater built from the application context. It
 * keeps no state of its own, so the screens and the login share that adapter. get creates the
 * instance on its first call, and every later call returns that same instance whatever context it
 * is given.
 */
package com.pelvatro.briefcase;

import android.content.Context;

/**
 * Process-wide single instance in front of BriefcaseDBAdapater. Adding an item stores it with
 * isDeleted 'No' and removing it with 'Yes'; while an account is stored, either is posted to the
 * event server.
 */
public class BriefcaseManager {
    private static BriefcaseManager _BriefcaseManager;

    private Context _context;
    private BriefcaseDBAdapater _BriefcaseDBAdapater;

    private BriefcaseManager(Context appContext) {
        _context = appContext;
        _BriefcaseDBAdapater = new BriefcaseDBAdapater(_context);
    }

    public static BriefcaseManager get(Context c) {
        if (_BriefcaseManager == null) {
            // The application context lives as long as the process, so the stored instance never
            // keeps an activity alive after it ends.
            _BriefcaseManager = new BriefcaseManager(c.getApplicationContext());
        }
        return _BriefcaseManager;
    }

    public BriefcaseDBAdapater.BriefcaseCursor queryAccountInfo() {
        return _BriefcaseDBAdapater.queryAccountInfo();
    }

    public BriefcaseDBAdapater.Briefcase2Cursor getSessionNotes(String session_id) {
        return _BriefcaseDBAdapater.getSessionNotes(session_id);
    }

    public BriefcaseDBAdapater.Briefcase2Cursor getExhibitorNotes(String exhib_id) {
        return _BriefcaseDBAdapater.getExhibitorNotes(exhib_id);
    }

    public void updateSessionNotes(String session_id, String note) {
        _BriefcaseDBAdapater.updateSessionNotes(session_id, note);
    }

    public void updateExhibitorNotes(String exhib_id, String note) {
        _BriefcaseDBAdapater.updateExhibitorNotes(exhib_id, note);
    }

    public Integer checkBriefcaseSession(String session_id) {
        return _BriefcaseDBAdapater.checkBriefcaseSession(session_id);
    }

    public Integer checkBriefcaseExhibitor(String exhib_id) {
        return _BriefcaseDBAdapater.checkBriefcaseExhibitor(exhib_id);
    }

    /**
     * Insert and delete call the same update method and differ only in the isDeleted flag they
     * pass.
     */
    public void insertBriefcaseSession(String session_id) {
        _BriefcaseDBAdapater.updateBriefcaseSession(session_id, "No");
    }

    public void deleteBriefcaseSession(String session_id) {
        _BriefcaseDBAdapater.updateBriefcaseSession(session_id, "Yes");
    }

    /**
     * The booth number travels with the exhibitor id on both the add and the remove.
     */
    public void insertBriefcaseExhibitor(String exhib_id, String boothNum) {
        _BriefcaseDBAdapater.updateBriefcaseExhibitor(exhib_id, boothNum, "No");
    }

    public void deleteBriefcaseExhibitor(String exhib_id, String boothNum) {
        _BriefcaseDBAdapater.updateBriefcaseExhibitor(exhib_id, boothNum, "Yes");
    }

    /**
     * Stores the account, pushes the local briefcase and events, then replaces them with the
     * attendee's copies on the server. The requests go out in this order.
     */
    public void login(String username, String password) {
        // Each step starts only after the one before it returns. The pushes come before the
        // downloads, so local changes reach the server before the server's copies replace them.
        _BriefcaseDBAdapater.insertUserAccount(username, password);
        _BriefcaseDBAdapater.pushSessions(username, password);
        _BriefcaseDBAdapater.pushExhibitors(username, password);
        _BriefcaseDBAdapater.pushEvents(username, password);
        _BriefcaseDBAdapater.downloadBriefcase(username, password);
        _BriefcaseDBAdapater.downloadEvents(username, password);
    }
}
