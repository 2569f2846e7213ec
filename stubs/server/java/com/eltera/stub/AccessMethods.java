// Stand-in backend: the access methods (version check, log-ins, registration, passwords) and the
// reverse geocoding the registration screen asks for.
package com.eltera.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class AccessMethods {

    public static void register(StubServer server) {
        // The app's latest version: Splash compares the last row's appVersion with its own (58).
        server.on("CheckUpdate", (p, store) -> StubServer.ok(store.rows("appversion")));

        // Employees and admins by plain name, resellers by "name#mobile", officials by "ioc." names.
        server.on("UserAuthentication", (p, store) -> login(p, store, u -> isType(u, "SEMP", "ADM")));
        server.on("UserAuthentication_reseller", (p, store) -> login(p, store, u -> isType(u, "R")));
        server.on("UserAuthentication_new", (p, store) -> login(p, store, u -> Store.text(u, "userName").contains("ioc.")));

        server.on("IOC_NonresellerLogin", (p, store) -> {
            JsonObject user = store.first("users", u -> isType(u, "NR") && Store.text(u, "userName").equals(Store.text(p, "username")));
            JsonObject denied = denied(user, Store.text(p, "password"));
            if (denied != null) {
                return denied;
            }
            JsonObject row = new JsonObject();
            row.addProperty("auth", "true");
            for (String key : new String[]{"loginid", "GivenName", "city", "state", "pincode"}) {
                row.addProperty(key, Store.text(user, key));
            }
            row.addProperty("mobno", Store.text(user, "mobile"));
            return StubServer.ok(Collections.singletonList(row));
        });

        // A non-reseller registers by mobile number, which is then its user name.
        server.on("IOC_NonresellerRegistration", (p, store) -> {
            String mobile = Store.text(p, "mobileno");
            if (store.first("users", u -> Store.text(u, "userName").equals(mobile)) != null) {
                return StubServer.ok("AR");
            }
            JsonObject user = new JsonObject();
            user.addProperty("loginid", String.valueOf(store.nextId("users", "loginid")));
            user.addProperty("userName", mobile);
            user.addProperty("password", Store.text(p, "pass"));
            user.addProperty("type", "NR");
            user.addProperty("GivenName", Store.text(p, "username"));
            user.addProperty("mobile", mobile);
            user.addProperty("city", Store.text(p, "City"));
            user.addProperty("state", Store.text(p, "state"));
            user.addProperty("pincode", Store.text(p, "pincode"));
            user.addProperty("email", Store.text(p, "email"));
            user.addProperty("shopname", Store.text(p, "shopname"));
            user.addProperty("device_name", Store.text(p, "device_name"));
            user.addProperty("imeino", Store.text(p, "imeino"));
            user.addProperty("active", "1");
            store.add("users", user);
            return StubServer.ok("NR");
        });

        // A location ping after an employee logs in.
        server.on("trackEmployee", (p, store) -> {
            JsonObject ping = new JsonObject();
            ping.addProperty("id", String.valueOf(store.nextId("employee_tracks", "id")));
            for (String key : new String[]{"empId", "latlon", "ci", "level"}) {
                ping.addProperty(key, Store.text(p, key));
            }
            ping.addProperty("time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
            store.add("employee_tracks", ping);
            return StubServer.ok(ping.get("id").getAsString());
        });

        // The password is sent by SMS to the user's mobile; the answer is the gateway request made.
        server.on("getOTP_IOC", (p, store) -> {
            JsonObject user = store.first("users", u -> Store.text(u, "userName").equals(Store.text(p, "username"))
                    && Store.text(u, "active").equals("1"));
            if (user == null) {
                return StubServer.fail("No such user", "");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("id", String.valueOf(store.nextId("sms_outbox", "id")));
            sms.addProperty("mobile", Store.text(user, "mobile"));
            sms.addProperty("text", "Your password is " + Store.text(user, "password"));
            store.add("sms_outbox", sms);
            return StubServer.ok("http://sms.gateway.invalid/send?to=" + Store.text(user, "mobile") + "&msgid=" + Store.text(sms, "id"));
        });

        server.on("ChangePassword", (p, store) -> {
            JsonObject user = store.first("users", u -> Store.text(u, "loginid").equals(Store.text(p, "userId")));
            if (user == null || Store.text(p, "password").isEmpty()) {
                JsonObject none = new JsonObject();
                none.addProperty("ID", "0");
                return StubServer.fail("No such user", Collections.singletonList(none));
            }
            user.addProperty("password", Store.text(p, "password"));
            JsonObject changed = new JsonObject();
            changed.addProperty("ID", Store.text(user, "loginid"));
            return StubServer.ok(Collections.singletonList(changed));
        });

        // Reverse geocoding: the seeded place nearest to latlng, in the map service's answer shape.
        server.get("/maps/api/geocode/json", (rest, query, store) -> {
            // A missing or malformed latlng is answered with ZERO_RESULTS here, where the
            // Geocoding API answers INVALID_REQUEST. No key parameter is checked either, while the
            // service denies a request without one.
            String[] latlng = query.getOrDefault("latlng", "").split(",");
            JsonObject answer = new JsonObject();
            JsonArray results = new JsonArray();
            if (latlng.length == 2) {
                double lat = Double.parseDouble(latlng[0]), lng = Double.parseDouble(latlng[1]);
                JsonObject nearest = null;
                double best = Double.MAX_VALUE;
                for (JsonObject place : store.rows("places")) {
                    double d = Math.pow(place.get("lat").getAsDouble() - lat, 2) + Math.pow(place.get("lng").getAsDouble() - lng, 2);
                    if (d < best) {
                        best = d;
                        nearest = place;
                    }
                }
                // Only the seeded place nearest by squared degree distance is returned. The
                // service returns several results, from street address up to country.
                if (nearest != null) {
                    results.add(address(nearest));
                }
            }
            answer.add("results", results);
            answer.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    private static boolean isType(JsonObject user, String... types) {
        return Arrays.asList(types).contains(Store.text(user, "type"));
    }

    /** The failure answer for an unknown or inactive user ("No") or a wrong password ("false"); null when allowed in. */
    private static JsonObject denied(JsonObject user, String password) {
        JsonObject row = new JsonObject();
        if (user == null || !Store.text(user, "active").equals("1")) {
            row.addProperty("auth", "No");
            return StubServer.fail("Inactive or unknown user", Collections.singletonList(row));
        }
        if (!Store.text(user, "password").equals(password)) {
            row.addProperty("auth", "false");
            return StubServer.fail("Wrong password", Collections.singletonList(row));
        }
        return null;
    }

    /** The profile parseMemberAuth reads: the user, its stockist, and how many dealers and items it will be sent. */
    private static JsonObject login(JsonObject p, Store store, Predicate<JsonObject> kind) {
        JsonObject user = store.first("users", u -> kind.test(u) && Store.text(u, "userName").equals(Store.text(p, "userName")));
        JsonObject denied = denied(user, Store.text(p, "password"));
        if (denied != null) {
            return denied;
        }
        String company = Store.text(user, "CompanyId");
        JsonObject stockist = store.first("stockists", s -> Store.text(s, "CompanyId").equals(company));
        JsonObject row = new JsonObject();
        row.addProperty("auth", "true");
        for (String key : new String[]{"loginid", "GivenName", "type", "DealerID", "CompanyId", "LevelId"}) {
            row.addProperty(key, Store.text(user, key));
        }
        row.addProperty("Userid", Store.text(user, "loginid"));
        for (String key : new String[]{"CompanyCode", "CompanyName", "adminMObno", "StateName", "StateCode", "AreaName", "AreaCode"}) {
            row.addProperty(key, stockist == null ? "" : Store.text(stockist, key));
        }
        // A reseller is sent its own dealer row (GetDealerNamebyId); the others their company's dealers (GetDealerName).
        List<JsonObject> dealers = isType(user, "R")
                ? store.rows("dealers", d -> Store.text(d, "dealerid").equals(Store.text(user, "DealerID")))
                : store.rows("dealers", d -> Store.text(d, "CompanyId").equals(company));
        row.addProperty("dealerCount", String.valueOf(dealers.size()));
        row.addProperty("itemCount", String.valueOf(store.rows("items", i -> Store.text(i, "CompanyId").equals(company)).size()));
        return StubServer.ok(Collections.singletonList(row));
    }

    private static JsonObject address(JsonObject place) {
        JsonObject result = new JsonObject();
        JsonArray components = new JsonArray();
        StringBuilder formatted = new StringBuilder();
        // Every component here is also typed political, including postal_code, which the service
        // types as postal_code alone. Long and short names are the same here, while the service
        // gives short forms such as country codes.
        for (String type : new String[]{"sublocality", "locality", "administrative_area_level_1", "country", "postal_code"}) {
            JsonObject component = new JsonObject();
            component.addProperty("long_name", Store.text(place, type));
            component.addProperty("short_name", Store.text(place, type));
            JsonArray types = new JsonArray();
            types.add(type);
            types.add("political");
            component.add("types", types);
            components.add(component);
            formatted.append(formatted.length() > 0 ? ", " : "").append(Store.text(place, type));
        }
        result.add("address_components", components);
        result.addProperty("formatted_address", formatted.toString());
        JsonArray types = new JsonArray();
        types.add("street_address");
        result.add("types", types);
        return result;
    }
}
