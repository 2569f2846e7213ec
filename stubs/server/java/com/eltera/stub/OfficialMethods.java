// Stand-in backend: the officials' loyalty reports (all-India by state, one state by stockist),
// computed from the coupons settled in the "settlements" table (seed rows and what the app settled).
package com.eltera.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfficialMethods {

    public static void register(StubServer server) {
        // One row per state, biggest amount first: amount, settlements and coupons settled, the
        // number of distinct settled-to mobiles and the most frequent one. All three state fields
        // of a row name the same state.
        server.on("Report_IOC", (p, store) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (List<JsonObject> state : groups(store.rows("settlements", r -> !Store.text(r, "Statecode").isEmpty()), "Statecode")) {
                String name = Store.text(state.get(0), "State");
                String code = Store.text(state.get(0), "Statecode");
                Map<String, String> row = new LinkedHashMap<>();
                row.put("maxAmount", ReportMethods.number(metric(state, 1)));
                row.put("maxState", name);
                row.put("maxStatecode", code);
                row.put("maxCount", String.valueOf(state.size()));
                row.put("maxQrcodeCount", ReportMethods.number(metric(state, 2)));
                row.put("maxQrcodeState", name);
                row.put("maxQrcodeStatecode", code);
                row.put("maxMobileno", mostFrequentMobile(state));
                row.put("maxMobilenoState", name);
                row.put("maxMobilenoStateCode", code);
                row.put("maxMobilenoCount", ReportMethods.number(metric(state, 3)));
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare(Double.parseDouble(b.get("maxAmount")), Double.parseDouble(a.get("maxAmount"))));
            return StubServer.ok(rows);
        });

        // The stockists of one state (hcode = state code) with the figure reportpage asks for:
        // 1 amount, 2 coupons settled, 3 distinct settled-to mobiles; biggest first.
        server.on("SubReport_IOC", (p, store) -> {
            String state = Store.text(p, "hcode");
            int page = Integer.parseInt(Store.text(p, "reportpage"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (List<JsonObject> stockist : groups(store.rows("settlements", r -> Store.text(r, "Statecode").equals(state)), "stockiestCode")) {
                String code = Store.text(stockist.get(0), "stockiestCode");
                JsonObject company = store.first("stockists", s -> Store.text(s, "CompanyCode").equals(code));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("StockistName", company == null ? code : Store.text(company, "CompanyName"));
                row.put("StockistCode", code);
                row.put("SettlerCity", Store.text(stockist.get(0), "city"));
                row.put("Amount", ReportMethods.number(metric(stockist, page)));
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare(Double.parseDouble(b.get("Amount")), Double.parseDouble(a.get("Amount"))));
            return StubServer.ok(rows);
        });
    }

    /** The settlements grouped by one column, in order of first appearance. */
    static List<List<JsonObject>> groups(List<JsonObject> settlements, String column) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject s : settlements) {
            groups.computeIfAbsent(Store.text(s, column), k -> new ArrayList<>()).add(s);
        }
        return new ArrayList<>(groups.values());
    }

    /** 1: the amount settled, 2: the coupons settled, 3: the distinct settled-to mobiles. */
    static double metric(List<JsonObject> settlements, int page) {
        if (page == 1) {
            double amount = 0;
            for (JsonObject s : settlements) {
                amount += Double.parseDouble(Store.text(s, "Amount"));
            }
            return amount;
        }
        if (page == 2) {
            return settlements.size();
        }
        Set<String> mobiles = new HashSet<>();
        for (JsonObject s : settlements) {
            mobiles.add(Store.text(s, "Settledto_MobNo"));
        }
        return mobiles.size();
    }

    static String mostFrequentMobile(List<JsonObject> settlements) {
        Map<String, Integer> counts = new HashMap<>();
        String best = "";
        for (JsonObject s : settlements) {
            String mobile = Store.text(s, "Settledto_MobNo");
            counts.merge(mobile, 1, Integer::sum);
            if (counts.get(mobile) > counts.getOrDefault(best, 0)) {
                best = mobile;
            }
        }
        return best;
    }
}
