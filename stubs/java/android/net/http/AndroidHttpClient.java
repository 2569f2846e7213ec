/*
 * Stand-in for android.net.http.AndroidHttpClient, which is no longer part of the Android SDK
 * (removed in API 23). Offers only the members the app calls and hands each request on to an
 * Apache HttpClient 4.5 client (org.apache.http.impl.client) carrying the given user agent.
 * Only plain http is registered: the Android jar the host runs on carries its own copies of
 * httpclient's hostname verifiers, which break httpclient's TLS socket factory.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class AndroidHttpClient {

    private final CloseableHttpClient delegate;

    private AndroidHttpClient(CloseableHttpClient delegate) {
        this.delegate = delegate;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        return new AndroidHttpClient(HttpClientBuilder.create().setUserAgent(userAgent)
                .setConnectionManager(connections).build());
    }

    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler)
            throws IOException, ClientProtocolException {
        return delegate.execute(request, responseHandler);
    }
}
