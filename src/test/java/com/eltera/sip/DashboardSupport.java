package com.eltera.sip;

import android.content.Context;

import com.eltera.ServerTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** What the dashboard tests share: the state a log-in leaves (JSONParser.parseMemberAuth), and waiting for tasks. */
abstract class DashboardSupport extends ServerTest {

    /** A log-in of seed user loginid/DealerID, company 3, level 2, as parseMemberAuth leaves it. */
    static void loggedIn(String loginid, String name, String dealerId, String dealerCount, String itemCount) {
        JSONParser.LOGINid = loginid;
        JSONParser.LOGINNAME = name;
        JSONParser.DealerID = dealerId;
        JSONParser.stockiestName = "Acme Distributors";
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("apploginid", loginid).putString("appLoginName", name)
                .putString("stockiestid", "3").putString("stockiestlevelid", "2")
                .putString("dcount", dealerCount).putString("icount", itemCount).commit();
    }

}
