/*
 * Holds one offline DCR row as public String fields, each with a getter and a setter. Values can
 * go in and out through the accessors or by direct field access, and both touch the same storage.
 * There is only the default constructor and no validation, so values stay exactly as given, and
 * synchstatus is a String like the rest.
 */
package com.eltera.data;

public class Dcrofflinefields {
    //Dcrofflinefields class has setter and getter method of dcode,dname,synchstatus,logid,eid,cp,cno,dis,c,attachment,dt,ondate,_dealerLL,_dcrLL
    public String dcode, dname;
    public String dctid = null;
    public String logid = null;
    public String eid = null;
    public String cp = null;
    public String cno = null;
    public String dis = null;
    public String c = null;
    public String dt = null;
    public String _dcrLL = null;
    public String attachment = null;
    public String ondate = null;
    public String _dealerLL = null;
    /**
     * In this multi-name declaration, each = null applies only to the name it follows, so
     * synchstatus gets no initialiser but still defaults to null.
     */
    public String dcrstockistid = null, dcrstockistlevelid = null, synchstatus;

    public String getDcrstockistid() {
        return dcrstockistid;
    }

    public void setDcrstockistid(String dcrstockistid) {
        this.dcrstockistid = dcrstockistid;
    }

    public String getDcrstockistlevelid() {
        return dcrstockistlevelid;
    }

    public void setDcrstockistlevelid(String dcrstockistlevelid) {
        this.dcrstockistlevelid = dcrstockistlevelid;
    }

    public String getSynchstatus() {
        return synchstatus;
    }

    public void setSynchstatus(String synchstatus) {
        this.synchstatus = synchstatus;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getDcode() {
        return dcode;
    }

    public void setDcode(String dcode) {
        this.dcode = dcode;
    }

    public String getDctid() {
        return dctid;
    }

    public void setDctid(String dctid) {
        this.dctid = dctid;
    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    /**
     * The accessor names keep the leading underscore of _dcrLL and _dealerLL, so callers use
     * get_dcrLL and set_dcrLL, and likewise get_dealerLL and set_dealerLL.
     */
    public String get_dcrLL() {
        return _dcrLL;
    }

    public void set_dcrLL(String _dcrLL) {
        this._dcrLL = _dcrLL;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getOndate() {
        return ondate;
    }

    public void setOndate(String ondate) {
        this.ondate = ondate;
    }

    public String get_dealerLL() {
        return _dealerLL;
    }

    public void set_dealerLL(String _dealerLL) {
        this._dealerLL = _dealerLL;
    }

}
