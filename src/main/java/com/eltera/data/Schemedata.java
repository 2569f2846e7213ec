/*
 * Holds a scheme document's file name and its validfrom/validto bounds, read by Gson from the keys
 * of the same names. The bounds stay raw text, so comparing dates needs parsing first.
 */
package com.eltera.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Schemedata implements Serializable {

    @SerializedName("filename")
    @Expose
    private String filename;
    @SerializedName("validfrom")
    @Expose
    private String validfrom;
    @SerializedName("validto")
    @Expose
    private String validto;

    public String getFilename() {
        return filename;
    }

    public String getValidfrom() {
        return validfrom;
    }

    public String getValidto() {
        return validto;
    }
}
