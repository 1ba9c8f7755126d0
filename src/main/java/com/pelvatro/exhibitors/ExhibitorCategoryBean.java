/*
 * Holder for one exhibitor category's id, name, group, last update and deletion flag, all kept as
 * strings. Every setter maps null to an empty string, and the constructor starts all five fields
 * empty, so no field is ever null. The class has setters only.
 */
package com.pelvatro.exhibitors;

/**
 * One exhibitor category row of CategoryCursor.
 */
public class ExhibitorCategoryBean {

    private String _id,Cat_Name,Cat_Group,lastUpdated,isDeleted;

    public ExhibitorCategoryBean() {
        set_id("");
        setCat_Name("");
        setCat_Group("");
        setlastUpdated("");
        setisDeleted("");
    }

    // this will replace null values with blank
    public static String replaceNull(String incoming) {
        // Any non-null value, including an empty one, passes through unchanged.
        return incoming == null ? "" : incoming;
    }

    public void set_id(String __id) {
        this._id = replaceNull(__id);
    }

    public void setCat_Name(String _Cat_Name) {
        this.Cat_Name = replaceNull(_Cat_Name);
    }

    public void setCat_Group(String _Cat_Group) {
        this.Cat_Group = replaceNull(_Cat_Group);
    }

    public void setlastUpdated(String _lastUpdated) {
        this.lastUpdated = replaceNull(_lastUpdated);
    }

    public void setisDeleted(String _isDeleted) {
        this.isDeleted = replaceNull(_isDeleted);
    }
}
