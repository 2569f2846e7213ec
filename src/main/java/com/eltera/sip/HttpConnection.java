/*
 * Fetches a URL with a plain HTTP GET and returns the whole response body as one string, or an
 * empty string when the request or the read fails.
 */
package com.eltera.sip;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {
    public String readUrl(String url) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection hUrlConnection = null;

        try {
            URL url1 = new URL(url);

            hUrlConnection = (HttpURLConnection) url1.openConnection();

            hUrlConnection.connect();

            iStream = hUrlConnection.getInputStream();

            BufferedReader iStreamBufferedReader = new BufferedReader(
                    new InputStreamReader(iStream));

            StringBuffer stringBuffer = new StringBuffer();

            String line = "";
            // Lines are appended without separators, so a multi-line body comes back joined into a
            // single line.
            while ((line = iStreamBufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }

            data = stringBuffer.toString();

            iStreamBufferedReader.close();

        } catch (Exception e) {
            // A failure while opening, connecting or reading is logged here, and data keeps its
            // empty value; only an IOException from the close in finally reaches the caller.
            Log.d("Exception while reading url", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (hUrlConnection != null) {
                hUrlConnection.disconnect();
            }
        }

        return data;
    }
}
