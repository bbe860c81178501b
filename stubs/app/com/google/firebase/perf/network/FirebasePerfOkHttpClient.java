// Stand-in for Firebase Performance's FirebasePerfOkHttpClient (com.google.firebase.perf.network),
// written for this project from its callers. Firebase Performance is not served here: calls pass
// straight through to OkHttp and nothing is measured.
package com.google.firebase.perf.network;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {

    @NonNull
    public static Response execute(@NonNull Call call) throws IOException {
        return call.execute();
    }
}
