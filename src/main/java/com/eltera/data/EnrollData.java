/*
 * Holds one enrollment record (id, customer name, contact number, PAN, submission date, address)
 * that Gson builds from the backend's JSON. Gson fills each field from the key named in its
 * @SerializedName. There are no setters or constructor, so parsing or Java deserialization is the
 * only way values get in.
 */
package com.eltera.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnrollData implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("customerName")
    @Expose
    private String customerName;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("panNumber")
    @Expose
    private String panNumber;
    /**
     * The key here is all lower-case "submissiondate", unlike the camel-case keys around it, and
     * Gson matches keys exactly.
     */
    @SerializedName("submissiondate")
    @Expose
    private String submissiondate;
    @SerializedName("address")
    @Expose
    private String address;

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public String getSubmissiondate() {
        return submissiondate;
    }

    public String getAddress() {
        return address;
    }
}
