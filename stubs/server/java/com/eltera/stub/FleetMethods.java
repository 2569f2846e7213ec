// Stand-in backend: the fleet segment (meetings, fleet calls, mechanic enrolments with their photos,
// the scheme documents), from the tables meetings, fleet_calls, mechanics and schemes of seed.json
// and what the app posted.
package com.eltera.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class FleetMethods {

    /** The app writes dates as yyyy-M-d or yyyy-MM-dd, sometimes followed by a time. */
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-M-d");

    public static void register(StubServer server) {
        // A new meeting of the employee, pending until it is marked held.
        server.on("insert_meeting_details", (p, store) -> {
            JsonObject row = new JsonObject();
            int id = store.nextId("meetings", "id");
            row.addProperty("id", String.valueOf(id));
            row.addProperty("empId", Store.text(p, "empId"));
            row.addProperty("participants", Store.text(p, "participants"));
            row.addProperty("meetingAgenda", Store.text(p, "meeting_agenda"));
            row.addProperty("meetingDate", Store.text(p, "meeting_Date"));
            row.addProperty("submissionDate", Store.text(p, "submissionDate"));
            row.addProperty("meetingSummary", "");
            row.addProperty("status", "Pending");
            store.add("meetings", row);
            return StubServer.ok(id);
        });

        // The employee's meetings dated within fromdate..todate.
        server.on("GetMeetingDetailsReport", (p, store) -> StubServer.ok(inRange(store, "meetings", p, "meetingDate",
                "id", "meetingAgenda", "meetingDate", "meetingSummary", "participants", "status")));

        // A pending meeting of the employee becomes held, with its summary and date.
        server.on("updateMeetingDetails", (p, store) -> {
            JsonObject meeting = store.first("meetings", r -> Store.text(r, "id").equals(Store.text(p, "meetingId"))
                    && Store.text(r, "empId").equals(Store.text(p, "empId")) && Store.text(r, "status").equals("Pending"));
            if (meeting == null) {
                return StubServer.fail("no pending meeting " + Store.text(p, "meetingId"), 0);
            }
            meeting.addProperty("meetingSummary", Store.text(p, "meeting_summary"));
            meeting.addProperty("meetingCompletedOn", Store.text(p, "meeting_completed_on"));
            meeting.addProperty("status", "Completed");
            return StubServer.ok(Integer.parseInt(Store.text(meeting, "id")));
        });

        // A week's fleet call count of one month.
        server.on("insert_fleetCall_details", (p, store) -> {
            JsonObject row = new JsonObject();
            int id = store.nextId("fleet_calls", "id");
            row.addProperty("id", String.valueOf(id));
            row.addProperty("empId", Store.text(p, "empId"));
            row.addProperty("week", Store.text(p, "week"));
            row.addProperty("month", Store.text(p, "month"));
            row.addProperty("year", Store.text(p, "year"));
            row.addProperty("totalCalls", Store.text(p, "totalcalls"));
            row.addProperty("remark", Store.text(p, "remark"));
            row.addProperty("submissionDate", Store.text(p, "submissiondate"));
            store.add("fleet_calls", row);
            return StubServer.ok(id);
        });

        // The employee's fleet call counts entered for the month of fromdate.
        server.on("GetFleetCallDetailsReport", (p, store) -> {
            LocalDate from = day(Store.text(p, "fromdate"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject r : store.rows("fleet_calls", r -> Store.text(r, "empId").equals(Store.text(p, "loginid"))
                    && Store.text(r, "month").equals(String.valueOf(from.getMonthValue()))
                    && Store.text(r, "year").equals(String.valueOf(from.getYear())))) {
                rows.add(Store.columns(r, "week", "totalCalls", "submissionDate", "remark"));
            }
            return StubServer.ok(rows);
        });

        // A mechanic enrolled by the employee; the photo (Base64) is served as MechanicEnrollment/<id>.png.
        server.on("insert_mechanic_details", (p, store) -> {
            JsonObject row = new JsonObject();
            int id = store.nextId("mechanics", "id");
            row.addProperty("id", String.valueOf(id));
            row.addProperty("empId", Store.text(p, "empId"));
            row.addProperty("customerName", Store.text(p, "cname"));
            row.addProperty("contactNumber", Store.text(p, "cnumner"));
            row.addProperty("panNumber", Store.text(p, "panNumber"));
            row.addProperty("address", Store.text(p, "address"));
            row.addProperty("pincode", Store.text(p, "pincode"));
            row.addProperty("submissiondate", Store.text(p, "submissionDate"));
            row.addProperty("location", Store.text(p, "location"));
            row.addProperty("photo", Store.text(p, "attachment"));
            store.add("mechanics", row);
            return StubServer.ok(id);
        });

        // The mechanics the employee enrolled within fromdate..todate.
        server.on("GetMechanicEnrollmentReport", (p, store) -> StubServer.ok(inRange(store, "mechanics", p, "submissiondate",
                "id", "customerName", "contactNumber", "panNumber", "submissiondate", "address")));

        server.get("/mobile_servo_test_s/MechanicEnrollment/", (rest, query, store) -> {
            JsonObject mechanic = store.first("mechanics", r -> (Store.text(r, "id") + ".png").equals(rest));
            return mechanic == null ? null : Base64.getMimeDecoder().decode(Store.text(mechanic, "photo"));
        });

        // The scheme documents of Tamil Nadu.
        server.on("getSchemeListTN", (p, store) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject r : store.rows("schemes", r -> Store.text(r, "state").equals("TN"))) {
                rows.add(Store.columns(r, "filename", "validfrom", "validto"));
            }
            return StubServer.ok(rows);
        });

        server.get("/mobile_servo_test_s/UploadedSchemeFiles/", (rest, query, store) -> schemeFile(store, rest));
        // The document viewer the scheme list opens: it shows the file its url names.
        server.get("/viewer", (rest, query, store) -> {
            String url = query.getOrDefault("url", "");
            return schemeFile(store, url.substring(url.lastIndexOf('/') + 1));
        });
    }

    static List<Map<String, String>> inRange(Store store, String table, JsonObject p, String dateColumn, String... keys) {
        LocalDate from = day(Store.text(p, "fromdate"));
        LocalDate to = day(Store.text(p, "todate"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject r : store.rows(table, r -> Store.text(r, "empId").equals(Store.text(p, "loginid")))) {
            LocalDate date = day(Store.text(r, dateColumn));
            if (!date.isBefore(from) && !date.isAfter(to)) {
                rows.add(Store.columns(r, keys));
            }
        }
        return rows;
    }

    static LocalDate day(String text) {
        return LocalDate.parse(text.trim().split(" ")[0], YMD);
    }

    /** A one-page PDF naming the scheme and its validity. */
    static byte[] schemeFile(Store store, String filename) {
        JsonObject scheme = store.first("schemes", r -> Store.text(r, "filename").equals(filename));
        if (scheme == null) {
            return null;
        }
        String text = "BT /F1 14 Tf 20 50 Td (" + filename + " " + Store.text(scheme, "validfrom") + " - "
                + Store.text(scheme, "validto") + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 400 100]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj").append(objects[i]).append(" endobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
