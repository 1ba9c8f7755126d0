/*
 * Seeds the app's database through UpdateManager's insert methods, then checks what the Session,
 * Briefcase, Exhibitor and Speaker managers return. The seed is three sessions, two speakers
 * linked to sessions, two exhibitors and two floorplan booths. storeEventData runs before every
 * test, so each test starts from the same rows, and briefcase rows are only added inside the
 * tests. The titles and exhibitors helpers drain a cursor into a list of strings and close it, so
 * each assertion compares that list's toString.
 */
package com.pelvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.pelvatro.addins.DataBaseHelper;
import com.pelvatro.addins.UpdateManager;
import com.pelvatro.briefcase.BriefcaseDBAdapater;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.exhibitors.ExhibitorDBAdapater;
import com.pelvatro.exhibitors.ExhibitorManager;
import com.pelvatro.session.SessionDBAdapater;
import com.pelvatro.session.SessionManager;
import com.pelvatro.speaker.SpeakerDBAdapater;
import com.pelvatro.speaker.SpeakerManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The queries the screens rest on, through the managers, on rows stored as the downloads store
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @Rule
    public AppRule app = new AppRule();
    /**
     * Robolectric's application context, from which every manager singleton here is obtained.
     */
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one session row as the positional JSON array insertSessions reads. It holds the id as
     * a float, the title, the track, the date, the description "About <title>", the sponsor list
     * at index 13 and the code "C<id>", with fixed filler in the other 15 places. For example,
     * session(2, "Billing", ...) yields code "C2" and description "About Billing".
     */
    static String session(int id, String title, String track, String date, String sponsor) {
        return "[" + id + ".0,\"" + title + "\",\"" + track + "\",\"R1\",\"" + date + "\",\"\",\"08:00 AM\",\"0800\","
                + "\"09:00 AM\",\"About " + title + "\",\"\",\"\",\"\",\"" + sponsor + "\",\"\",\"Lecture\",\"C" + id
                + "\",\"\",\"1\",\"1\",\"\",\"\"]";
    }

    @Before
    public void storeEventData() throws Exception {
        // The database is created before any insert, so the update methods write into existing
        // tables.
        new DataBaseHelper(context).createDataBase();
        UpdateManager update = UpdateManager.get(context);
        // Sessions 1 and 2 fall on 06/16/2016 and session 3 on 06/17/2016, while sessions 1 and 3
        // share the Clinical track. Session 1 names two comma-separated sponsors, session 2 none,
        // and session 3 names Acme. Each payload is wrapped as {"DATA":[...]}.
        update.insertSessions("{\"DATA\":[" + session(1, "Implants", "Clinical", "06/16/2016", "Acme, Bright")
                + "," + session(2, "Billing", "Management", "06/16/2016", "") + ","
                + session(3, "Sedation", "Clinical", "06/17/2016", "Acme") + "]}");
        // Speaker 11 carries the prefix "Dr." and speaker 12 the suffix "Jr.". The tests expect
        // full names built as prefix, first, last, suffix, such as "Dr. Maria Alvarez".
        update.insertSpeakers("{\"DATA\":[[11.0,\"Dr.\",\"Alvarez\",\"Maria\",\"\",\"DDS\",\"Prof\",\"GCU\",\"Tampa\",\"FL\",\"USA\",\"Bio\",\"\"],"
                + "[12.0,\"\",\"Okafor\",\"James\",\"Jr.\",\"DMD\",\"\",\"OOS\",\"\",\"\",\"\",\"\",\"\"]]}");
        // Links speaker 11 to session 1 and speaker 12 to session 3, which the speaker-filtered
        // session and speaker queries depend on.
        update.insertXRSpeakers("{\"DATA\":[[11.0,1.0,100.0,2016.0,\"Presenter\",1.0],[12.0,3.0,300.0,2016.0,\"Presenter\",1.0]]}");
        // Acme Dental (GA, "Instruments", booth 101) and Bright Labs (FL, "Crowns", booth 102)
        // give the exhibitor search distinct names, descriptions, booths and states to match.
        update.insertExhibitors("{\"DATA\":[[201.0,\"Acme Dental\",\"\",\"\",\"GA\",\"\",\"\",\"\",\"\",\"\",\"\",\"Instruments\",\"101.0\",\"\",\"\",\"\"],"
                + "[202.0,\"Bright Labs\",\"\",\"\",\"FL\",\"\",\"\",\"\",\"\",\"\",\"\",\"Crowns\",\"102.0\",\"\",\"\",\"\"]]}");
        // One booth per exhibitor, and both rows end in 8, the value getFloorPlan("8") later
        // selects by.
        update.insertFloorplan("{\"DATA\":[[201,1,\"101\",10,10,90,70,80,60,8],[202,2,\"102\",100,10,180,70,80,60,8]]}");
    }

    /**
     * Closes the cursor after reading, so a cursor passed here cannot be read again.
     */
    static List<String> titles(SessionDBAdapater.SessionCursor cursor) {
        List<String> titles = new ArrayList<String>();
        while (cursor.moveToNext()) {
            titles.add(cursor.getRecord().getTitle());
        }
        cursor.close();
        return titles;
    }

    @Test
    public void sessionListAppliesOnlyItsFirstCriterionAndTheKeyword() {
        SessionManager sessions = SessionManager.get(context);
        // A date and a track are both given, yet Billing (Management) is returned. Once the date
        // is set, the track argument is ignored.
        assertEquals("[Implants, Billing]", titles(sessions.querySessionList("", "06/16/2016", "", "", "", "", "Clinical")).toString());
        assertEquals("[Implants, Sedation]", titles(sessions.querySessionList("", "", "", "", "", "", "Clinical")).toString());
        // The fourth argument is a speaker id. Speaker 12 is linked only to session 3, hence
        // [Sedation].
        assertEquals("[Sedation]", titles(sessions.querySessionList("", "", "", "12", "", "", "")).toString());
        // Sponsor matching is by substring: "Acme" is found inside "Acme, Bright" as well as in
        // the plain "Acme".
        assertEquals("[Implants, Sedation]", titles(sessions.querySessionList("", "", "", "", "", "Acme", "")).toString());
        // A lower-case "bill" still matches "Billing", so the keyword match ignores case.
        assertEquals("[Billing]", titles(sessions.querySessionList("bill", "", "", "", "", "", "")).toString());
        // With "Yes" in the fifth argument, only briefcase sessions are listed, and the briefcase
        // is still empty.
        assertEquals("[]", titles(sessions.querySessionList("", "", "", "", "Yes", "", "")).toString());
        BriefcaseManager.get(context).insertBriefcaseSession("3");
        assertEquals("[Sedation]", titles(sessions.querySessionList("", "", "", "", "Yes", "", "")).toString());
        // The keyword and the briefcase filter combine. Implants is not in the briefcase, so
        // nothing is returned.
        assertEquals("[]", titles(sessions.querySessionList("Implants", "", "", "", "Yes", "", "")).toString());
    }

    @Test
    public void coSponsorsAreTheSponsorsTheSessionsName() {
        // One row comes back per sponsor name per session. "Acme, Bright" is split into two names
        // and Acme from session 3 is repeated, giving [Acme, Acme, Bright] in name order; sessions
        // without a sponsor add nothing.
        SessionDBAdapater.SessionSponsorsCursor sponsors = SessionManager.get(context).querySponsors("");
        List<String> names = new ArrayList<String>();
        while (sponsors.moveToNext()) {
            names.add(sponsors.getRecord().getSponsor());
        }
        sponsors.close();
        assertEquals("[Acme, Acme, Bright]", names.toString());
    }

    @Test
    public void addingAndRemovingBriefcaseItemsCountsOnlyTheKeptOnes() {
        BriefcaseManager briefcase = BriefcaseManager.get(context);
        briefcase.insertBriefcaseSession("1");
        briefcase.insertBriefcaseExhibitor("201", "101");
        // The check methods return an Integer count of live briefcase entries, which is 1 right
        // after an insert.
        assertEquals(1, briefcase.checkBriefcaseSession("1").intValue());
        assertEquals(1, briefcase.checkBriefcaseExhibitor("201").intValue());
        briefcase.deleteBriefcaseSession("1");
        briefcase.deleteBriefcaseExhibitor("201", "101");
        assertEquals(0, briefcase.checkBriefcaseSession("1").intValue());
        assertEquals(0, briefcase.checkBriefcaseExhibitor("201").intValue());
        // Inserting again after a delete counts as 1, not 2, so a removed entry does not add to a
        // re-added one.
        briefcase.insertBriefcaseSession("1");
        assertEquals(1, briefcase.checkBriefcaseSession("1").intValue());
    }

    @Test
    public void notesAreSavedAndReadBackForTheirItemOnly() {
        BriefcaseManager briefcase = BriefcaseManager.get(context);
        // Both items are put in the briefcase first, since the notes are stored against briefcase
        // entries.
        briefcase.insertBriefcaseSession("1");
        briefcase.insertBriefcaseExhibitor("202", "102");
        briefcase.updateSessionNotes("1", "Ask about grafts");
        briefcase.updateExhibitorNotes("202", "Price list");
        BriefcaseDBAdapater.Briefcase2Cursor sessionNote = briefcase.getSessionNotes("1");
        sessionNote.moveToFirst();
        assertEquals("Ask about grafts", sessionNote.getRecord().getNote());
        BriefcaseDBAdapater.Briefcase2Cursor exhibitorNote = briefcase.getExhibitorNotes("202");
        exhibitorNote.moveToFirst();
        assertEquals("Price list", exhibitorNote.getRecord().getNote());
        // Session 2 has no briefcase entry, and getRecord on its unmoved, empty cursor returns
        // null.
        assertNull(briefcase.getSessionNotes("2").getRecord());
    }

    /**
     * Formats each exhibitor as "<name> <booth number>", e.g. "Acme Dental 101".
     */
    static List<String> exhibitors(ExhibitorDBAdapater.ExhibitorCursor cursor) {
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getRecord().getExhibitor() + " " + cursor.getRecord().getBooth_Num());
        }
        cursor.close();
        return names;
    }

    @Test
    public void exhibitorSearchesMatchNameDescriptionBoothOrState() {
        ExhibitorManager exhibitors = ExhibitorManager.get(context);
        assertEquals("[Acme Dental 101, Bright Labs 102]", exhibitors(exhibitors.getExhibitorList("")).toString());
        // "crown" finds Bright Labs through its description "Crowns", matching regardless of case.
        assertEquals("[Bright Labs 102]", exhibitors(exhibitors.getExhibitorList("crown")).toString());
        // "GA" matches only Acme Dental's state field.
        assertEquals("[Acme Dental 101]", exhibitors(exhibitors.getExhibitorList("GA")).toString());
        assertEquals("[]", exhibitors(exhibitors.getBriefcaseExhibitorList("")).toString());
        BriefcaseManager.get(context).insertBriefcaseExhibitor("202", "102");
        // A briefcase session is added too, and the next assertion shows it does not appear among
        // briefcase exhibitors.
        BriefcaseManager.get(context).insertBriefcaseSession("1");
        assertEquals("[Bright Labs 102]", exhibitors(exhibitors.getBriefcaseExhibitorList("")).toString());
        // The keyword applies within the briefcase, where only Bright Labs is, so "acme" finds
        // nothing.
        assertEquals("[]", exhibitors(exhibitors.getBriefcaseExhibitorList("acme")).toString());
        // Of the two booths with the value 8, only exhibitor 202's is in the briefcase.
        // getFloorPlan("8") below returns both.
        ExhibitorDBAdapater.FloorplanCursor booths = exhibitors.getFloorPlanBriefcase("8");
        assertEquals(1, booths.getCount());
        booths.moveToFirst();
        assertEquals("202", booths.getRecord().getExhib_ID());
        assertEquals(2, exhibitors.getFloorPlan("8").getCount());
    }

    @Test
    public void speakersAreListedAllOrForOneSessionAndByName() {
        SpeakerManager speakers = SpeakerManager.get(context);
        assertEquals(2, speakers.querySpeakerList("", "").getCount());
        // The second argument restricts the list to speakers linked to session 3, which is only
        // speaker 12.
        SpeakerDBAdapater.SpeakerCursor ofSession = speakers.querySpeakerList("", "3");
        assertEquals(1, ofSession.getCount());
        ofSession.moveToFirst();
        assertEquals("James Okafor Jr.", ofSession.getRecord().getFull_Name());
        // The name and session filters combine: Alvarez is linked to session 1, not 3, so the
        // count is 0.
        assertEquals(0, speakers.querySpeakerList("Alvarez", "3").getCount());
        // Looks a speaker up by speaker id and returns the prefixed full name.
        SpeakerDBAdapater.SpeakerCursor info = speakers.querySpeakerInfo("11");
        info.moveToFirst();
        assertEquals("Dr. Maria Alvarez", info.getRecord().getFull_Name());
    }
}
