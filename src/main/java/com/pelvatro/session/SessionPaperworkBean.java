package com.pelvatro.session;

/**
 * Record for one paperwork row. Setters turn null into "", so getters never return null.
 */
public class SessionPaperworkBean
{
    private String _id;

    private String Session_ID;
    private String type;
    private String url;


    public SessionPaperworkBean()
    {
        // The constructor goes through the setters so every field starts as "" rather than null.
        set_id("");
        setSession_ID("");
        settype("");
        seturl("");

    }

    /**
     * @return the type
     */
    public String gettype() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void settype(String type) {
        this.type = replaceNull(type);
    }

    /**
     * @return the url
     */
    public String geturl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void seturl(String url) {
        this.url = replaceNull(url);;
    }

    /**
     * @return the _id
     */
    public String get_id() {
        return _id;
    }

    /**
     * @param _id the _id to set
     */
    public void set_id(String _id) {
        this._id = replaceNull(_id);;
    }

    public String getSession_ID() {
        return Session_ID;
    }

    public void setSession_ID(String session_ID) {
        Session_ID = replaceNull(session_ID);
    }

    /**
     * Static so other classes can apply the same null-to-empty rule.
     */
    public static String replaceNull(String input)
    {
        return input == null ? "" : input;
    }
}
