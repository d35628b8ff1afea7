/*
 * Drives VivoAgent under Robolectric through every ad type, checking what each call leaves on the
 * ADParam, in ADManager's log lines and on screen. Each test starts from reset SDK singletons and
 * an agent inited on a fresh activity with app id "app1", so loads can succeed. SDK callbacks are
 * posted to the main looper, so tests call idle after a load or open before checking, and move the
 * clock on when a timed video must finish. The static helpers are shared with VivoNativeAgentTest,
 * so both agents meet the same splash and failed-interstitial rules.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.VivoUtils.VivoADAPI;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoAgentTest {
    private Activity activity;
    private VivoAgent agent;

    /** The SDK's singletons outlive a test: each test starts with none inited. */
    static void resetSdk() throws Exception {
        // Both classes must declare a static field named instance; otherwise getDeclaredField
        // throws NoSuchFieldException and setup fails.
        for (Class<?> type : new Class<?>[]{VivoADAPI.class, VivoAdManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The receiver is null because the field is static; the next getInstance then builds a
            // new object whose inited flag is false.
            instance.set(null, null);
        }
    }

    static ADParam param(int id, String code) {
        // With an empty map no placement values such as x or y are set on the request.
        return new ADParam(id, code, Collections.emptyMap());
    }

    static void idle() {
        // Runs only tasks already due and does not move the clock, so delayed tasks such as the
        // native splash's 5 s timeout stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<ShadowLog.LogItem> logs(String tag, String text) {
        // Matches by substring within the tag, so a size of 1 means exactly one log line contains
        // that text.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).toList();
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * openSplash of a request with this code must start type with the app id, the code and the
     * request; the activity is run and its ad answers.
     */
    static Activity openedSplash(BaseADAgent agent, Activity host, Class<? extends Activity> type, String appId, String code) {
        // Id 7 is what the log check in assertEmptyCodeSplashFails looks for.
        agent.openSplash(param(7, code));
        // Takes the intent the agent started from the host; if none was started, this is null and
        // getComponent throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(appId, intent.getStringExtra("appid"));
        assertEquals(code, intent.getStringExtra("code"));
        // setup drives onCreate through onResume, so the ad request is made here and idle then
        // lets the posted callbacks run.
        Activity splash = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return splash;
    }

    /** The splash ad shows and the request succeeds; its close mark closes it and the activity finishes. */
    static void assertSplashShowsThenCloses(BaseADAgent agent, Activity host, Class<? extends Activity> type, String appId) {
        Activity splash = openedSplash(agent, host, type, appId, "s1");
        // Reads the request from the splash's own intent, as the activity does, so the checks see
        // what its callbacks wrote.
        ADParam handed = (ADParam) splash.getIntent().getSerializableExtra("adparam");
        // After idle the open has already succeeded; next the close mark is clicked, which is
        // child 1 of the first content view (in NativeBannerView, child 0 is the ad text and child
        // 1 the X).
        assertEquals(Boolean.TRUE, handed.getOpenResult());
        ((ViewGroup) content(splash).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(ADParam.ADItemStaus_Closed, handed.getStatus());
        assertTrue(splash.isFinishing());
    }

    /** With an empty code the splash reports a failed load, fails the open and finishes. */
    static void assertEmptyCodeSplashFails(BaseADAgent agent, Activity host, Class<? extends Activity> type, String appId) {
        Activity splash = openedSplash(agent, host, type, appId, "");
        assertEquals(Boolean.FALSE, ((ADParam) splash.getIntent().getSerializableExtra("adparam")).getOpenResult());
        // This is the line ADManager writes for id 7, the empty code and type 0 with result 0;
        // exactly one must exist.
        assertEquals(1, logs("ADManager", "id=7 code= load failure").size());
        assertTrue(splash.isFinishing());
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        // setup brings the host activity to resumed, so the agent can add views to it and start
        // activities from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent = new VivoAgent();
        agent.init(activity);
        // Every test except the pre-init one therefore starts with the SDK inited for app1.
        agent.loadAdSource(new ADSourceParam("app1"));
    }

    @Test
    public void startInitsTheSdkOnceWithTheAppId() {
        // A second loadAdSource with the same id must still leave exactly one init log line.
        agent.loadAdSource(new ADSourceParam("app1"));
        assertTrue(VivoADAPI.getInstance().isInited());
        assertEquals(1, logs("VivoAdManager", "init app1").size());
    }

    @Test
    public void loadBeforeTheSdkIsInitedFails() throws Exception {
        // Clears the init that setUp did, and the fresh agent never calls loadAdSource.
        resetSdk();
        VivoAgent fresh = new VivoAgent();
        fresh.init(activity);
        ADParam p = param(9, "v9");
        fresh.loadVideo(p);
        // idle lets any posted load callback run before the status and log are checked.
        idle();
        assertEquals(ADParam.ADItemStaus_LoadFail, p.getStatus());
        assertEquals(1, logs("ADManager", "id=9 code=v9 load failure").size());
    }

    @Test
    public void rewardVideoPlaysRestoresVolumeAndLoadsTheQueuedRequest() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // 7 is the level the agent must restore once the video ends.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ADParam first = param(1, "v1");
        ADParam second = param(2, "v2");
        agent.loadVideo(first);
        idle();
        assertEquals(ADParam.ADItemStaus_LoadSuccess, first.getStatus());
        // Requested while the first is loaded and about to play; its status is checked only after
        // the first video has ended.
        agent.loadVideo(second);
        agent.openVideo(first);
        // Lowered during playback, so finding 7 afterwards proves a restore rather than an
        // untouched volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        agent.onPause(activity);
        // 20 s is longer than the 15 000 ms the VideoAD plays, so a null open result shows the
        // pause stopped its timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(first.getOpenResult());
        agent.onResume(activity);
        // No clock time passed between open and pause, so all 15 s remain after resume, and
        // completing them sets the open result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(Boolean.TRUE, first.getOpenResult());
        assertEquals(ADParam.ADItemStaus_Opened, first.getStatus());
        assertEquals(1, logs("ADManager", "id=1 code=v1 open success").size());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The queued second request loads only after the video has ended, and idle runs that
        // posted load.
        idle();
        assertEquals(ADParam.ADItemStaus_LoadSuccess, second.getStatus());
    }

    @Test
    public void backDuringTheVideoClosesItWithoutSuccessAndRestoresTheVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // 5 is the level expected back after back closes the video, and 1 is set while it plays.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ADParam p = param(1, "v1");
        agent.loadVideo(p);
        idle();
        agent.openVideo(p);
        idle();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // True means the agent consumed back to close the open video.
        assertTrue(agent.onBackPressed());
        idle();
        assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());
        // An early close must not count as an open: the result stays null rather than false.
        assertNull(p.getOpenResult());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // With the video gone, back is no longer consumed.
        assertFalse(agent.onBackPressed());
    }

    @Test
    public void openVideoWithNothingLoadedFailsAndCloses() {
        ADParam p = param(1, "v1");
        // No idle: with nothing loaded, openVideo fails and closes the request within the call.
        agent.openVideo(p);
        assertEquals(Boolean.FALSE, p.getOpenResult());
        assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());
    }

    @Test
    public void interstitialLoadsOpensCountsAClickAndCloses() {
        ADParam p = param(1, "i1");
        agent.loadIntersitial(p);
        idle();
        assertEquals(ADParam.ADItemStaus_LoadSuccess, p.getStatus());
        agent.openIntersitial(p);
        idle();
        assertEquals(Boolean.TRUE, p.getOpenResult());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Child 0 of the dialog's content is the ad view, and one click must count exactly once.
        assertEquals(1, p.getClicks());
        // Dismissed directly rather than through the agent, and it must still reach the close
        // path.
        dialog.dismiss();
        // Dialog delivers its dismiss listener through a posted message, so idle runs before
        // Closed is checked.
        idle();
        assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());
        // A request that has been shown and closed cannot be opened again.
        agent.openIntersitial(p);
        assertEquals(Boolean.FALSE, p.getOpenResult());
    }

    @Test
    public void interstitialThatWasNotLoadedOrFailedDoesNotOpen() {
        ADParam never = param(1, "i1");
        // A request that was never loaded fails at once with a false open result.
        agent.openIntersitial(never);
        assertEquals(Boolean.FALSE, never.getOpenResult());
        assertFailedInterstitialDoesNotOpen(agent);
    }

    /** An interstitial whose load failed (an empty code) does not open. */
    static void assertFailedInterstitialDoesNotOpen(BaseADAgent agent) {
        ADParam failed = param(2, "");
        agent.loadIntersitial(failed);
        idle();
        assertEquals(ADParam.ADItemStaus_LoadFail, failed.getStatus());
        agent.openIntersitial(failed);
        assertEquals(Boolean.FALSE, failed.getOpenResult());
    }

    @Test
    public void bannerShowsAtTheBottomCentreCountsAClickAndCloses() {
        ADParam p = param(1, "b1");
        agent.loadBanner(p);
        // loadBanner puts a root view first in the content, with the holder as its first child.
        ViewGroup root = (ViewGroup) content(activity).getChildAt(0);
        ViewGroup holder = (ViewGroup) root.getChildAt(0);
        int[] rules = ((RelativeLayout.LayoutParams) holder.getLayoutParams()).getRules();
        // The holder is placed at the bottom and centred horizontally from the load on, before any
        // open.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        agent.openBanner(p);
        idle();
        assertEquals(Boolean.TRUE, p.getOpenResult());
        ((ViewGroup) holder.getChildAt(0)).getChildAt(0).performClick();
        // The ad text is child 0 of the holder's first child, and its click must count once.
        assertEquals(1, p.getClicks());
        agent.closeBanner(p);
        // closeBanner empties the holder but leaves the holder itself in place.
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void splashShowsThenClosesOnSkip() {
        assertSplashShowsThenCloses(agent, activity, VivoSplashActivity.class, "app1");
    }

    @Test
    public void splashWithAnEmptyCodeFails() {
        assertEmptyCodeSplashFails(agent, activity, VivoSplashActivity.class, "app1");
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-xhdpi")
    public void screenHelpersUseTheDisplaySize() {
        // The qualifiers give density 2, so 10 dp is 20 px and 14 sp is 28 px at font scale 1, and
        // the 320 by 480 dp screen is 640 by 960 px.
        assertEquals(20, VivoAgent.dpToPx(10));
        assertEquals(28, VivoAgent.sp2px(14));
        assertEquals(640, VivoAgent.getScreenWidth(activity));
        assertEquals(960, VivoAgent.getScreenHeight(activity));
    }
}
