/*
 * Tests drive UiController on a Robolectric Activity, where each AdMob show logs a line under the
 * AdMob tag and closes at once, and each Unity show reports its placement to listeners. setUp
 * registers a listener that records Unity placements in unityShown, adMobShows reads the AdMob
 * log, and flag reads private booleans by reflection. Posted loads and delayed steps run only when
 * idle advances the main looper, so each test interleaves showAOP calls with idle steps and
 * asserts in between.
 */
package com.jalrelor.buidling222;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** UiController as a game's Activity uses it; the random picks are asserted for both branches. */
@RunWith(RobolectricTestRunner.class)
public class UiControllerTest {

    /**
     * Covers every delayed step of one call; the dialog timing checked below ends at 1600 ms,
     * which is 1200 ms plus 400 ms.
     */
    private static final long ALL_TIMERS_MS = 7000;

    private ActivityController<Activity> game;
    private Activity activity;
    /**
     * Placement names in the order Unity reports them started, one entry per show.
     */
    private final List<String> unityShown = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so dialogs can attach to
        // its window.
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                unityShown.add(placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });
    }

    @Test
    public void constructionLoadsBothAdMobAdsAndNeverThrows() throws Exception {
        UiController ui = loadedController();
        assertTrue(flag(ui, "isInterLoaded"));
        assertTrue(flag(ui, "isVideoLoaded"));

        // Only has to return without throwing.
        new UiController(null);
    }

    @Test
    public void showAopCyclesAdMobThenUnityThenInterstitial() {
        // Four calls trace a three-step cycle: one AdMob ad, one Unity placement, the
        // interstitial, then AdMob again with Unity still at one show.
        UiController ui = loadedController();
        ui.showAOP();
        idle(ALL_TIMERS_MS);
        assertEquals(1, adMobShows().size());
        assertTrue(unityShown.isEmpty());

        ui.showAOP();
        idle(ALL_TIMERS_MS);
        assertEquals(1, adMobShows().size());
        assertEquals(1, unityShown.size());
        // The Unity placement is picked at random between these two names.
        assertTrue(Arrays.asList("rewardedVideo", "video").contains(unityShown.get(0)));

        ui.showAOP();
        idle(ALL_TIMERS_MS);
        assertEquals(2, adMobShows().size());
        assertTrue(adMobShows().get(1).startsWith("interstitial "));

        ui.showAOP();
        idle(ALL_TIMERS_MS);
        assertEquals(3, adMobShows().size());
        assertEquals(1, unityShown.size());
    }

    @Test
    public void loadingDialogStaysUntil400msAfterTheAdCloses() {
        // Call 3 is the interstitial and call 1 picks at random, so ten cycles see both ads.
        UiController ui = loadedController();
        // Each cycle is three calls: the checked AdMob call, the Unity call, then the
        // interstitial, also checked.
        for (int cycle = 0; cycle < 10; cycle++) {
            showAdMobBehindTheDialog(ui);
            ui.showAOP();
            idle(ALL_TIMERS_MS);
            showAdMobBehindTheDialog(ui);
        }

        // The user leaves while the dismiss is pending: Android removes the dialog's window with
        // the destroyed Activity, and the late dismiss must not crash the app.
        ui.showAOP();
        // At 1200 ms the ad has shown but the dismiss, due at 1600 ms, is still pending.
        idle(1200);
        game.pause().stop().destroy();
        activity.getWindowManager().removeViewImmediate(ui.diLoading.getWindow().getDecorView());
        idle(ALL_TIMERS_MS);
    }

    @Test
    public void closedAdReloadsAndUnloadedAdFallsBackToUnityVideo() throws Exception {
        // Ten cycles, so that both random AdMob picks come up.
        UiController shown = loadedController();
        // Thirty calls are ten three-call cycles, and a closed ad must reload, so both flags hold
        // after every call.
        for (int call = 0; call < 30; call++) {
            shown.showAOP();
            idle(ALL_TIMERS_MS);
            assertTrue(flag(shown, "isInterLoaded"));
            assertTrue(flag(shown, "isVideoLoaded"));
        }

        unityShown.clear();
        for (int controller = 0; controller < 10; controller++) {
            // Without idle the loads never finish, so showAOP falls back to Unity "video" and no
            // loading dialog is created.
            UiController unloaded = new UiController(activity);
            unloaded.showAOP();
            assertNull(unloaded.diLoading);
        }
        assertEquals(Collections.nCopies(10, "video"), unityShown);
    }

    @Test
    public void failedRewardedLoadMakesTheRewardedCallFallBack() throws Exception {
        UiController ui = loadedController();
        // An empty ad unit id makes the posted load fail, which clears isVideoLoaded.
        ui.createAndLoadRewardedAd("");
        idle(0);
        assertFalse(flag(ui, "isVideoLoaded"));

        // Call 1 shows the interstitial, or falls back from the rewarded ad to Unity "video"
        // and starts a new load.
        ui.showAOP();
        idle(ALL_TIMERS_MS);
        assertTrue(ShadowLog.getLogsForTag("AdMob").stream()
                .noneMatch(item -> item.msg.startsWith("rewarded ")));
        // An empty list means call 1 took the interstitial branch instead.
        if (!unityShown.isEmpty()) {
            assertEquals(Collections.singletonList("video"), unityShown);
            assertTrue(flag(ui, "isVideoLoaded"));
        }
    }

    private void showAdMobBehindTheDialog(UiController ui) {
        // Counted first, so the assertions below check for exactly one new show.
        int shows = adMobShows().size();
        ui.showAOP();
        DialogLoading dialog = ui.diLoading;
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(Color.TRANSPARENT,
                ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());

        // The ad shows at exactly 1200 ms: nothing at 1199 ms, one more at 1200 ms.
        idle(1199);
        assertEquals(shows, adMobShows().size());
        idle(1);
        assertEquals(shows + 1, adMobShows().size());
        // The dialog is still up at 1599 ms and gone at 1600 ms.
        idle(399);
        assertTrue(dialog.isShowing());
        idle(1);
        assertFalse(dialog.isShowing());
        idle(ALL_TIMERS_MS);
    }

    private UiController loadedController() {
        UiController ui = new UiController(activity);
        idle(0);
        return ui;
    }

    private static void idle(long millis) {
        // Runs every task that falls due within that span of the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> adMobShows() {
        List<String> shows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMob")) {
            // Only lines ending in " shown" count, so "not loaded" lines are skipped.
            if (item.msg.endsWith(" shown")) {
                shows.add(item.msg);
            }
        }
        return shows;
    }

    private static boolean flag(UiController ui, String name) throws Exception {
        // Throws NoSuchFieldException if the named field does not exist.
        Field field = UiController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(ui);
    }
}
