/*
 * Maps one fleet report entry to and from JSON with Gson, binding four String fields to fixed keys
 * and exposing them through plain getters and setters. The class is Serializable, so instances can
 * also go through Java serialization.
 */
package com.eltera.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FleetreportData implements Serializable {

    @SerializedName("submissionDate")
    @Expose
    private String submissionDate;
    @SerializedName("totalCalls")
    @Expose
    private String totalCalls;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("week")
    @Expose
    private String week;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
    public String getTotalCalls() {
        return totalCalls;
    }

    public void setTotalCalls(String totalCalls) {
        this.totalCalls = totalCalls;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

}
