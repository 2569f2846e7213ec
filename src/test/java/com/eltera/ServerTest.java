package com.eltera;

import com.eltera.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Each test class gets a fresh stand-in server, and the app's sip.server setting points at it. */
public abstract class ServerTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("sip.server", server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sip.server");
    }
}
