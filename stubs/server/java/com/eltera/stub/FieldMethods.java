// Stand-in backend: the field-visit methods (dealer master, route plan, sign-in/out at a dealer,
// daily call reports with their photos, dealer location, visits) and the map service's directions.
package com.eltera.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FieldMethods {

    public static void register(StubServer server) {
        // The dealers (resellers) of the company.
        server.on("GetDealerName", (p, store) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject d : store.rows("dealers", r -> Store.text(r, "CompanyId").equals(Store.text(p, "ci")))) {
                Map<String, String> row = new LinkedHashMap<>();
                for (String key : new String[]{"dealerid", "dealercode", "dealername", "contact_person", "phone_number", "latlong"}) {
                    row.put(key, Store.text(d, key));
                }
                rows.add(row);
            }
            return StubServer.ok(rows);
        });

        // The employee's weekly route: which dealer on which weekday, with the dealer's details.
        // dealer_name is "code-name": the app finds a dealer's location and id by the code before "-".
        server.on("routemap", (p, store) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject route : store.rows("routes", r -> Store.text(r, "loginid").equals(Store.text(p, "loginid")))) {
                JsonObject d = dealer(store, Store.text(route, "dealerid"));
                if (d == null || !Store.text(d, "CompanyId").equals(Store.text(p, "ci"))) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("date", Store.text(route, "day"));
                row.put("dealer_name", Store.text(d, "dealercode") + "-" + Store.text(d, "dealername"));
                row.put("address", Store.text(d, "address"));
                row.put("latlon", Store.text(d, "latlong"));
                row.put("phonenumber", Store.text(d, "phone_number"));
                rows.add(row);
            }
            return StubServer.ok(rows);
        });

        // Attendance: IN opens a visit at the dealer, OUT closes the employee's open one there.
        server.on("SetSignInSignOut", (p, store) -> {
            String employee = Store.text(p, "employeeId");
            String dealer = Store.text(p, "resellerId");
            if (dealer(store, dealer) == null) {
                return StubServer.fail("No such dealer", new ArrayList<>());
            }
            JsonObject row;
            if (Store.text(p, "action").equals("IN")) {
                row = new JsonObject();
                row.addProperty("id", String.valueOf(store.nextId("attendance", "id")));
                row.addProperty("employeeId", employee);
                row.addProperty("resellerId", dealer);
                row.addProperty("companyId", Store.text(p, "companyId"));
                row.addProperty("inDate", Store.text(p, "actionDate"));
                row.addProperty("inLatLong", Store.text(p, "latLong"));
                row.addProperty("outDate", "");
                store.add("attendance", row);
            } else {
                List<JsonObject> open = store.rows("attendance", r -> Store.text(r, "employeeId").equals(employee)
                        && Store.text(r, "resellerId").equals(dealer) && Store.text(r, "outDate").isEmpty());
                if (open.isEmpty()) {
                    return StubServer.fail("Not signed in at this dealer", new ArrayList<>());
                }
                row = open.get(open.size() - 1);
                row.addProperty("outDate", Store.text(p, "actionDate"));
                row.addProperty("outLatLong", Store.text(p, "latLong"));
            }
            JsonObject id = new JsonObject();
            id.addProperty("id", Store.text(row, "id"));
            return StubServer.ok(Collections.singletonList(id));
        });

        // A daily call report; its photo (Base64 JPEG, or "no attachement") is kept as images/DCR_<id>.jpg.
        server.on("insertDcr", (p, store) -> {
            if (dealer(store, Store.text(p, "dealerid")) == null) {
                return StubServer.fail("No such dealer", "");
            }
            JsonObject dcr = new JsonObject();
            String id = String.valueOf(store.nextId("dcrs", "id"));
            dcr.addProperty("id", id);
            for (String key : new String[]{"loginid", "dealerid", "cp", "cno", "dis", "complaint", "dcrtype", "latlong", "ondate", "elatlong", "ci", "level"}) {
                dcr.addProperty(key, Store.text(p, key));
            }
            String attach = Store.text(p, "attach");
            if (attach.isEmpty() || attach.equals("no attachement")) {
                dcr.addProperty("attachment", "");
            } else {
                byte[] jpeg = Base64.getMimeDecoder().decode(attach);
                dcr.addProperty("attachment", "DCR_" + id + ".jpg");
                dcr.addProperty("image", Base64.getEncoder().encodeToString(jpeg));
            }
            store.add("dcrs", dcr);
            return StubServer.ok(id);
        });

        // The employee's reports, newest first, with the dealer's name.
        server.on("GetDailycallReport", (p, store) -> {
            List<JsonObject> dcrs = store.rows("dcrs", r -> Store.text(r, "loginid").equals(Store.text(p, "loginid")));
            Collections.reverse(dcrs);
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject dcr : dcrs) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("dealer_id", Store.text(dcr, "dealerid"));
                row.put("dealer_name", Store.text(dealer(store, Store.text(dcr, "dealerid")), "dealername"));
                row.put("contact_person", Store.text(dcr, "cp"));
                row.put("phone_number", Store.text(dcr, "cno"));
                row.put("dicussion", Store.text(dcr, "dis"));
                row.put("complaint", Store.text(dcr, "complaint"));
                row.put("attachment", Store.text(dcr, "attachment"));
                row.put("dcrtype", Store.text(dcr, "dcrtype"));
                row.put("createddate", Store.text(dcr, "ondate"));
                row.put("latlong", Store.text(dcr, "latlong"));
                rows.add(row);
            }
            return StubServer.ok(rows);
        });

        // The photo of a report.
        server.get("/mobile_app/images/", (rest, query, store) -> {
            JsonObject dcr = store.first("dcrs", r -> Store.text(r, "attachment").equals(rest) && r.has("image"));
            return dcr == null ? null : Base64.getDecoder().decode(Store.text(dcr, "image"));
        });

        // The dealer's location, set where the employee stands, and its address.
        server.on("SetDealerLatLong", (p, store) -> {
            JsonObject d = dealer(store, Store.text(p, "dealerid"));
            if (d == null) {
                return StubServer.fail("No such dealer", "");
            }
            d.addProperty("latlong", Store.text(p, "latlong"));
            d.addProperty("address", Store.text(p, "address"));
            return StubServer.ok(Store.text(d, "dealerid"));
        });

        // A visit marked near the dealer, with the distance between employee and dealer in km.
        server.on("SetEmployeeVisit", (p, store) -> {
            JsonObject visit = new JsonObject();
            visit.addProperty("id", String.valueOf(store.nextId("visits", "id")));
            for (String key : new String[]{"employeeid", "dealerid", "emplatlong", "dealerlatlong"}) {
                visit.addProperty(key, Store.text(p, key));
            }
            double[] a = point(Store.text(p, "emplatlong")), b = point(Store.text(p, "dealerlatlong"));
            if (a == null || b == null) {
                return StubServer.fail("Bad location", "");
            }
            visit.addProperty("km", String.format("%.3f", km(a, b)));
            store.add("visits", visit);
            return StubServer.ok(Store.text(visit, "id"));
        });

        // The map service's directions: a road from origin to destination, first along the
        // origin's latitude, then along the destination's longitude.
        server.get("/maps/api/directions/json", (rest, query, store) -> {
            // Only a "lat,lng" text counts as a point here. The public Directions service also
            // accepts addresses and place names as origin and destination, but for those this stub
            // answers INVALID_REQUEST with an empty routes list.
            double[] from = point(query.getOrDefault("origin", "")), to = point(query.getOrDefault("destination", ""));
            // The reply carries only routes, legs, the leg distance value, step polylines and
            // status. The public service also sends fields such as duration, start and end
            // locations and an overview polyline, which are absent here.
            JsonObject answer = new JsonObject();
            JsonArray routes = new JsonArray();
            if (from != null && to != null) {
                double[] corner = {from[0], to[1]};
                JsonArray steps = new JsonArray();
                steps.add(step(from, corner));
                steps.add(step(corner, to));
                JsonObject leg = new JsonObject();
                JsonObject distance = new JsonObject();
                // The distance in meters is the sum of the great-circle lengths of the two
                // straight legs, not a measurement along real roads as the public service gives.
                distance.addProperty("value", Math.round(1000 * (km(from, corner) + km(corner, to))));
                leg.add("distance", distance);
                leg.add("steps", steps);
                JsonArray legs = new JsonArray();
                legs.add(leg);
                JsonObject route = new JsonObject();
                route.add("legs", legs);
                routes.add(route);
            }
            answer.add("routes", routes);
            answer.addProperty("status", routes.size() > 0 ? "OK" : "INVALID_REQUEST");
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    private static JsonObject dealer(Store store, String id) {
        return store.first("dealers", r -> Store.text(r, "dealerid").equals(id));
    }

    /** "lat,lng" as numbers; null when it is not that. */
    private static double[] point(String latlng) {
        String[] parts = latlng.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** One straight step of the road, as an encoded polyline through four equal parts. */
    private static JsonObject step(double[] from, double[] to) {
        StringBuilder points = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i <= 4; i++) {
            long lat = Math.round((from[0] + (to[0] - from[0]) * i / 4) * 1e5);
            long lng = Math.round((from[1] + (to[1] - from[1]) * i / 4) * 1e5);
            encode(lat - lastLat, points);
            encode(lng - lastLng, points);
            lastLat = lat;
            lastLng = lng;
        }
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", points.toString());
        JsonObject step = new JsonObject();
        step.add("polyline", polyline);
        return step;
    }

    /** The polyline encoding of one change: zig-zag signed, in 5-bit groups, each char offset by 63. */
    private static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }
}
