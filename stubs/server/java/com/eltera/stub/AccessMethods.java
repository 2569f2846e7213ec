// Stand-in backend: the access methods (version check, log-ins, registration, passwords).
package com.eltera.stub;

public class AccessMethods {

    public static void register(StubServer server) {
    }
}
