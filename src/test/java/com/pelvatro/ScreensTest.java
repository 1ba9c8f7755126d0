/*
 * Drives the app's screens as a user would, via drawer positions, list taps, searches, option
 * menus and buttons, and checks what each screen shows and what it writes to the database. Every
 * test starts from MainActivity after the automatic update. Screens that load asynchronously are
 * read only after a poll with AppRule.waitFor. Each back step uses popBackStackImmediate, so the
 * next tap hits the screen underneath. In the drawer, position 2 is event info, 3 the briefcase, 5
 * social media, 6 a fixed outside page, 7 the message center, 8 the scavenger hunt and 9 alerts.
 */
package com.pelvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvatro.addins.NoteFragment;
import com.pelvatro.briefcase.BriefcaseHomeFragment;
import com.pelvatro.briefcase.BriefcaseLoginFragment;
import com.pelvatro.fdc2016.MainActivity;
import com.pelvatro.fdc2016.R;
import com.pelvatro.gaming.GamingGalleryFragment;
import com.pelvatro.gaming.GamingHomeFragment;
import com.pelvatro.session.SessionInfoFragment;
import com.pelvatro.session.SessionSearchByFragment;
import com.pelvatro.session.SponsorListFragment;
import com.pelvatro.speaker.SpeakerInfoFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens reached from the drawer and their menus, as a user taps through them, on the data the
 * automatic update brings from the event server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public AppRule app = new AppRule();
    MainActivity activity;

    @Before
    public void startApp() {
        activity = app.start();
    }

    @Test
    public void theScheduleListsSessionsByDateAndByTrackAndOpensOne() {
        // Event info's first entry opens the session menu. Its entry 0 lists session dates and
        // entry 1 lists tracks.
        app.drawer(2);
        app.tap(R.id.lv_event_info, 0);
        assertTrue(app.tap(R.id.lv_sessionmenu, 0) instanceof SessionSearchByFragment);
        assertEquals("Thursday, June 16", AppRule.text(app.list(R.id.lv_sessionsearchby), 0, android.R.id.text1));
        // The second date row lists two sessions, the first being "Running a Paperless Office".
        app.tap(R.id.lv_sessionsearchby, 1);
        assertEquals(2, app.rows(R.id.lv_session_list));
        assertEquals("Running a Paperless Office", AppRule.text(app.list(R.id.lv_session_list), 0, R.id.tv_sessionTitle));
        assertTrue(app.tap(R.id.lv_session_list, 0) instanceof SessionInfoFragment);
        // The description arrives after the info screen opens, so it is polled for rather than
        // read at once.
        AppRule.waitFor(() -> app.text(R.id.tv_sessionDescription).contains("without paper"));
        app.drawer(2);
        app.tap(R.id.lv_event_info, 0);
        app.tap(R.id.lv_sessionmenu, 1);
        assertEquals("Clinical", AppRule.text(app.list(R.id.lv_sessionsearchby), 0, android.R.id.text1));
        app.tap(R.id.lv_sessionsearchby, 0);
        assertEquals(2, app.rows(R.id.lv_session_list));
    }

    @Test
    public void allSessionsShowTheirRowsAndAreSearchedByKeyword() {
        app.drawer(2);
        app.tap(R.id.lv_event_info, 0);
        SQLiteDatabase db = AppRule.db();
        // Session 101 is given an empty room and a differently formatted date, to check how its
        // row renders in the all-sessions list (menu entry 2).
        db.execSQL("Update Sessions set Room = '', Start_Date = '06-16-2016' Where Session_ID = '101'");
        db.close();
        app.tap(R.id.lv_sessionmenu, 2);
        assertEquals(4, app.rows(R.id.lv_session_list));
        AdapterView<?> list = app.list(R.id.lv_session_list);
        // Position 0 is session 101. Its row shows the date as stored and hides the room because
        // the room is empty.
        View keynote = list.getAdapter().getView(0, null, list);
        assertEquals("Start Date: 06-16-2016", ((TextView) keynote.findViewById(R.id.tv_sessionDate)).getText().toString());
        assertEquals(View.GONE, keynote.findViewById(R.id.tv_sessionRoom).getVisibility());
        // Passing the keynote's view as the recycled view for row 1 checks that the adapter makes
        // the room visible again, not only that it hides it.
        View reused = list.getAdapter().getView(1, keynote, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_sessionRoom).getVisibility());
        // Search results are filtered asynchronously, so the adapter count is polled.
        app.search(R.id.session_list_search, "implant");
        AppRule.waitFor(() -> app.list(R.id.lv_session_list).getAdapter().getCount() == 1);
        app.search(R.id.session_list_search, "no such session");
        AppRule.waitFor(() -> app.list(R.id.lv_session_list).getAdapter().getCount() == 0);
    }

    @Test
    public void coSponsorsShowTheirNamesAndOpenTheirSessions() {
        app.drawer(2);
        app.tap(R.id.lv_event_info, 0);
        // Entry 4 of the session menu is the co-sponsor list, which shares the session list's view
        // and search field ids.
        assertTrue(app.tap(R.id.lv_sessionmenu, 4) instanceof SponsorListFragment);
        assertEquals("Acme Dental Supply", AppRule.text(app.list(R.id.lv_session_list), 0, R.id.tv_sponsorTitle));
        // The lower-case "smile" matches "Bright Smile Labs", so the sponsor search ignores case.
        app.search(R.id.session_list_search, "smile");
        AppRule.waitFor(() -> app.list(R.id.lv_session_list).getAdapter().getCount() == 1);
        assertEquals("Bright Smile Labs", AppRule.text(app.list(R.id.lv_session_list), 0, R.id.tv_sponsorTitle));
        app.search(R.id.session_list_search, "");
        AppRule.waitFor(() -> app.list(R.id.lv_session_list).getAdapter().getCount() == 2);
        // Tapping a sponsor replaces the list with that sponsor's two sessions, in the same list
        // view.
        app.tap(R.id.lv_session_list, 0);
        assertEquals(2, app.rows(R.id.lv_session_list));
    }

    @Test
    public void speakersAreSearchedAndOpenTheirInfoAndSessions() {
        app.drawer(2);
        // Event info's second entry lists the three downloaded speakers.
        app.tap(R.id.lv_event_info, 1);
        assertEquals(3, app.rows(R.id.lv_speaker_list));
        app.search(R.id.session_list_search, "Okafor");
        AppRule.waitFor(() -> app.list(R.id.lv_speaker_list).getAdapter().getCount() == 1);
        assertTrue(app.tap(R.id.lv_speaker_list, 0) instanceof SpeakerInfoFragment);
        // The info screen loads after opening, and the name is built from prefix, first name, last
        // name and suffix.
        AppRule.waitFor(() -> app.text(R.id.speakerName).equals("Dr. James Okafor Jr."));
        assertEquals("City,State: Orlando, FL USA", app.text(R.id.speakerCityState));
        // The speaker screen's button opens a chooser, and "View Sessions" lists the two sessions
        // linked to this speaker.
        app.screen().getView().findViewById(R.id.viewSessions).performClick();
        app.option("View Sessions");
        assertEquals(2, app.rows(R.id.lv_session_list));
    }

    /**
     * Opens the info of the first session of the all-sessions list (the keynote), tapping its
     * options before its loaders deliver, which offers nothing.
     */
    void openKeynote() {
        app.drawer(2);
        app.tap(R.id.lv_event_info, 0);
        app.tap(R.id.lv_sessionmenu, 2);
        // openBeforeItLoads returns the info fragment before its loaders finish, so this first
        // options tap happens before any session data is there.
        app.openBeforeItLoads(app.list(R.id.lv_session_list), 0).getView().findViewById(R.id.btnsessionInfo).performClick();
        AppRule.waitFor(() -> app.text(R.id.tv_sessionDescription).contains("year ahead"));
    }

    @Test
    public void sessionOptionsNeedTheBriefcaseForNotesAndSaveTheNote() {
        openKeynote();
        app.screen().getView().findViewById(R.id.btnsessionInfo).performClick();
        // Notes are refused with a toast while the session is outside the briefcase.
        app.option("Notes");
        assertEquals("Please Add Session To Briefcase Before Adding Note", ShadowToast.getTextOfLatestToast());
        app.option("Add Briefcase");
        // Adding stores an XR_Briefcase row for session 101 with isDeleted 'No'.
        assertEquals(1, AppRule.count("Select * From XR_Briefcase Where Session_ID = '101' and isDeleted = 'No'"));
        app.screen().getView().findViewById(R.id.btnsessionInfo).performClick();
        app.option("Handouts");
        // Handouts opens the event server's paperwork page for session id 101.
        assertEquals("http://localhost:8765/native/paperwork/index.cfm?session_id=101", app.webPage());
        activity.getFragmentManager().popBackStackImmediate();
        app.screen().getView().findViewById(R.id.btnsessionInfo).performClick();
        // After going back, the info screen is on top again, so its options button is the one
        // tapped.
        assertTrue(app.screen() instanceof SessionInfoFragment);
        app.option("Notes");
        assertTrue(app.screen() instanceof NoteFragment);
        ((EditText) app.screen().getView().findViewById(R.id.et_note)).setText("Bring the CE form");
        // Saving writes the typed text into the note column of session 101's briefcase row.
        app.screen().getView().findViewById(R.id.btn_savenote).performClick();
        assertEquals(1, AppRule.count("Select * From XR_Briefcase Where Session_ID = '101' and note = 'Bring the CE form'"));
        activity.getFragmentManager().popBackStackImmediate();
        app.screen().getView().findViewById(R.id.btnsessionInfo).performClick();
        app.option("Remove Briefcase");
        // Removal leaves no row for 101 with isDeleted 'No'.
        assertEquals(0, AppRule.count("Select * From XR_Briefcase Where Session_ID = '101' and isDeleted = 'No'"));
    }

    @Test
    public void sessionOptionsOpenTheLinkedPagesAndSpeakersAndTheRatingIsStored() {
        openKeynote();
        RatingBar rating = (RatingBar) app.screen().getView().findViewById(R.id.sessionratingbar);
        // Each right-arrow key press raises the rating by one step until it reaches 4. The value
        // is stored in Sessions.Rating as the text '4.0'.
        while (rating.getRating() < 4) {
            rating.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        assertEquals(1, AppRule.count("Select * From Sessions Where Session_ID = '101' and Rating = '4.0'"));
        // Option label and expected path. The venue page uses the session's room, HallA, while the
        // survey and CME pages use session id 101.
        String[][] pages = {{"Venues", "/native/venue.cfm?room=HallA"}, {"Survey", "/native/survey.cfm?session=101"},
                {"CME", "/native/cme.cfm?session=101"}};
        for (String[] page : pages) {
            app.screen().getView().findViewById(R.id.btnsessionInfo).performClick();
            app.option(page[0]);
            assertEquals("http://localhost:8765" + page[1], app.webPage());
            activity.getFragmentManager().popBackStackImmediate();
        }
        app.screen().getView().findViewById(R.id.btnsessionInfo).performClick();
        app.option("Speakers");
        // The Speakers option lists the one speaker linked to session 101.
        assertEquals("Dr. Maria Alvarez", AppRule.text(app.list(R.id.lv_speaker_list), 0, android.R.id.text1));
        assertEquals(1, app.rows(R.id.lv_speaker_list));
    }

    /** Types the attendee's e-mail and the password into the login screen shown and taps Login. */
    void logIn(String password) {
        ((EditText) app.screen().getView().findViewById(R.id.et_email)).setText("pat@example.com");
        ((EditText) app.screen().getView().findViewById(R.id.et_password)).setText(password);
        // Submits the fixed e-mail with the given password. The outcome is checked by the caller.
        app.screen().getView().findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void aWrongLoginShowsTheErrorAndARightOneBringsTheBriefcaseThatDropsARemovedSession() {
        // Briefcase home's entry 2 opens the login screen.
        app.drawer(3);
        app.tap(R.id.lv_briefcase_home, 2);
        logIn("wrong");
        // A wrong password shows the server error toast and returns to the briefcase home.
        AppRule.waitFor(() -> "Error Communicating With Server".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.screen() instanceof BriefcaseHomeFragment);
        app.tap(R.id.lv_briefcase_home, 2);
        logIn("smile2016");
        // A correct login downloads the attendee's special event 7 and briefcase session 103. Both
        // arrive asynchronously.
        AppRule.waitFor(() -> AppRule.count("Select * From Special_Events Where SP_ID = '7'") == 1);
        AppRule.waitFor(() -> AppRule.count("Select * From XR_Briefcase Where Session_ID = '103'") == 1);
        // Entry 0 lists briefcase sessions, which is only the downloaded one.
        app.tap(R.id.lv_briefcase_home, 0);
        assertEquals("Running a Paperless Office", AppRule.text(app.list(R.id.lv_session_list), 0, R.id.tv_sessionTitle));
        assertEquals(1, app.rows(R.id.lv_session_list));
        app.tap(R.id.lv_session_list, 0);
        app.screen().getView().findViewById(R.id.btnsessionInfo).performClick();
        app.option("Remove Briefcase");
        activity.getFragmentManager().popBackStackImmediate();
        // After removing it and going back, the list reloads to empty, which is polled because the
        // reload is asynchronous.
        AppRule.waitFor(() -> app.rows(R.id.lv_session_list) == 0);
    }

    @Test
    public void webPagesComeFromTheEventServer() {
        app.drawer(2);
        String[] eventInfoPages = {"faq", "events", "asschedule", "exhibitmarketplace"};
        // Event info positions 3 to 6 open the event server pages faq, events, asschedule and
        // exhibitmarketplace, in that order. The expected addresses keep the doubled slash the app
        // builds.
        for (int position = 3; position < 7; position++) {
            app.tap(R.id.lv_event_info, position);
            assertEquals("http://localhost:8765//native/" + eventInfoPages[position - 3] + ".cfm", app.webPage());
            activity.getFragmentManager().popBackStackImmediate();
        }
        app.drawer(5);
        // Social media entry 1 opens the server's social page for one named network.
        app.tap(R.id.lv_social_media, 1);
        assertEquals("http://localhost:8765//native/social.cfm?social=Twitter", app.webPage());
        app.drawer(9);
        assertEquals("http://localhost:8765//native/alerts.cfm", app.webPage());
        // Drawer position 6 opens a fixed outside page rather than an event server page.
        app.drawer(6);
        assertEquals("http://www.yelp.com/orlando-fl-us", app.webPage());
    }

    @Test
    public void theMessageCenterListsNotificationsAndMarksTheOpenedOneRead() {
        app.drawer(7);
        // The two notifications load asynchronously, so their count is polled.
        AppRule.waitFor(() -> app.list(R.id.lv_message_center).getAdapter().getCount() == 2);
        TextView newest = (TextView) ((ListView) app.list(R.id.lv_message_center)).getAdapter()
                .getView(0, null, app.list(R.id.lv_message_center)).findViewById(android.R.id.text1);
        assertEquals("Room change", newest.getText().toString());
        // The newest notification, "Room change", is listed first and shown bold because it is
        // unread.
        assertEquals(android.graphics.Typeface.BOLD, newest.getTypeface().getStyle());
        app.tap(R.id.lv_message_center, 0);
        assertEquals("The Implant Planning Workshop (C102) moves to Room 206.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Opening it shows its text in a dialog and sets NotifRead to 'Yes' for pk 2 only. The
        // older pk 1 stays 'No'.
        assertEquals(1, AppRule.count("Select * From NotificationTracker Where pk = '2' and NotifRead = 'Yes'"));
        assertEquals(1, AppRule.count("Select * From NotificationTracker Where pk = '1' and NotifRead = 'No'"));
    }

    @Test
    public void theScavengerHuntAsksForALoginThenShowsTheGalleryAndQuestions() {
        // The hunt's home is opened from drawer position 8 before it loads. A Play tap then still
        // leaves that screen in place.
        Fragment home = app.openBeforeItLoads((ListView) activity.mNavigationDrawerFragment.getView(), 8);
        Button play = (Button) home.getView().findViewById(R.id.btn_gamehomeplay);
        play.performClick();
        assertTrue(app.screen() instanceof GamingHomeFragment);
        // Without a login, the button's text turns to Login once the check finishes, and tapping
        // it opens the briefcase login.
        AppRule.waitFor(() -> play.getText().toString().equals("Login"));
        play.performClick();
        assertTrue(app.screen() instanceof BriefcaseLoginFragment);
        logIn("smile2016");
        Button playAgain = (Button) app.screen().getView().findViewById(R.id.btn_gamehomeplay);
        AppRule.waitFor(() -> playAgain.getText().toString().equals("Play"));
        // The first Play after login is run and popped again, and the home screen reached by going
        // back must again offer Play before it opens the gallery.
        playAgain.performClick();
        activity.getFragmentManager().executePendingTransactions();
        activity.getFragmentManager().popBackStackImmediate();
        Button playOnceMore = (Button) app.screen().getView().findViewById(R.id.btn_gamehomeplay);
        AppRule.waitFor(() -> playOnceMore.getText().toString().equals("Play"));
        playOnceMore.performClick();
        assertTrue(app.screen() instanceof GamingGalleryFragment);
        // The gallery holds one item, whose title and caption the detail screen shows.
        AppRule.waitFor(() -> app.rows(R.id.grid_gamegallery) == 1);
        app.tap(R.id.grid_gamegallery, 0);
        assertEquals("Find the giant toothbrush", app.text(R.id.game_item_title));
        assertEquals("Found it by the escalators", app.text(R.id.game_item_caption));
        activity.getFragmentManager().popBackStackImmediate();
        // The menu's play item lists two questions, one submitted and one not. The unsubmitted one
        // shows its points.
        shadowOf(activity).clickMenuItem(R.id.gamePlayBtn);
        AppRule.waitFor(() -> app.rows(R.id.lv_gaming_question_list) == 2);
        assertEquals("Submitted", AppRule.text(app.list(R.id.lv_gaming_question_list), 0, R.id.lv_isSubmittedTxt));
        assertEquals("Is Not Submitted", AppRule.text(app.list(R.id.lv_gaming_question_list), 1, R.id.lv_isSubmittedTxt));
        app.tap(R.id.lv_gaming_question_list, 1);
        assertEquals("Points: 20", app.text(R.id.game_item_points));
    }
}
