/*
 * Runs fixed SQL over exhibitors, exhibitor categories, briefcase links and exhibit booths held in
 * PelvaTro.db, and returns each result set in one of three CursorWrapper subclasses. A caller
 * positions the cursor, for example with moveToFirst or moveToNext, and then calls getRecord,
 * which copies the current row into an ExhibitorBean, ExhibitorCategoryBean or FloorPlanBean.
 * getRecord reads every column by name, so each query must supply the column names its cursor type
 * reads. Search terms and ids are always bound as ? arguments rather than concatenated into the
 * SQL.
 */
package com.pelvatro.exhibitors;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Read-only query helper over PelvaTro.db. Each method opens the readable database and wraps the
 * raw cursor so rows can be read back as beans.
 */
public class ExhibitorDBAdapater  extends SQLiteOpenHelper{

     /**
      * Passed to SQLiteOpenHelper, which opens the file under this name and calls onUpgrade when
      * the stored version is lower than DATABASE_VERSION.
      */
     private static final String DATABASE_NAME = "PelvaTro.db";
	 private static final int DATABASE_VERSION = 1;

	 public static final String KEY_ROWID = "_id";

    String _rtString = "";

    public ExhibitorDBAdapater(Context context) {
 		super(context, DATABASE_NAME, null, DATABASE_VERSION);
     } 

