/*
 * Tests the target screens of employee 90 against the server store. A class-wide fixture adds
 * monthly targets, one invoice and one ordered indent line, and each test runs as that employee.
 * The tests read the target report's table and follow the menu into the achievements chart to
 * check the last point of each line. They also expect an error toast on a failed load, and feed a
 * hand-built target list through the chart task to check which months get points and where.
 */
package com.eltera.sip;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltera.ServerTest;
import com.eltera.data.Indent;
import com.eltera.data.Target;
import com.eltera.db.Dbase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The BO target menu, the target report and the achievements chart of employee 90. */
@RunWith(RobolectricTestRunner.class)
public class TargetsTest extends ServerTest {

    static final LocalDate TODAY = LocalDate.now();

    @BeforeClass
    public static void targetsOrdersAndInvoices() {
        // Item 1's target a year ago shares this month's number, so it only shows where a screen
        // compares with last year. Item 3 has no variant in the report test but counts in the
        // chart's total, 20 + 5 + 9 = 34.
        target("1", TODAY, "20");
        target("1", TODAY.minusYears(1), "11");
        target("2", TODAY, "5");
        target("3", TODAY, "9");
        // One invoice supplies 7 of item 1 and 1 of item 2, so the chart's supplied total is their
        // quantities, 7 + 1 = 8, not their values.
        server.store.add("invoices", Reports.invoice("B-1", "D001", "90", TODAY, "0", "1", "7", "2100", "2", "1", "1400"));
        JsonObject line = new JsonObject();
        line.addProperty("loginid", "90");
        line.addProperty("ItemId", "1");
        // Written without zero padding: day 5 of month 3 becomes 5/3 followed by the year.
        line.addProperty("date", TODAY.getDayOfMonth() + "/" + TODAY.getMonthValue() + "/" + TODAY.getYear());
        // Six cases ordered, so the chart's order line ends at 6.
        line.addProperty("cases", "6");
        server.store.add("indent_lines", line);
    }

    static void target(String itemid, LocalDate month, String target) {
        JsonObject row = new JsonObject();
        row.addProperty("loginid", "90");
        row.addProperty("itemid", itemid);
        row.addProperty("month", String.valueOf(month.getMonthValue()));
        row.addProperty("year", String.valueOf(month.getYear()));
        row.addProperty("target", target);
        server.store.add("targets", row);
    }

    @Before
    public void login() {
        Reports.login("SEMP");
        // Matches the 90 of every seeded row.
        JSONParser.LOGINid = "90";
    }

    @Test
    public void targetReportListsEachVariantsTargetsAndWhatWasAchieved() throws Exception {
        ArrayList<Indent> items = new ArrayList<>();
        for (String[] v : new String[][]{{"1", "1L"}, {"2", "5L"}}) {
            Indent item = new Indent();
            item.setId(v[0]);
            item.setItemname("Engine Oil 15W40");
            item.setItemcode("EO1540");
            item.setVariant(v[1]);
            items.add(item);
        }
        // Two variants of the same item code, ids 1 and 2, so the report lists one row per
        // variant.
        new Dbase(RuntimeEnvironment.getApplication()).addIndent(items);
        TargetReport screen = Robolectric.buildActivity(TargetReport.class).setup().get();
        AutoCompleteTextView item = screen.findViewById(R.id.autoCompleteTextView1);
        item.setText("EO1540-Engine Oil 15W40", false);
        item.getOnItemClickListener().onItemClick(null, null, 0, 0);
        RelativeLayout table = screen.findViewById(R.id.relative_table1);
        await(() -> table.getChildCount() > 0);

        String month = TODAY.getMonthValue() + "-" + TODAY.getYear();
        // Each row gives the month as M-YYYY, code, name, variant, this month's target, the target
        // stored for a year ago, and the invoiced quantity. The 5L row has no target a year ago,
        // so it shows 0.
        assertEquals(asList(
                asList(month, "EO1540", "Engine Oil 15W40", "1L", "20", "11", "7"),
                asList(month, "EO1540", "Engine Oil 15W40", "5L", "5", "0", "1")),
                Reports.rows(table.getChildAt(0)));
    }

