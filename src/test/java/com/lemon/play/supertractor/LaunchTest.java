/*
 * Checks the state MainUI shows right after launch, and that its ConnectivityReceiver is
 * registered once and removed when the activity is destroyed.
 */
package com.lemon.play.supertractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tencent.tmgp.pokerup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The launch: MainUI opens on the start screen that CardTableRenderer lays out and draws. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    static int listening(MainUI ui) {
        int receivers = 0;
        // Counts only ConnectivityReceiver instances among the receivers the Robolectric
        // application shadow has recorded.
        for (ShadowApplication.Wrapper wrapper : shadowOf(ui.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof MainUI.ConnectivityReceiver) receivers++;
        }
        return receivers;
    }

    @Test
    public void opensOnTheStartScreen() {
        Table t = new Table();
        assertEquals(View.VISIBLE, t.ui.startView.getVisibility());
        assertEquals(View.VISIBLE, t.ui.findViewById(R.id.yuedu).getVisibility());
        assertEquals(View.GONE, t.ui.findViewById(R.id.btnNew).getVisibility());
        assertEquals(-1, t.ui.gameHelper.state);
        assertEquals(800, t.r.viewWidth);
        assertNotNull(t.r.tableBackgroundBitmap);
        assertEquals(1, listening(t.ui));
        // Runs the remaining lifecycle steps, so the destroy path's unregistering can be checked.
        t.controller.pause().stop().destroy();
        assertEquals(0, listening(t.ui));
    }
}