     /**
      * Nothing is created here. Every query below depends on its tables already existing in
      * PelvaTro.db.
      */
     @Override
     public void onCreate(SQLiteDatabase db) {
     }

     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    		
     }

    /**
     * Because of the inner join, only exhibitors with a cross-reference row for CategoryID are
     * returned, and an exhibitor appears once for each matching cross-reference row.
     */
    public ExhibitorCursor getExhibitorInCategories(String CategoryID) {

        SQLiteDatabase _db = this.getReadableDatabase();
        // Exhib_ID is selected twice, once aliased as _id, because Android's CursorAdapter
        // requires a column named _id while getRecord also reads Exhib_ID.
        Cursor wrapped = _db.rawQuery("Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, Phone,Fax,Web_Email,Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy,exhibitorDetail " +
                "From Exhibitors  Inner Join ExhibitorXRCategories on Exhibitors.Exhib_ID = ExhibitorXRCategories.Exhib_ID  " +
                "where  Cat_ID = ? " +
                "Order By Exhibitor  Asc",new String[] {CategoryID});
        return new ExhibitorCursor(wrapped);
    }


      /**
       * Matches on Exhib_ID, so the cursor normally holds zero or one row; the caller must still
       * move to the first row before calling getRecord.
       */
      public ExhibitorCursor getExhibitorByID(String _id) {

          SQLiteDatabase _db = this.getReadableDatabase();
          Cursor wrapped = _db.rawQuery(
                  "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, Phone,Fax,Web_Email,Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy,exhibitorDetail " +
                           "From Exhibitors " +
                           "where  Exhib_ID = ?",
                   new String[] {_id});
          return new ExhibitorCursor(wrapped);
      }

    public CategoryCursor getCategoriesByExhibID(String exhib_id) {

        SQLiteDatabase _db = this.getReadableDatabase();
        // Returns the categories linked to one exhibitor, sorted by name. CategoryCursor.getRecord
        // reads only the five category columns, so the extra exhibitorDetail column is reachable
        // only by reading the cursor directly.
        Cursor wrapped = _db.rawQuery(
                "Select ExhibitorCategories.Cat_ID as _id,Cat_Name,Cat_Group,ExhibitorCategories.lastUpdated,ExhibitorCategories.isDeleted,exhibitorDetail " +
                        "From ExhibitorXRCategories " +
                        "Inner Join ExhibitorCategories on ExhibitorXRCategories.Cat_ID = ExhibitorCategories.Cat_ID  " +
                        "where  Exhib_ID = ? " +
                        "Order By Cat_Name  Asc",
                new String[] {exhib_id});
        return new CategoryCursor(wrapped);
    }

    /**
     * SearchTerm must be non-null because contentEquals is called on it. An empty term returns
     * every exhibitor sorted by name.
     */
    public ExhibitorCursor getExhibitorList(String SearchTerm) {

        Cursor wrapped;
        if(SearchTerm.contentEquals("")){
            String selectQuery = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, Phone,Fax,Web_Email,Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy,exhibitorDetail  From Exhibitors Order By Exhibitor  Asc";
            SQLiteDatabase _db = this.getReadableDatabase();
            wrapped = _db.rawQuery(selectQuery,null);
        }else{
            String selectQuery = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, Phone,Fax,Web_Email,Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy,exhibitorDetail  From Exhibitors " +
                    "where   (Exhibitor like ? or Description like ? or Booth_Num like ? or State like ?) " +
                    "Order By Exhibitor  Asc";
            SQLiteDatabase _db = this.getReadableDatabase();
            // The same term is wrapped in % on both sides for each of the four LIKE placeholders,
            // so "12" becomes "%12%" and matches a Booth_Num such as "A12B". A % or _ typed in the
            // term also acts as a wildcard.
            wrapped = _db.rawQuery(selectQuery,new String[] {"%"+ SearchTerm +"%", "%"+ SearchTerm +"%", "%"+ SearchTerm +"%", "%"+ SearchTerm +"%"});
        }
        return new ExhibitorCursor(wrapped);
    }


  /**
   * Lists exhibitors reached through XR_Briefcase rows, with the same empty-term and four-column
   * LIKE behaviour as getExhibitorList.
   */
  public ExhibitorCursor getBriefcaseExhibitorList(String SearchTerm) {

      Cursor wrapped;
      if(SearchTerm.contentEquals("")){
          // Because of the left outer join, a briefcase row with no matching exhibitor still
          // yields a row whose exhibitor columns are NULL, and ExhibitorBean's setters turn these
          // into empty strings in getRecord. The filter keeps rows whose Session_ID is NULL or
          // whose Exhib_ID is not 0.
          String selectQuery = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, Phone,Fax,Web_Email,Exhibitors.Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy,exhibitorDetail " +
                  "FROM  XR_Briefcase " +
                  "Left Outer Join Exhibitors  on XR_Briefcase.Exhib_ID = Exhibitors.Exhib_ID " +
                  "Where  isDeleted = 'No' and (XR_Briefcase.Session_ID ISNULL or XR_Briefcase.Exhib_ID <> 0) " +
                  "Order By Exhibitor  Asc";
          SQLiteDatabase _db = this.getReadableDatabase();
          wrapped = _db.rawQuery(selectQuery,null);
      }else{
          String selectQuery = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country,  Phone,Fax,Web_Email,Exhibitors.Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy,exhibitorDetail " +
                  "From XR_Briefcase " +
                  "Left Outer Join Exhibitors  on XR_Briefcase.Exhib_ID = Exhibitors.Exhib_ID " +
                  "Where  isDeleted = 'No' and (XR_Briefcase.Session_ID ISNULL or XR_Briefcase.Exhib_ID <> 0)  and   (Exhibitor like ? or Description like ? or Exhibitors.Booth_Num like ? or State like ?) " +
                  "Order By Exhibitor  Asc";
          SQLiteDatabase _db = this.getReadableDatabase();
          wrapped = _db.rawQuery(selectQuery,new String[] {"%"+ SearchTerm +"%",
                  "%"+ SearchTerm +"%",
                  "%"+ SearchTerm +"%",
                  "%"+ SearchTerm +"%"});
      }
      return new ExhibitorCursor(wrapped);
  }


    /**
     * Returns every category row, sorted by Cat_Name, with Cat_ID aliased as _id for CursorAdapter
     * use.
     */
    public CategoryCursor getExhibitorCategories() {

        String selectQuery = "Select Cat_ID as _id,Cat_Name,Cat_Group,lastUpdated,isDeleted From ExhibitorCategories   Order By Cat_Name  Asc";

        SQLiteDatabase _db = this.getReadableDatabase();
        Cursor wrapped = _db.rawQuery(selectQuery, null);

        return new CategoryCursor(wrapped);
    }

    //pulls the booths of a floor plan whose briefcase entry is not deleted
    public FloorplanCursor getFloorPlanBriefcase(String planID) {

        SQLiteDatabase _db = this.getReadableDatabase();

        // Because isDeleted = 'No' is in the WHERE clause, a booth with no XR_Briefcase match has
        // a NULL isDeleted and is dropped. The left join on XR_Briefcase therefore behaves like an
        // inner join here, and a booth appears once for each matching briefcase row.
        Cursor wrapped = _db.rawQuery("SELECT Exhib_Booths._id,Booth_ID,Exhib_Booths.Booth_Num,Exhib_Booths.Exhib_ID,Top_X,Top_Y,Calc_W,Calc_H,Bottom_X,Bottom_Y,Pdf_X,Pdf_Y,Plan_ID,Hall_ID,isDeleted,Exhibitor " +
                "FROM Exhib_Booths " +
                "Left Outer Join XR_Briefcase on Exhib_Booths.Exhib_ID = XR_Briefcase.Exhib_ID " +
                "Left Outer Join Exhibitors on Exhib_Booths.Exhib_ID = Exhibitors.Exhib_ID " +
                "Where isDeleted = 'No' and Plan_ID = ?",
                new String[] {planID});

        return new FloorplanCursor(wrapped);
    }


    //pulls all the booths of a floor plan from the database
    public FloorplanCursor getFloorPlan(String planID) {

        SQLiteDatabase _db = this.getReadableDatabase();

        // Without the isDeleted filter, every booth of the plan is kept. A booth with no briefcase
        // or exhibitor match still appears, with NULL in those joined columns.
        Cursor wrapped = _db.rawQuery("SELECT Exhib_Booths._id,Booth_ID,Exhib_Booths.Booth_Num,Exhib_Booths.Exhib_ID,Top_X,Top_Y,Calc_W,Calc_H,Bottom_X,Bottom_Y,Pdf_X,Pdf_Y,Plan_ID,Hall_ID,isDeleted,Exhibitor " +
                        "FROM Exhib_Booths " +
                        "Left Outer Join XR_Briefcase on Exhib_Booths.Exhib_ID = XR_Briefcase.Exhib_ID " +
                        "Left Outer Join Exhibitors on Exhib_Booths.Exhib_ID = Exhibitors.Exhib_ID " +
                        "Where Plan_ID = ?",
                new String[] {planID});

        return new FloorplanCursor(wrapped);

    }



    /**
     * Wraps a result set from the exhibitor queries; moving and closing go to the wrapped cursor.
     */
    public static class ExhibitorCursor extends CursorWrapper {

            public ExhibitorCursor(Cursor c) {
                super(c);
            }

            /**
             * Returns null when the cursor sits before the first row or after the last. Otherwise
             * it reads the eighteen named columns of the current row, and each setter turns a SQL
             * NULL into an empty string.
             */
            public ExhibitorBean getRecord() {
                if (isBeforeFirst() || isAfterLast()){
                	return null;
                }

                ExhibitorBean _ExhibitorBean = new ExhibitorBean();
                _ExhibitorBean.set_id(getString(getColumnIndex("_id")));
                _ExhibitorBean.setExhib_ID(getString(getColumnIndex("Exhib_ID")));
                _ExhibitorBean.setExhibitor(getString(getColumnIndex("Exhibitor")));
                _ExhibitorBean.setAddress(getString(getColumnIndex("Address")));
                _ExhibitorBean.setCity(getString(getColumnIndex("City")));
                _ExhibitorBean.setState(getString(getColumnIndex("State")));
                _ExhibitorBean.setZip(getString(getColumnIndex("Zip")));
                _ExhibitorBean.setCountry(getString(getColumnIndex("Country")));
                _ExhibitorBean.setPhone(getString(getColumnIndex("Phone")));
                _ExhibitorBean.setFax(getString(getColumnIndex("Fax")));
                _ExhibitorBean.setWeb_Email(getString(getColumnIndex("Web_Email")));
                _ExhibitorBean.setWeb_Url(getString(getColumnIndex("Web_Url")));
                _ExhibitorBean.setDescription(getString(getColumnIndex("Description")));
                _ExhibitorBean.setBooth_Num(getString(getColumnIndex("Booth_Num")));
                _ExhibitorBean.setSortBy(getString(getColumnIndex("SortBy")));
                _ExhibitorBean.setSponsor_Type(getString(getColumnIndex("Sponsor_Type")));
                _ExhibitorBean.setImage(getString(getColumnIndex("Image")));
                _ExhibitorBean.setexhibitorDetail(getString(getColumnIndex("exhibitorDetail")));
                return _ExhibitorBean;
            }
    }

    public static class CategoryCursor extends CursorWrapper {

        public CategoryCursor(Cursor c) {
            super(c);
        }

        /**
         * Same position check as ExhibitorCursor.getRecord. It copies only _id, Cat_Name,
         * Cat_Group, lastUpdated and isDeleted into the bean.
         */
        public ExhibitorCategoryBean getRecord() {
            if (isBeforeFirst() || isAfterLast()){
                return null;
            }

            ExhibitorCategoryBean _ExhibitorCategoryBean = new ExhibitorCategoryBean();
            // get the columns by using the column name
            _ExhibitorCategoryBean.set_id(getString(getColumnIndex("_id")));
            _ExhibitorCategoryBean.setCat_Name(getString(getColumnIndex("Cat_Name")));
            _ExhibitorCategoryBean.setCat_Group(getString(getColumnIndex("Cat_Group")));
            _ExhibitorCategoryBean.setlastUpdated(getString(getColumnIndex("lastUpdated")));
            _ExhibitorCategoryBean.setisDeleted(getString(getColumnIndex("isDeleted")));

            return _ExhibitorCategoryBean;
        }

    }//END CategoryCursor


    public static class FloorplanCursor extends CursorWrapper {

        public FloorplanCursor(Cursor c) {
            super(c);
        }

        /**
         * Reads ids, plan, hall and the coordinate and size columns as doubles, and Booth_Num and
         * Exhib_ID as strings. The selected isDeleted and Exhibitor columns are not copied into
         * the bean.
         */
        public FloorPlanBean getRecord() {
            if (isBeforeFirst() || isAfterLast()){
                return null;
            }

            FloorPlanBean _FloorPlanBean = new FloorPlanBean();
            // get the columns by using the column name
            _FloorPlanBean.set_id(getDouble(getColumnIndex("_id")));
            _FloorPlanBean.setBooth_ID(getDouble(getColumnIndex("Booth_ID")));
            _FloorPlanBean.setBooth_Num(getString(getColumnIndex("Booth_Num")));
            _FloorPlanBean.setExhib_ID(getString(getColumnIndex("Exhib_ID")));
            _FloorPlanBean.setTop_X(getDouble(getColumnIndex("Top_X")));
            _FloorPlanBean.setTop_Y(getDouble(getColumnIndex("Top_Y")));
            _FloorPlanBean.setCalc_W(getDouble(getColumnIndex("Calc_W")));
            _FloorPlanBean.setCalc_H(getDouble(getColumnIndex("Calc_H")));
            _FloorPlanBean.setBottom_X(getDouble(getColumnIndex("Bottom_X")));
            _FloorPlanBean.setBottom_Y(getDouble(getColumnIndex("Bottom_Y")));
            _FloorPlanBean.setPdf_X(getDouble(getColumnIndex("Pdf_X")));
            _FloorPlanBean.setPdf_Y(getDouble(getColumnIndex("Pdf_Y")));
            _FloorPlanBean.setPlan_ID(getDouble(getColumnIndex("Plan_ID")));
            _FloorPlanBean.setHall_ID(getDouble(getColumnIndex("Hall_ID")));
            return _FloorPlanBean;
        }
    }//END FloorplanCursor

}//END ExhibitorDBAdapater
