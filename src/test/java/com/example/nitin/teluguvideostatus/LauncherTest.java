/*
 * Runs MainActivity under Robolectric against a MockWebServer that it reaches through the JVM
 * proxy properties. The tests check the request sent, the cards built and the intent started by a
 * tapped card, and that a failed call toasts its message. Each test starts the server and sets the
 * proxy before building the activity, because the call is enqueued in onCreate. The @After method
 * clears both proxy properties and stops the server.
 */
package com.example.nitin.teluguvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final MockWebServer server = new MockWebServer();

    /** The app's URLs stay as written: the JVM's proxy settings bring its requests to the server. */
    private void proxyToServer() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // getPort is known only after start, so proxyToServer must be called after server.start().
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopProxyAndServer() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void listsTheCategoryAndATappedCardOpensItsVideo() throws Exception {
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true);
        // The first name holds a space, so the test can check that the video URL built from it
        // keeps the raw name.
        server.enqueue(new MockResponse().setBody("["
                + "{\"vdid\":\"1\",\"vdcat\":\"telugu\",\"vdname\":\"a b.mp4\",\"vdlabel\":\"First\",\"vdimage\":\"a.png\"},"
                + "{\"vdid\":\"2\",\"vdcat\":\"telugu\",\"vdname\":\"c.mp4\",\"vdlabel\":\"Second\",\"vdimage\":\"c.png\"}]"));
        server.start();
        proxyToServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The reply comes in on a background thread, so each round sleeps in real time and then
        // idles the main looper so the callback can run. At most 100 rounds of 50 ms gives about 5
        // s.
        for (int n = 0; n < 100 && list.getChildCount() < 2; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RecordedRequest request = server.takeRequest();
        // Through a proxy the request line carries the absolute URL, which shows that the host
        // from RestApi.BASE_URL was used unchanged.
        assertEquals("POST http://videostatus.example/videocollection/getvdobycategoryt.php HTTP/1.1",
                request.getRequestLine());
        // The category is sent as a form field, and the string resource gives "telugu".
        assertEquals("cat=telugu", request.getBody().readUtf8());
        assertEquals(2, list.getChildCount());
        assertEquals("Second", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Videoview.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://videostatus.example/videocollection/videos/a b.mp4", opened.getStringExtra("url"));
        assertEquals("First", opened.getStringExtra("vidname"));
    }

    @Test
    public void aFailedCallToastsItsMessage() throws Exception {
        server.start();
        // Starting and then stopping the server leaves a port that refuses connections, so
        // onFailure fires.
        server.shutdown();
        proxyToServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Unlike the first test, this loop only runs the posted tasks and does not advance the
        // clock.
        for (int n = 0; n < 100 && ShadowToast.getLatestToast() == null; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }
}
