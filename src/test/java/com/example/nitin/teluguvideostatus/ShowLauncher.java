/*
 * Opens the launcher against whatever host RestApi.BASE_URL names, with no proxy set. It waits up
 * to 200 rounds of 50 ms, about 10 s, until the list has cards and every thumbnail has a drawable,
 * then prints one line per card. It asserts nothing, so on a timeout it still prints whatever is
 * shown, which may be no cards or unloaded thumbnails.
 */
package com.example.nitin.teluguvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Plays the host for the README's start command (run by name, not by the test run): opens the
 * launcher as a phone would and prints each card it shows and whether its thumbnail loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLauncher {
    @Test
    public void show() throws Exception {
        RecyclerView list = Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.recyclerview);
        // thumbnailsLoaded returns true for an empty list, so the child count check keeps the wait
        // from ending before any card exists.
        for (int n = 0; n < 200 && (list.getChildCount() == 0 || !thumbnailsLoaded(list)); n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("The list shows " + list.getChildCount() + " videos:");
        for (int n = 0; n < list.getChildCount(); n++) {
            View card = list.getChildAt(n);
            System.out.println("  " + ((TextView) card.findViewById(R.id.title)).getText() + " - thumbnail "
                    + (((ImageView) card.findViewById(R.id.ivimg)).getDrawable() != null ? "loaded" : "not loaded"));
        }
    }

    /**
     * Only the cards attached to the RecyclerView are counted, which means the visible ones and
     * not the whole data set.
     */
    private static boolean thumbnailsLoaded(RecyclerView list) {
        for (int n = 0; n < list.getChildCount(); n++) {
            if (((ImageView) list.getChildAt(n).findViewById(R.id.ivimg)).getDrawable() == null) return false;
        }
        return true;
    }
}
