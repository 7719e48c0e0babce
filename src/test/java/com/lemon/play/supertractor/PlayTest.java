package com.lemon.play.supertractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.tmgp.pokerup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Test
    public void aWholeHandEndsWithTheNextHandOffered() {
        Table t = new Table().dealt();
        t.playOut();
        assertEquals(19, t.ui.GetState());
        assertEquals(View.VISIBLE, t.ui.findViewById(R.id.btnNew).getVisibility());
        for (int seat = 0; seat < 4; seat++) assertEquals(0, t.ui.GetCardCount(seat));
    }
}
