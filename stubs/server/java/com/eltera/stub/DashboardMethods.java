// Stand-in backend: the dashboards' methods (the reseller's own dealer record) and the self-update
// check (latest APK release and its download).
package com.eltera.stub;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DashboardMethods {

    public static void register(StubServer server) {
        // The reseller's own dealer record (id = the login's DealerID) in company ci.
        server.on("GetDealerNamebyId", (p, store) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (JsonObject dealer : store.rows("dealers", r -> Store.text(r, "dealerid").equals(Store.text(p, "id"))
                    && Store.text(r, "CompanyId").equals(Store.text(p, "ci")))) {
                rows.add(Store.columns(dealer, "dealerid", "dealercode", "dealername", "contact_person", "phone_number"));
            }
            return StubServer.ok(rows);
        });

        // The latest release (the last row of apk_releases): its version name and download URL.
        server.on("GetLatestApkDetails", (p, store) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            List<JsonObject> releases = store.rows("apk_releases");
            if (!releases.isEmpty()) {
                JsonObject latest = releases.get(releases.size() - 1);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Version", Store.text(latest, "Version"));
                row.put("Path", "http://app-server.example/mobile_app/apk/" + Store.text(latest, "file"));
                rows.add(row);
            }
            return StubServer.ok(rows);
        });

        // A release's APK: a zip whose manifest entry names the release's version.
        server.get("/mobile_app/apk/", (rest, query, store) -> {
            JsonObject release = store.first("apk_releases", r -> Store.text(r, "file").equalsIgnoreCase(rest));
            if (release == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"com.eltera.sip\" versionName=\"" + Store.text(release, "Version") + "\" />")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        });
    }
}
