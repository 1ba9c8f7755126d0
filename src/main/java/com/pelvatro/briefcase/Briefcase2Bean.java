/*
 * Holder for one note. The setter turns null into an empty string, so getNote never returns null.
 */
package com.pelvatro.briefcase;

/**
 * The note of one briefcase item.
 */
public class Briefcase2Bean {

    private String Note;

    public Briefcase2Bean() {
        setNote("");
    }

    // this will replace null values with blank
    public static String replaceNull(String incoming) {
        return incoming == null ? "" : incoming;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String _Note) {
        this.Note = replaceNull(_Note);
    }
}
