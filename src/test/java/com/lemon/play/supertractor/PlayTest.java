/*
 * Drives single hands of the game through the Table helper and checks each phase through MainUI's
 * getters: the card-by-card deal, a trump call by tile press, the dealer's bury of eight, a
 * refused play and the hint, the previous-trick view, and scoring with saved progress. Each test
 * builds its own Table, so each starts from a fresh activity. savedProgress writes the same shared
 * preferences MainUI reads when it launches, so it must run before the Table is built.
 * untilSeat0Plays and Table.playOut advance simulated time in 500 ms steps and act whenever seat 0
 * must act, so a test reaches a chosen point without scripting every move.
 */
package com.lemon.play.supertractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.pokerup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A hand played on the table through taps, as a player plays it. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Test
    public void startDealsTheHandCardByCard() {
        // signedIn comes before tapStart, because SignInTest shows that a start tap without
        // sign-in stays on the start screen.
        Table t = new Table().signedIn();
        t.tapStart();
        assertEquals(View.GONE, t.ui.startView.getVisibility());
        assertEquals(11, t.ui.GetState());
        // State 11 holds while the deal runs: 400 ms in, seat 0 has some but not all of its 25
        // cards.
        t.idle(400);
        assertTrue(t.ui.GetCardCount(0) > 0 && t.ui.GetCardCount(0) < 25);
        t.idle(3700);
        // After about 4.1 s in all, the state moves to 12 with all 100 cards dealt, 25 to each of
        // the four seats.
        assertEquals(12, t.ui.GetState());
        for (int seat = 0; seat < 4; seat++) assertEquals(25, t.ui.GetCardCount(seat));
    }

    @Test
    public void aTilePressDeclaresTrump() {
        Table t = new Table().signedIn();
        t.tapStart();
        for (int deal = 0; deal < 20; deal++) {
            // Each pass watches one deal in 40 ms steps, at most 110 of them (4.4 s), just over
            // the 4.1 s a deal took above, and it stops early once the state leaves 11.
            for (int step = 0; step < 110 && t.ui.GetState() == 11; step++) {
                for (int n = 0; n < 6; n++) {
                    // Tiles 0 to 5 are tried in order, and the first one IsPeople0CanLight allows
                    // is tapped; the getters must then name seat 0 and that same tile.
                    if (t.ui.IsPeople0CanLight(n)) {
                        t.tapTile(n);
                        assertEquals(0, t.ui.GetLightPeopleIndex());
                        assertEquals(n, t.ui.GetLightHuaIndex());
                        return;
                    }
                }
                t.idle(40);
            }
            // No tile opened up in this deal, so resetView runs before the next pass; that pass
            // only watches if the state is 11 again, for up to 20 deals.
            t.ui.panelView.resetView();
        }
        throw new AssertionError("seat 0 never could declare");
    }

    @Test
    public void theDealerBuriesExactlyEight() {
        // This is saved before the Table is built so the launch reads it. Dealer 0 makes seat 0
        // the seat that buries, which the 33 cards below confirm.
        savedProgress(2, 2, 0);
        Table t = new Table().dealt();
        t.idle(4000);
        assertEquals(16, t.ui.GetState());
        // 33 is the 25 of a normal hand plus the 8 to be buried.
        assertEquals(33, t.ui.GetCardCount(0));
        // Seven selected cards are one short, so the bury button refuses with a toast asking for 8
        // and the state stays at 16.
        for (int c = 0; c < 7; c++) t.tapCard(c);
        t.tapBury();
        assertEquals("请选择8张底牌", ShadowToast.getTextOfLatestToast());
        assertEquals(16, t.ui.GetState());
        // An eighth card completes the set; the bury moves the game to 17 and leaves 33 - 8 = 25
        // cards.
        t.tapCard(7);
        t.tapBury();
        assertEquals(17, t.ui.GetState());
        assertEquals(25, t.ui.GetCardCount(0));
    }

    static void savedProgress(int level0, int level1, int dealer) {
        // level0 and level1 go to UpNum0 and UpNum1 and dealer goes to ZhuangIndex. commit stores
        // them synchronously, so they are in place before the next activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE).edit()
                .putInt("UpNum0", level0).putInt("UpNum1", level1).putInt("ZhuangIndex", dealer).commit();
    }

    /** Plays on until seat 0 waits to play after previousTricks tricks, burying by hand if it deals. */
    static void untilSeat0Plays(Table t, int previousTricks) {
        // At most 200 rounds of 500 ms, or 100 s of simulated time, before the test fails.
        for (int i = 0; i < 200; i++) {
            t.idle(500);
            if (t.ui.IsWaiting()) {
                // With previousTricks 0 the first wait returns at once; with 1, seat 0 plays on
                // until GetBakFirstChuPockerSize reaches 1.
                if (t.ui.GetBakFirstChuPockerSize() >= previousTricks) return;
                // The hint is fetched only when GetTiShi(0) holds; otherwise play is tapped with
                // whatever is already selected.
                if (t.ui.GetTiShi(0)) t.r.fetchHintIndexes();
                t.tapPlay();
            } else if (t.ui.GetState() == 16) {
                for (int c = 0; c < 8; c++) t.tapCard(c);
                t.tapBury();
            }
        }
        throw new AssertionError("seat 0 never played");
    }

    @Test
    public void anIllegalPlayIsRefusedAndStaysSelected() {
        Table t = new Table().dealt();
        untilSeat0Plays(t, 0);
        int held = t.ui.GetCardCount(0);
        // Card held - 3 lies inside the drag's span, so the assertion below needs it to stay
        // selected as the drag passes over it. The selection is then exactly firstHandCount to
        // held - 1: with 25 held and firstHandCount 13, that is 12 cards.
        t.tapCard(held - 3);
        t.drag(t.r.firstHandCount, held - 1);
        int selected = t.r.selectedCardIndexes.size();
        assertEquals(held - t.r.firstHandCount, selected);
        // The game must refuse this run of cards: the toast says the play breaks the rules, no
        // card leaves the hand and the selection is kept.
        t.tapPlay();
        assertEquals("出牌不符合规则", ShadowToast.getTextOfLatestToast());
        assertEquals(held, t.ui.GetCardCount(0));
        assertEquals(selected, t.r.selectedCardIndexes.size());
        // Dragging back over the same cards clears every selection, so the hinted cards alone are
        // selected before the play.
        t.drag(held - 1, t.r.firstHandCount);
        assertEquals(0, t.r.selectedCardIndexes.size());
        // GetTiShi(0) is called with its result ignored, before fetchHintIndexes, which is the
        // same order untilSeat0Plays uses.
        t.ui.GetTiShi(0);
        t.r.fetchHintIndexes();
        t.tapPlay();
        // GetChuCards fills a 25-byte buffer and returns how many cards seat 0 has out; the hand
        // must shrink by exactly that count.
        assertTrue(t.ui.GetChuCards(0, new byte[25]) > 0);
        assertEquals(held - t.ui.GetChuCards(0, new byte[25]), t.ui.GetCardCount(0));
    }

    @Test
    public void theBackButtonShowsThePreviousTrick() {
        Table t = new Table().dealt();
        // Plays on until one trick is on record, so there is a previous trick to show.
        untilSeat0Plays(t, 1);
        t.tapPrevious();
        // The back button switches to state 20; 2.1 s later the game is back in 17 with seat 0
        // still to play.
        assertEquals(20, t.ui.GetState());
        t.idle(2100);
        assertEquals(17, t.ui.GetState());
        assertTrue(t.ui.IsWaiting());
    }

    @Test
    public void aWholeHandIsScoredSavedAndFollowedByTheNext() {
        Table t = new Table().dealt();
        t.playOut();
        // A hand that ends with score 0 is followed by another through btnNew, with 4.5 s for its
        // deal, for up to ten more hands.
        for (int hand = 0; hand < 10 && t.ui.GetCurScore() == 0; hand++) {
            t.ui.findViewById(R.id.btnNew).performClick();
            t.idle(4500);
            t.playOut();
        }
        int score = t.ui.GetCurScore();
        assertNotEquals(0, score);
        // Earlier hands scored 0 and added nothing, so selfScore equals this hand's share: a
        // positive score counts in full, and a negative one is halved by integer division, so -15
        // gives -7.
        assertEquals(score > 0 ? score : score / 2, t.ui.selfScore);
        // The toast says whether your side went up a level, and must match the sign of the score.
        assertEquals(score > 0 ? "本局你方升级了！" : "本局你方没有升级。", ShadowToast.getTextOfLatestToast());
        View next = t.ui.findViewById(R.id.btnNew);
        assertEquals(View.VISIBLE, next.getVisibility());
        // These are the values the next launch must restore, taken before btnNew starts another
        // hand.
        int[] progress = {t.ui.GetUpNum0(), t.ui.GetUpNum1(), t.ui.GetZhuangIndex(), t.ui.selfScore};
        next.performClick();
        assertEquals(11, t.ui.GetState());
        assertEquals(View.GONE, next.getVisibility());
        // The activity is paused, stopped and destroyed before a second Table builds a new one,
        // which must read the same four values back.
        t.controller.pause().stop().destroy();
        MainUI again = new Table().ui;
        assertEquals(progress[0], again.GetUpNum0());
        assertEquals(progress[1], again.GetUpNum1());
        assertEquals(progress[2], again.GetZhuangIndex());
        assertEquals(progress[3], again.selfScore);
    }
}
