package com.lemon.play.supertractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.tmgp.pokerup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void opensOnTheStartScreen() {
        MainUI.isNewGame = false;
        MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
        assertEquals(View.VISIBLE, ui.startView.getVisibility());
        assertEquals(View.VISIBLE, ui.findViewById(R.id.yuedu).getVisibility());
        assertEquals(View.GONE, ui.findViewById(R.id.btnNew).getVisibility());
        assertEquals(-1, ui.gameHelper.state);
        assertEquals(800, ui.panelView.renderer.viewWidth);
        ui.panelView.draw(new Canvas(Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888)));
        assertNotNull(ui.panelView.renderer.tableBackgroundBitmap);
    }
}
