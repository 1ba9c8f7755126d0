/*
 * Carries one session's columns as plain strings, with no parsing or typing of dates, flags or
 * ratings. Every value passes through a setter that turns null into an empty string. The cursor
 * can therefore copy columns in straight, and callers can compare or concatenate the results
 * without null checks. After it is filled, the bean holds only its own strings, so the cursor can
 * move on or close.
 */
package com.pelvatro.session;

/**
 * One Sessions row as SessionCursor.getRecord fills it. Every field starts as "" and no getter returns null.
 */
public class SessionBean {

    /**
     * All values are kept as text exactly as given, including the flag-like fields such as
     * is_Closed, is_Ticketed and hasRating. Any test on them has to compare strings.
     */
    private String _id,Session_ID,Title,Track,Room,Start_Time,Start_Date,Description,End_Time,Topic,is_Closed,is_Ticketed,startTimeUni,Doctor_Program,Assistant_Program,Rating,start_date_format,Sponsor,venueLink,session_code,session_type,sessionDetail,hasRating,surveryLink,CMELink,hasBriefcase;

    /**
     * Presetting through the setters rather than field initialisers keeps the null rule in one
     * place. A field that getRecord never sets still reads back as "".
     */
    public SessionBean() {
        set_id("");
        setSession_ID("");
        setTitle("");
        setTrack("");
        setRoom("");
        setStart_Time("");
        setStart_Date("");
        setDescription("");
        setEnd_Time("");
        setTopic("");
        setis_Closed("");
        setis_Ticketed("");
        setstartTimeUni("");
        setDoctor_Program("");
        setAssistant_Program("");
        setRating("");
        setstart_date_format("");
        setSponsor("");
        setvenueLink("");
        setsession_code("");
        setsession_type("");
        setsessionDetail("");
        sethasRating("");
        setsurveryLink("");
        setCMELink("");
        sethasBriefcase("");
    }

    // this will replace null values with blank
    public static String replaceNull(String incoming) {
        // For example, null gives "", "" stays "" and " A " stays " A ". Only null is changed: no
        // trimming happens here.
        return incoming == null ? "" : incoming;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String __id) {
        // Every setter below follows this pattern. A cursor's getString may give null for a NULL
        // column, and it is stored as "".
        this._id = replaceNull(__id);
    }

    public String getSession_ID() {
        // Never null, because the constructor and every setter pass through replaceNull.
        return Session_ID;
    }

    public void setSession_ID(String _Session_ID) {
        this.Session_ID = replaceNull(_Session_ID);
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String _Title) {
        // An empty title stays empty. Nothing here checks that a value is present.
        this.Title = replaceNull(_Title);
    }

    public String getTrack() {
        return Track;
    }

    public void setTrack(String _Track) {
        this.Track = replaceNull(_Track);
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String _Room) {
        this.Room = replaceNull(_Room);
    }

    public String getStart_Time() {
        return Start_Time;
    }

    public void setStart_Time(String _Start_Time) {
        this.Start_Time = replaceNull(_Start_Time);
    }

    public String getStart_Date() {
        return Start_Date;
    }

    public void setStart_Date(String _Start_Date) {
        this.Start_Date = replaceNull(_Start_Date);
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String _Description) {
        this.Description = replaceNull(_Description);
    }

    public String getEnd_Time() {
        return End_Time;
    }

    public void setEnd_Time(String _End_Time) {
        this.End_Time = replaceNull(_End_Time);
    }

    public void setTopic(String _Topic) {
        this.Topic = replaceNull(_Topic);
    }

    public void setis_Closed(String _is_Closed) {
        this.is_Closed = replaceNull(_is_Closed);
    }

    public void setis_Ticketed(String _is_Ticketed) {
        this.is_Ticketed = replaceNull(_is_Ticketed);
    }

    public void setstartTimeUni(String _startTimeUni) {
        this.startTimeUni = replaceNull(_startTimeUni);
    }

    public void setDoctor_Program(String _Doctor_Program) {
        this.Doctor_Program = replaceNull(_Doctor_Program);
    }

    public void setAssistant_Program(String _Assistant_Program) {
        this.Assistant_Program = replaceNull(_Assistant_Program);
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String _Rating) {
        // Stored as text, for example "4" stays "4"; no numeric check or range is applied.
        this.Rating = replaceNull(_Rating);
    }

    public void setstart_date_format(String _start_date_format) {
        this.start_date_format = replaceNull(_start_date_format);
    }

    public void setSponsor(String _Sponsor) {
        this.Sponsor = replaceNull(_Sponsor);
    }

    public String getvenueLink() {
        return venueLink;
    }

    public void setvenueLink(String _venueLink) {
        // A null link becomes "", so a caller that tests for a missing link should check for
        // emptiness.
        this.venueLink = replaceNull(_venueLink);
    }

    public String getsession_code() {
        return session_code;
    }

    public void setsession_code(String _session_code) {
        this.session_code = replaceNull(_session_code);
    }

    public String getsession_type() {
        return session_type;
    }

    public void setsession_type(String _session_type) {
        this.session_type = replaceNull(_session_type);
    }

    public String getsessionDetail() {
        return sessionDetail;
    }

    public void setsessionDetail(String _sessionDetail) {
        this.sessionDetail = replaceNull(_sessionDetail);
    }

    public String gethasRating() {
        return hasRating;
    }

    public void sethasRating(String _hasRating) {
        // Kept as whatever string the column holds. Callers decide what counts as true.
        this.hasRating = replaceNull(_hasRating);
    }

    public String getsurveryLink() {
        return surveryLink;
    }

    public void setsurveryLink(String _surveryLink) {
        // Stored as given, with only null replaced.
        this.surveryLink = replaceNull(_surveryLink);
    }

    public String getCMELink() {
        return CMELink;
    }

    public void setCMELink(String _CMELink) {
        // Same null-to-empty rule as the other links.
        this.CMELink = replaceNull(_CMELink);
    }

    public void sethasBriefcase(String _hasBriefcase) {
        this.hasBriefcase = replaceNull(_hasBriefcase);
    }
}
