/*
 * Robolectric tests that move the start screen's pager to each remote, press its buttons and use
 * ShadowMediaPlayer to check which raw clip each press plays and what happens to the previous
 * player. page() builds one activity controller lazily per test and reuses it across page changes,
 * so fragments keep their players between pages. Helpers read each fragment's private mMediaPlayer
 * by reflection. The tests depend on setUp: every clip lasts 10 s, and the settings type starts at
 * 3.
 */
package com.melsatix.carkeysimulator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The start screen's remotes, each button, and the settings screen they open. */
@RunWith(RobolectricTestRunner.class)
public class RemotesTest {
    /**
     * JUnit creates a new instance for each test, so this is null when a test starts and page()
     * builds it once.
     */
    private ActivityController<COM_MELSATIX_StartActivity> start;

    @Before
    public void setUp() {
        // Every clip reports 10,000 ms, so a siren has ended once assertSirenStartsAgain advances
        // the clock by 11 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // The field is static, so one test's choice would carry into the next without this reset.
        COM_MELSATIX_SettingActivity.type = 3;
    }

    /** The remote on the given page of the start screen: the one fragment that is resumed. */
    private Fragment page(int position, Class<?> remoteClass) {
        if (start == null) {
            start = Robolectric.buildActivity(COM_MELSATIX_StartActivity.class).setup();
        }
        // Passing false skips the scroll animation; idle then runs the fragment transactions and
        // lifecycle changes the page switch posted.
        start.get().viewPager.setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        Fragment resumed = null;
        for (Fragment fragment : start.get().getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                // With only the current page resumed, a second resumed fragment fails here; when
                // none is resumed, resumed stays null and getClass below throws.
                assertNull(resumed);
                resumed = fragment;
            }
        }
        assertSame(remoteClass, resumed.getClass());
        return resumed;
    }

    private static MediaPlayer player(Fragment remote) {
        try {
            // getDeclaredField looks only at the remote's own class, so each remote must declare
            // mMediaPlayer itself, or the lookup fails as an AssertionError.
            Field field = remote.getClass().getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(remote);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static MediaPlayer press(Fragment remote, int button) {
        // performClick runs the click listener at once, so the field read afterwards holds
        // whatever player that press left, which may be a new instance or null.
        remote.getView().findViewById(button).performClick();
        return player(remote);
    }

    private static State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    private static void assertPlays(int clip, MediaPlayer player) {
        assertEquals(clip, shadowOf(player).getSourceResId());
        assertEquals(State.STARTED, state(player));
    }

    /** Each press stops and releases the player before. */
    private static void assertLockAndUnlockPlayBuzz(Fragment remote) {
        MediaPlayer before = player(remote);
        MediaPlayer lock = press(remote, R.id.lock);
        assertPlays(R.raw.buzz_lock, lock);
        // END is the state ShadowMediaPlayer reports after release(), so the earlier player was
        // released and not only stopped.
        assertEquals(State.END, state(before));
        assertPlays(R.raw.buzz_unlock, press(remote, R.id.unlock));
        assertEquals(State.END, state(lock));
    }

    /** The siren's press releases the player before; the next press stops the siren. */
    private static void assertSirenToggles(Fragment remote) {
        MediaPlayer before = player(remote);
        MediaPlayer siren = press(remote, R.id.siren);
        assertPlays(R.raw.siren, siren);
        // before may be null when an earlier siren press stopped the siren and left no player.
        assertTrue(before == null || state(before) == State.END);
        assertNull(press(remote, R.id.siren));
        assertEquals(State.END, state(siren));
    }

    /** A siren that another button cut off, or that ran to its end, starts on the next press. */
    private static void assertSirenStartsAgain(Fragment remote) {
        press(remote, R.id.siren);
        // The lock press cuts the siren off; the next siren press must start it again rather than
        // treat it as playing.
        press(remote, R.id.lock);
        assertPlays(R.raw.siren, press(remote, R.id.siren));
        // 11 s passes the 10 s clip length, so the completion has run before the last press.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertPlays(R.raw.siren, press(remote, R.id.siren));
    }

    private static void assertPlayCar(Fragment remote, int... buttons) {
        for (int button : buttons) {
            MediaPlayer before = player(remote);
            assertPlays(R.raw.car, press(remote, button));
            assertTrue(before == null || state(before) == State.END);
        }
    }

    private static void assertLightFlashes(Fragment remote, int button) {
        View light = remote.getView().findViewById(R.id.light);
        press(remote, button);
        assertEquals(View.VISIBLE, light.getVisibility());
        // 300 ms is the longest the light may stay visible before it is hidden again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, light.getVisibility());
    }

    private Intent assertSetOpensSettings(Fragment remote) {
        press(remote, R.id.set);
        // The fragment starts the activity through its host, so the intent is recorded on the
        // start activity's shadow and consumed here.
        Intent intent = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(COM_MELSATIX_SettingActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertOnlyToggleOn(COM_MELSATIX_SettingActivity settings, int on) {
        for (int id : new int[] {R.id.toggle_1, R.id.toggle_2, R.id.toggle_3, R.id.toggle_4}) {
            ImageView toggle = settings.findViewById(id);
            // getCreatedFromResId names the drawable resource the ImageView was given, so the test
            // sees which toggle is drawn as on.
            assertEquals(id == on ? R.drawable.toggle_on : R.drawable.toggle_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void remote3() {
        Fragment remote = page(0, COM_MELSATIX_RemoteFragment_3.class);
        assertEquals(View.INVISIBLE, remote.getView().findViewById(R.id.light).getVisibility());
        MediaPlayer before = player(remote);
        assertLightFlashes(remote, R.id.lock);
        assertPlays(R.raw.buzz_lock, player(remote));
        // The player that existed before the first press is released once lock replaces it.
        assertEquals(State.END, state(before));
        assertLightFlashes(remote, R.id.car);
        assertPlays(R.raw.car, player(remote));
        assertSirenToggles(remote);
        assertSirenStartsAgain(remote);
        // assertSirenStartsAgain left the siren playing, so this press stops it (the following
        // line expects no player) and still flashes the light.
        assertLightFlashes(remote, R.id.siren);
        assertNull(player(remote));
        assertSetOpensSettings(remote);
    }

    @Test
    public void remote4() {
        Fragment remote = page(1, COM_MELSATIX_RemoteFragment_4.class);
        assertLockAndUnlockPlayBuzz(remote);
        assertSirenToggles(remote);
        assertSirenStartsAgain(remote);
        // Both door buttons play the car clip and release the player before each press.
        assertPlayCar(remote, R.id.door1, R.id.door2);
    }

    @Test
    public void remote5() {
        Fragment remote = page(2, COM_MELSATIX_RemoteFragment_5.class);
        assertLockAndUnlockPlayBuzz(remote);
        assertSirenToggles(remote);
        assertSirenStartsAgain(remote);
        assertPlayCar(remote, R.id.car);
        assertSetOpensSettings(remote);
    }

    @Test
    public void remote6() {
        Fragment remote = page(3, COM_MELSATIX_RemoteFragment_6.class);
        assertLockAndUnlockPlayBuzz(remote);
        assertSirenToggles(remote);
        assertSirenStartsAgain(remote);
        // car, car1 and info all play the same car clip.
        assertPlayCar(remote, R.id.car, R.id.car1, R.id.info);
    }

    @Test
    public void remote7() {
        Fragment remote = page(4, COM_MELSATIX_RemoteFragment_7.class);
        assertLightFlashes(remote, R.id.car);
        assertPlays(R.raw.car, player(remote));
        assertLockAndUnlockPlayBuzz(remote);
        assertSetOpensSettings(remote);
    }

    @Test
    public void remote8() {
        Fragment remote = page(5, COM_MELSATIX_RemoteFragment_8.class);
        assertLockAndUnlockPlayBuzz(remote);
        assertPlayCar(remote, R.id.car);
        assertSetOpensSettings(remote);
    }

    @Test
    public void remote9() {
        Fragment remote = page(6, COM_MELSATIX_RemoteFragment_9.class);
        assertLockAndUnlockPlayBuzz(remote);
        // its siren flag starts at 0, so the first press only stops
        MediaPlayer unlock = player(remote);
        assertNull(press(remote, R.id.siren));
        assertEquals(State.END, state(unlock));
        assertSirenToggles(remote);
        assertPlayCar(remote, R.id.car);
        assertSetOpensSettings(remote);
    }

    @Test
    public void pagingAwayReleasesTheRemotesPlayer() {
        // Pressing remote 3's siren leaves it playing; moving to page 2 pauses remote 3, which
        // releases it.
        MediaPlayer siren = press(page(0, COM_MELSATIX_RemoteFragment_3.class), R.id.siren);
        Fragment remote5 = page(2, COM_MELSATIX_RemoteFragment_5.class);
        assertEquals(State.END, state(siren));
        // remote 5 releases only a player that plays
        MediaPlayer prepared = player(remote5);
        page(3, COM_MELSATIX_RemoteFragment_6.class);
        // Remote 5's player was not playing, so pausing remote 5 keeps the same instance.
        assertSame(prepared, player(remote5));
        // This time the car clip is playing, so pausing remote 5 releases the player and clears
        // the field.
        MediaPlayer car = press(page(2, COM_MELSATIX_RemoteFragment_5.class), R.id.car);
        page(1, COM_MELSATIX_RemoteFragment_4.class);
        assertEquals(State.END, state(car));
        assertNull(player(remote5));
        // the siren that the pause released starts again on the next press
        assertPlays(R.raw.siren, press(page(0, COM_MELSATIX_RemoteFragment_3.class), R.id.siren));
    }

    @Test
    public void settingsChooseTheSoundSetThatTheRemotePlaysOnReturn() {
        // With type 1, the settings screen must open with only toggle 1 drawn as on.
        COM_MELSATIX_SettingActivity.type = 1;
        Fragment remote = page(2, COM_MELSATIX_RemoteFragment_5.class);
        Intent intent = assertSetOpensSettings(remote);
        // Pausing the start screen follows the order of a real launch, so it can be resumed after
        // settings closes.
        start.pause();
        // Builds the settings screen from the intent the remote started, so it sees the same
        // extras.
        COM_MELSATIX_SettingActivity settings = Robolectric.buildActivity(COM_MELSATIX_SettingActivity.class, intent).setup().get();
        assertOnlyToggleOn(settings, R.id.toggle_1);
        settings.findViewById(R.id.toggle_3).performClick();
        assertOnlyToggleOn(settings, R.id.toggle_3);
        FrameLayout container = settings.findViewById(R.id.ad_view_container);
        AdView banner = (AdView) container.getChildAt(0);
        DisplayMetrics metrics = settings.getResources().getDisplayMetrics();
        assertEquals(COM_MELSATIX_SplashActivity.banner_setting, banner.getAdUnitId());
        // The banner width is in dp: screen pixels divided by density, truncated.
        assertEquals((int) (metrics.widthPixels / metrics.density), banner.getAdSize().getWidth());

        settings.findViewById(R.id.close).performClick();
        assertTrue(settings.isFinishing());
        // Resuming brings the remote back; with toggle 3 chosen, lock and unlock play the buzz
        // clips again, as they do for type 3.
        start.resume();
        assertLockAndUnlockPlayBuzz(remote);
    }
}
