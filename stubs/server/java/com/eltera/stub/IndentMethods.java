// Stand-in backend: the indent (order) methods: item master, stock on hand, placing order lines,
// and the pending / month-wise indent reports listing them.
package com.eltera.stub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IndentMethods {

    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");

    public static void register(StubServer server) {
        // Item master: one row per item x variant of the company.
        server.on("GetIndent", (p, store) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject item : store.rows("items", r -> Store.text(r, "CompanyId").equals(Store.text(p, "ci")))) {
                rows.add(Store.columns(item, "id", "Itemname", "IitemCode", "Variant"));
            }
            return StubServer.ok(rows);
        });

        // Stock on hand: the company's stock of the item less what is ordered and not yet supplied.
        server.on("getCases", (p, store) -> {
            String ci = Store.text(p, "ci");
            String code = Store.text(p, "itemcode");
            JsonObject stock = store.first("stock", r -> Store.text(r, "CompanyId").equals(ci) && Store.text(r, "itemcode").equals(code));
            if (stock == null) {
                return StubServer.fail("no stock of " + code, new ArrayList<>());
            }
            int cases = num(stock, "cases");
            int pieces = num(stock, "pieces");
            for (JsonObject line : store.rows("indent_lines", r -> Store.text(r, "ci").equals(ci) && Store.text(r, "itemcode").equals(code))) {
                cases -= num(line, "cases") - num(line, "SuppliedCases");
                pieces -= num(line, "pieces") - num(line, "SuppliedPieces");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("cases", String.valueOf(Math.max(cases, 0)));
            row.put("pieces", String.valueOf(Math.max(pieces, 0)));
            List<Map<String, String>> rows = new ArrayList<>();
            rows.add(row);
            return StubServer.ok(rows);
        });

        // One order line: "1" starts a new indent, "0" adds to this login's latest indent for the dealer.
        server.on("offlineplaceIndent", (p, store) -> {
            String dn = Store.text(p, "dn");
            String loginid = Store.text(p, "loginid");
            if (store.first("dealers", r -> Store.text(r, "dealerid").equals(dn)) == null) {
                return StubServer.fail("unknown dealer " + dn, "");
            }
            if (store.first("items", r -> Store.text(r, "IitemCode").equals(Store.text(p, "itemcode"))
                    && Store.text(r, "Variant").equals(Store.text(p, "variant"))) == null) {
                return StubServer.fail("unknown item", "");
            }
            if (num(p, "cases") + num(p, "pieces") <= 0) {
                return StubServer.fail("no quantity", "");
            }
            LocalDate.parse(Store.text(p, "date"), APP_DATE);
            LocalDate.parse(Store.text(p, "ddate"), APP_DATE);
            int indentNumber = 0;
            if (Store.text(p, "indentIdentifyingId").equals("0")) {
                for (JsonObject line : store.rows("indent_lines", r -> Store.text(r, "dn").equals(dn) && Store.text(r, "loginid").equals(loginid))) {
                    indentNumber = Math.max(indentNumber, num(line, "IndentNumber"));
                }
            }
            if (indentNumber == 0) {
                indentNumber = store.nextId("indent_lines", "IndentNumber");
            }
            JsonObject line = new JsonObject();
            line.addProperty("IndentNumber", String.valueOf(indentNumber));
            for (String key : new String[]{"loginid", "dn", "ItemId", "itemcode", "variant", "date", "ddate", "cases", "pieces", "ci", "level"}) {
                line.addProperty(key, Store.text(p, key));
            }
            line.addProperty("SuppliedCases", "0");
            line.addProperty("SuppliedPieces", "0");
            store.add("indent_lines", line);
            return StubServer.ok(String.valueOf(indentNumber));
        });

        // A dealer's indent lines ordered in [fromdate, todate) ("yyyy-M-d").
        server.on("getPendingIndentAll", (p, store) -> {
            LocalDate from = looseDate(Store.text(p, "fromdate"));
            LocalDate to = looseDate(Store.text(p, "todate"));
            DateTimeFormatter out = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject line : store.rows("indent_lines", r -> Store.text(r, "dn").equals(Store.text(p, "loginid")))) {
                LocalDate date = LocalDate.parse(Store.text(line, "date"), APP_DATE);
                if (!date.isBefore(from) && date.isBefore(to)) {
                    rows.add(report(store, line, date.atStartOfDay().format(out),
                            LocalDate.parse(Store.text(line, "ddate"), APP_DATE).atStartOfDay().format(out)));
                }
            }
            return StubServer.ok(rows);
        });

        // A dealer's lines still waiting for supply, whatever their month.
        server.on("getPendingIndent", (p, store) -> {
            DateTimeFormatter out = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject line : store.rows("indent_lines", r -> Store.text(r, "dn").equals(Store.text(p, "did")))) {
                Map<String, String> row = report(store, line, LocalDate.parse(Store.text(line, "date"), APP_DATE).format(out),
                        LocalDate.parse(Store.text(line, "ddate"), APP_DATE).format(out));
                if (row.get("status").equals("1")) {
                    rows.add(row);
                }
            }
            return StubServer.ok(rows);
        });
    }

    /** One report row: ordered, supplied and pending quantities; status "1" while anything is pending. */
    private static Map<String, String> report(Store store, JsonObject line, String orderDate, String deliveryDate) {
        JsonObject item = store.first("items", r -> Store.text(r, "IitemCode").equals(Store.text(line, "itemcode")));
        int pendingCases = Math.max(num(line, "cases") - num(line, "SuppliedCases"), 0);
        int pendingPieces = Math.max(num(line, "pieces") - num(line, "SuppliedPieces"), 0);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("IndentNumber", Store.text(line, "IndentNumber"));
        row.put("Item", item == null ? Store.text(line, "itemcode") : Store.text(item, "Itemname"));
        row.put("Variant", Store.text(line, "variant"));
        row.put("OrderDate", orderDate);
        row.put("DeliveryDate", deliveryDate);
        row.put("aging", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(Store.text(line, "date"), APP_DATE), LocalDate.now())));
        row.put("OrderCases", Store.text(line, "cases"));
        row.put("OrderPieces", Store.text(line, "pieces"));
        row.put("SuppliedCases", Store.text(line, "SuppliedCases"));
        row.put("SuppliedPieces", Store.text(line, "SuppliedPieces"));
        row.put("PendingQtyCases", String.valueOf(pendingCases));
        row.put("PendingQtyPieces", String.valueOf(pendingPieces));
        row.put("status", pendingCases + pendingPieces > 0 ? "1" : "0");
        return row;
    }

    private static LocalDate looseDate(String text) {
        String[] part = text.split("-");
        return LocalDate.of(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]));
    }

    private static int num(JsonObject row, String key) {
        String text = Store.text(row, key);
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
