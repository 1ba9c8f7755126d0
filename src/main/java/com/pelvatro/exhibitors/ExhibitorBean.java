package com.pelvatro.exhibitors;

/**
 * Plain holder for one exhibitor row. Every field is a string, IDs and booth number included, and
 * none is ever null.
 */
public class ExhibitorBean {

    /**
     * Each field is read by ExhibitorCursor.getRecord from the column of the same name.
     */
    private String  _id, Exhib_ID,Exhibitor,Address,City,State,Zip,Country,Phone,Fax,Web_Email,Web_Url,Description,Booth_Num,SortBy,Sponsor_Type,Image;

    private String exhibitorDetail ;

	/**
	 * Starting every field at "" means getters never return null, even for fields no setter has
	 * touched.
	 */
	public ExhibitorBean(){
        // every field starts as an empty string
        
        set_id(""); 
        setExhib_ID("");
        setExhibitor("");
        setAddress("");
        setCity("");
        setState("");
        setZip("");
        setCountry("");
        setPhone("");
        setFax("");
        setWeb_Email("");
        setWeb_Url("");
        setDescription("");
        setBooth_Num("");
        setSortBy("");
        setSponsor_Type("");
        setImage("");
        setexhibitorDetail("");
	}

    // this will replace null values with blank
    public static String replaceNull(String incoming){
        // Worked values: null gives "", and "A12" is returned unchanged. Every setter passes
        // through here, so a null database column and an empty one look the same to callers.
        if(incoming == null){
            incoming = "";
        }
        return incoming;
    }

    /**
     * @return the exhibitorDetail
     */
    public String getexhibitorDetail() {
        return exhibitorDetail;
    }

    /**
     * @param __exhibitorDetail the exhibitorDetail to set
     */
    public void setexhibitorDetail(String __exhibitorDetail) {
        // Like every setter, this stores "" in place of null, which keeps the non-null rule for
        // the field.
        this.exhibitorDetail = replaceNull(__exhibitorDetail);
    }

    /**
     * @return the _id
     */
    public String get_id() {
        return _id;
    }

    /**
     * @param __id the _id to set
     */
    public void set_id(String __id) {
        this._id = replaceNull(__id);
    }


    /**
     * @return the Exhib_ID
     */
    public String getExhib_ID() {
        return Exhib_ID;
    }

    /**
     * @param _Exhib_ID the Exhib_ID to set
     */
    public void setExhib_ID(String _Exhib_ID) {
        this.Exhib_ID = replaceNull(_Exhib_ID);
    }

    /**
     * @return the Exhibitor
     */
    public String getExhibitor() {
        return Exhibitor;
    }

    /**
     * @param _Exhibitor the Exhibitor to set
     */
    public void setExhibitor(String _Exhibitor) {
        this.Exhibitor = replaceNull(_Exhibitor);
    }

    /**
     * @return the Address
     */
    public String getAddress() {
        return Address;
    }

    /**
     * @param _Address the Address to set
     */
    public void setAddress(String _Address) {
        this.Address = replaceNull(_Address);
    }

    /**
     * @return the City
     */
    public String getCity() {
        return City;
    }

    /**
     * @param _City the City to set
     */
    public void setCity(String _City) {
        this.City = replaceNull(_City);
    }

    /**
     * @return the State
     */
    public String getState() {
        return State;
    }

    /**
     * @param _State the State to set
     */
    public void setState(String _State) {
        this.State = replaceNull(_State);
    }

    /**
     * @return the Zip
     */
    public String getZip() {
        return Zip;
    }

    /**
     * @param _Zip the Zip to set
     */
    public void setZip(String _Zip) {
        this.Zip = replaceNull(_Zip);
    }

    /**
     * @return the Description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param _Description the Description to set
     */
    public void setDescription(String _Description) {
        this.Description = replaceNull(_Description);
    }

    /**
     * @return the Country
     */
    public String getCountry() {
        return Country;
    }

    /**
     * @param _Country the Country to set
     */
    public void setCountry(String _Country) {
        this.Country = replaceNull(_Country);
    }

    /**
     * @return the Phone
     */
    public String getPhone() {
        return Phone;
    }

    /**
     * @param _Phone the Phone to set
     */
    public void setPhone(String _Phone) {
        this.Phone = replaceNull(_Phone);
    }

    /**
     * @return the Fax
     */
    public String getFax() {
        return Fax;
    }

    /**
     * @param _Fax the Fax to set
     */
    public void setFax(String _Fax) {
        this.Fax = replaceNull(_Fax);
    }

    /**
     * @return the Web_Email
     */
    public String getWeb_Email() {
        return Web_Email;
    }

    /**
     * @param _Web_Email the Web_Email to set
     */
    public void setWeb_Email(String _Web_Email) {
        this.Web_Email = replaceNull(_Web_Email);
    }

    /**
     * @return the Web_Url
     */
    public String getWeb_Url() {
        return Web_Url;
    }

    /**
     * @param _Web_Url the Web_Url to set
     */
    public void setWeb_Url(String _Web_Url) {
        this.Web_Url = replaceNull(_Web_Url);
    }

    /**
     * @return the Booth_Num
     */
    public String getBooth_Num() {
        return Booth_Num;
    }

    /**
     * @param _Booth_Num the Booth_Num to set
     */
    public void setBooth_Num(String _Booth_Num) {
        this.Booth_Num = replaceNull(_Booth_Num);
    }

    /**
     * @return the SortBy
     */
    public String getSortBy() {
        return SortBy;
    }

    /**
     * @param _SortBy the SortBy to set
     */
    public void setSortBy(String _SortBy) {
        this.SortBy = replaceNull(_SortBy);
    }

    /**
     * @return the Sponsor_Type
     */
    public String getSponsor_Type() {
        return Sponsor_Type;
    }

    /**
     * @param _Sponsor_Type the Sponsor_Type to set
     */
    public void setSponsor_Type(String _Sponsor_Type) {
        this.Sponsor_Type = replaceNull(_Sponsor_Type);
    }

    /**
     * @return the Image
     */
    public String getImage() {
        return Image;
    }

    /**
     * @param _Image the Image to set
     */
    public void setImage(String _Image) {
        this.Image = replaceNull(_Image);
    }

}
