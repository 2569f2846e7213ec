/*
 * Runs one sync pass the way the sync framework would and checks what reaches the server. With
 * user 17 logged in, the local database holds two offline indents, for logins 17 and 99, and one
 * DCR. The test binds the authenticator and sync services as the system uid and starts a sync on
 * the app's authority. It then waits until both offline lists read back empty and checks the rows
 * in the server store.
 */
package com.eltera.sip;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.eltera.db.Dbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends DashboardSupport {

    @Test
    public void syncRunUploadsTheUsersOfflineIndentsAndDcrs() throws Exception {
        loggedIn("17", "Ravi Kumar", "0", "2", "3");
        Dbase db = new Dbase(RuntimeEnvironment.getApplication());
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        db.insertOfflineIndent("D001", "Balaji Motors", 17, 1, 1, today, "EO1540", "1L", 2, 3, today, "Engine Oil 15W40", "3", "2");
        db.insertOfflineIndent("D002", "Kumar Auto Spares", 99, 2, 3, today, "GO90", "1L", 1, 0, today, "Gear Oil 90", "3", "2");
        db.insertOfflineDcr("D001", "Balaji Motors", "17", "1", "Balaji", "9876543210", "Stock is fine", "", "Order",
                "13.0827,80.2707", "no attachement", "2025/01/10 10:00:00", "13.0827,80.2707", "3", "2");
        Account account = Dashboard2SI.CreateSyncAccount(RuntimeEnvironment.getApplication());

        // The sync framework's part (it runs as the system): bind the sync service, start a sync of the authority.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        assertNotNull(Robolectric.setupService(AuthenticatorService.class).onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                Robolectric.setupService(SyncService.class).onBind(new Intent("android.content.SyncAdapter")));
        adapter.startSync(null, Dashboard2SI.AUTHORITY, account, new Bundle());

        await(() -> db.getOfflineIndent().isEmpty() && db.getOfflineDCR().isEmpty());
        // Read under the store's monitor, so rows are not read while another thread holding the
        // same lock changes them.
        synchronized (server.store) {
            // Cases 2 and pieces 3 are the two counts given to the first insertOfflineIndent. The
            // indent of login 99 must not reach the server, even though the awaited offline list
            // is empty.
            assertEquals(1, server.store.rows("indent_lines", r -> r.get("loginid").getAsString().equals("17")
                    && r.get("cases").getAsString().equals("2") && r.get("pieces").getAsString().equals("3")).size());
            assertEquals(0, server.store.rows("indent_lines", r -> r.get("loginid").getAsString().equals("99")).size());
            assertEquals(1, server.store.rows("dcrs", r -> r.get("dis").getAsString().equals("Stock is fine")).size());
        }
    }
}
