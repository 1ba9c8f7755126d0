/*
 * Holds one speaker's details as strings, each setter mapping null to "". replaceNull is public
 * and static because SpeakerCursor.getRecord also uses it on the name parts before joining them.
 * That way a NULL column adds nothing instead of the text "null". After filling, the bean holds
 * only its own strings and no link to the cursor.
 */
package com.pelvatro.speaker;

/**
 * One speaker as SpeakerCursor.getRecord fills it; Full_Name is built from the name columns.
 */
public class SpeakerBean {

    private String Speaker_ID,Full_Name,Title,Degrees,Company,Address,Address2,City,State,Zip,Country,Bio,Photo;

    /**
     * Fields that getRecord does not set, such as Address, Address2 and Zip, keep these empty
     * strings.
     */
    public SpeakerBean() {
        setSpeaker_ID("");
        setFull_Name("");
        setTitle("");
        setDegrees("");
        setCompany("");
        setAddress("");
        setAddress2("");
        setCity("");
        setState("");
        setZip("");
        setCountry("");
        setBio("");
        setPhoto("");
    }

    // this will replace null values with blank
    public static String replaceNull(String incoming) {
        // For example, replaceNull(null) gives "" and replaceNull("Lee") gives "Lee". The name
        // join in getRecord relies on this so it never concatenates "null".
        return incoming == null ? "" : incoming;
    }

    public String getSpeaker_ID() {
        return Speaker_ID;
    }

    public void setSpeaker_ID(String _Speaker_ID) {
        this.Speaker_ID = replaceNull(_Speaker_ID);
    }

    public String getFull_Name() {
        // Already trimmed and single-spaced by getRecord, for example "Dr Ann Lee".
        return Full_Name;
    }

    public void setFull_Name(String _Full_Name) {
        // Stores the value as passed; any trimming is done by the caller.
        this.Full_Name = replaceNull(_Full_Name);
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String _Title) {
        this.Title = replaceNull(_Title);
    }

    public String getDegrees() {
        return Degrees;
    }

    public void setDegrees(String _Degrees) {
        this.Degrees = replaceNull(_Degrees);
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String _Company) {
        this.Company = replaceNull(_Company);
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String _Address) {
        this.Address = replaceNull(_Address);
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String _Address2) {
        this.Address2 = replaceNull(_Address2);
    }

    public String getCity() {
        return City;
    }

    public void setCity(String _City) {
        this.City = replaceNull(_City);
    }

    public String getState() {
        return State;
    }

    public void setState(String _State) {
        this.State = replaceNull(_State);
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String _Zip) {
        this.Zip = replaceNull(_Zip);
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String _Country) {
        this.Country = replaceNull(_Country);
    }

    public String getBio() {
        return Bio;
    }

    public void setBio(String _Bio) {
        this.Bio = replaceNull(_Bio);
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String _Photo) {
        this.Photo = replaceNull(_Photo);
    }
}
