/*
 * Holder for an account's e-mail, password and note. Every setter passes its value through
 * replaceNull, and the constructor sets all three fields to empty, so the getters never return
 * null.
 */
package com.pelvatro.briefcase;

/**
 * The attendee's account as queryAccountInfo reads it.
 */
public class BriefcaseBean {

    private String Email,Password,Note;

    public BriefcaseBean() {
        setEmail("");
        setPassword("");
        setNote("");
    }

    // this will replace null values with blank
    public static String replaceNull(String incoming) {
        // Any non-null value, including an empty one, passes through unchanged.
        return incoming == null ? "" : incoming;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String _Email) {
        this.Email = replaceNull(_Email);
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String _Password) {
        this.Password = replaceNull(_Password);
    }

    public void setNote(String _Note) {
        this.Note = replaceNull(_Note);
    }
}
