/*
 * Holder for one booth: its number and exhibitor id as strings, and its ids and coordinates as
 * doubles. The strings pass through replaceNull and start empty, so getBooth_Num and getExhib_ID
 * never return null; the doubles start at 0. Floorplan reads Top_X, Top_Y, Calc_W and Calc_H to
 * place each rectangle and test taps against it.
 */
package com.pelvatro.exhibitors;

/**
 * One booth of a floor plan as FloorplanCursor reads it; positions and ids are numbers.
 */
public class FloorPlanBean {

    private String Booth_Num,Exhib_ID;
    /**
     * Floorplan treats the box as running from Top_X to Top_X plus Calc_W across, and from Top_Y
     * to Top_Y plus Calc_H down. The Bottom, Pdf, Plan and Hall values are set but have no getter.
     */
    private double _id,Booth_ID,Top_X,Top_Y,Calc_W,Calc_H,Bottom_X,Bottom_Y,Pdf_X,Pdf_Y,Plan_ID,Hall_ID;

    public FloorPlanBean() {
        setBooth_Num("");
        setExhib_ID("");
    }

    // this will replace null values with blank
    public static String replaceNull(String incoming) {
        return incoming == null ? "" : incoming;
    }

    public void set_id(double __id) {
        this._id = __id;
    }

    public void setBooth_ID(double _Booth_ID) {
        this.Booth_ID = _Booth_ID;
    }

    public String getBooth_Num() {
        return Booth_Num;
    }

    public void setBooth_Num(String _Booth_Num) {
        this.Booth_Num = replaceNull(_Booth_Num);
    }

    public String getExhib_ID() {
        return Exhib_ID;
    }

    public void setExhib_ID(String _Exhib_ID) {
        this.Exhib_ID = replaceNull(_Exhib_ID);
    }

    public double getTop_X() {
        return Top_X;
    }

    public void setTop_X(double _Top_X) {
        this.Top_X = _Top_X;
    }

    public double getTop_Y() {
        return Top_Y;
    }

    public void setTop_Y(double _Top_Y) {
        this.Top_Y = _Top_Y;
    }

    public double getCalc_W() {
        return Calc_W;
    }

    public void setCalc_W(double _Calc_W) {
        this.Calc_W = _Calc_W;
    }

    public double getCalc_H() {
        return Calc_H;
    }

    public void setCalc_H(double _Calc_H) {
        this.Calc_H = _Calc_H;
    }

    public void setBottom_X(double _Bottom_X) {
        this.Bottom_X = _Bottom_X;
    }

    public void setBottom_Y(double _Bottom_Y) {
        this.Bottom_Y = _Bottom_Y;
    }

    public void setPdf_X(double _Pdf_X) {
        this.Pdf_X = _Pdf_X;
    }

    public void setPdf_Y(double _Pdf_Y) {
        this.Pdf_Y = _Pdf_Y;
    }

    public void setPlan_ID(double _Plan_ID) {
        this.Plan_ID = _Plan_ID;
    }

    public void setHall_ID(double _Hall_ID) {
        this.Hall_ID = _Hall_ID;
    }
}
