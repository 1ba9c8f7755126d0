/*
 * Holds a sponsor's row as strings, with every setter turning null into "" so getSponsor never
 * returns null.
 */
package com.pelvatro.session;

/**
 * One co-sponsor row of querySponsors.
 */
public class SessionSponsorsBean {

    private String _id,Sponsor,Sponsor_ID;

    /**
     * Presetting all three through the setters makes an unfilled bean read as empty strings.
     */
    public SessionSponsorsBean() {
        set_id("");
        setSponsor("");
        setSponsor_ID("");
    }

    // this will replace null values with blank
    public static String replaceNull(String incoming) {
        return incoming == null ? "" : incoming;
    }

    public void set_id(String __id) {
        this._id = replaceNull(__id);
    }

    public String getSponsor() {
        return Sponsor;
    }

    public void setSponsor(String _Sponsor) {
        this.Sponsor = replaceNull(_Sponsor);
    }

    public void setSponsor_ID(String _Sponsor_ID) {
        this.Sponsor_ID = replaceNull(_Sponsor_ID);
    }
}
