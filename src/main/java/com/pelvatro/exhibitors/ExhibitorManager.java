/*
 * Wrapper that forwards every call to one ExhibitorDBAdapater built from the application context
 * and keeps no state of its own. get builds it on first use, and later calls return that same
 * instance whatever context they pass. Cursor queries from the screens and from the floor plan's
 * loader therefore share one adapter.
 */
package com.pelvatro.exhibitors;

import android.content.Context;

/**
 * Process-wide single instance that owns one ExhibitorDBAdapater, for the exhibitor screens and
 * the floor plan.
 */
public class ExhibitorManager {
    private static ExhibitorManager _ExhibitorManager;

    private Context _context;
    private ExhibitorDBAdapater _ExhibitorDBAdapater;

    private ExhibitorManager(Context appContext) {
        _context = appContext;
        _ExhibitorDBAdapater = new ExhibitorDBAdapater(_context);
    }

    public static ExhibitorManager get(Context c) {
        if (_ExhibitorManager == null) {
            _ExhibitorManager = new ExhibitorManager(c.getApplicationContext());
        }
        return _ExhibitorManager;
    }

    /**
     * The full list and the briefcase list both take the same search term and return the same
     * cursor type.
     */
    public ExhibitorDBAdapater.ExhibitorCursor getExhibitorList(String SearchTerm) {
        return _ExhibitorDBAdapater.getExhibitorList(SearchTerm);
    }

    public ExhibitorDBAdapater.ExhibitorCursor getBriefcaseExhibitorList(String SearchTerm) {
        return _ExhibitorDBAdapater.getBriefcaseExhibitorList(SearchTerm);
    }

    public ExhibitorDBAdapater.ExhibitorCursor getExhibitorByID(String _id) {
        return _ExhibitorDBAdapater.getExhibitorByID(_id);
    }

    /**
     * Floorplan's loader picks this method or getFloorPlanBriefcase according to its
     * searchBriefcase argument.
     */
    public ExhibitorDBAdapater.FloorplanCursor getFloorPlan(String planID) {
        return _ExhibitorDBAdapater.getFloorPlan(planID);
    }

    public ExhibitorDBAdapater.FloorplanCursor getFloorPlanBriefcase(String planID) {
        return _ExhibitorDBAdapater.getFloorPlanBriefcase(planID);
    }
}
