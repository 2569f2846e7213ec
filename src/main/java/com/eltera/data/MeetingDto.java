/*
 * Holds one meeting as Gson reads it from JSON: id, agenda, date, summary, participants and
 * status. Every field is text, filled only by parsing, since there are no setters.
 */
package com.eltera.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingDto implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("meetingAgenda")
    @Expose
    private String meetingAgenda;
    @SerializedName("meetingDate")
    @Expose
    private String meetingDate;
    @SerializedName("meetingSummary")
    @Expose
    private String meetingSummary;
    /**
     * Participants are held as one string, so the JSON must carry them as a string; Gson does not
     * turn an array into a String field.
     */
    @SerializedName("participants")
    @Expose
    private String participants;
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getMeetingAgenda() {
        return meetingAgenda;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    public String getMeetingSummary() {
        return meetingSummary;
    }

    public String getParticipants() {
        return participants;
    }

    public String getStatus() {
        return status;
    }
}
