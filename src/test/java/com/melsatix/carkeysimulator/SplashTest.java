/*
 * Robolectric tests that launch the activity the manifest names as launcher and follow it to the
 * start screen. setUp stores a MockWebServer URL under ids_url in the bdcPref preferences. Each
 * test either queues an answer on that server or turns the network off. The tests then check the
 * parsed and stored ids, the app-open ad state on MyApplication, the consent dialog and the timed
 * hand-off to COM_MELSATIX_StartActivity. awaitFetch covers the gap between the fetch's thread and
 * the paused main looper.
 */
package com.melsatix.carkeysimulator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The launcher activity, from the manifest, through to the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * As a rule, the server starts before each test and shuts down after it.
     */
    @Rule public final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the preference file the splash reads its ids and URL from; commit() writes at once,
     * so values are in place before launch.
     */
    private final SharedPreferences ids = app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Clips last 50 ms, so any sound the splash plays ends early.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        ids.edit().putString("ids_url", server.url("/").toString()).commit();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest, so the test follows whichever activity is declared as
        // launcher.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Runs the main thread's tasks until the fetch's answer has led the splash on. */
    private static void awaitFetch(BooleanSupplier movedOn) throws Exception {
        // 200 rounds of 25 ms give the fetch about 5 s before the test fails.
        for (int i = 0; i < 200; i++) {
            // idle only runs tasks already posted, so sleeping in between lets the network thread
            // finish and post its result.
            shadowOf(getMainLooper()).idle();
            if (movedOn.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the splash did not go on after the fetch");
    }

    private Intent startScreenAfter(Activity splash, int seconds) {
        // Advances the paused clock so the splash's delayed start fires.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(COM_MELSATIX_StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    private MyApplication.AppOpenAdManager ads() {
        return ((MyApplication) app).appOpenAdManager;
    }

    @Test
    public void offlineLaunchOpensTheStartScreenWithRemote3() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = launch().get();
        assertTrue(splash instanceof COM_MELSATIX_SplashActivity);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams text = (LinearLayout.LayoutParams) splash.findViewById(R.id.text).getLayoutParams();
        // The splash text is sized by SetUILinear with 891, 122 and 1225 against 1080 x 1920.
        assertEquals(width * 891 / 1080, text.width);
        assertEquals(height * 122 / 1920, text.height);
        assertEquals(height * 1225 / 1920, text.topMargin);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing starts at 2 s; the next check advances 3 s more, so the start screen opens at 5
        // s.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        Intent next = startScreenAfter(splash, 3);
        COM_MELSATIX_StartActivity start = Robolectric.buildActivity(COM_MELSATIX_StartActivity.class, next).setup().get();
        // Index 0 is the fragment for page 0, which is remote 3.
        Fragment remote = start.getSupportFragmentManager().getFragments().get(0);
        assertTrue(remote instanceof COM_MELSATIX_RemoteFragment_3);
        for (int id : new int[] {R.id.lock, R.id.siren, R.id.car, R.id.set}) {
            assertTrue(remote.getView().findViewById(id).isShown());
        }
    }

    @Test
    public void backOnTheSplashOpensNothingLater() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<? extends Activity> splash = launch();
        splash.get().onBackPressed();
        // The full teardown after back shows that the delayed start is dropped with the activity,
        // even 10 s later.
        splash.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void fetchedIdsAreTrimmedAndStoredAndTheLoadedAdShowsBeforeTheStartScreen() throws Exception {
        ids.edit().putString("pubid", "pub-cached").commit();
        // Entries are split on #, and each key on $ from its value; surrounding spaces and the
        // trailing newline are trimmed, so nativeid_start's empty value gives "".
        server.enqueue(new MockResponse().setBody(" banner_main$ bm1 #banner_setting$bs1#fullscreen_start $ fs1"
                + "#fullscreen_exit$fe1#nativeid_start$#appopen$ ca-app-pub-123/456 \n"));
        Activity splash = launch().get();
        // The request goes to a fixed file name under the stored URL.
        assertEquals("/com.melsatix.carkeysimulatornew.txt", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Waits for the ad to load, which needs the well-formed appopen id from this answer.
        awaitFetch(() -> ads().isAdAvailable());
        assertEquals("bm1", COM_MELSATIX_SplashActivity.banner_main);
        assertEquals("bs1", COM_MELSATIX_SplashActivity.banner_setting);
        assertEquals("fs1", COM_MELSATIX_SplashActivity.fullscreen_start);
        assertEquals("fe1", COM_MELSATIX_SplashActivity.fullscreen_exit);
        assertEquals("", COM_MELSATIX_SplashActivity.nativeid_start);
        assertEquals("ca-app-pub-123/456", COM_MELSATIX_SplashActivity.appopen);
        // pubid is missing from the answer, so the cached value is kept and stored again.
        assertEquals("pub-cached", COM_MELSATIX_SplashActivity.pubid);
        assertEquals("bs1", ids.getString("banner_setting", null));
        assertEquals("ca-app-pub-123/456", ids.getString("appopen", null));
        assertEquals("pub-cached", ids.getString("pubid", null));
        // outside the EEA (en-rUS) no consent is asked
        assertEquals(null, ShadowDialog.getLatestDialog());

        startScreenAfter(splash, 5);
        // Showing the ad before the start screen cleared it from the manager.
        assertFalse(ads().isAdAvailable());
    }

    @Test
    public void failedFetchGoesOnWithCachedIdsWhenTheAdFailsToLoad() throws Exception {
        ids.edit().putString("banner_main", "bm-cached").commit();
        // A 500 answer's body is ignored, so ids come from the cache, and appopen keeps the value
        // checked below, which fails to load.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("appopen$ca-app-pub-1/2"));
        Activity splash = launch().get();
        awaitFetch(() -> ads().isFaildLoadingAd());
        assertEquals("bm-cached", COM_MELSATIX_SplashActivity.banner_main);
        assertEquals("11", COM_MELSATIX_SplashActivity.appopen);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        startScreenAfter(splash, 3);
        // By the time the start screen opens, the failure flag has been cleared.
        assertFalse(ads().isFaildLoadingAd());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInTheEea() throws Exception {
        // The field is static, so a dialog left from an earlier test would end the wait below at
        // once.
        ConsentSDK.Builder.dialog = null;
        server.enqueue(new MockResponse().setBody("pubid$pub-1"));
        // Two answers are queued because each of the two launches fetches once.
        server.enqueue(new MockResponse().setBody("pubid$pub-1"));
        Activity splash = launch().get();
        awaitFetch(() -> ConsentSDK.Builder.dialog != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertSame(ConsentSDK.Builder.dialog, dialog);
        assertTrue(dialog.isShowing());
        // Nothing starts while the dialog waits for an answer.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After an answer, the app sets isDone, which the second launch uses to skip the dialog.
        assertTrue(app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
        startScreenAfter(splash, 5);

        Activity again = launch().get();
        // The queued answer has no appopen, so the fallback id fails to load; that failure marks
        // the fetch as handled.
        awaitFetch(() -> ads().isFaildLoadingAd());
        // No new dialog appeared, so consent is asked only once.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        startScreenAfter(again, 5);
    }
}
