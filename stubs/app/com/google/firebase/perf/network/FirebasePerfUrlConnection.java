// Stand-in for Firebase Performance's FirebasePerfUrlConnection (com.google.firebase.perf.network),
// written for this project from its callers. Firebase Performance is not served here: the
// connection is handed back as it is and nothing is measured.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