    @Test
    public void menuOpensTheReportAndTheChartOfTargetOrderAndSupplyPerMonth() throws Exception {
        AchievementsType menu = Robolectric.buildActivity(AchievementsType.class).setup().get();
        menu.findViewById(R.id.linearLayout_targetReport).performClick();
        assertEquals(TargetReport.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.linearLayout_grapReport).performClick();
        Intent chart = shadowOf(menu).getNextStartedActivity();
        // The chart is opened with an empty item, and the title checked below reads Consolidated
        // SKU.
        assertEquals("", chart.getStringExtra("item"));

        BoAchievements screen = Robolectric.buildActivity(BoAchievements.class, chart).setup().get();
        RelativeLayout container = screen.findViewById(R.id.PMChart_Container);
        await(() -> container.getChildCount() > 0);

        ViewGroup pmchart = (ViewGroup) container.getChildAt(0);
        assertEquals("Consolidated SKU", ((TextView) pmchart.getChildAt(0)).getText().toString());
        List<Line> lines = ((LineChartView) pmchart.getChildAt(1)).getLineChartData().getLines();
        // Target of all items, cases ordered, quantity supplied; one point per month of the year so far.
        List<String> now = new ArrayList<>();
        for (Line line : lines) {
            // One point per month from April to now; for example, in January (1 + 8) % 12 + 1 =
            // 10.
            assertEquals((TODAY.getMonthValue() + 8) % 12 + 1, line.getValues().size());
            PointValue last = line.getValues().get(line.getValues().size() - 1);
            now.add((int) last.getX() + ":" + (int) last.getY());
        }
        // X is the month's place in the financial year: April 0 ... March 11.
        int m = (TODAY.getMonthValue() + 8) % 12;
        assertEquals(asList(m + ":34", m + ":6", m + ":8"), now);
        // and the bottom axis names that place's month
        List<AxisValue> months = ((LineChartView) pmchart.getChildAt(1)).getLineChartData().getAxisXBottom().getValues();
        assertEquals(TODAY.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), new String(months.get(m).getLabelAsChars()));
    }

    @Test
    public void chartSaysWhenItsLoadFails() throws Exception {
        unreachable(() -> {
            BoAchievements screen = Robolectric.buildActivity(BoAchievements.class, new Intent().putExtra("item", "")).setup().get();
            await(() -> "Oops !! Something went Wrong ..".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, ((RelativeLayout) screen.findViewById(R.id.PMChart_Container)).getChildCount());
        });
    }

    @Test
    public void chartLeavesOutAMonthMissingAFigureAndRunsAprilToMarch() throws Exception {
        BoAchievements screen = Robolectric.buildActivity(BoAchievements.class, new Intent().putExtra("item", "")).setup().get();
        RelativeLayout container = screen.findViewById(R.id.PMChart_Container);
        await(() -> container.getChildCount() > 0);
        // By now the screen's own load has drawn its chart at child 0, so the chart from this
        // hand-run task is read at child 1.
        BoAchievements.AsyTarget task = screen.new AsyTarget();
        task.onPreExecute();
        // Set between the two calls, in place of what the task's background step would load.
        screen.target = new ArrayList<>();
        for (String[] m : new String[][]{{"12", "30"}, {"1", ""}, {"2", "40"}}) {
            Target row = new Target();
            row.setMonth(m[0]);
            row.setTarget(m[1]);
            row.setOrder("5");
            row.setSupplied("4");
            screen.target.add(row);
        }
        task.onPostExecute(null);

        ViewGroup pmchart = (ViewGroup) container.getChildAt(1);
        List<String> points = new ArrayList<>();
        for (PointValue p : ((LineChartView) pmchart.getChildAt(1)).getLineChartData().getLines().get(0).getValues()) {
            points.add((int) p.getX() + ":" + (int) p.getY());
        }
        // December maps to (12 + 8) % 12 = 8 and February to 10, while January, with an empty
        // target, gets no point.
        assertEquals(asList("8:30", "10:40"), points);
    }
}
