/*
 * Keeps one SpeakerDBAdapater for the whole process and passes the two speaker queries through to
 * it unchanged.
 */
package com.pelvatro.speaker;

import android.content.Context;

/**
 * Process-wide single instance that owns one SpeakerDBAdapater.
 */
public class SpeakerManager {
        private static SpeakerManager _SpeakerManager;

        private Context _context;
        private SpeakerDBAdapater _SpeakerDBAdapater;

        private SpeakerManager(Context appContext) {
            _context = appContext;
            _SpeakerDBAdapater = new SpeakerDBAdapater(_context);
        }

        /**
         * Built on the first call from the application context, so no Activity is kept. Later
         * calls ignore c. The test rule clears _SpeakerManager by reflection, so that field name
         * has to stay.
         */
        public static SpeakerManager get(Context c) {
            if (_SpeakerManager == null) {
                _SpeakerManager = new SpeakerManager(c.getApplicationContext());
            }
            return _SpeakerManager;
        }

        public SpeakerDBAdapater.SpeakerCursor querySpeakerList(String _keyword, String session_id) {
            return _SpeakerDBAdapater.querySpeakerList(_keyword, session_id);
        }

        public SpeakerDBAdapater.SpeakerCursor querySpeakerInfo(String speaker_id) {
            return _SpeakerDBAdapater.querySpeakerInfo(speaker_id);
        }
    }
