/*
 * Wraps one Robolectric launch of MainUI and turns player actions into touch events aimed at
 * positions read from the panel's renderer. The main looper runs nothing the game schedules until
 * idle advances its clock. Every action ends in draw, which runs tasks already due and paints the
 * panel to an offscreen bitmap. Tests build a Table, optionally chain signedIn or dealt, and then
 * alternate taps with idle; the helpers assume the renderer's positions match the current screen.
 */
package com.lemon.play.supertractor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupMenu;


import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

/** Drives MainUI as a player would: launch, sign in, taps on the table, time passing. */
class Table {
    final ActivityController<MainUI> controller;
    final MainUI ui;
    final CardTableRenderer r;

    Table() {
        // Set before setup(), so the activity created there already sees it.
        MainUI.isNewGame = false;
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainUI.class).setup();
        ui = controller.get();
        r = ui.panelView.renderer;
        draw();
    }

    Table signedIn() {
        YSDKApi.login(ePlatform.QQ);
        return this;
    }

    void idle(long millis) {
        // Moves the looper clock forward by millis and runs every task that falls due in that
        // time, so game timers fire in order without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        draw();
    }

    void draw() {
        // Taps are aimed at positions read from the renderer, so every step ends with this draw
        // before the next tap reads them.
        shadowOf(Looper.getMainLooper()).idle();
        ui.panelView.draw(new Canvas(Bitmap.createBitmap(r.viewWidth, r.viewHeight, Bitmap.Config.ARGB_8888)));
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, and a tap is a down followed by an up at the same
        // point.
        ui.panelView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        draw();
    }

    void tapStart() {
        // The start control is aimed at the horizontal centre, 90% of the way down.
        tap(r.viewWidth / 2f, r.viewHeight * 0.9f);
    }

    void tapTile(int n) {
        tap(r.tilePoints[n].x + r.tileSize.x / 2f, r.tilePoints[n].y + r.tileSize.y / 2f);
    }

    void tapPlay() {
        // playOnRight swaps the first two buttons, so play and previous always aim at opposite
        // ones.
        android.graphics.Point p = ui.gameHelper.playOnRight ? r.firstButtonPos : r.secondButtonPos;
        tap(p.x + r.buttonSize.x / 2f, p.y + r.buttonSize.y / 2f);
    }

    void tapPrevious() {
        android.graphics.Point p = ui.gameHelper.playOnRight ? r.secondButtonPos : r.firstButtonPos;
        tap(p.x + r.buttonSize.x / 2f, p.y + r.buttonSize.y / 2f);
    }

    void tapBury() {
        tap(r.thirdButtonPos.x + r.buttonSize.x / 2f, r.thirdButtonPos.y + r.buttonSize.y / 2f);
    }

    /** A point on hand card i that no later card covers. */
    float[] card(int i) {
        // The first firstHandCount cards form the top row and the rest the second row. The point
        // sits 2 px in and 5 px down from a card's edge. With firstHandCount 13, card 15 is index
        // 2 of the second row.
        if (i < r.firstHandCount) {
            return new float[] {r.firstHandStartX + i * r.firstHandSpacing + 2, r.handBaseY + 5};
        }
        i -= r.firstHandCount;
        return new float[] {r.secondHandStartX + i * r.secondHandSpacing + 2, r.secondHandY + 5};
    }

    void tapCard(int i) {
        float[] p = card(i);
        tap(p[0], p[1]);
    }

    /** Presses a button of the latest alert dialog. */
    void answer(int button) {
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        draw();
    }

    void menu(int id) {
        ui.findViewById(com.tencent.tmgp.pokerup.R.id.MenuButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        draw();
    }

    /** A drag from hand card from to hand card to, passing over each card between. */
    void drag(int from, int to) {
        float[] p = card(from);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        // Steps one card at a time toward to, sending a move over each; when from equals to there
        // are no moves and the lift comes at the start.
        for (int i = from; i != to; ) {
            i += from < to ? 1 : -1;
            p = card(i);
            touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
        }
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        draw();
    }

    /** Signs in, starts from the start screen and waits out the deal and the last call. */
    Table dealt() {
        signedIn().tapStart();
        // 4.5 s is more than the 4.1 s a deal took in PlayTest, which leaves time after it.
        idle(4500);
        return this;
    }

    /** Plays on until state 19, seat 0 burying its first 8 cards and playing the hint. */
    void playOut() {
        // Gives up after at most 2000 rounds of 500 ms. The hint is fetched only when nothing is
        // selected and GetTiShi(0) holds.
        for (int i = 0; i < 2000 && ui.GetState() != 19; i++) {
            idle(500);
            if (ui.GetState() == 16) {
                for (int c = 0; c < 8; c++) tapCard(c);
                tapBury();
            } else if (ui.GetState() == 17 && ui.IsWaiting()) {
                if (r.selectedCardIndexes.isEmpty() && ui.GetTiShi(0)) r.fetchHintIndexes();
                tapPlay();
            }
        }
    }
}
