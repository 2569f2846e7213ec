// Stand-in backend: the reports (outstanding by age, sales, item sales, targets, scheme settlements),
// computed from the invoices, targets and indents of seed.json and the settlements the app posted.
package com.eltera.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportMethods {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("d/M/yyyy");

    public static void register(StubServer server) {
        // The dealer's open invoices with their age; the app sums the balances into age buckets.
        server.on("getAging", (p, store) -> StubServer.ok(openInvoices(store, Store.text(p, "dealercode"), -1)));
        // The open invoices of one bucket: d = 0 (0-25 days), 1 (26-30), 2 (31-60), 3 (61 and more).
        server.on("getOutstanding", (p, store) ->
                StubServer.ok(openInvoices(store, Store.text(p, "dealercode"), Integer.parseInt(Store.text(p, "d")))));
        server.on("getAllOutstanding", (p, store) -> StubServer.ok(openInvoices(store, Store.text(p, "dcode"), -1)));

        // The dealer's invoice totals by date.
        server.on("getSalesachivement", (p, store) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject invoice : store.rows("invoices", r -> Store.text(r, "dealercode").equals(Store.text(p, "dealecode")))) {
                rows.add(row("date", Store.text(invoice, "orderdate"), "totalamount", money(invoiceAmount(invoice))));
            }
            return StubServer.ok(rows);
        });

        // The dealer's invoice lines of one item (all its variants): date, quantity and value.
        server.on("getVariety", (p, store) -> {
            Set<String> itemIds = itemIds(store, Store.text(p, "itemcode"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject invoice : store.rows("invoices", r -> Store.text(r, "dealercode").equals(Store.text(p, "dealecode")))) {
                for (JsonElement l : invoice.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    if (itemIds.contains(Store.text(line, "itemid"))) {
                        rows.add(row("date", Store.text(invoice, "orderdate"), "qty", Store.text(line, "qty"),
                                "sales", Store.text(line, "value")));
                    }
                }
            }
            return StubServer.ok(rows);
        });

        // The employee's monthly targets of one item code in the current financial year, per variant,
        // with last year's target of the month and the quantity the employee's dealers were invoiced.
        server.on("getTargetReport", (p, store) -> {
            String loginid = Store.text(p, "loginid");
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject item : store.rows("items", r -> Store.text(r, "IitemCode").equals(Store.text(p, "itemcode")))) {
                String id = Store.text(item, "id");
                for (LocalDate month : financialYearMonths(false)) {
                    String target = target(store, loginid, id, month);
                    if (target == null) {
                        continue;
                    }
                    String lastYear = target(store, loginid, id, month.minusYears(1));
                    rows.add(row("Targetmonth", month.getMonthValue() + "-" + month.getYear(), "CurrentTarget", target,
                            "Item_Name", Store.text(item, "Itemname"), "ItemCode", Store.text(item, "IitemCode"),
                            "LastYearTarget", lastYear == null ? "0" : lastYear, "Variant", Store.text(item, "Variant"),
                            "Targetachieved", number(supplied(store, loginid, id, month))));
                }
            }
            return StubServer.ok(rows);
        });

        // Per month of the financial year so far: the employee's target, the cases ordered in the
        // employee's indents and the quantity invoiced, for one item id or ("") all items.
        server.on("GetFinancialTarget", (p, store) -> {
            String loginid = Store.text(p, "EmpId");
            String itemId = Store.text(p, "ItemId");
            List<Map<String, String>> rows = new ArrayList<>();
            for (LocalDate month : financialYearMonths(true)) {
                double target = 0, order = 0, supplied = 0;
                for (JsonObject item : store.rows("items", r -> itemId.isEmpty() || Store.text(r, "id").equals(itemId))) {
                    String id = Store.text(item, "id");
                    String t = target(store, loginid, id, month);
                    target += t == null ? 0 : Double.parseDouble(t);
                    order += ordered(store, loginid, id, month);
                    supplied += supplied(store, loginid, id, month);
                }
                rows.add(row("Month", String.valueOf(month.getMonthValue()), "Target", number(target),
                        "Order", number(order), "Supplied", number(supplied), "Item", itemId));
            }
            return StubServer.ok(rows);
        });

        server.on("getLoyalityProgram_Settlement_Report", (p, store) -> StubServer.ok(settlements(store, p, false)));
        server.on("getLoyalityProgram_Settlement_ReportCashback", (p, store) -> StubServer.ok(settlements(store, p, true)));
    }

    /** Open invoices of a dealer (balance above 0), all of them or (bucket 0-3) those of one age bucket. */
    static List<Map<String, String>> openInvoices(Store store, String dealercode, int bucket) {
        JsonObject dealer = store.first("dealers", r -> Store.text(r, "dealercode").equals(dealercode));
        String name = dealer == null ? dealercode : Store.text(dealer, "dealername");
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject invoice : store.rows("invoices", r -> Store.text(r, "dealercode").equals(dealercode))) {
            double amount = invoiceAmount(invoice);
            double balance = amount - Double.parseDouble(Store.text(invoice, "paid"));
            long days = ChronoUnit.DAYS.between(LocalDate.parse(Store.text(invoice, "orderdate"), DMY), LocalDate.now());
            int in = days <= 25 ? 0 : days <= 30 ? 1 : days <= 60 ? 2 : 3;
            if (balance > 0 && (bucket < 0 || bucket == in)) {
                rows.add(row("dealername", name, "days", String.valueOf(days), "orderdate", Store.text(invoice, "orderdate"),
                        "Ino", Store.text(invoice, "Ino"), "iamount", money(amount), "bamount", money(balance)));
            }
        }
        return rows;
    }

    static double invoiceAmount(JsonObject invoice) {
        double amount = 0;
        for (JsonElement line : invoice.getAsJsonArray("lines")) {
            amount += Double.parseDouble(Store.text(line.getAsJsonObject(), "value"));
        }
        return amount;
    }

    static Set<String> itemIds(Store store, String itemcode) {
        Set<String> ids = new HashSet<>();
        for (JsonObject item : store.rows("items", r -> Store.text(r, "IitemCode").equals(itemcode))) {
            ids.add(Store.text(item, "id"));
        }
        return ids;
    }

    /** First days of the months of the current financial year (April to March), up to this month or all. */
    static List<LocalDate> financialYearMonths(boolean soFar) {
        LocalDate now = LocalDate.now().withDayOfMonth(1);
        LocalDate month = now.withMonth(4).minusYears(now.getMonthValue() < 4 ? 1 : 0);
        List<LocalDate> months = new ArrayList<>();
        for (int i = 0; i < 12 && !(soFar && month.isAfter(now)); i++, month = month.plusMonths(1)) {
            months.add(month);
        }
        return months;
    }

    static String target(Store store, String loginid, String itemId, LocalDate month) {
        JsonObject t = store.first("targets", r -> Store.text(r, "loginid").equals(loginid)
                && Store.text(r, "itemid").equals(itemId) && Store.text(r, "month").equals(String.valueOf(month.getMonthValue()))
                && Store.text(r, "year").equals(String.valueOf(month.getYear())));
        return t == null ? null : Store.text(t, "target");
    }

    static boolean inMonth(String ddMMyyyy, LocalDate month) {
        LocalDate date = LocalDate.parse(ddMMyyyy, DMY);
        return date.getYear() == month.getYear() && date.getMonthValue() == month.getMonthValue();
    }

    /** Quantity of an item invoiced in a month to the dealers the employee serves (invoice empid). */
    static double supplied(Store store, String loginid, String itemId, LocalDate month) {
        double qty = 0;
        for (JsonObject invoice : store.rows("invoices", r -> Store.text(r, "empid").equals(loginid)
                && inMonth(Store.text(r, "orderdate"), month))) {
            for (JsonElement l : invoice.getAsJsonArray("lines")) {
                if (Store.text(l.getAsJsonObject(), "itemid").equals(itemId)) {
                    qty += Double.parseDouble(Store.text(l.getAsJsonObject(), "qty"));
                }
            }
        }
        return qty;
    }

    /** Cases of an item the employee ordered in a month (the indent lines the app placed). */
    static double ordered(Store store, String loginid, String itemId, LocalDate month) {
        double cases = 0;
        for (JsonObject line : store.rows(INDENTS, r -> Store.text(r, "loginid").equals(loginid)
                && Store.text(r, "ItemId").equals(itemId) && inMonth(Store.text(r, "date"), month))) {
            cases += Double.parseDouble(Store.text(line, "cases"));
        }
        return cases;
    }

    static final String INDENTS = "indent_lines";  // written by IndentMethods

    /**
     * Settlement rows of a reseller (asked by dealer id; rows written under the reseller's login id
     * count too) created between from and to, cashback ones or the others.
     */
    static List<Map<String, String>> settlements(Store store, JsonObject p, boolean cashback) {
        String id = Store.text(p, "loginid");
        Set<String> ids = new HashSet<>();
        ids.add(id);
        for (JsonObject user : store.rows("users", r -> Store.text(r, "DealerID").equals(id) && Store.text(r, "type").equals("R"))) {
            ids.add(Store.text(user, "loginid"));
        }
        LocalDate from = day(Store.text(p, "from"));
        LocalDate to = day(Store.text(p, "to"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject s : store.rows(SETTLEMENTS, r -> ids.contains(Store.text(r, "resellerid"))
                && Store.text(r, "Settledtype").equalsIgnoreCase("cashback") == cashback)) {
            LocalDate created = day(Store.text(s, "Createddate"));
            if (!created.isBefore(from) && !created.isAfter(to)) {
                rows.add(row("Qrcode", Store.text(s, "Qrcode"), "Settledto_MobNo", Store.text(s, "Settledto_MobNo"),
                        "Amount", Store.text(s, "Amount"), "Settledtype", Store.text(s, "Settledtype"),
                        "Settledbyname", Store.text(s, "Settledbyname"), "Settledbyid", Store.text(s, "Settledbyid"),
                        "Createddate", Store.text(s, "Createddate")));
            }
        }
        return rows;
    }

    static final String SETTLEMENTS = "settlements";

    /** The day of a date written yyyy-MM-dd (with or without a time after it), dd-MM-yyyy or dd/MM/yyyy. */
    static LocalDate day(String text) {
        String d = text.trim().split("[ T]")[0].replace('/', '-');
        return d.matches("\\d{4}-.*") ? LocalDate.parse(d) : LocalDate.parse(d, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
