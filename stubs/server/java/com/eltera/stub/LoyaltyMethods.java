// Stand-in backend: the loyalty QR coupons (validate, settle, report each settlement, status, issue log),
// computed from the coupons of seed.json and what the app posted (validations, settlements).
package com.eltera.stub;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoyaltyMethods {

    static final String COUPONS = "coupons";
    /** Coupons validated by a user and not yet taken into a settlement (pending "1"). */
    static final String VALIDATIONS = "validations";
    /** One report row per settled coupon; ReportMethods reads them. */
    static final String SETTLEMENTS = "settlements";

    public static void register(StubServer server) {
        // Validation of a scanned or typed coupon; a valid one is held for the user who validated it.
        server.on("sipIOC_ScanCopoun", (p, store) -> {
            String code = Store.text(p, "qrcode");
            JsonObject coupon = coupon(store, code);
            JsonObject row = new JsonObject();
            row.addProperty("Id", coupon == null ? "" : Store.text(coupon, "Id"));
            row.addProperty("qrcode", code);
            row.addProperty("Amount", coupon == null ? "0" : Store.text(coupon, "Amount"));
            row.addProperty("status", true);
            row.addProperty("statusMessage", coupon == null ? "Invalid" : settled(coupon) ? "Already setteled" : "Valid");
            if (coupon != null && !settled(coupon)) {
                hold(store, code, Store.text(p, "uname"));
            }
            return StubServer.ok(Collections.singletonList(row));
        });
        // The single-coupon check: "Invalid" when already settled, "false" when unknown, else its amount.
        server.on("IOC_QRcodeValidation", (p, store) -> {
            String code = Store.text(p, "qrcode");
            JsonObject coupon = coupon(store, code);
            if (coupon == null) {
                return StubServer.ok("false");
            }
            if (settled(coupon)) {
                return StubServer.ok("Invalid");
            }
            hold(store, code, Store.text(p, "Validatedby"));
            return StubServer.ok(Store.text(coupon, "Amount"));
        });
        server.on("IOC_QRcodeSettlement", LoyaltyMethods::settle);
        server.on("sipIOC_postNationalScheme2019", LoyaltyMethods::settle);
        server.on("LoyalityProgram_Settlement_Report", LoyaltyMethods::report);
        server.on("checkQrcodeStatus", (p, store) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (String code : codes(Store.text(p, "multiQrcode"))) {
                JsonObject coupon = coupon(store, code);
                rows.add(row(coupon, code, coupon != null && settled(coupon)));
            }
            return StubServer.ok(rows);
        });
        server.on("IOC_QrcodeIssuelog", (p, store) -> {
            JsonObject issue = p.deepCopy();
            issue.addProperty("Createddate", now());
            store.add("issuelog", issue);
            return StubServer.ok("success");
        });
    }

    /**
     * Settles the coupons of multiqrode, or when it is empty (the reseller's screen sends none) the
     * coupons the settling user validated and has not settled yet; either way those validations are
     * used up. Each coupon comes back as "S" when it is settled now, "NS" when it is unknown or was
     * settled before.
     */
    static JsonObject settle(JsonObject p, Store store) {
        JsonObject by = p.has("param") && p.get("param").isJsonObject() ? p.getAsJsonObject("param") : new JsonObject();
        String mobile = Store.text(by, "SettleMobileNo");
        if (mobile.isEmpty()) {
            return StubServer.fail("The mobile number the coupons are settled to is missing", "");
        }
        List<String> codes = codes(Store.text(p, "multiqrode"));
        List<JsonObject> held = store.rows(VALIDATIONS, v -> Store.text(v, "pending").equals("1") && !Store.text(v, "by").isEmpty()
                && (Store.text(v, "by").equals(Store.text(by, "Empcode")) || Store.text(v, "by").equals(Store.text(by, "Empid"))));
        if (codes.isEmpty()) {
            for (JsonObject v : held) {
                if (!codes.contains(Store.text(v, "qrcode"))) {
                    codes.add(Store.text(v, "qrcode"));
                }
            }
        }
        for (JsonObject v : held) {
            if (codes.contains(Store.text(v, "qrcode"))) {
                v.addProperty("pending", "0");
            }
        }
        String now = now();
        List<Map<String, String>> rows = new ArrayList<>();
        for (String code : codes) {
            JsonObject coupon = coupon(store, code);
            boolean settleNow = coupon != null && !settled(coupon);
            if (settleNow) {
                coupon.addProperty("settled", "1");
                coupon.addProperty("settledToMob", mobile);
                coupon.addProperty("settledToname", Store.text(p, "settledTo"));
                coupon.addProperty("loginId", Store.text(by, "Empid"));
                coupon.addProperty("Settleby", Store.text(by, "Settleby"));
                coupon.addProperty("resellerid", Store.text(by, "Resellerid"));
                coupon.addProperty("stockiestCode", Store.text(p, "stockiestCode"));
                coupon.addProperty("latLong", Store.text(p, "latLong"));
                coupon.addProperty("city", Store.text(p, "latcity"));
                for (String key : new String[]{"State", "Statecode", "Area", "Areacode"}) {
                    coupon.addProperty(key, Store.text(p, key));
                }
                coupon.addProperty("Createddate", now);
            }
            rows.add(row(coupon, code, settleNow));
        }
        return StubServer.ok(rows);
    }

    /** Records the report row of a settled coupon (once per coupon; sent again, it is updated). */
    public static JsonObject report(JsonObject p, Store store) {
        String code = Store.text(p, "Qrcode");
        JsonObject coupon = coupon(store, code);
        if (coupon == null || !settled(coupon)) {
            return StubServer.fail("Coupon " + code + " is not settled", "");
        }
        JsonObject row = store.first(SETTLEMENTS, r -> Store.text(r, "Qrcode").equals(code));
        if (row == null) {
            row = new JsonObject();
            store.add(SETTLEMENTS, row);
        }
        for (String key : new String[]{"Qrcode", "Settledto_MobNo", "Amount", "Settledtype", "Settledbyname", "Settledbyid", "resellerid"}) {
            row.addProperty(key, Store.text(p, key));
        }
        for (String key : new String[]{"Settleby", "stockiestCode", "city", "State", "Statecode", "Area", "Areacode", "Createddate"}) {
            row.addProperty(key, Store.text(coupon, key));
        }
        return StubServer.ok("S");
    }

    /** A coupon as the settlement answers list it; the settlement's details when it is settled. */
    static Map<String, String> row(JsonObject coupon, String code, boolean settled) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("qrcode", code);
        row.put("settledToMob", settled ? Store.text(coupon, "settledToMob") : "");
        row.put("Amount", coupon == null ? "0" : Store.text(coupon, "Amount"));
        row.put("Settletype", coupon == null ? "" : Store.text(coupon, "Settletype"));
        row.put("settledToname", settled ? Store.text(coupon, "settledToname") : "");
        row.put("loginId", settled ? Store.text(coupon, "loginId") : "");
        row.put("settlementtype", settled ? "S" : "NS");
        return row;
    }

    static JsonObject coupon(Store store, String code) {
        return store.first(COUPONS, c -> Store.text(c, "qrcode").equalsIgnoreCase(code.trim()));
    }

    static boolean settled(JsonObject coupon) {
        return Store.text(coupon, "settled").equals("1");
    }

    private static void hold(Store store, String code, String user) {
        JsonObject validation = new JsonObject();
        validation.addProperty("qrcode", code);
        validation.addProperty("by", user);
        validation.addProperty("pending", "1");
        validation.addProperty("Createddate", now());
        store.add(VALIDATIONS, validation);
    }

    private static List<String> codes(String commaJoined) {
        List<String> codes = new ArrayList<>();
        for (String code : commaJoined.split(",")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
        return codes;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
