/*
 * Holds one indent row of int keys and status values alongside String fields for dealer, item,
 * dates, quantities and stockist. Every field is public and also has a getter and a setter.
 * Nothing is parsed or checked, so _cases and _pieces stay Strings. There is only the default
 * constructor, so a new object starts with its ints at zero and its Strings at null.
 */
package com.eltera.data;

public class OfflineIndentfields {
    //offlineindentfields class has setter getter method of the offline indent fields
    public int row_pk, syn_status, tableChildid;
    /**
     * The = null applies only to _dealer_code. DealerName and Itemname have no initialiser but
     * still default to null.
     */
    public String DealerName, Itemname, _dealer_code = null;
    public String indent_identify = null;
    public String login_id = null;
    public String dealer_id = null;
    public String item_id = null;
    public String indent_date = null;
    public String indent_delivery_date = null;
    public String item_code = null;
    public String variant = null;
    public String _cases = null;
    public String _pieces = null;
    public String Stockistid = null;


    /**
     * Stockistid and Stockistlevelid start with a capital letter, but their accessors are named
     * getStockistid, setStockistid, getStockistlevelid and setStockistlevelid.
     */
    public String Stockistlevelid = null;

    public String getStockistid() {
        return Stockistid;
    }

    /**
     * The parameter name differs in case from the field, so the plain assignment writes the field.
     * DealerName and Itemname are set the same way.
     */
    public void setStockistid(String stockistid) {
        Stockistid = stockistid;
    }

    public String getStockistlevelid() {
        return Stockistlevelid;
    }

    public void setStockistlevelid(String stockistlevelid) {
        Stockistlevelid = stockistlevelid;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public int getTableChildid() {
        return tableChildid;
    }

    public void setTableChildid(int tableChildid) {
        this.tableChildid = tableChildid;
    }

    public String getItemname() {
        return Itemname;
    }

    public void setItemname(String itemname) {
        Itemname = itemname;
    }

    public int getSyn_status() {
        return syn_status;
    }

    public void setSyn_status(int syn_status) {
        this.syn_status = syn_status;
    }

    public int getRow_pk() {
        return row_pk;
    }

    public void setRow_pk(int row_pk) {
        this.row_pk = row_pk;
    }

    /**
     * Fields with a leading underscore keep it in their accessor names, as in get_dealer_code,
     * get_cases and get_pieces.
     */
    public String get_dealer_code() {
        return _dealer_code;
    }

    public void set_dealer_code(String _dealer_code) {
        this._dealer_code = _dealer_code;
    }


    public String getIndent_identify() {
        return indent_identify;
    }

    public void setIndent_identify(String indent_identify) {
        this.indent_identify = indent_identify;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getIndent_date() {
        return indent_date;
    }

    public void setIndent_date(String indent_date) {
        this.indent_date = indent_date;
    }

    public String getIndent_delivery_date() {
        return indent_delivery_date;
    }

    public void setIndent_delivery_date(String indent_delivery_date) {
        this.indent_delivery_date = indent_delivery_date;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String get_cases() {
        return _cases;
    }

    public void set_cases(String _cases) {
        this._cases = _cases;
    }

    public String get_pieces() {
        return _pieces;
    }

    public void set_pieces(String _pieces) {
        this._pieces = _pieces;
    }
}
