/*
 * Runs VivoNativeAgent, whose banner is a NativeBannerView, through the same checks as
 * VivoAgentTest and reuses its helpers and shared assertions. setUp grants one of the three
 * permissions PermissionUtil asks for before loadAdSource with app id "app2". The permission
 * request made at start can then be checked for the other two. Banner tests also cover placement
 * by x and y values and a close that arrives while the load is still queued.
 */
package com.norneVio.ADAgents;

import static com.norneVio.ADAgents.VivoAgentTest.content;
import static com.norneVio.ADAgents.VivoAgentTest.idle;
import static com.norneVio.ADAgents.VivoAgentTest.logs;
import static com.norneVio.ADAgents.VivoAgentTest.param;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.VivoNativeAD.NativeBannerView;
import com.norneVio.VivoNativeAD.VivoNativeSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAgentTest {
    private Activity activity;
    private VivoNativeAgent agent;

    @Before
    public void setUp() throws Exception {
        VivoAgentTest.resetSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted before loadAdSource, so the permission request must leave READ_PHONE_STATE out.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        agent = new VivoNativeAgent();
        agent.init(activity);
        agent.loadAdSource(new ADSourceParam("app2"));
    }

    @Test
    public void startAsksForTheMissingPermissionsThenInitsTheSdk() {
        // The order follows PermissionUtil's list with the granted permission dropped.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A second start must not init the SDK again, so only one "init app2" line may exist.
        agent.loadAdSource(new ADSourceParam("app2"));
        assertEquals(1, logs("VivoAdManager", "init app2").size());
    }

    @Test
    public void interstitialShowsCountsAClickAndCloses() {
        ADParam p = param(1, "n1");
        agent.loadIntersitial(p);
        idle();
        assertEquals(ADParam.ADItemStaus_LoadSuccess, p.getStatus());
        // No idle: the dialog must show and the open must succeed within openIntersitial.
        agent.openIntersitial(p);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Boolean.TRUE, p.getOpenResult());
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // The dialog's content holds the vertical layout, and its child 0 is the ad text built by
        // adView.
        assertEquals(1, p.getClicks());
        agent.closeIntersitial(p);
        // Dismissal reaches onADClosed through Dialog's posted dismiss message, so idle runs
        // before the checks.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());
    }

    @Test
    public void interstitialThatWasNotLoadedOrFailedDoesNotOpen() {
        ADParam loading = param(1, "n1");
        agent.loadIntersitial(loading);
        // Opened before idle, while the load callback is still queued, so the open must fail.
        agent.openIntersitial(loading);
        assertEquals(Boolean.FALSE, loading.getOpenResult());
        VivoAgentTest.assertFailedInterstitialDoesNotOpen(agent);
    }

    @Test
    public void bannerIsPlacedByXAndYCountsAClickAndCloses() {
        ADParam bottom = param(1, "nb");
        agent.loadBanner(bottom);
        // The holder is the content's first child, added by loadBanner.
        FrameLayout holder = (FrameLayout) content(activity).getChildAt(0);
        agent.openBanner(bottom);
        idle();
        assertEquals(Boolean.TRUE, bottom.getOpenResult());
        // With no x or y values, the holder is placed at the bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) holder.getLayoutParams()).gravity);
        NativeBannerView banner = (NativeBannerView) holder.getChildAt(0);
        // Child 0 of the banner is the ad text; child 1 is the X.
        banner.getChildAt(0).performClick();
        assertEquals(1, bottom.getClicks());
        agent.closeBanner(bottom);
        assertEquals(0, holder.getChildCount());
        // closeBanner both empties the holder and marks the request Closed.
        assertEquals(ADParam.ADItemStaus_Closed, bottom.getStatus());

        // x and y of 20 and 30 switch placement to those margins with no gravity.
        ADParam placed = new ADParam(2, "nb", Map.of("x", "20", "y", "30"));
        agent.openBanner(placed);
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.getLayoutParams();
        assertEquals(20, params.leftMargin);
        assertEquals(30, params.topMargin);
        assertEquals(Gravity.NO_GRAVITY, params.gravity);
        // The second request reuses the same NativeBannerView instance.
        assertEquals(banner, holder.getChildAt(0));
    }

    @Test
    public void bannerClosedWhileLoadingIsNotShown() {
        ADParam p = param(1, "nb");
        agent.loadBanner(p);
        // Closing while the load is still queued, then opening and closing again before idle, must
        // leave nothing shown and the open result unset.
        agent.closeBanner(p);
        agent.openBanner(p);
        agent.closeBanner(p);
        idle();
        assertEquals(0, ((ViewGroup) content(activity).getChildAt(0)).getChildCount());
        assertNull(p.getOpenResult());
    }

    @Test
    public void splashShowsThenClosesByItsCloseMark() {
        // The close mark is clicked before the 5 s timer; idle does not move the clock, so that
        // timer never fires in this test.
        VivoAgentTest.assertSplashShowsThenCloses(agent, activity, VivoNativeSplashActivity.class, "app2");
    }

    @Test
    public void splashWithAnEmptyCodeFails() {
        VivoAgentTest.assertEmptyCodeSplashFails(agent, activity, VivoNativeSplashActivity.class, "app2");
    }
}
