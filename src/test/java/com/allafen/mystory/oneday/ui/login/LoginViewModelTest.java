/*
 * Checks which LiveData event LoginViewModel.login raises when it fails, and that loading is
 * switched off afterwards. Each case builds a fresh view model over real LoginRepository and
 * UserRepository clients, so events from one case cannot leak into the next. The case is chosen by
 * setting Robolectric's active network. The test then pumps the main looper until the expected
 * event fires, and finally checks the other events were never posted. No server rule is installed,
 * so an online request gets no answer.
 */
package com.allafen.mystory.oneday.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.allafen.mystory.oneday.controllers.OneDayApiV2;
import com.allafen.mystory.oneday.controllers.SalesApi;
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2;
import com.allafen.mystory.oneday.repository.LoginRepository;
import com.allafen.mystory.oneday.repository.UserRepository;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LoginViewModel.login on its failure paths: offline, and a server that cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {

    /**
     * Both API clients get the same NetworkAvailableInterceptorv2 instance, so a single
     * connectivity check governs every request the two repositories make; UserRepository also
     * reuses the SalesApi client.
     */
    private static LoginViewModel newViewModel(Application app) {
        NetworkAvailableInterceptorv2 network = new NetworkAvailableInterceptorv2(app);
        SalesApi sales = SalesApi.Companion.invoke(network);
        return new LoginViewModel(new LoginRepository(OneDayApiV2.Companion.invoke(network), sales),
                new UserRepository(sales));
    }

    /**
     * Polls at most 80 times. Each round advances the paused main looper by 50 ms and sleeps 50 ms
     * so background threads can post, which gives up after roughly four seconds. A timeout returns
     * quietly, and the caller's assertion then fails on the null value.
     */
    private static void await(MutableLiveData<Boolean> event) throws InterruptedException {
        for (int i = 0; i < 80 && event.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void loginFailsToOfflineOrServerAlertAndStopsLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Offline: the network interceptor stops the region check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the interceptor sees the device as offline; the saved NetworkInfo
        // is put back before the second case.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginViewModel offline = newViewModel(app);
        offline.setUserName(" ann@example.com ");
        offline.setPassword("Secret12");
        offline.login();
        // Read right after login() returns and before the looper runs, so this requires
        // showLoading to be set synchronously inside login().
        assertEquals(Boolean.TRUE, offline.getShowLoading().getValue());
        await(offline.getShowNoInternetAlert());
        assertEquals(Boolean.TRUE, offline.getShowNoInternetAlert().getValue());
        assertEquals(Boolean.FALSE, offline.getShowLoading().getValue());
        // assertNull, not FALSE: these events must never have been posted at all on the offline
        // path.
        assertNull(offline.getServerFailed().getValue());
        assertNull(offline.getSalesAuthenticated().getValue());

        // Online, but no server answers: the server-failure alert, not the offline one.
        shadowOf(cm).setActiveNetworkInfo(online);
        LoginViewModel unreachable = newViewModel(app);
        unreachable.setUserName("ann@example.com");
        unreachable.setPassword("Secret12");
        unreachable.login();
        // Online but unanswered, so this case waits on serverFailed instead of the offline alert.
        await(unreachable.getServerFailed());
        assertEquals(Boolean.TRUE, unreachable.getServerFailed().getValue());
        assertEquals(Boolean.FALSE, unreachable.getShowLoading().getValue());
        assertNull(unreachable.getShowNoInternetAlert().getValue());
        assertNull(unreachable.getMAccount().getValue());
    }
}
