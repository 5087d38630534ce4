/*
 * Drives DwVideoSplashActivity under Robolectric through its permission, stored-flag, meta-data
 * and playback cases. Each test seeds state through start, then reads the outcome from the
 * started-intent queue, the toast count, the finishing flag and the event tag's log lines. Video
 * cases register one playable asset first and then advance the clock past its duration.
 */
package com.dw.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DwVideoSplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    /**
     * Grants the three permissions only when asked, and writes the stored flag only when it is
     * non-null, so an earlier write in the same test stays; metaData is taken as key, value pairs,
     * so an odd count throws at metaData[i + 1].
     */
    private ActivityController<DwVideoSplashActivity> start(boolean granted, String stored, String... metaData) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (stored != null) {
            app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("is_change_vedio", stored).commit();
        }
        Bundle bundle = new Bundle();
        for (int i = 0; i < metaData.length; i += 2) {
            bundle.putString(metaData[i], metaData[i + 1]);
        }
        // Replaces the whole meta-data bundle, so keys from an earlier start in the same test are
        // dropped.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData = bundle;
        return Robolectric.buildActivity(DwVideoSplashActivity.class).setup();
    }

    private static Intent started(ActivityController<DwVideoSplashActivity> controller) {
        // Each call takes the next intent off the queue and returns null once it is empty, so a
        // second call proves there was only one launch.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** Only this asset has media info, so opening the other one fails to play. */
    private void playable(String asset) throws IOException {
        // Maps every file descriptor to "offset N", so the player's data source matches the key
        // registered below only for an asset with this start offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        long offset = app.getAssets().openFd(asset).getStartOffset();
        // MediaInfo(1000, 0) sets a 1000 ms duration and no preparation delay, matching the 1000
        // ms that playVideoTime advances.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("offset " + offset), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static boolean tracked(String event) {
        // DwUpdataEventCls logs "trackEvent <event> <params>" under this tag, so a substring match
        // on the event name finds it.
        return ShadowLog.getLogsForTag("DwUpdataEventCls").stream().anyMatch(log -> log.msg.contains(event));
    }

    private static void playVideoTime() {
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void deniedPermissionsShowTheToastAndStartNothing() {
        ActivityController<DwVideoSplashActivity> controller = start(false, null);
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(started(controller));
    }

    @Test
    public void grantedWithNothingStoredGoesToTheWelcomeAction() {
        ActivityController<DwVideoSplashActivity> controller = start(true, null);
        assertTrue(controller.get().findViewById(app.getResources().getIdentifier("dw_vidoo_view", "id", pkg)) instanceof SurfaceView);
        assertEquals(pkg, started(controller).getAction());
        assertNull(started(controller));
        assertTrue(controller.get().isFinishing());

        assertEquals("welcome.uid", started(start(true, null, "DW_WELCOME_UID", "welcome.uid")).getAction());
    }

    @Test
    public void storedOneLaunchesThePackageInANewTask() {
        Intent intent = started(start(true, "1"));
        assertEquals(pkg, intent.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertFalse(tracked("video_splash_start"));
    }

    @Test
    public void videoPlaysThenGoesToTheWelcomeAction() throws IOException {
        playable("dw_logo_vidio_land.mp4");
        ActivityController<DwVideoSplashActivity> controller = start(true, "0");
        assertTrue(tracked("video_splash_start"));
        assertNull(started(controller));
        playVideoTime();
        assertEquals(pkg, started(controller).getAction());
        assertTrue(controller.get().isFinishing());
        assertTrue(tracked("video_splash_end"));
    }

    @Test
    public void portraitAndFirstPlayPlayTooAndAnUnplayableSourceFallsBack() throws IOException {
        playable("dw_logo_vidio_port.mp4");
        ActivityController<DwVideoSplashActivity> portrait = start(true, null, "DW_VIDIO_FIRST_PLAY", "true", "orientation", "1");
        // An unplayable source launches at once, as the second half shows, so no launch yet means
        // the portrait asset was picked.
        assertNull(started(portrait));
        playVideoTime();
        assertEquals(pkg, started(portrait).getAction());

        // The empty meta-data and stored "0" select the landscape asset, which has no media info
        // in this test.
        ActivityController<DwVideoSplashActivity> unplayable = start(true, "0");
        assertEquals(pkg, started(unplayable).getAction());
        assertTrue(tracked("video_splash_error"));
    }

    @Test
    public void destroyedDuringTheVideoStartsNothing() throws IOException {
        playable("dw_logo_vidio_land.mp4");
        ActivityController<DwVideoSplashActivity> controller = start(true, "0");
        // Tearing the activity down before the 1000 ms elapse must leave nothing launched once
        // that time passes.
        controller.pause().stop().destroy();
        playVideoTime();
        assertNull(started(controller));
    }
}
