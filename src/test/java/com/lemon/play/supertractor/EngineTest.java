/*
 * Tests the rules engine by calling MainUI's natives directly, with no view or handlers. deal()
 * runs dealing, the bottom and the bury in one go. play() loops on GetChuPaiIndex until
 * PutFirstOneCard reports the last trick, and lets seat 0 play the engine's hint. rank, suit,
 * trump, key and points rebuild card values from GetImgIndex. With them the tests count trick
 * winners, points, level moves and declaration strength themselves, then compare with the engine.
 * Each test starts from a new Table.
 */
package com.lemon.play.supertractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules engine through MainUI's natives, called in the order PanelView calls them. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * Called on seat 0's turn when it follows, with its hand and the led cards, before the hint is
     * played; a test can try refused selections there.
     */
    interface Turn {
        void at(byte[] hand, byte[] lead);
    }

    MainUI ui;
    /**
     * Counts the single-card tricks whose winner was checked, so a test can prove the check ran.
     */
    int checks;

    @Before
    public void launch() {
        ui = new Table().ui;
    }

    int rank(byte c) {
        int i = ui.GetImgIndex(c);
        // Example: image index 9 gives rank 9/4+2 = 4, 49 gives 14, and 53 gives 31. Indexes 0 to
        // 47 cover ranks 2 to 13.
        return i < 48 ? i / 4 + 2 : i < 52 ? 14 : i - 52 + 30;
    }

    int suit(byte c) {
        int i = ui.GetImgIndex(c);
        // Every index from 52 up shares suit 4, which trump() always treats as trump.
        return i < 52 ? i % 4 : 4;
    }

    int level() {
        // The dealer's side level: an even dealer seat uses GetUpNum0, an odd one GetUpNum1.
        return ui.GetZhuangIndex() % 2 == 0 ? ui.GetUpNum0() : ui.GetUpNum1();
    }

    boolean trump(byte c) {
        return suit(c) == 4 || rank(c) == level() || suit(c) == ui.GetLightHuaIndex();
    }

    /** A single card's strength in a trick led by lead: -1 when it cannot win. */
    int key(byte c, byte lead) {
        // A non-trump card only counts when it matches a non-trump lead's suit. Trumps score 100
        // plus their own order, so any trump outranks any non-trump. Example: on a non-trump lead
        // a same-suit king keys 13 and an off-suit card -1. A level card of the declared suit keys
        // 121 and another level card 120.
        if (!trump(c)) return suit(c) == suit(lead) && !trump(lead) ? rank(c) : -1;
        int k = rank(c) >= 30 ? rank(c) : rank(c) != level() ? rank(c) : suit(c) == ui.GetLightHuaIndex() ? 21 : 20;
        return 100 + k;
    }

    int points(byte c) {
        // Only ranks 5, 10 and 13 carry points: 5, 10 and 10.
        return rank(c) == 5 ? 5 : rank(c) == 10 || rank(c) == 13 ? 10 : 0;
    }

    byte[] hand() {
        byte[] cards = new byte[36];
        ui.GetCards(cards, new int[5]);
        // The buffer is trimmed to seat 0's count, so the array holds only real cards.
        return Arrays.copyOf(cards, ui.GetCardCount(0));
    }

    void deal() {
        ui.RandCard();
        ui.SetState(11);
        // The loop has no body: each PutOneCard call deals, until it returns false.
        while (ui.PutOneCard()) {
        }
        ui.SetState(12);
        ui.DaDi();
        if (ui.GetZhuangIndex() == 0) {
            // As dealer, seat 0 buries the first eight cards of its hand.
            ui.SetSelPokers(hand(), 8);
            ui.PeopleKou();
        } else {
            ui.Kou();
        }
        assertEquals(25, ui.GetCardCount(0));
        ui.SetState(17);
    }

    /** Plays a hand, seat 0 on the hint; returns the cards played and the attacking side's points. */
    int[] play(Turn turn) {
        deal();
        int dealer = ui.GetZhuangIndex(), leader = dealer, played = 0, points = 0;
        byte[] buf = new byte[25];
        boolean more = true;
        while (more) {
            int seat = ui.GetChuPaiIndex();
            if (seat == -1) {
                // Read the whole trick before PutFirstOneCard closes it.
                int winner = ui.GetCurBitPeopleIndex(), trick = 0, best = -1, bestSeat = -1;
                ui.GetChuCards(leader, buf);
                byte lead = buf[0];
                for (int k = 0; k < 4; k++) {
                    int s = (leader + k) % 4, n = ui.GetChuCards(s, buf);
                    played += n;
                    for (int i = 0; i < n; i++) trick += points(buf[i]);
                    // Only each seat's first card is compared, and a strict > lets the earlier
                    // player keep a tie.
                    if (key(buf[0], lead) > best) {
                        best = key(buf[0], lead);
                        bestSeat = s;
                    }
                }
                ui.GetChuCards(winner, buf);
                // The winner is checked only on single-card tricks. For pairs the test checks only
                // that the winner played two equal cards.
                if (ui.GetFirstChuPockerSize() == 1) {
                    assertEquals(bestSeat, winner);
                    checks++;
                } else if (ui.GetFirstChuPockerSize() == 2) {
                    assertEquals(buf[0], buf[1]);
                }
                // Odd winner + dealer means the dealer's opponents took the trick. Example: dealer
                // 0 and winner 3 gives 3, so they score it.
                if ((winner + dealer) % 2 == 1) points += trick;
                leader = winner;
                more = ui.PutFirstOneCard();
            } else if (seat != 0) {
                assertTrue(ui.ChuPai());
            } else {
                byte[] hand = hand();
                // Skipped when seat 0 leads; the lead is the leader's cards as read back now,
                // trimmed to their count.
                if (leader != 0) turn.at(hand, Arrays.copyOf(buf, ui.GetChuCards(leader, buf)));
                assertTrue(ui.GetTiShi(0));
                int[] hint = new int[32];
                // The hint gives hand positions, which are turned into cards before selecting.
                int n = ui.GetTiShiIndex(hint);
                byte[] cards = new byte[n];
                for (int i = 0; i < n; i++) cards[i] = hand[hint[i]];
                ui.SetSelPokers(cards, n);
                // The engine must accept its own hint and put down all n cards.
                assertEquals(n, ui.PeopleCanChu(0));
                assertEquals(n, ui.PutDown(0, n));
            }
        }
        byte[] bottom = new byte[10];
        ui.GetDiCards(bottom);
        // When the dealer's opponents win the last trick, bottom points count twice. Example: a
        // bottom with one 10 and one 5 adds 30.
        if ((leader + dealer) % 2 == 1) {
            for (int i = 0; i < 8; i++) points += 2 * points(bottom[i]);
        }
        return new int[] {played, points};
    }

    @Test
    public void aWholeHandPlaysOutAndThePointsAddUp() {
        ui.SetUpNum(2, 2, -1);
        int[] result = play((hand, lead) -> { });
        // Four seats each play their 25 cards after the bury, so 100 cards in all.
        assertEquals(100, result[0]);
        assertEquals(result[1], ui.GetScore());
        for (int seat = 0; seat < 4; seat++) assertEquals(0, ui.GetCardCount(seat));
        assertTrue(checks > 0);
    }

    @Test
    public void levelsAndTheDealerMoveByThePoints() {
        ui.SetUpNum(2, 2, 1);
        for (int hand = 0; hand < 20; hand++) {
            int dealer = ui.GetZhuangIndex();
            int[] levels = {ui.GetUpNum0(), ui.GetUpNum1()};
            int score = play((h, lead) -> { })[1];
            // Example: score 0 gives 3, 35 gives 2, 60 gives 1, 100 gives -(20/40) = 0, and 130
            // gives -1.
            int gain = score == 0 ? 3 : score < 40 ? 2 : score < 80 ? 1 : -(score - 80) / 40;
            int side = gain > 0 ? dealer % 2 : 1 - dealer % 2;
            // Signed from side 0's view: positive when the side holding even seats goes up.
            int expected = dealer % 2 == 0 == gain > 0 ? Math.abs(gain) : -Math.abs(gain);
            assertEquals(expected, ui.GetCurScore());
            // A level never passes 14.
            levels[side] = Math.min(14, levels[side] + Math.abs(gain));
            assertEquals(levels[0], ui.GetUpNum0());
            assertEquals(levels[1], ui.GetUpNum1());
            // Below 80 points the deal passes to the dealer's partner, otherwise to the next seat.
            assertEquals(score < 80 ? (dealer + 2) % 4 : (dealer + 1) % 4, ui.GetZhuangIndex());
        }
    }

    @Test
    public void followersMustFollowTheLedSuitAndPairs() {
        int[] refused = new int[2];
        // Stops early once a split pair has been refused; the test needs both kinds of refusal.
        for (int hand = 0; hand < 10 && refused[1] == 0; hand++) {
            play((cards, lead) -> {
                List<Byte> in = new ArrayList<>(), out = new ArrayList<>();
                // in holds the cards that can follow the lead: the same trump status and, for
                // non-trump, the same suit.
                for (byte c : cards) (trump(c) == trump(lead[0]) && (trump(c) || suit(c) == suit(lead[0])) ? in : out).add(c);
                // Only when a following card exists and there are enough other cards to fill the
                // lead does an off-suit play have to be refused.
                if (!in.isEmpty() && out.size() >= lead.length) {
                    select(out.subList(0, lead.length));
                    assertEquals(0, ui.PeopleCanChu(0));
                    refused[0]++;
                }
                boolean pair = false;
                // A pair counts only when two equal cards sit next to each other in hand order.
                for (int i = 1; i < in.size(); i++) pair |= in.get(i).equals(in.get(i - 1));
                // Playing the first and last following cards breaks up a held pair, which the
                // engine must refuse.
                if (lead.length == 2 && pair && !in.get(0).equals(in.get(in.size() - 1))) {
                    select(Arrays.asList(in.get(0), in.get(in.size() - 1)));
                    assertEquals(0, ui.PeopleCanChu(0));
                    refused[1]++;
                }
            });
        }
        assertTrue(refused[0] > 0 && refused[1] > 0);
    }

    void select(List<Byte> cards) {
        byte[] bytes = new byte[cards.size()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = cards.get(i);
        ui.SetSelPokers(bytes, bytes.length);
    }

    @Test
    public void aLeadIsASinglePairOrTractorOfOneSuit() {
        ui.SetUpNum(2, 2, 0);
        deal();
        byte[] hand = hand();
        select(Arrays.asList(hand[0], hand[hand.length - 1]));
        // Proves the two cards differ, so the first selection is not a pair.
        assertFalse(hand[0] == hand[hand.length - 1]);
        assertEquals(0, ui.PeopleCanChu(0));
        select(Arrays.asList(hand[0]));
        // The same single card is refused when asked for seat 1 and accepted for seat 0.
        assertEquals(0, ui.PeopleCanChu(1));
        assertEquals(1, ui.PeopleCanChu(0));
    }

    @Test
    public void declarationsOvercallInOrder() {
        for (int deal = 0; deal < 8; deal++) {
            ui.SetUpNum(5, 9, deal % 2 == 0 ? -1 : 1);
            ui.RandCard();
            ui.SetState(11);
            boolean lit = false;
            while (ui.PutOneCard()) {
                // Java's -1 % 2 is -1, so a dealer of -1 still gives level 5.
                int lv = ui.GetZhuangIndex() % 2 == 1 ? 9 : 5;
                int[] held = new int[6];
                for (byte c : hand()) {
                    // Cards of suit 4 go in slots 4 and 5 by rank (30 to slot 4, 31 to slot 5);
                    // level cards go in slots 0 to 3 by suit.
                    if (suit(c) == 4) held[rank(c) - 30 + 4]++;
                    else if (rank(c) == lv) held[suit(c)]++;
                }
                int tile = ui.GetLightHuaIndex();
                // Current strength: 0 with no declaration, 3 or 4 for a tile of 4 or 5, 2 for a
                // doubled suit, 1 for a single.
                int current = !ui.HasLighted() ? 0 : tile >= 4 ? tile - 1 : ui.IsLightDouble() ? 2 : 1;
                for (int n = 0; n < 6; n++) {
                    // Example: two level cards of suit 2 give 2, beating a single declaration (1)
                    // but not a doubled one (2). A pair in slot 5 gives 4.
                    int best = n < 4 ? Math.min(held[n], 2) : held[n] >= 2 ? n - 1 : 0;
                    assertEquals(best > current, ui.IsPeople0CanLight(n));
                    // Declares at most once per deal, with the first slot that beats the current
                    // one.
                    if (best > current && !lit) {
                        assertTrue(ui.UserLight(n));
                        assertEquals(0, ui.GetLightPeopleIndex());
                        assertEquals(n, ui.GetLightHuaIndex());
                        assertEquals(best >= 2, ui.IsLightDouble());
                        lit = true;
                    }
                }
            }
        }
    }
}
