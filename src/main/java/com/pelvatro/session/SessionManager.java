/*
 * A single shared instance forwards each session query and the rating update to one
 * SessionDBAdapater, so every screen uses the same database adapter. get builds it on first use
 * from the application context of whatever Context it receives, so holding it does not keep an
 * Activity alive. The other methods pass their arguments through unchanged and return the
 * adapter's cursors.
 */
package com.pelvatro.session;

import android.content.Context;

public class SessionManager {
        private static SessionManager _SessionManager;

        private Context _context;
        private SessionDBAdapater _SessionDBAdapater;

        private SessionManager(Context appContext) {
            _context = appContext;

            _SessionDBAdapater = new SessionDBAdapater(_context);
        }

        /**
         * Only the first call uses its Context argument; later calls return the existing instance
         * and ignore it.
         */
        public static SessionManager get(Context c) {
            if (_SessionManager == null) {
                _SessionManager = new SessionManager(c.getApplicationContext());
            }
            return _SessionManager;
        }

        public SessionDBAdapater.SessionCursor querySearchBy(String searchby){
            return _SessionDBAdapater.querySearchBy(searchby);


        }
        /**
         * The seven strings are passed on by position, so callers must keep this exact order.
         */
        public SessionDBAdapater.SessionCursor querySessionList(String _keyword,String _searchbyDate,String _searchByTopic,String _searchBySpeaker,String _searchByBriefcase,String _searchBySponsorID,String _sessionTrack){

            return _SessionDBAdapater.querySessionList(_keyword,_searchbyDate,_searchByTopic,_searchBySpeaker,_searchByBriefcase,_searchBySponsorID,_sessionTrack);


        }

        public SessionDBAdapater.SessionCursor querySessionInfo(String session_id){

            return _SessionDBAdapater.querySessionInfo(session_id);

        }
        /**
         * Returns nothing; the rating is written through the adapter and callers must query again
         * to see it.
         */
        public void updateSessionRating(String rating, String session_id){

        	 _SessionDBAdapater.updateSessionRating(rating,session_id);

        }

        public SessionDBAdapater.SessionSponsorsCursor querySponsors(String _keyword){
            return _SessionDBAdapater.querySponsors(_keyword);

        }

        public SessionDBAdapater.PaperworkCursor queryPaperworkList(String session_id){

            return _SessionDBAdapater.queryPaperworkList(session_id);

        }
    }
