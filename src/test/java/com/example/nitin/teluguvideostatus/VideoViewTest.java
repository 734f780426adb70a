/*
 * Checks Activity_Videoview under Robolectric. It covers the title and video path taken from the
 * intent extras, and shows that each icon queues a DownloadManager request that, after the
 * completion broadcast for that download, sends ACTION_SEND with a content URI to the matching
 * app. It also covers the toast shown when that app is missing, and the double press needed to go
 * back. open() sets the storage roots before each launch. complete() broadcasts a finished
 * download id and then idles the main looper so the receiver runs.
 */
package com.example.nitin.teluguvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    /**
     * The space tests the encoding of the download URI, where it must become %20.
     */
    private static final String URL = "http://videostatus.example/videocollection/videos/my video.mp4";

    /** Opens the screen with the extras that VideoStatusAdapter puts. */
    private Activity_Videoview open() {
        // As on a device, the public Downloads folder lies in the external storage root, which
        // stays one folder for all tests, as FileProvider keeps the roots that it first sees
        Path storage = Paths.get("target", "storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Videoview.class)
                .putExtra("url", URL).putExtra("vidname", "My video");
        return Robolectric.buildActivity(Activity_Videoview.class, intent).setup().get();
    }

    @Test
    public void showsTheTitleAndStreamsTheUrl() {
        Activity_Videoview activity = open();
        assertEquals("My video", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
        assertEquals(URL, shadowOf((VideoView) activity.findViewById(R.id.videoview)).getVideoPath());
    }

    @Test
    public void eachIconDownloadsThenSendsTheFileToItsApp() throws Exception {
        int[] icons = {R.id.download, R.id.imgWhtasappAction, R.id.imgInstragramAction,
                R.id.imgFacebookAction, R.id.imgHikeAction, R.id.imgShareAction};
        // A null entry means the share intent is bound to no single app: this applies to the plain
        // download icon and the general share icon.
        String[] packages = {null, "com.whatsapp", "com.instagram.android", "com.facebook.android",
                "com.bsb.hike", null};
        for (int n = 0; n < icons.length; n++) {
            Activity_Videoview activity = open();
            activity.findViewById(icons[n]).performClick();
            assertEquals("Download and Share Started", ShadowToast.getTextOfLatestToast());

            ShadowDownloadManager downloads =
                    shadowOf((DownloadManager) activity.getSystemService(Activity_Videoview.DOWNLOAD_SERVICE));
            // Requests are numbered from 0, so the newest has id count - 1; for example, with
            // three requests queued the newest is id 2.
            long id = downloads.getRequestCount() - 1; // its ids count from 0
            DownloadManager.Request request = downloads.getRequest(id);
            assertEquals(URL.replace(" ", "%20"), shadowOf(request).getUri().toString());
            assertEquals("video/*", shadowOf(request).getMimeType());
            // The file is saved in the Download folder as videostatus_ followed by digits, then
            // .mp4.
            assertTrue(shadowOf(request).getDestination().getPath().matches(".*/Download/videostatus_\\d+\\.mp4"));

            // A completion for an id that was not requested must start nothing. Only the matching
            // id leads to the send.
            complete(activity, id + 1);
            assertNull(shadowOf(activity).getNextStartedActivity());
            complete(activity, id);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[n], sent.getPackage());
            // The target app opens the stream through a content URI, not a bare path
            Files.write(Paths.get(shadowOf(request).getDestination().getPath()), new byte[] {(byte) n});
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            // read returns the byte as 0 to 255, so n from 0 to 5 comes back unchanged.
            assertEquals(n, activity.getContentResolver().openInputStream(stream).read());
        }
    }

    @Test
    public void aShareToAMissingAppToastsInsteadOfCrashing() {
        Activity_Videoview activity = open();
        // With this set, startActivity throws ActivityNotFoundException when no installed activity
        // matches the intent, as happens when the target app is absent.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.imgWhtasappAction).performClick();
        complete(activity, shadowOf((DownloadManager) activity.getSystemService(
                Activity_Videoview.DOWNLOAD_SERVICE)).getRequestCount() - 1);
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private void complete(Activity_Videoview activity, long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSecondBackWithinTwoSecondsLeaves() {
        Activity_Videoview activity = open();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());

        // After two seconds the first press has lapsed, so the next press counts as a new first
        // press and only toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Clearing the toasts means the next assertion sees a toast raised by the second press,
        // not the one left from the first.
        ShadowToast.reset();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());

        // This press comes within two seconds of the one before it, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
