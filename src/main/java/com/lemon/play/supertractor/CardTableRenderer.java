/*
 * Draws a four-seat card table on an Android Canvas and turns the local player's touches into game
 * actions, reading nearly all game state from MainUI.instance. layout() derives margins, card,
 * button and tile sizes and anchor points from the view bounds. reloadCards() then loads asset
 * bitmaps through loadBitmap and scales them to those sizes, so layout must run first or the
 * scaling gets zero sizes. onDraw refreshes the hand each frame, draws the player's hand rows and
 * the other seats' card backs, then adds a layer chosen by GetState(). onTouchDown records the
 * pressed tile or button in selectedIndex for pressed-image drawing, and onTouchUp clears it and
 * performs the action, while card selection lives in selectedCardIndexes.
 */
package com.lemon.play.supertractor;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tencent.tmgp.pokerup.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CardTableRenderer {

    /**
     * Set straight from layout's right and bottom arguments, so they equal the view size only when
     * left and top are 0; onTouchDown divides touch coordinates by them and the background is
     * scaled to them.
     */
    public int viewWidth;
    public int viewHeight;
    public Point firstButtonPos;
    public int cardHeight;
    /**
     * Number of valid entries at the front of selectedCardsBuffer, written by
     * collectSelectedCards.
     */
    int selectedCardCount;
    /**
     * Card count of the upper hand row; 0 means the hand fits in one row and drawHands skips the
     * upper row.
     */
    int firstHandCount;
    int secondHandCount;
    /**
     * Three quarters of cardWidth; width of a card back, of the winner marker and of the side
     * columns that layout reserves for the left and right seats.
     */
    public int sideCardWidth;

    public int leftX;
    int firstHandSpacing;
    int firstHandStartX;
    public int rightX;
    public int bottomY;
    int secondHandSpacing;
    int secondHandY;
    /**
     * Pixels a selected card is drawn above its row in drawSelectableHand.
     */
    int selectedLiftOffset;
    /**
     * Three quarters of cardHeight; the height card backs are scaled to, also used as a vertical
     * step for text, side columns and the winner marker.
     */
    public int cardRaiseOffset;
    public Point secondButtonPos;
    public int cardWidth;
    public int topY;
    public Point buttonSize;
    /**
     * Y of the upper hand row; layout and drawHands both set it to bottomY minus 1.7 card heights,
     * and many other anchors are measured up from it.
     */
    int handBaseY;
    public Point[] tilePoints;
    public Point thirdButtonPos;
    public Point tileSize;
    public Point[] lightPoints;
    public Point[] playedPoints;
    int secondHandStartX;
    /**
     * Divides cardWidth to get the step between overlapping cards in played and bottom rows; 2
     * gives a step of half a card.
     */
    public int overlapDivisor;
    /**
     * Positions into handCards (not card values), in the order they were selected; toggleSelected
     * keeps each position at most once.
     */
    ArrayList<Integer> selectedCardIndexes;
    /**
     * Holds at most 25 card values copied by collectSelectedCards, so a selection is expected to
     * stay within that size.
     */
    byte[] selectedCardsBuffer;
    /**
     * Which control is pressed: -1 none, 0 to 5 a tile, 6 the first button, 7 the second, 8 the
     * third; onTouchDown sets it and onTouchUp resets it to -1.
     */
    int selectedIndex;
    public Paint scorePaint;
    public Paint strokePaint;
    public Paint highlightPaint;
    /**
     * Room for 36 hand cards filled by MainUI.GetCards; only the first GetCardCount(0) entries are
     * drawn.
     */
    byte[] handCards;
    /**
     * Group sizes filled together with handCards; computeHandSplit reads the first four as
     * consecutive runs of the hand.
     */
    int[] handCardCounts;
    /**
     * Filled by GetDiCards; the draw code shows its first 8 entries.
     */
    byte[] bottomCards;
    /**
     * Shared scratch row for drawPlayedCards and drawBakPlayedCards; each call refills it before
     * drawing, so its contents are only valid within one call.
     */
    byte[] playedCardsBuffer;
    Bitmap tableBackgroundBitmap;
    /**
     * Indexed by the value GetImgIndex returns, so each loader must fill the 54 slots in the same
     * order.
     */
    Bitmap[] cardImages;
    Bitmap cardBackBitmap;
    Bitmap playButtonBitmap;
    Bitmap playButtonPressedBitmap;
    Bitmap backButtonBitmap;
    Bitmap backButtonPressedBitmap;
    Bitmap kouButtonBitmap;
    Bitmap kouButtonPressedBitmap;
    Bitmap winnerMarkerBitmap;
    /**
     * One marker per banker seat index 0 to 3, scaled to a cardHeight square.
     */
    Bitmap[] bankerMarkerBitmaps;
    /**
     * Indexed by GetLightHuaIndex and scaled to two thirds of a tile.
     */
    Bitmap[] suitBitmaps;
    /**
     * Normal, pressed and unavailable images for tile n share index n across these three arrays;
     * drawTiles picks one per tile.
     */
    Bitmap[] tileBitmaps;
    Bitmap[] tileSelectedBitmaps;
    Bitmap[] tileDimmedBitmaps;



    /**
     * Allocates every buffer and Point up front because layout and the draw methods only write
     * into their fields; a missing Point would make layout fail. strokePaint draws the outlined
     * self-score text; its size of 30 is replaced by drawHands each frame.
     */
    public CardTableRenderer() {
        scorePaint = new Paint();
        overlapDivisor = 2;
        selectedIndex = -1;
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeWidth(1.0f);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint.setTextSize(30.0f);
        highlightPaint = new Paint();
        handCards = new byte[36];
        handCardCounts = new int[5];
        bottomCards = new byte[10];
        playedCardsBuffer = new byte[25];
        cardImages = new Bitmap[54];
        bankerMarkerBitmaps = new Bitmap[4];
        suitBitmaps = new Bitmap[6];
        tileBitmaps = new Bitmap[6];
        tileSelectedBitmaps = new Bitmap[6];
        tileDimmedBitmaps = new Bitmap[6];
        lightPoints = new Point[4];
        playedPoints = new Point[4];
        for (int n = 0; n < 4; ++n) {
            lightPoints[n] = new Point();
            playedPoints[n] = new Point();
        }
        secondButtonPos = new Point();
        buttonSize = new Point();
        firstButtonPos = new Point();
        thirdButtonPos = new Point();
        tilePoints = new Point[6];
        tileSize = new Point();
        for (int n = 0; n < 6; ++n) {
            tilePoints[n] = new Point();
        }
        selectedCardIndexes = new ArrayList<Integer>(32);
        selectedCardsBuffer = new byte[25];
    }

    /**
     * Resolved once when the class loads: the external storage root with a fixed subfolder
     * appended.
     */
    private static final String downloadPath = Environment.getExternalStorageDirectory()
            + "/download_test/";

    /**
     * Called from onDraw every frame and from reloadCards, so the row split always follows the
     * current hand size.
     */
    private void refreshHand() {
        MainUI.instance.GetCards(handCards, handCardCounts);
        computeHandSplit();
    }

    // Splits a large hand into two rows at the suit boundary closest to half.
    private void computeHandSplit() {
        // firstHalf is the best cut so far; starting at 0 makes the first comparison baseline the
        // whole hand on one side.
        int firstHalf = 0;
        // Seat 0's card count is used as the number of valid entries in handCards.
        int totalCards = MainUI.instance.GetCardCount(0);

        // Hands under 16 cards go in a single row. firstHandCount stays 0, so drawHands
        // skips the upper row.
        if (totalCards < 16) {
            firstHandCount = 0;
            // firstHalf is still 0 here, so the single row gets the whole hand.
            secondHandCount = totalCards - firstHalf;
            return;
        }

        // Each cumulative sum is a cut between groups, kept when it is closer to half the hand.
        // Example with counts 8, 6, 10, 4 and 28 cards: 8 gives 12 against 28 and is kept, 14
        // gives 0 and is kept, 24 gives 20 and 28 gives 28, so the rows get 14 and 14. Because the
        // test is strict, a later cut tying the best one does not replace it.
        int cumulative = 0;
        for (int i = 0; i < 4; ++i) {
            cumulative += handCardCounts[i];
            if (Math.abs(totalCards - cumulative * 2) < Math.abs(totalCards - 2 * firstHalf)) {
                firstHalf = cumulative;
            }
        }

        firstHandCount = firstHalf;
        secondHandCount = totalCards - firstHalf;
    }

    /**
     * Each of the six tiles shows its unavailable image unless IsPeople0CanLight(n) allows it, and
     * its pressed image only while selectedIndex equals n during a touch.
     */
    void drawTiles(Canvas canvas) {
        for (int n = 0; n < 6; ++n) {
            if (MainUI.instance.IsPeople0CanLight(n)) {
                if (selectedIndex == n) {
                    canvas.drawBitmap(tileSelectedBitmaps[n], tilePoints[n].x, tilePoints[n].y, null);
                }
                else {
                    canvas.drawBitmap(tileBitmaps[n], tilePoints[n].x, tilePoints[n].y, null);
                }
            }
            else {
                canvas.drawBitmap(tileDimmedBitmaps[n], tilePoints[n].x, tilePoints[n].y, null);
            }
        }
    }

    /**
     * Draws one back per card that seat holds, stepping right by spacing; drawBackRowY is the same
     * stepping downward.
     */
    void drawBackRowX(Canvas canvas, int playerIndex, int startX, int startY, int spacing) {
        int count = MainUI.instance.GetCardCount(playerIndex);
        for (int i = 0; i < count; ++i) {
            drawCardBack(canvas, startX, startY);
            startX += spacing;
        }
    }

    /**
     * Returns early when GetZhuangIndex is outside 0 to 3, the same guard onDraw applies before
     * calling.
     */
    void drawScore(Canvas canvas) {
        int zhuangIndex = MainUI.instance.GetZhuangIndex();
        if (zhuangIndex < 0 || zhuangIndex > 3) {
            return;
        }
        this.scorePaint.setTextSize(22.0f);
        this.scorePaint.setColor(Color.WHITE);
        // Places the score left of the right-hand back column and of a cardHeight-wide gap.
        // Example: rightX 1570, sideCardWidth 96, cardHeight 173 give x 1301.
        int scoreX = this.rightX - this.sideCardWidth - this.cardHeight;
        // Same baseline as drawLightInfo uses, so the score and the light label share a line on
        // opposite sides.
        int scoreY = this.handBaseY - 2 * this.cardRaiseOffset / 3;
        String score = "得分:" + MainUI.instance.GetScore();
        // The size and colour set here remain on scorePaint afterwards, and drawLightInfo draws
        // with them without setting a size itself.
        int textSize = this.cardHeight / 4;
        this.scorePaint.setTextSize(textSize);
        this.scorePaint.setColor(Color.WHITE);
        this.scorePaint.setFakeBoldText(true);
        canvas.drawText(score, scoreX, scoreY, this.scorePaint);
    }

    void drawBackRowY(Canvas canvas, int playerIndex, int startX, int startY, int spacing) {
        int count = MainUI.instance.GetCardCount(playerIndex);
        for (int i = 0; i < count; ++i) {
            drawCardBack(canvas, startX, startY);
            startY += spacing;
        }
    }

    /**
     * Text size follows card height, e.g. cardHeight 173 gives 43, and xOffset below becomes 38.
     */
    void drawBankerMarker(Canvas canvas) {
        int textSize = this.cardHeight / 4;
        // One third of a side card further left than the score column; markerY at twice topY keeps
        // it just below the top back row.
        int markerX = this.rightX - sideCardWidth * 4 / 3 - cardHeight;
        int markerY = this.topY * 2;
        int zhuangIndex = MainUI.instance.GetZhuangIndex();
        if (zhuangIndex < 0 || zhuangIndex > 3) {
            return;
        }
        canvas.drawBitmap(this.bankerMarkerBitmaps[zhuangIndex], markerX, markerY, null);
        // The marker bitmap is scaled to a cardHeight square, so this is its centre.
        int centerX = markerX + this.cardHeight / 2;
        int centerY = markerY + this.cardHeight / 2;
        // Both rank numbers go through rankToText, so values 11 to 14 show as letters.
        String leftRank = this.rankToText(MainUI.instance.GetUpNum0());
        String rightRank = this.rankToText(MainUI.instance.GetUpNum1());
        this.scorePaint.setTextSize(textSize);
        this.scorePaint.setColor(Color.BLACK);
        this.scorePaint.setFakeBoldText(true);
        Rect bounds = new Rect();
        // Width gets 1 added to the bounds span; the two copies of this text sit left and right of
        // the centre, each xOffset away from it.
        this.scorePaint.getTextBounds(rightRank, 0, rightRank.length(), bounds);
        int textWidth = bounds.right - bounds.left + 1;
        int textHeight = bounds.bottom - bounds.top;
        int xOffset = textSize * 9 / 10;
        canvas.drawText(rightRank, centerX - textWidth - xOffset, centerY + textHeight / 2, this.scorePaint);
        canvas.drawText(rightRank, centerX + xOffset, centerY + textHeight / 2, this.scorePaint);
        Rect bounds2 = new Rect();
        this.scorePaint.getTextBounds(leftRank, 0, leftRank.length(), bounds2);
        int leftWidth = bounds2.right - bounds2.left + 1;
        int leftHeight = bounds2.bottom - bounds2.top;
        // The two copies of the other rank text are horizontally centred, one below and one above
        // the centre.
        canvas.drawText(leftRank, centerX - leftWidth / 2, centerY + leftHeight + textSize * 2 / 3, this.scorePaint);
        canvas.drawText(leftRank, centerX - leftWidth / 2, centerY - leftHeight, this.scorePaint);
    }

    /**
     * Draws nothing when GetLightPeopleIndex is outside 0 to 3; onDraw only calls this when a
     * banker seat exists.
     */
    void drawLightInfo(Canvas canvas) {
        int lightSeat = MainUI.instance.GetLightPeopleIndex();
        if (lightSeat < 0 || lightSeat > 3) {
            return;
        }
        // Starts just right of the left back column.
        int infoX = this.leftX + this.sideCardWidth + 5;
        int infoY = this.handBaseY - 2 * this.cardRaiseOffset / 3;
        String label = "亮主:";
        // One direction character per seat, matching the table where seat 0's hand is at the
        // bottom, seat 1's column on the right, seat 2's row at top and seat 3's column on the
        // left.
        switch (lightSeat) {
            case 0: {
                label += "下";
                break;
            }
            case 1: {
                label += "右";
                break;
            }
            case 2: {
                label += "上";
                break;
            }
             case 3:
                label += "左";
            break;
        }
        this.scorePaint.setColor(Color.WHITE);
        this.scorePaint.setFakeBoldText(true);
        canvas.drawText(label, infoX, infoY, this.scorePaint);
        // Suit icons sit one tile height above the text baseline.
        int symbolY = infoY - this.tileSize.y;
        int suitIndex = MainUI.instance.GetLightHuaIndex();
        // A doubled light draws a second icon half a tile to the right.
        canvas.drawBitmap(this.suitBitmaps[suitIndex], infoX, symbolY, null);
        if (MainUI.instance.IsLightDouble()) {
            canvas.drawBitmap(this.suitBitmaps[suitIndex], infoX + this.tileSize.x / 2, symbolY, null);
        }
    }

    void onTouchDown(float x, float y) {
        // Fractions of the view size, so the start-screen hit box below works at any resolution.
        float relX = x / this.viewWidth;
        float relY = y / this.viewHeight;
        // state -1 means the start screen is showing. Only the start button reacts there.
        if (MainUI.instance.gameHelper.state == -1) {
            // Start button area: 40% to 59% across, 80% to 97% down; edges are excluded by the
            // strict comparisons.
            if (relX > 0.4 && relX < 0.59 && relY > 0.8 && relY < 0.97) {
                System.out.println("#########PutDown#################");
                // With login confirmed, the game is reset, card art reloaded for the new state,
                // the start view hidden and play started, in that order.
                if(MainUI.instance.checkLoginState()) {
                    MainUI.isNewGame = true;
                    MainUI.instance.gameHelper.resetGame();
                    MainUI.instance.panelView.renderer.reloadCards();
                    MainUI.instance.startView.setVisibility(View.GONE);
                    MainUI.instance.panelView.startGame();
                    MainUI.instance.gameHelper.playSound(1);
                    // A true "ysxy" preference hides the yuedu view; it is false until the
                    // checkbox listener below stores true.
                    SharedPreferences mSP = MainUI.instance.getSharedPreferences(MainUI.prefsName, MainUI.MODE_PRIVATE);
                    Boolean result = mSP.getBoolean("ysxy", false);
                    if(result)
                        MainUI.instance.findViewById(R.id.yuedu).setVisibility(View.GONE);
                }else{
                    MainUI.instance.findViewById(R.id.yuedu).setVisibility(View.VISIBLE);
                    // Each tap on the start button while not logged in installs a new listener,
                    // which replaces any earlier one on the same CheckBox.
                    final CheckBox  checkBox=(CheckBox) MainUI.instance.findViewById(R.id.yueducheck);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every click stores the current checked state, so unchecking clears
                            // the stored agreement again.
                            if (checkBox.isChecked()){
                                SharedPreferences.Editor mEditor = MainUI.instance.getSharedPreferences(MainUI.prefsName, MainUI.MODE_PRIVATE).edit();
                                mEditor.putBoolean("ysxy", true);
                                mEditor.commit();
                            }else{
                                SharedPreferences.Editor mEditor = MainUI.instance.getSharedPreferences(MainUI.prefsName, MainUI.MODE_PRIVATE).edit();
                                mEditor.putBoolean("ysxy", false);
                                mEditor.commit();
                            }
                        }
                    });
                    // Reads the checkbox as it is at this tap: checked opens the login dialog,
                    // unchecked shows a toast instead.
                    if(checkBox.isChecked())
                        MainUI.instance.showLoginDialog();
                    else
                        Toast.makeText(MainUI.instance, "请先同意隐私政策", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
        else {
            // Outside the start screen the game state picks the controls: 11 and 12 the six tiles,
            // 16 the third button, 17 the first and second buttons.
            int state = MainUI.instance.GetState();
            if (state != 11 && state != 12) {
                if (state != 16) {
                    if (state == 17) {
                        // A hit only marks the button pressed; the action waits for onTouchUp so
                        // releasing elsewhere still runs only the release logic.
                        if (x > this.firstButtonPos.x && x < this.firstButtonPos.x + this.buttonSize.x && y > this.firstButtonPos.y && y < this.firstButtonPos.y + this.buttonSize.y) {
                            selectedIndex = 6;
                            MainUI.instance.panelView.invalidate();
                        }
                        if (x > this.secondButtonPos.x && x < this.secondButtonPos.x + this.buttonSize.x && y > this.secondButtonPos.y && y < this.secondButtonPos.y + this.buttonSize.y) {
                            selectedIndex = 7;
                            MainUI.instance.panelView.invalidate();
                        }
                        // Card touches are tracked after the button checks, so a press can both
                        // mark a button and reach trackTouch; a redraw is requested when
                        // trackTouch reports a change.
                        boolean needsUpdate = MainUI.instance.panelView.trackTouch(x, y);
                        if (needsUpdate) {
                            MainUI.instance.panelView.invalidate();
                            return;
                        }
                    }
                } else {
                    if (x > this.thirdButtonPos.x && x < this.thirdButtonPos.x + this.buttonSize.x && y > this.thirdButtonPos.y && y < this.thirdButtonPos.y + this.buttonSize.y) {
                        selectedIndex = 8;
                        MainUI.instance.panelView.invalidate();
                    }
                    boolean needsUpdate = MainUI.instance.panelView.trackTouch(x, y);
                    if (needsUpdate) {
                        MainUI.instance.panelView.invalidate();
                        return;
                    }
                }
            } else {
                // The loop does not stop at a hit; tiles are 5 px apart so at most one contains
                // the point.
                for (int n = 0; n < 6; ++n) {
                    if (x > this.tilePoints[n].x && x < this.tilePoints[n].x + this.tileSize.x && y > this.tilePoints[n].y && y < this.tilePoints[n].y + this.tileSize.y) {
                        selectedIndex = n;
                        MainUI.instance.panelView.invalidate();
                    }
                }
            }
        }
    }

    boolean onTouchUp(float x, float y) {
        // Cleared first so the next draw shows unpressed images whatever this release does.
        selectedIndex = -1;
        if (MainUI.instance.panelView.touchedIndexes.size() > 0) {
            // Cards touched during the gesture are either toggled into the selection or handed
            // back to panelView, depending on isSelecting(); the list is emptied so the next
            // gesture starts fresh.
            if (MainUI.instance.panelView.isSelecting()) {
                for (int idx : MainUI.instance.panelView.touchedIndexes) {
                    toggleSelected(idx);
                }
            }
            else {
                for (int idx : MainUI.instance.panelView.touchedIndexes) {
                    MainUI.instance.panelView.releaseTouchedCard(idx);
                }
            }
            MainUI.instance.panelView.touchedIndexes.clear();
            MainUI.instance.panelView.invalidate();
        }
        // Always returns false; every path below that acts returns right after its action.
        int state = MainUI.instance.GetState();
        if (state != 11 && state != 12) {
            if (state != 16) {
                if (state == 17) {
                    // In state 17 the buttons act only while IsWaiting() is true, the same
                    // condition onDraw uses before showing them.
                    if (MainUI.instance.IsWaiting()) {
                        if (x > this.firstButtonPos.x && x < this.firstButtonPos.x + this.buttonSize.x && y > this.firstButtonPos.y && y < this.firstButtonPos.y + this.buttonSize.y) {
                            // playOnRight swaps the two buttons: when set, the first button
                            // submits cards and the second shows the previous round; when clear,
                            // the reverse. onDraw swaps the play and back images the same way.
                            if (MainUI.instance.gameHelper.playOnRight) {
                                MainUI.instance.gameHelper.playSound(3);
                                MainUI.instance.panelView.submitCards();
                                return false;
                            }
                            MainUI.instance.gameHelper.playSound(3);
                            // Setting state 20 before showPreviousRound makes the next draw use
                            // the previous-round rows in onDraw.
                            MainUI.instance.SetState(20);
                            MainUI.instance.panelView.invalidate();
                            MainUI.instance.panelView.showPreviousRound();
                            return false;
                        }
                        if (x > this.secondButtonPos.x && x < this.secondButtonPos.x + this.buttonSize.x) {
                            if (y > this.secondButtonPos.y && y < this.secondButtonPos.y + this.buttonSize.y) {
                                if (MainUI.instance.gameHelper.playOnRight) {
                                    MainUI.instance.gameHelper.playSound(3);
                                    MainUI.instance.SetState(20);
                                    MainUI.instance.panelView.invalidate();
                                    MainUI.instance.panelView.showPreviousRound();
                                    return false;
                                }
                                MainUI.instance.gameHelper.playSound(3);
                                MainUI.instance.panelView.submitCards();
                                return false;
                            }
                        }
                    }
                }
            }
            else {
                // State 16 has a single button that submits cards.
                if (x > this.thirdButtonPos.x && x < this.thirdButtonPos.x + this.buttonSize.x && y > this.thirdButtonPos.y && y < this.thirdButtonPos.y + this.buttonSize.y) {
                    MainUI.instance.gameHelper.playSound(3);
                    MainUI.instance.panelView.submitCards();
                    return false;
                }
            }
        }
        else {
            // In states 11 and 12 releasing over tile n passes n to UserLight; only the first tile
            // hit is used.
            for (int n = 0; n < 6; ++n) {
                if (x > this.tilePoints[n].x && x < this.tilePoints[n].x + this.tileSize.x && y > this.tilePoints[n].y && y < this.tilePoints[n].y + this.tileSize.y) {
                    MainUI.instance.gameHelper.playSound(3);
                    MainUI.instance.UserLight(n);
                    MainUI.instance.panelView.invalidate();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Copies card values from handCards at the selected positions, in selection order.
     * selectedCardCount becomes the selection size.
     */
    void collectSelectedCards() {
        // Entries past selectedCardCount keep values from earlier calls, so readers must stop at
        // selectedCardCount.
        this.selectedCardCount = this.selectedCardIndexes.size();
        for (int i = 0; i < this.selectedCardCount; ++i) {
            this.selectedCardsBuffer[i] = this.handCards[this.selectedCardIndexes.get(i)];
        }
    }

    /**
     * Replaces the whole selection with the positions GetTiShiIndex reports; only the first count
     * entries of the 32-slot array are read.
     */
    void fetchHintIndexes() {
        int[] hintIndices = new int[32];
        int count = MainUI.instance.GetTiShiIndex(hintIndices);
        this.selectedCardIndexes.clear();
        for (int i = 0; i < count; ++i) {
            this.selectedCardIndexes.add(hintIndices[i]);
        }
    }

    public void layout(int left, int top, int right, int bottom) {
        // Margins come from width divided by 160 before multiplying, e.g. width 1600 gives 10:
        // leftX left+30, topY top+15, rightX right-30, bottomY bottom-10.
        this.viewWidth = right;
        this.viewHeight = bottom;
        this.leftX = left + (right - left) / 160 * 3;
        this.topY = top + (right - left) / 160 * 3 / 2;
        this.rightX = right - (right - left) / 160 * 3;
        this.bottomY = bottom - (right - left) / 160;
        // Card size follows width and height separately, e.g. 1600 by 900 gives 128 by 173.
        this.cardWidth = 10 * (right - left) / 125;
        this.cardHeight = 10 * (bottom - top) / 52;
        this.selectedLiftOffset = 15;
        this.cardRaiseOffset = 3 * this.cardHeight / 4;
        this.sideCardWidth = 3 * this.cardWidth / 4;
        // Upper hand row sits 1.7 card heights above bottomY; drawHands resets it to the same
        // value each frame.
        this.handBaseY = (int)(this.bottomY - 1.7 * this.cardHeight);
        // lightPoints and playedPoints are indexed by seat: 0 above the hand, 1 right, 2 below the
        // top row, 3 left.
        this.lightPoints[0].x = (this.rightX - this.leftX - this.sideCardWidth) / 2;
        this.lightPoints[0].y = this.handBaseY - this.cardHeight - 5;
        this.lightPoints[1].x = this.rightX - 4 * this.sideCardWidth;
        this.lightPoints[1].y = this.topY + (this.handBaseY - this.topY - this.cardHeight) / 2;
        this.lightPoints[2].x = this.lightPoints[0].x;
        this.lightPoints[2].y = this.topY + this.cardRaiseOffset + 5;
        this.lightPoints[3].x = this.leftX + this.sideCardWidth + 5;
        this.lightPoints[3].y = this.lightPoints[1].y;
        this.playedPoints[0].x = (this.rightX - this.leftX) / 2;
        this.playedPoints[0].y = this.lightPoints[0].y;
        this.playedPoints[2].x = this.playedPoints[0].x;
        this.playedPoints[2].y = this.lightPoints[2].y;
        // Seat 1's played row is centred a quarter of the inner span in from the right column,
        // seat 3's a quarter in from the left column.
        this.playedPoints[1].x = this.rightX - this.sideCardWidth - (this.rightX - this.leftX - 2 * this.sideCardWidth) / 4;
        this.playedPoints[1].y = this.lightPoints[1].y + this.cardHeight / 4;
        this.playedPoints[3].x = this.sideCardWidth + this.leftX + (this.rightX - this.leftX - 2 * this.sideCardWidth) / 4;
        this.playedPoints[3].y = this.lightPoints[3].y + this.cardHeight / 4;
        // Button width is one seventh of the width, height half of that; width 1600 gives 228 by
        // 114.
        this.buttonSize.x = 10 * (right - left) / 70;
        this.buttonSize.y = this.buttonSize.x / 2;
        // Second button ends at the span centre and the first starts 2 px to its right, so the
        // pair straddles the centre; the third button is centred alone.
        this.secondButtonPos.x = (this.rightX - this.leftX) / 2 - 2 * this.buttonSize.x / 2;
        this.secondButtonPos.y = this.handBaseY - this.buttonSize.y - 10;
        this.firstButtonPos.x = this.secondButtonPos.x + this.buttonSize.x + 2;
        this.firstButtonPos.y = this.secondButtonPos.y;
        this.thirdButtonPos.x = (this.rightX - this.leftX) / 2 - this.buttonSize.x / 2;
        this.thirdButtonPos.y = this.secondButtonPos.y;
        // Square tiles are 1.1 button heights, e.g. 125; six of them at 130 px steps are centred
        // on the span, on the same row as the buttons, which are shown in other states.
        this.tileSize.x = 11 * this.buttonSize.y / 10;
        this.tileSize.y = 11 * this.buttonSize.y / 10;
        int spacing = 5 + this.tileSize.x;
        int baseX = (this.rightX - this.leftX) / 2 - 6 * spacing / 2;
        for (int n = 0; n < 6; ++n) {
            this.tilePoints[n].x = n * spacing + baseX;
            this.tilePoints[n].y = this.handBaseY - this.buttonSize.y - 10;
        }
        // Must follow the tile loop: seat 0's lit card moves to 2 px above the tiles, and its
        // played point keeps the earlier value from above the hand.
        this.lightPoints[0].y = this.tilePoints[0].y - this.cardHeight - 2;
        this.playedPoints[0].y = this.handBaseY - this.cardHeight - 5;
    }

    /**
     * Needs layout first, since createScaledBitmap rejects zero or negative sizes, and needs a
     * loader first, since each source bitmap is the current field value.
     */
    public void scaleBitmaps() {
        // Card backs are sideCardWidth by cardRaiseOffset, smaller than face cards, so the side
        // columns fit.
        this.cardBackBitmap = Bitmap.createScaledBitmap(this.cardBackBitmap, this.sideCardWidth, this.cardRaiseOffset, true);
        this.playButtonBitmap = Bitmap.createScaledBitmap(this.playButtonBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.playButtonPressedBitmap = Bitmap.createScaledBitmap(this.playButtonPressedBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.backButtonBitmap = Bitmap.createScaledBitmap(this.backButtonBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.kouButtonBitmap = Bitmap.createScaledBitmap(this.kouButtonBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.backButtonPressedBitmap = Bitmap.createScaledBitmap(this.backButtonPressedBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.kouButtonPressedBitmap = Bitmap.createScaledBitmap(this.kouButtonPressedBitmap, this.buttonSize.x, this.buttonSize.y, true);
        this.winnerMarkerBitmap = Bitmap.createScaledBitmap(this.winnerMarkerBitmap, this.sideCardWidth, this.sideCardWidth, true);
        for (int n = 0; n < 4; ++n) {
            this.bankerMarkerBitmaps[n] = Bitmap.createScaledBitmap(this.bankerMarkerBitmaps[n], this.cardHeight, this.cardHeight, true);
        }
        for (int n = 0; n < 6; ++n) {
            this.suitBitmaps[n] = Bitmap.createScaledBitmap(this.suitBitmaps[n], 2 * this.tileSize.x / 3, 2 * this.tileSize.y / 3, true);
            this.tileBitmaps[n] = Bitmap.createScaledBitmap(this.tileBitmaps[n], this.tileSize.x, this.tileSize.y, true);
            this.tileSelectedBitmaps[n] = Bitmap.createScaledBitmap(this.tileSelectedBitmaps[n], this.tileSize.x, this.tileSize.y, true);
            this.tileDimmedBitmaps[n] = Bitmap.createScaledBitmap(this.tileDimmedBitmaps[n], this.tileSize.x, this.tileSize.y, true);
        }
        this.tableBackgroundBitmap = Bitmap.createScaledBitmap(this.tableBackgroundBitmap, this.viewWidth, this.viewHeight, true);
    }

    /**
     * Every face card image is scaled to cardWidth by cardHeight; slots left null by a failed load
     * would make this call fail.
     */
    public void scaleCardImages() {
        for (int n = 0; n < 54; ++n) {
            this.cardImages[n] = Bitmap.createScaledBitmap(this.cardImages[n], this.cardWidth, this.cardHeight, true);
        }
    }

    void toggleSelected(int index) {
        // Indices beyond the current hand are ignored, so stale touched indices after the hand
        // shrinks do nothing.
        int totalCards = MainUI.instance.GetCardCount(0);
        if (index < 0 || index >= totalCards) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < this.selectedCardIndexes.size(); ++i) {
            int selected = this.selectedCardIndexes.get(i);
            if (selected == index) {
                // i is an int, so remove(i) removes by list position; this is what keeps a second
                // toggle from leaving duplicates.
                this.selectedCardIndexes.remove(i);
                found = true;
                break;
            }
        }
        if (!found) {
            this.selectedCardIndexes.add(index);
        }
    }

    /**
     * Only clears the references; the loaders called afterwards by reloadCards refill every slot.
     */
    public void recycleBitmaps() {
        this.tableBackgroundBitmap = null;
        for (int i = 0; i < 54; ++i) {
            this.cardImages[i] = null;
        }
        this.cardBackBitmap = null;
        this.playButtonBitmap = null;
        this.playButtonPressedBitmap = null;
        this.backButtonBitmap = null;
        this.backButtonPressedBitmap = null;
        this.kouButtonBitmap = null;
        this.kouButtonPressedBitmap = null;
        this.winnerMarkerBitmap = null;
        for (int i = 0; i < 4; ++i) {
            this.bankerMarkerBitmaps[i] = null;
        }
        for (int i = 0; i < 6; ++i) {
            this.suitBitmaps[i] = null;
            this.tileBitmaps[i] = null;
            this.tileSelectedBitmaps[i] = null;
            this.tileDimmedBitmaps[i] = null;
        }
    }

    public void clearSelected() {
        this.selectedCardIndexes.clear();
    }

    /**
     * Reads the whole asset into a buffer sized by available(), hands buffer and read length to
     * MainUI.GetPaiBytes, then decodes that same buffer, so the decoded bytes are the buffer as
     * that call leaves it. Returns null on an IOException.
     */
    Bitmap loadBitmap(String filename) {
        AssetManager am = MainUI.instance.getAssets();
        try (InputStream is = am.open(filename)) {
            int size = is.available();
            byte[] buffer = new byte[size];
            int len = is.read(buffer, 0, size);
            MainUI.instance.GetPaiBytes(buffer, len);
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(buffer));
            return bitmap;
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps 11 to J, 12 to Q, 13 to K and 14 to A; values below 11 print as numbers and any value
     * above 14 prints as 2, e.g. 15 gives 2.
     */
    String rankToText(int rank) {
        String text;
        switch (rank) {
            case 13: {
                text = "K";
                break;
            }
            case 12: {
                text = "Q";
                break;
            }
            case 11: {
                text = "J";
                break;
            }
            case 14: {
                text = "A";
                break;
            }
            default: {
                if (rank < 11) {
                    text = Integer.toString(rank);
                    break;
                }
                text = "2";
                break;
            }
        }
        return text;
    }

    /**
     * Fills the same slots as loadButtonBitmaps from a second set of assets; index n of each array
     * must stay the same seat or tile meaning that the draw code assumes.
     */
    public void loadAltButtonBitmaps() {
        this.cardBackBitmap = this.loadBitmap("cardback.dmt");
        this.playButtonBitmap = this.loadBitmap("btnchu_2.dmt");
        this.playButtonPressedBitmap = this.loadBitmap("btnchu_d_2.dmt");
        this.backButtonBitmap = this.loadBitmap("btnback_2.dmt");
        this.backButtonPressedBitmap = this.loadBitmap("btnback_d_2.dmt");
        this.kouButtonBitmap = this.loadBitmap("btnkou_2.dmt");
        this.kouButtonPressedBitmap = this.loadBitmap("btnkou_d_2.dmt");
        this.winnerMarkerBitmap = this.loadBitmap("ddd.dmt");
        this.bankerMarkerBitmaps[0] = this.loadBitmap("up0_2.dmt");
        this.bankerMarkerBitmaps[1] = this.loadBitmap("up1_2.dmt");
        this.bankerMarkerBitmaps[2] = this.loadBitmap("up2_2.dmt");
        this.bankerMarkerBitmaps[3] = this.loadBitmap("up3_2.dmt");
        this.suitBitmaps[0] = this.loadBitmap("hua0.dmt");
        this.suitBitmaps[1] =this.loadBitmap("hua1.dmt");
        this.suitBitmaps[2] = this.loadBitmap("hua2.dmt");
        this.suitBitmaps[3] = this.loadBitmap("hua3.dmt");
        this.suitBitmaps[4] = this.loadBitmap("hua4.dmt");
        this.suitBitmaps[5] = this.loadBitmap("hua5.dmt");
        this.tileBitmaps[0] = this.loadBitmap("anhtxz_2.dmt");
        this.tileBitmaps[1] = this.loadBitmap("anrtxz_2.dmt");
        this.tileBitmaps[2] = this.loadBitmap("anmhxz_2.dmt");
        this.tileBitmaps[3] = this.loadBitmap("anfkxz_2.dmt");
        this.tileBitmaps[4] = this.loadBitmap("anxwxz_2.dmt");
        this.tileBitmaps[5] = this.loadBitmap("andwxz_2.dmt");
        this.tileSelectedBitmaps[0] = this.loadBitmap("anhtxz1_2.dmt");
        this.tileSelectedBitmaps[1] = this.loadBitmap("anrtxz1_2.dmt");
        this.tileSelectedBitmaps[2] = this.loadBitmap("anmhxz1_2.dmt");
        this.tileSelectedBitmaps[3] = this.loadBitmap("anfkxz1_2.dmt");
        this.tileSelectedBitmaps[4] = this.loadBitmap("anxwxz1_2.dmt");
        this.tileSelectedBitmaps[5] = this.loadBitmap("andwxz1_2.dmt");
        this.tileDimmedBitmaps[0] = this.loadBitmap("anht_2.dmt");
        this.tileDimmedBitmaps[1] = this.loadBitmap("anrt_2.dmt");
        this.tileDimmedBitmaps[2] = this.loadBitmap("anmh_2.dmt");
        this.tileDimmedBitmaps[3] = this.loadBitmap("anfk_2.dmt");
        this.tileDimmedBitmaps[4] = this.loadBitmap("anxw_2.dmt");
        this.tileDimmedBitmaps[5] = this.loadBitmap("andw_2.dmt");
    }

    /**
     * Card style 1; each slot must hold the image for the index GetImgIndex returns, in the same
     * order as the other two card loaders.
     */
    public void loadAltCardBitmaps() {
        this.cardImages[0] = this.loadBitmap("ht2.dmt");
        this.cardImages[1] = this.loadBitmap("redt2.dmt");
        this.cardImages[2] = this.loadBitmap("mh2.dmt");
        this.cardImages[3] = this.loadBitmap("fk2.dmt");
        this.cardImages[4] = this.loadBitmap("ht3.dmt");
        this.cardImages[5] = this.loadBitmap("redt3.dmt");
        this.cardImages[6] = this.loadBitmap("mh3.dmt");
        this.cardImages[7] = this.loadBitmap("fk3.dmt");
        this.cardImages[8] = this.loadBitmap("ht4.dmt");
        this.cardImages[9] = this.loadBitmap("redt4.dmt");
        this.cardImages[10] = this.loadBitmap("mh4.dmt");
        this.cardImages[11] = this.loadBitmap("fk4.dmt");
        this.cardImages[12] = this.loadBitmap("ht5.dmt");
        this.cardImages[13] = this.loadBitmap("redt5.dmt");
        this.cardImages[14] = this.loadBitmap("mh5.dmt");
        this.cardImages[15] = this.loadBitmap("fk5.dmt");
        this.cardImages[16] = this.loadBitmap("ht6.dmt");
        this.cardImages[17] = this.loadBitmap("redt6.dmt");
        this.cardImages[18] = this.loadBitmap("mh6.dmt");
        this.cardImages[19] = this.loadBitmap("fk6.dmt");
        this.cardImages[20] = this.loadBitmap("ht7.dmt");
        this.cardImages[21] = this.loadBitmap("redt7.dmt");
        this.cardImages[22] = this.loadBitmap("mh7.dmt");
        this.cardImages[23] = this.loadBitmap("fk7.dmt");
        this.cardImages[24] = this.loadBitmap("ht8.dmt");
        this.cardImages[25] = this.loadBitmap("redt8.dmt");
        this.cardImages[26] = this.loadBitmap("mh8.dmt");
        this.cardImages[27] = this.loadBitmap("fk8.dmt");
        this.cardImages[28] = this.loadBitmap("ht9.dmt");
        this.cardImages[29] = this.loadBitmap("redt9.dmt");
        this.cardImages[30] = this.loadBitmap("mh9.dmt");
        this.cardImages[31] = this.loadBitmap("fk9.dmt");
        this.cardImages[32] = this.loadBitmap("ht10.dmt");
        this.cardImages[33] = this.loadBitmap("redt10.dmt");
        this.cardImages[34] = this.loadBitmap("mh10.dmt");
        this.cardImages[35] = this.loadBitmap("fk10.dmt");
        this.cardImages[36] = this.loadBitmap("ht11.dmt");
        this.cardImages[37] = this.loadBitmap("redt11.dmt");
        this.cardImages[38] = this.loadBitmap("mh11.dmt");
        this.cardImages[39] = this.loadBitmap("fk11.dmt");
        this.cardImages[40] = this.loadBitmap("ht12.dmt");
        this.cardImages[41] = this.loadBitmap("redt12.dmt");
        this.cardImages[42] = this.loadBitmap("mh12.dmt");
        this.cardImages[43] = this.loadBitmap("fk12.dmt");
        this.cardImages[44] = this.loadBitmap("ht13.dmt");
        this.cardImages[45] = this.loadBitmap("redt13.dmt");
        this.cardImages[46] = this.loadBitmap("mh13.dmt");
        this.cardImages[47] = this.loadBitmap("fk13.dmt");
        this.cardImages[48] = this.loadBitmap("ht1.dmt");
        this.cardImages[49] = this.loadBitmap("redt1.dmt");
        this.cardImages[50] = this.loadBitmap("mh1.dmt");
        this.cardImages[51] = this.loadBitmap("fk1.dmt");
        this.cardImages[52] = this.loadBitmap("j1.dmt");
        this.cardImages[53] = this.loadBitmap("j2.dmt");
    }

    /**
     * Background chosen by gameHelper.state: -1 gets the start-screen image, 1 to 6 their own
     * images, any other value the default one.
     */
    public void loadBackground() {
        switch (MainUI.instance.gameHelper.state) {
            case -1: {
                this.tableBackgroundBitmap = this.loadBitmap("skbg.dmt");
                break;
            }
            default: {
                this.tableBackgroundBitmap = this.loadBitmap("b0.dmt");
                break;
            }
            case 1: {
                this.tableBackgroundBitmap = this.loadBitmap("b1.dmt");
                break;
            }
            case 2: {
                this.tableBackgroundBitmap = this.loadBitmap("b2.dmt");
                break;
            }
            case 3: {
                this.tableBackgroundBitmap = this.loadBitmap("b3.dmt");
                break;
            }
            case 4: {
                this.tableBackgroundBitmap = this.loadBitmap("b4.dmt");
                break;
            }
            case 5: {
                this.tableBackgroundBitmap = this.loadBitmap("b5.dmt");
                break;
            }
            case 6: {
                this.tableBackgroundBitmap = this.loadBitmap("b6.dmt");
                break;
            }
        }
        // Scaled to viewWidth by viewHeight, so layout must have run.
        this.tableBackgroundBitmap = Bitmap.createScaledBitmap(this.tableBackgroundBitmap, this.viewWidth, this.viewHeight, true);
    }

    /**
     * Order matters: the hand is refreshed, old references cleared, then for the chosen cardStyle
     * the face cards are loaded and scaled before the buttons and markers are loaded and scaled.
     * Style 0 and 1 have their own card sets; any other value uses the simple set with the first
     * button set.
     */
    public void reloadCards() {
        this.refreshHand();
        this.recycleBitmaps();
        this.loadBackground();
        switch (MainUI.instance.gameHelper.cardStyle) {
            default: {
                this.loadSimpleCardBitmaps();
                this.scaleCardImages();
                this.loadButtonBitmaps();
                this.scaleBitmaps();
                break;
            }
            case 1: {
                this.loadAltCardBitmaps();
                this.scaleCardImages();
                this.loadAltButtonBitmaps();
                this.scaleBitmaps();
                break;
            }
            case 0: {
                this.loadStandardCardBitmaps();
                this.scaleCardImages();
                this.loadButtonBitmaps();
                this.scaleBitmaps();
                break;
            }
        }
    }

    /**
     * Card style 0; same slot order as the other card loaders.
     */
    public void loadStandardCardBitmaps() {
        this.cardImages[0] = this.loadBitmap("xs2.dmt");
        this.cardImages[1] = this.loadBitmap("xh2.dmt");
        this.cardImages[2] = this.loadBitmap("xc2.dmt");
        this.cardImages[3] = this.loadBitmap("xd2.dmt");
        this.cardImages[4] = this.loadBitmap("xs3.dmt");
        this.cardImages[5] = this.loadBitmap("xh3.dmt");
        this.cardImages[6] = this.loadBitmap("xc3.dmt");
        this.cardImages[7] = this.loadBitmap("xd3.dmt");
        this.cardImages[8] = this.loadBitmap("xs4.dmt");
        this.cardImages[9] = this.loadBitmap("xh4.dmt");
        this.cardImages[10] = this.loadBitmap("xc4.dmt");
        this.cardImages[11] = this.loadBitmap("xd4.dmt");
        this.cardImages[12] = this.loadBitmap("xs5.dmt");
        this.cardImages[13] = this.loadBitmap("xh5.dmt");
        this.cardImages[14] = this.loadBitmap("xc5.dmt");
        this.cardImages[15] = this.loadBitmap("xd5.dmt");
        this.cardImages[16] = this.loadBitmap("xs6.dmt");
        this.cardImages[17] = this.loadBitmap("xh6.dmt");
        this.cardImages[18] = this.loadBitmap("xc6.dmt");
        this.cardImages[19] = this.loadBitmap("xd6.dmt");
        this.cardImages[20] = this.loadBitmap("xs7.dmt");
        this.cardImages[21] = this.loadBitmap("xh7.dmt");
        this.cardImages[22] = this.loadBitmap("xc7.dmt");
        this.cardImages[23] = this.loadBitmap("xd7.dmt");
        this.cardImages[24] = this.loadBitmap("xs8.dmt");
        this.cardImages[25] = this.loadBitmap("xh8.dmt");
        this.cardImages[26] = this.loadBitmap("xc8.dmt");
        this.cardImages[27] = this.loadBitmap("xd8.dmt");
        this.cardImages[28] = this.loadBitmap("xs9.dmt");
        this.cardImages[29] = this.loadBitmap("xh9.dmt");
        this.cardImages[30] = this.loadBitmap("xc9.dmt");
        this.cardImages[31] = this.loadBitmap("xd9.dmt");
        this.cardImages[32] = this.loadBitmap("xs10.dmt");
        this.cardImages[33] = this.loadBitmap("xh10.dmt");
        this.cardImages[34] = this.loadBitmap("xc10.dmt");
        this.cardImages[35] = this.loadBitmap("xd10.dmt");
        this.cardImages[36] = this.loadBitmap("xs11.dmt");
        this.cardImages[37] = this.loadBitmap("xh11.dmt");
        this.cardImages[38] = this.loadBitmap("xc11.dmt");
        this.cardImages[39] = this.loadBitmap("xd11.dmt");
        this.cardImages[40] = this.loadBitmap("xs12.dmt");
        this.cardImages[41] = this.loadBitmap("xh12.dmt");
        this.cardImages[42] = this.loadBitmap("xc12.dmt");
        this.cardImages[43] = this.loadBitmap("xd12.dmt");
        this.cardImages[44] = this.loadBitmap("xs13.dmt");
        this.cardImages[45] = this.loadBitmap("xh13.dmt");
        this.cardImages[46] = this.loadBitmap("xc13.dmt");
        this.cardImages[47] = this.loadBitmap("xd13.dmt");
        this.cardImages[48] = this.loadBitmap("xs1.dmt");
        this.cardImages[49] = this.loadBitmap("xh1.dmt");
        this.cardImages[50] = this.loadBitmap("xc1.dmt");
        this.cardImages[51] = this.loadBitmap("xd1.dmt");
        this.cardImages[52] = this.loadBitmap("j1.dmt");
        this.cardImages[53] = this.loadBitmap("j2.dmt");
    }

    /**
     * Button, marker and tile images for card styles other than 1.
     */
    public void loadButtonBitmaps() {
        this.cardBackBitmap = this.loadBitmap("cardback.dmt");
        this.playButtonBitmap = this.loadBitmap("btnchu.dmt");
        this.playButtonPressedBitmap = this.loadBitmap("btnchu_d.dmt");
        this.backButtonBitmap = this.loadBitmap("btnback.dmt");
        this.backButtonPressedBitmap = this.loadBitmap("btnback_d.dmt");
        this.kouButtonBitmap = this.loadBitmap("btnkou.dmt");
        this.kouButtonPressedBitmap = this.loadBitmap("btnkou_d.dmt");
        this.winnerMarkerBitmap = this.loadBitmap("ddd.dmt");
        this.bankerMarkerBitmaps[0] = this.loadBitmap("up0.dmt");
        this.bankerMarkerBitmaps[1] = this.loadBitmap("up1.dmt");
        this.bankerMarkerBitmaps[2] = this.loadBitmap("up2.dmt");
        this.bankerMarkerBitmaps[3] = this.loadBitmap("up3.dmt");
        this.suitBitmaps[0] = this.loadBitmap("hua0.dmt");
        this.suitBitmaps[1] = this.loadBitmap("hua1.dmt");
        this.suitBitmaps[2] = this.loadBitmap("hua2.dmt");
        this.suitBitmaps[3] = this.loadBitmap("hua3.dmt");
        this.suitBitmaps[4] = this.loadBitmap("hua4.dmt");
        this.suitBitmaps[5] =this.loadBitmap("hua5.dmt");
        this.tileBitmaps[0] = this.loadBitmap("anhtxz.dmt");
        this.tileBitmaps[1] = this.loadBitmap("anrtxz.dmt");
        this.tileBitmaps[2] = this.loadBitmap("anmhxz.dmt");
        this.tileBitmaps[3] = this.loadBitmap("anfkxz.dmt");
        this.tileBitmaps[4] = this.loadBitmap("anxwxz.dmt");
        this.tileBitmaps[5] = this.loadBitmap("andwxz.dmt");
        this.tileSelectedBitmaps[0] = this.loadBitmap("anhtxz1.dmt");
        this.tileSelectedBitmaps[1] = this.loadBitmap("anrtxz1.dmt");
        this.tileSelectedBitmaps[2] = this.loadBitmap("anmhxz1.dmt");
        this.tileSelectedBitmaps[3] = this.loadBitmap("anfkxz1.dmt");
        this.tileSelectedBitmaps[4] = this.loadBitmap("anxwxz1.dmt");
        this.tileSelectedBitmaps[5] = this.loadBitmap("andwxz1.dmt");
        this.tileDimmedBitmaps[0] = this.loadBitmap("anht.dmt");
        this.tileDimmedBitmaps[1] = this.loadBitmap("anrt.dmt");
        this.tileDimmedBitmaps[2] = this.loadBitmap("anmh.dmt");
        this.tileDimmedBitmaps[3] = this.loadBitmap("anfk.dmt");
        this.tileDimmedBitmaps[4] = this.loadBitmap("anxw.dmt");
        this.tileDimmedBitmaps[5] =  this.loadBitmap("andw.dmt");
    }

    /**
     * Card set used for any cardStyle other than 0 and 1.
     */
    public void loadSimpleCardBitmaps() {
        this.cardImages[0] = this.loadBitmap("s2s.dmt");
        this.cardImages[1] = this.loadBitmap("h2s.dmt");
        this.cardImages[2] = this.loadBitmap("c2s.dmt");
        this.cardImages[3] = this.loadBitmap("d2s.dmt");
        this.cardImages[4] = this.loadBitmap("s3s.dmt");
        this.cardImages[5] = this.loadBitmap("h3s.dmt");
        this.cardImages[6] =this.loadBitmap("c3s.dmt");
        this.cardImages[7] =this.loadBitmap("d3s.dmt");
        this.cardImages[8] = this.loadBitmap("s4s.dmt");
        this.cardImages[9] = this.loadBitmap("h4s.dmt");
        this.cardImages[10] =this.loadBitmap("c4s.dmt");
        this.cardImages[11] =this.loadBitmap("d4s.dmt");
        this.cardImages[12] =this.loadBitmap("s5s.dmt");
        this.cardImages[13] =this.loadBitmap("h5s.dmt");
        this.cardImages[14] =this.loadBitmap("c5s.dmt");
        this.cardImages[15] =this.loadBitmap("d5s.dmt");
        this.cardImages[16] =this.loadBitmap("s6s.dmt");
        this.cardImages[17] =this.loadBitmap("h6s.dmt");
        this.cardImages[18] =this.loadBitmap("c6s.dmt");
        this.cardImages[19] =this.loadBitmap("d6s.dmt");
        this.cardImages[20] =this.loadBitmap("s7s.dmt");
        this.cardImages[21] =this.loadBitmap("h7s.dmt");
        this.cardImages[22] =this.loadBitmap("c7s.dmt");
        this.cardImages[23] =this.loadBitmap("d7s.dmt");
        this.cardImages[24] =this.loadBitmap("s8s.dmt");
        this.cardImages[25] =this.loadBitmap("h8s.dmt");
        this.cardImages[26] =this.loadBitmap("c8s.dmt");
        this.cardImages[27] =this.loadBitmap("d8s.dmt");
        this.cardImages[28] =this.loadBitmap("s9s.dmt");
        this.cardImages[29] =this.loadBitmap("h9s.dmt");
        this.cardImages[30] =this.loadBitmap("c9s.dmt");
        this.cardImages[31] =this.loadBitmap("d9s.dmt");
        this.cardImages[32] =this.loadBitmap("s10s.dmt");
        this.cardImages[33] =this.loadBitmap("h10s.dmt");
        this.cardImages[34] =this.loadBitmap("c10s.dmt");
        this.cardImages[35] =this.loadBitmap("d10s.dmt");
        this.cardImages[36] =this.loadBitmap("s11s.dmt");
        this.cardImages[37] =this.loadBitmap("h11s.dmt");
        this.cardImages[38] =this.loadBitmap("c11s.dmt");
        this.cardImages[39] =this.loadBitmap("d11s.dmt");
        this.cardImages[40] =this.loadBitmap("s12s.dmt");
        this.cardImages[41] =this.loadBitmap("h12s.dmt");
        this.cardImages[42] =this.loadBitmap("c12s.dmt");
        this.cardImages[43] =this.loadBitmap("d12s.dmt");
        this.cardImages[44] =this.loadBitmap("s13s.dmt");
        this.cardImages[45] =this.loadBitmap("h13s.dmt");
        this.cardImages[46] =this.loadBitmap("c13s.dmt");
        this.cardImages[47] =this.loadBitmap("d13s.dmt");
        this.cardImages[48] =this.loadBitmap("s1s.dmt");
        this.cardImages[49] =this.loadBitmap("h1s.dmt");
        this.cardImages[50] =this.loadBitmap("c1s.dmt");
        this.cardImages[51] =this.loadBitmap("d1s.dmt");
        this.cardImages[52] =this.loadBitmap("j1.dmt");
        this.cardImages[53] =this.loadBitmap("j2.dmt");
    }

    /**
     * Linear scan of the selection list, called once or twice per hand card each frame.
     */
    boolean isSelected(int index) {
        for (int i = 0; i < this.selectedCardIndexes.size(); ++i) {
            int selected = this.selectedCardIndexes.get(i);
            if (selected == index) {
                return true;
            }
        }
        return false;
    }

    public void onDraw(Canvas canvas) {
        // The background covers the whole view first, so everything else is drawn over it.
        canvas.drawBitmap(this.tableBackgroundBitmap, 0.0f, 0.0f, null);
        // Refreshing here keeps the row split in step with the hand before each draw.
        this.refreshHand();
        this.drawHands(canvas);
        int state = MainUI.instance.GetState();
        // Only states 11, 12, 13, 16, 17, 19 and 20 add a layer; any other state shows hands,
        // backs and the banker info only.
        switch (state) {
            case 11:
            case 12: {
                this.drawLightCards(canvas);
                this.drawTiles(canvas);
                break;
            }
            case 13: {
                int relativeX;
                int relativeY;
                // State 13 shows the lit card and eight bottom cards centred in the table.
                // Example: cardWidth 128 and step 64 span 576, so the row starts half of the
                // leftover span in from the left.
                MainUI.instance.GetDiCards(this.bottomCards);
                this.drawLightCards(canvas);
                int spacing = this.cardWidth / this.overlapDivisor;
                relativeX = (this.rightX - this.leftX - this.cardWidth - 7 * spacing) / 2;
                relativeY = (this.bottomY - this.topY - 5 * this.cardHeight / 2) / 2 + this.cardHeight / 2;
                this.drawCardRow(canvas, this.bottomCards, 0, 8, relativeX, relativeY, spacing);
                break;
            }
            case 16: {
                // The third button appears pressed while selectedIndex is 8 from onTouchDown.
                if (this.selectedIndex == 8) {
                    canvas.drawBitmap(this.kouButtonPressedBitmap, this.thirdButtonPos.x, this.thirdButtonPos.y, null);
                }
                else {
                    canvas.drawBitmap(this.kouButtonBitmap, this.thirdButtonPos.x, this.thirdButtonPos.y, null);
                }
                break;
            }
            case 17: {
                int seat;
                // This is the card count of the current lead, used to centre every seat's row on
                // its playedPoints entry. Example: 3 cards of width 128 with spacing 64 span 256, so
                // each row starts 128 px left of its point.
                int leadSize = MainUI.instance.GetFirstChuPockerSize();
                int spacing;
                int seatOffset;
                if (leadSize > 0) {
                    spacing = this.cardWidth / this.overlapDivisor;
                    seatOffset = (this.cardWidth + spacing * (leadSize - 1)) / 2;
                    // Seats are drawn in the order 2, 1, 3, 0, so seat 0's row is drawn last and
                    // lies on top.
                    this.drawPlayedCards(canvas, 2, this.playedPoints[2].x - seatOffset, this.playedPoints[2].y, spacing);
                    this.drawPlayedCards(canvas, 1, this.playedPoints[1].x - seatOffset, this.playedPoints[1].y, spacing);
                    this.drawPlayedCards(canvas, 3, this.playedPoints[3].x - seatOffset, this.playedPoints[3].y, spacing);
                    this.drawPlayedCards(canvas, 0, this.playedPoints[0].x - seatOffset, this.playedPoints[0].y, spacing);
                    for (seat = 0; seat < 4; ++seat) {
                        // The winner marker sits at the seat's point, lowered by cardHeight minus
                        // cardRaiseOffset.
                        if (MainUI.instance.GetCurBitPeopleIndex() == seat) {
                            canvas.drawBitmap(this.winnerMarkerBitmap, this.playedPoints[seat].x, this.playedPoints[seat].y + this.cardHeight - this.cardRaiseOffset, null);
                        }
                        // Buttons are drawn only in the iteration for seat 0 and only while
                        // IsWaiting(), so they appear at most once per frame.
                        if (!MainUI.instance.IsWaiting() || seat != 0) {
                            continue;
                        }
                        // Same swap as onTouchUp: playOnRight puts the back image at the second
                        // position and the play image at the first.
                        if (MainUI.instance.gameHelper.playOnRight) {
                            if (this.selectedIndex == 7) {
                                canvas.drawBitmap(this.backButtonPressedBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                            }
                            else {
                                canvas.drawBitmap(this.backButtonBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                            }
                            if (this.selectedIndex == 6) {
                                canvas.drawBitmap(this.playButtonPressedBitmap, this.firstButtonPos.x, this.firstButtonPos.y, null);
                            }
                            else {
                                canvas.drawBitmap(this.playButtonBitmap, this.firstButtonPos.x, this.firstButtonPos.y, null);
                            }
                        }
                        if (MainUI.instance.gameHelper.playOnRight) continue;
                        if (this.selectedIndex == 7) {
                            canvas.drawBitmap(this.playButtonPressedBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                        }
                        else {
                            canvas.drawBitmap(this.playButtonBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                        }
                        if (this.selectedIndex == 6) {
                            canvas.drawBitmap(this.backButtonPressedBitmap, this.firstButtonPos.x, this.firstButtonPos.y, null);
                        }
                        else {
                            canvas.drawBitmap(this.backButtonBitmap, this.firstButtonPos.x, this.firstButtonPos.y, null);
                        }
                    }
                    break;
                }
                // Reached only when no cards have been led; the buttons are then drawn without the
                // IsWaiting() check.
                if (MainUI.instance.gameHelper.playOnRight) {
                    if (this.selectedIndex == 7) {
                        canvas.drawBitmap(this.backButtonPressedBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                    }
                    else {
                        canvas.drawBitmap(this.backButtonBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                    }
                    if (this.selectedIndex == 6) {
                        canvas.drawBitmap(this.playButtonPressedBitmap, this.firstButtonPos.x, this.firstButtonPos.y, null);
                    }
                    else {
                        canvas.drawBitmap(this.playButtonBitmap, this.firstButtonPos.x, this.firstButtonPos.y, null);
                    }
                }
                if (MainUI.instance.gameHelper.playOnRight) break;
                if (this.selectedIndex == 7) {
                    canvas.drawBitmap(this.playButtonPressedBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                }
                else {
                    canvas.drawBitmap(this.playButtonBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                }
                if (this.selectedIndex == 6) {
                    canvas.drawBitmap(this.backButtonPressedBitmap, this.firstButtonPos.x, this.firstButtonPos.y, null);
                }
                else {
                    canvas.drawBitmap(this.backButtonBitmap, this.firstButtonPos.x, this.firstButtonPos.y, null);
                }
                break;
            }
            case 19: {
                MainUI.instance.GetDiCards(this.bottomCards);
                // State 19 shows the eight bottom cards with the same placement as state 13, then
                // the played rows.
                int spacing = this.cardWidth / this.overlapDivisor;
                int rowX = (this.rightX - this.leftX - this.cardWidth - 7 * spacing) / 2;
                int rowY = (this.bottomY - this.topY - 5 * this.cardHeight / 2) / 2 + this.cardHeight / 2;
                this.drawCardRow(canvas, this.bottomCards, 0, 8, rowX, rowY, spacing);
                int leadSize = MainUI.instance.GetFirstChuPockerSize();
                if (leadSize > 0) {
                    // Every seat's row is centred on its point using the lead size, e.g. 3 cards
                    // of width 128 with step 64 span 256, so each row starts 128 px left of its
                    // point.
                    int rowWidth = this.cardWidth + (leadSize - 1) * spacing;
                    for (int seat = 0; seat < 4; ++seat) {
                        this.drawPlayedCards(canvas, seat, this.playedPoints[seat].x - rowWidth / 2, this.playedPoints[seat].y, spacing);
                        if (MainUI.instance.GetCurBitPeopleIndex() == seat) {
                            canvas.drawBitmap(this.winnerMarkerBitmap, this.playedPoints[seat].x, this.playedPoints[seat].y + this.cardHeight - this.cardRaiseOffset, null);
                        }
                        if (!MainUI.instance.IsWaiting() || seat != 0) {
                            continue;
                        }
                        // Only the second button is shown here, with the play images.
                        if (this.selectedIndex == 7) {
                            canvas.drawBitmap(this.playButtonPressedBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                            continue;
                        }
                        canvas.drawBitmap(this.playButtonBitmap, this.secondButtonPos.x, this.secondButtonPos.y, null);
                    }
                }
                break;
            }
            case 20: {
                // State 20 shows the previous round's rows, centred with the previous lead size
                // and drawn in the same seat order as state 17.
                int spacing = this.cardWidth / this.overlapDivisor;
                int rowWidth = this.cardWidth + spacing * (MainUI.instance.GetBakFirstChuPockerSize() - 1);
                this.drawBakPlayedCards(canvas, 2, this.playedPoints[2].x - rowWidth / 2, this.playedPoints[2].y, spacing);
                this.drawBakPlayedCards(canvas, 1, this.playedPoints[1].x - rowWidth / 2, this.playedPoints[1].y, spacing);
                this.drawBakPlayedCards(canvas, 3, this.playedPoints[3].x - rowWidth / 2, this.playedPoints[3].y, spacing);
                this.drawBakPlayedCards(canvas, 0, this.playedPoints[0].x - rowWidth / 2, this.playedPoints[0].y, spacing);
                break;
            }
        }
        // Banker marker, score and light label are drawn only when a banker seat 0 to 3 exists;
        // this order matters because drawLightInfo reuses the text size left on scorePaint by the
        // two calls before it.
        int zhuangIndex = MainUI.instance.GetZhuangIndex();
        if (zhuangIndex >= 0 && zhuangIndex <= 3) {
            this.drawBankerMarker(canvas);
            this.drawScore(canvas);
            this.drawLightInfo(canvas);
        }
    }

    public void drawCardImage(Canvas canvas, int cardIndex, int x, int y) {
        canvas.drawBitmap(this.cardImages[cardIndex], x, y, null);
    }

    /**
     * Draws count cards starting at startIndex and returns the x after the last step. A card whose
     * GetImgIndex is negative is skipped but its step is kept, so later cards stay in place.
     */
    int drawSelectableHand(Canvas canvas, byte[] cards, int startIndex, int count, int startX, int y, int spacing) {
        int currentX = startX;
        for (int n = 0; n < count; ++n) {
            int imgIdx = MainUI.instance.GetImgIndex(cards[n + startIndex]);
            if (imgIdx > -1) {
                if (this.isSelected(n + startIndex)) {
                    this.drawCardImage(canvas, imgIdx, currentX, y - this.selectedLiftOffset);
                }
                else {
                    this.drawCardImage(canvas, imgIdx, currentX, y);
                }
            }
            // x advances before the touch overlay, so currentX minus spacing below is this card's
            // left edge.
            currentX += spacing;
            for (int touchIdx : MainUI.instance.panelView.touchedIndexes) {
                if (n + startIndex == touchIdx) {
                    this.highlightPaint.setStrokeWidth(50.0f);
                    int drawY = y;
                    // The overlay follows the card's raised position when it is selected.
                    if (this.isSelected(n + startIndex)) {
                        drawY = y - this.selectedLiftOffset;
                    }
                    RectF rect = new RectF(currentX - spacing, drawY, currentX - spacing + this.cardWidth, drawY + this.cardHeight);
                    this.highlightPaint.setStyle(Style.FILL);
                    // A mostly opaque grey filled rectangle marks each card touched during the
                    // current gesture.
                    this.highlightPaint.setARGB(200, 128, 138, 135);
                    canvas.drawRect(rect, this.highlightPaint);
                }
            }
        }
        return currentX;
    }

    /**
     * Same stepping as drawSelectableHand without selection or overlay; returns the x after the
     * last step.
     */
    int drawCardRow(Canvas canvas, byte[] cards, int startIndex, int count, int startX, int y, int spacing) {
        int currentX = startX;
        for (int n = 0; n < count; ++n) {
            int imgIdx = MainUI.instance.GetImgIndex(cards[n + startIndex]);
            if (imgIdx > -1) {
                this.drawCardImage(canvas, imgIdx, currentX, y);
            }
            currentX += spacing;
        }
        return currentX;
    }

    public void drawCardBack(Canvas canvas, int x, int y) {
        canvas.drawBitmap(this.cardBackBitmap, x, y, null);
    }

    void drawBakPlayedCards(Canvas canvas, int playerIndex, int startX, int startY, int spacing) {
        // The count returned by GetBakChuCards limits how many buffer entries are drawn.
        int count = MainUI.instance.GetBakChuCards(playerIndex, this.playedCardsBuffer);
        this.drawCardRow(canvas, this.playedCardsBuffer, 0, count, startX, startY, spacing);
    }

    /**
     * With two rows, the upper row holds handCards[0 .. firstHandCount) at handBaseY and the
     * lower row holds the rest one cardHeight above bottomY.
     */
    void drawHands(Canvas canvas) {
        // Stays 0 for a single row, so the lower row then starts at the first card.
        int secondHandStart = 0;
        // Step between hand cards is the span divided over the gaps, capped at two thirds of a
        // card. Example: span 1540, cardWidth 128, 14 cards: 1412 over 13 gives 108, capped to 85.
        int maxSpacing = 2 * this.cardWidth / 3;
        this.handBaseY = (int) (this.bottomY - 1.7 * this.cardHeight);
        if (this.firstHandCount > 0) {
            if (1 == this.firstHandCount) {
                this.firstHandSpacing = this.cardWidth;
            }
            else {
                this.firstHandSpacing = (this.rightX - this.leftX - this.cardWidth) / (this.firstHandCount - 1);
            }
            if (this.firstHandSpacing > maxSpacing) {
                this.firstHandSpacing = maxSpacing;
            }
            // Centres the row: with the example above, leftX plus (1412 minus 13 times 85) over 2,
            // that is leftX plus 153.
            this.firstHandStartX = this.leftX + (this.rightX - this.leftX - this.cardWidth - (this.firstHandCount - 1) * this.firstHandSpacing) / 2;
            this.drawSelectableHand(canvas, this.handCards, 0, this.firstHandCount, this.firstHandStartX, this.handBaseY, this.firstHandSpacing);
            secondHandStart = this.firstHandCount;
        }
        // The lower row sits one card height above bottomY, below the upper row at handBaseY.
        this.secondHandY = this.bottomY - this.cardHeight;
        if (1 == this.secondHandCount) {
            this.secondHandSpacing = this.cardWidth;
        }
        else {
            this.secondHandSpacing = (this.rightX - this.leftX - this.cardWidth) / (this.secondHandCount - 1);
        }
        if (this.secondHandSpacing > maxSpacing) {
            this.secondHandSpacing = maxSpacing;
        }
        this.secondHandStartX = this.leftX + (this.rightX - this.leftX - this.cardWidth - (this.secondHandCount - 1) * this.secondHandSpacing) / 2;
        this.drawSelectableHand(canvas, this.handCards, secondHandStart, this.secondHandCount, this.secondHandStartX, this.secondHandY, this.secondHandSpacing);
        // The top row of backs uses steps sized for 25 cards inside the span minus two fifths.
        // Example: span 1540, side width 96: 1540 minus 96 minus 616, over 24, gives 34.
        int smallSpacing = (this.rightX - this.leftX) / 5;
        int backSpacing = (this.rightX - this.leftX - this.sideCardWidth - smallSpacing * 2) / 24;
        this.drawBackRowX(canvas, 2, this.leftX + (this.rightX - this.leftX - this.sideCardWidth - backSpacing * 24) / 2, this.topY, backSpacing);
        // Side columns use two thirds of the height between topY and handBaseY, stepping for 25
        // backs, and start one back height below topY so they clear the top row.
        int sideH = (this.handBaseY - this.topY) * 2 / 3;
        backSpacing = (sideH - this.cardRaiseOffset) / 24;
        this.drawBackRowY(canvas, 3, this.leftX, this.topY + this.cardRaiseOffset, backSpacing);
        this.drawBackRowY(canvas, 1, this.rightX - this.sideCardWidth, this.topY + this.cardRaiseOffset, backSpacing);
        int textSize = this.cardHeight / 4;
        this.strokePaint.setTextSize(textSize);
        // The self score is drawn just above whichever row is the upper one on screen.
        if (this.firstHandCount > 0) {
            canvas.drawText("积分:" + MainUI.instance.selfScore, this.leftX, this.handBaseY - 2, this.strokePaint);
        }
        else {
            canvas.drawText("积分:" + MainUI.instance.selfScore, this.leftX, this.secondHandY - 2, this.strokePaint);
        }
    }

    void drawPlayedCards(Canvas canvas, int playerIndex, int startX, int startY, int spacing) {
        // Fills the shared buffer with the seat's current played cards and draws as many as
        // GetChuCards returns.
        int count = MainUI.instance.GetChuCards(playerIndex, this.playedCardsBuffer);
        this.drawCardRow(canvas, this.playedCardsBuffer, 0, count, startX, startY, spacing);
    }

    void drawLightCard(Canvas canvas, int playerIndex, int x, int y) {
        // Only the seat returned by GetLightPeopleIndex shows the lit card; the other seats draw
        // nothing.
        if (playerIndex != MainUI.instance.GetLightPeopleIndex()) {
            return;
        }
        int imgIdx = MainUI.instance.GetImgIndex(MainUI.instance.GetCurLightZhuCard());
        this.drawCardImage(canvas, imgIdx, x, y);
        // A doubled light adds a second copy one third of a card to the right.
        if (MainUI.instance.IsLightDouble()) {
            this.drawCardImage(canvas, imgIdx, x + this.cardWidth / 3, y);
        }
    }

    void drawLightCards(Canvas canvas) {
        // Passes each seat its lightPoints entry from layout; drawLightCard then keeps only the
        // lit seat.
        for (int n = 0; n < 4; ++n) {
            this.drawLightCard(canvas, n, this.lightPoints[n].x, this.lightPoints[n].y);
        }
    }
}
