package com.eltera.data;

/**
 * One stored (offline) indent line: dealer name, order and delivery dates, item name/code,
 * variant, item id, cases and pieces. Filled by Dbase.getMultiindent.
 */
public class MultiIndent {

    String dname, odate, ddate, iname, icode, vname, iid, cases, pieces;

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setOdate(String odate) {
        this.odate = odate;
    }

    public void setDdate(String ddate) {
        this.ddate = ddate;
    }

    public void setIname(String iname) {
        this.iname = iname;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setCases(String cases) {
        this.cases = cases;
    }

    public void setPieces(String pieces) {
        this.pieces = pieces;
    }
}
