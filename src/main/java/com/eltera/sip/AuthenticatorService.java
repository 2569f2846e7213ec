/*
 * Bound service that creates one Authenticator in onCreate and returns its getIBinder() from
 * onBind; Android calls onCreate before the first onBind.
 */
package com.eltera.sip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {

    // Instance field that stores the authenticator object
    private Authenticator mAuthenticator;
    @Override
    public void onCreate() {
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
