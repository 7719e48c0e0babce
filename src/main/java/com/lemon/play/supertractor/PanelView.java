/*
 * Runs one hand on screen from the state number held in MainUI, which every method reads and
 * writes through MainUI.instance. Three handlers carry the timed work: timerTask and step deal one
 * card per tick or move the play on, animTask waits after a finished trick, and delayTask times
 * the pauses after dealing and after the previous trick. The loop stops whenever seat 0 must act
 * (state 16 or a turn in 17), and submitCards restarts it. Touch down and up go straight to
 * CardTableRenderer. Moves in states 16 and 17 collect crossed cards in touchedIndexes through
 * trackTouch and cardAt.
 */
package com.lemon.play.supertractor;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lemon.publish.GameHelper;
import com.tencent.tmgp.pokerup.R;

import java.util.ArrayList;

/**
 * The card table in maingg. It draws through CardTableRenderer, hands touches to it, and runs a
 * hand through the engine's states: timerTask deals (11) and lets the computer seats play (17),
 * animTask closes a finished trick, delayTask ends the last call (12), the turned bottom (13) and
 * the previous trick (20).
 */
public class PanelView extends View {
    public GameHelper gameHelper;
    public CardTableRenderer renderer = new CardTableRenderer();
    // Hand indexes that the current gesture crossed; CardTableRenderer.onTouchUp resolves them.
    public ArrayList<Integer> touchedIndexes = new ArrayList<Integer>();
    /**
     * Fixed by the first card of each gesture in trackTouch: true when that card was unselected,
     * so the gesture selects.
     */
    boolean selecting;
    /**
     * Each task has its own handler so resetView can cancel each one with removeCallbacks; all
     * three use the looper of the thread that builds the view.
     */
    Handler timerHandler = new Handler();
    Handler animHandler = new Handler();
    Handler delayHandler = new Handler();
    Runnable timerTask = new Runnable() {
        public void run() {
            step();
        }
    };
    Runnable animTask = new Runnable() {
        public void run() {
            // True means more tricks remain, so the step loop resumes; false means the last trick
            // is done and the hand is settled.
            if (MainUI.instance.PutFirstOneCard()) {
                timerHandler.post(timerTask);
            } else {
                endHand();
            }
            invalidate();
        }
    };
    Runnable delayTask = new Runnable() {
        public void run() {
            MainUI ui = MainUI.instance;
            int state = ui.GetState();
            // After the previous trick has shown for two seconds, play goes back to state 17.
            if (state == 20) {
                ui.SetState(17);
            } else if (state == 12 && !ui.HasLighted()) {
                ui.SetState(13);
                delayHandler.postDelayed(delayTask, 2000);
            } else if (state == 12 || state == 13) {
                takeBottom();
            }
            invalidate();
        }
    };

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gameHelper = MainUI.instance.gameHelper;
    }

    /**
     * The computer seats' delay in milliseconds: depthFrequency 0, 1 or 2 gives 300, 600 or 900.
     */
    int pace() {
        return 300 * (gameHelper.depthFrequency + 1);
    }

    public void startGame() {
        resetView();
    }

    /** Deals a new hand with the engine's levels and dealer. */
    public void resetView() {
        // Cancels anything still pending from the previous hand, so no old callback deals, plays
        // or settles on top of the new deal.
        timerHandler.removeCallbacks(timerTask);
        animHandler.removeCallbacks(animTask);
        delayHandler.removeCallbacks(delayTask);
        MainUI.instance.RandCard();
        renderer.clearSelected();
        touchedIndexes.clear();
        // The state must be 11 before timerTask runs, or step would do nothing but redraw.
        MainUI.instance.SetState(11);
        timerHandler.post(timerTask);
        invalidate();
    }

    void step() {
        MainUI ui = MainUI.instance;
        int state = ui.GetState();
        if (state == 11) {
            // One card every 40 ms while PutOneCard reports more to deal. When it returns false
            // the table enters 12 and delayTask takes over two seconds later.
            if (ui.PutOneCard()) {
                timerHandler.postDelayed(timerTask, 40);
            } else {
                ui.SetState(12);
                delayHandler.postDelayed(delayTask, 2000);
            }
        } else if (state == 17) {
            int seat = ui.GetChuPaiIndex();
            // -1 means all four seats have played the trick: it stays on the table for one second
            // before animTask closes it.
            if (seat == -1) {
                animHandler.postDelayed(animTask, 1000);
            } else if (seat == 0) {
                // Seat 0's turn: nothing is posted, so the loop waits here until submitCards posts
                // timerTask again. Hint indexes are fetched only when tips are on and GetTiShi(0)
                // succeeds.
                ui.SetIsWaiting(true);
                if (gameHelper.tipsEnabled && ui.GetTiShi(0)) {
                    renderer.fetchHintIndexes();
                }
            } else {
                // A computer seat plays at once, and the next seat follows after pace().
                ui.ChuPai();
                timerHandler.postDelayed(timerTask, pace());
            }
        }
        // States other than 11 and 17 only redraw here.
        invalidate();
    }

    /** The bottom goes to the dealer: seat 0 buries by hand (16), a computer seat by itself. */
    void takeBottom() {
        MainUI ui = MainUI.instance;
        ui.DaDi();
        // When seat 0 holds the dealer's seat, the loop stops in 16 until the bury button calls
        // submitCards. Otherwise the computer buries and play starts after pace().
        if (ui.GetZhuangIndex() == 0) {
            ui.SetState(16);
        } else {
            ui.Kou();
            ui.SetState(17);
            timerHandler.postDelayed(timerTask, pace());
        }
    }

    void endHand() {
        MainUI ui = MainUI.instance;
        // Nothing is posted after this, so the table stays in 19 until resetView deals again;
        // clearing the waiting flag stops seat 0's turn.
        ui.SetState(19);
        ui.SetIsWaiting(false);
        ui.settleScore();
        ui.newGameButton.setVisibility(View.VISIBLE);
    }

    /** The bury button (state 16) buries exactly 8 cards; the play button (17) plays a legal selection. */
    public void submitCards() {
        MainUI ui = MainUI.instance;
        if (ui.GetState() == 16) {
            // Any count other than 8 is refused with a toast, and the selection is kept so the
            // player can adjust it.
            if (renderer.selectedCardIndexes.size() != 8) {
                Toast.makeText(ui, R.string.bury_eight, Toast.LENGTH_SHORT).show();
                return;
            }
            // collectSelectedCards fills selectedCardsBuffer and selectedCardCount from the
            // selected indexes, and SetSelPokers reads them.
            renderer.collectSelectedCards();
            ui.SetSelPokers(renderer.selectedCardsBuffer, 8);
            ui.PeopleKou();
            // Seat 0 buried, so play opens; the timerTask posted at the end of this method starts
            // it.
            ui.SetState(17);
        } else {
            renderer.collectSelectedCards();
            ui.SetSelPokers(renderer.selectedCardsBuffer, renderer.selectedCardCount);
            int chu = ui.PeopleCanChu(0);
            // A result of zero or less refuses the play. The selection stays, waiting stays set
            // and no timer is posted, so seat 0 must choose again. A positive result is the number
            // of cards PutDown takes.
            if (chu <= 0) {
                Toast.makeText(ui, R.string.illegal_play, Toast.LENGTH_SHORT).show();
                invalidate();
                return;
            }
            ui.PutDown(0, chu);
            ui.SetIsWaiting(false);
        }
        // Both paths end here: the selection is cleared and the loop resumes after one pace().
        renderer.clearSelected();
        timerHandler.postDelayed(timerTask, pace());
        invalidate();
    }

    /** State 20 shows the previous trick for a while, then play goes on. */
    public void showPreviousRound() {
        // This does not set state 20 itself; delayTask returns 20 to 17 two seconds later.
        delayHandler.postDelayed(delayTask, 2000);
    }

    /**
     * Marks the hand card under (x, y) for the current gesture. The first card decides whether the
     * gesture selects (it was unselected) or releases; only cards it can change are marked.
     * Returns whether a hand card was hit.
     */
    public boolean trackTouch(float x, float y) {
        // The second row is tried first. Its hand indexes start at firstHandCount, and the first
        // row's start at 0.
        int index = cardAt(x, y, renderer.secondHandStartX, renderer.secondHandY, renderer.secondHandSpacing,
                renderer.firstHandCount, renderer.secondHandCount);
        if (index < 0) {
            index = cardAt(x, y, renderer.firstHandStartX, renderer.handBaseY, renderer.firstHandSpacing,
                    0, renderer.firstHandCount);
        }
        if (index < 0) {
            return false;
        }
        // An empty list means this is the gesture's first hand card, so it fixes the gesture's
        // mode.
        if (touchedIndexes.isEmpty()) {
            selecting = !renderer.isSelected(index);
        }
        // Only cards the gesture can change are kept, each once. In a selecting gesture, a card
        // that is already selected is passed over.
        if (renderer.isSelected(index) != selecting && !touchedIndexes.contains(index)) {
            touchedIndexes.add(index);
        }
        return true;
    }

    // Later cards of a row lie over earlier ones, so the last card under the point wins.
    int cardAt(float x, float y, int startX, int rowY, int spacing, int first, int count) {
        for (int n = count - 1; n >= 0; --n) {
            int left = startX + n * spacing;
            // A selected card's hit box starts selectedLiftOffset higher. Example: rowY 500 and
            // offset 20 give a selected card top 480 and an unselected one 500. With startX 10 and
            // spacing 30, card n 3 begins at x 100.
            int top = renderer.isSelected(first + n) ? rowY - renderer.selectedLiftOffset : rowY;
            if (x >= left && x < left + renderer.cardWidth && y >= top && y < top + renderer.cardHeight) {
                return first + n;
            }
        }
        return -1;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void releaseTouchedCard(int index) {
        // Integer.valueOf makes this remove the index as a value, not the element at that
        // position.
        renderer.selectedCardIndexes.remove(Integer.valueOf(index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Returning true for every action, down included, keeps the move and up events of the
        // gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                renderer.onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                int state = MainUI.instance.GetState();
                // Cards are marked only while burying (16) or playing (17). A redraw follows only
                // when a hand card was hit.
                if ((state == 16 || state == 17) && trackTouch(x, y)) {
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                renderer.onTouchUp(x, y);
                break;
        }
        return true;
    }
}
