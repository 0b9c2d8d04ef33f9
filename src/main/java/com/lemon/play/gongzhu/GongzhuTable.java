/*
 * Draws a four-seat card table on an Android Canvas and turns touches into card selections and
 * play actions. All hand, played-card, point-card and state data comes from the engine reached
 * through MainUI.instance. layoutViews must run before any load method, because those scale
 * bitmaps to the card and button sizes it computes, and drawGame paints cards only once loadStep
 * reaches 10. Each drawGame frame refetches the hand and recomputes row spacing in drawHands, and
 * onTouchUp hit-tests taps against that last-drawn geometry to edit selectedIndexes. submitPlay
 * records the suit and rank order of the latest play in public fields and posts postAction on
 * uiHandler.
 */
package com.lemon.play.gongzhu;

import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lemon.sound.CancelRoundListener;
import com.lemon.sound.PlayAgainListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GongzhuTable {

    /**
     * Starts at -1 in the constructor and becomes 11 once submitPlay sees suit 4 with order 11.
     */
    public int sheepFlag;
    /**
     * Holds the last value passed to submitPlay.
     */
    public boolean          maleVoice;
    /**
     * Number of hand cards in the lower row. loadHandCards first sets it to the whole hand, then
     * computeRowSplit moves cards into the upper row when the hand has 16 or more.
     */
    int                      bottomRowCount;
    /**
     * bottomRowY, bottomSpacing and bottomStartX are rewritten by drawHands on every frame and
     * read by onTouchUp, so a tap is matched against the row as it was last drawn.
     */
    int 						bottomRowY;
    int 						bottomSpacing;
    int 						bottomStartX;
    public Paint bitmapPaint;
    /**
     * Both stay 1 and are read only by scaleBitmap, which multiplies them by 0.5, so point-card
     * thumbnails come out at half the scaled card size.
     */
    private float scaleX ;
    private float scaleY ;
    // icons
    Bitmap markerBitmap1, markerBitmap2, markerBitmap3, markerBitmap4;
    /**
     * Markers 1 to 8 are returned by getMarkerBitmap for codes 1 to 8; every load method reads
     * them from assets b through i and scales them to small-card size.
     */
    Bitmap markerBitmap5, markerBitmap6, markerBitmap7, markerBitmap8;
    // Paint objects
    public Paint textPaint;
    // suit codes of GetChuType, handled by submitPlay
    public final int spadeCode = 94;
    public final int heartCode = 93;
    public final int clubCode = 92;
    public final int diamondCode = 91;
    private static final String downloadDir =
            Environment.getExternalStorageDirectory() + "/download_test/";

    // button pressed while the finger is down
    int hoverButton;
    /**
     * One list per seat 0 to 3. drawCardSequence reads each entry as a bitmap index into
     * cardBitmaps and skips negative entries.
     */
    List seatCardList0=new ArrayList();
    List seatCardList1=new ArrayList();
    List seatCardList2=new ArrayList();
    List seatCardList3=new ArrayList();
    /**
     * Sorted bitmap indexes of the point cards ViewFen returns for one seat: top is seat 2, right
     * seat 1, left seat 3, bottom seat 0. Each draw clears and refills its list.
     */
    List topViewList=new ArrayList();
    List leftViewList=new ArrayList();
    List rightViewList=new ArrayList();
    List bottomViewList=new ArrayList();
    /**
     * toggleSelect adds each newly selected index here and removes by position in step with
     * selectedIndexes; clearSelected and applyTishi leave it untouched.
     */
    List selectedImgList=new ArrayList();
    // loading progress step
    int loadStep;
    /**
     * Scaled to the full view size by loadBackground; drawGame paints it first on every frame, so
     * it must be loaded before the first draw.
     */
    Bitmap backgroundBitmap;
    Bitmap cardBackBitmap;
    Bitmap chuBitmap;
    Bitmap chuAltBitmap;
    Bitmap huikanBitmap;
    int selectedCount;
    int loadStepCount;
    Bitmap[] playerAvatars;
    /**
     * Created empty in the constructor.
     */
    Set pendingKeys;
    /**
     * submitPlay posts postAction here after a play with a nonzero rank order.
     */
    Handler uiHandler;
    // delayed post-action runnable
    Runnable postAction;

    // Game constants
    final int defaultCount = 20;
    final byte defaultSuit = 0;
    final int defaultColor = 104;
    final int maxLevel = 145;


    public int turnMode = 2;
    public int topMarginY;        // top margin
    public int leftX;          // left bound x coordinate
    public int rightX;         // right bound x coordinate
    /**
     * All four bounds are set in layoutViews from the view rectangle and a margin of one 160th of
     * the width. The y values are absolute, and most x positions derived from them are measured
     * from 0 across the play-area width.
     */
    public int bottomY;        // bottom y coordinate


    /**
     * Gets the remapped heart orders from submitPlay, in play order.
     */
    public List playedOrders=new ArrayList();
    public int transformerFlag;
    public int pigFlag;


    /**
     * Rank order of the latest play as returned by GetLastMaxPokerOrder, then remapped by
     * submitPlay. 0 means the engine returned no order, and submitPlay then changes nothing else.
     */
    public int lastMaxOrder=0;
    /**
     * 1 clubs, 2 hearts, 3 spades, 4 diamonds, as mapped by submitPlay; 0 until the first play of
     * a known suit.
     */
    public int suit=0;

    /**
     * layoutViews stores right and bottom here, not right minus left, so these equal the width and
     * height only when the view starts at 0,0. loadBackground scales the background to this size.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * layoutViews sets cardWidth to 10/95 of the width and cardHeight to 10/52 of the height; a
     * 1920x1080 view gives 202x207. Every card face bitmap is scaled to this size.
     */
    public int cardWidth;
    public int cardHeight;
    /**
     * Three quarters of cardHeight; with the sizes above, 155. The card back and the markers are
     * scaled to this height.
     */
    public int smallCardHeight;

    /**
     * Pixels a selected hand card is lifted, fixed at 25 in layoutViews.
     */
    int chuOffsetY;
    /**
     * Three quarters of cardWidth, 151 for a 202-pixel card; also the width drawGame uses to
     * center each seat's played cards.
     */
    public int smallCardWidth;
    /**
     * Top y of the upper hand row, 1.7 card heights above bottomY. It is also the upper edge of
     * the top-row tap band in onTouchUp. layoutViews and drawHands compute it with the same
     * formula.
     */
    int rowBottomY;
    /**
     * rowStartX and rowSpacing give the upper row's start, measured from leftX, and its card step.
     * drawHands sets them only when the upper row has cards, so rowSpacing stays 0 until then.
     */
    int rowStartX;
    int rowSpacing;
    /**
     * Number of hand cards in the upper row, taken from the front of handCodes. The lower row
     * starts at this hand index.
     */
    int topRowCount;
    /**
     * The chu, pass and tip buttons sit left to right, each buttonSize.x wide with 2 pixels
     * between them. onTouchDown and onTouchUp test taps against these rectangles.
     */
    public Point passButtonPos;
    public Point chuButtonPos;
    public Point tipButtonPos;
    public Point buttonSize;
    public Point hintPos;
    /**
     * gridSize is a square with the button height as its side. It sets the spacing of the six
     * score slots.
     */
    public Point extraPos;
    public Point gridSize;
    /**
     * Six slots in a centered row above the upper hand row, filled by layoutViews.
     */
    public Point[] scorePoints;
    /**
     * One point per seat 0 to 3, where 0 is the local player, 1 right, 2 across and 3 left.
     * handOrigins holds the center x and top y of each seat's played cards.
     */
    public Point[] handPoints;
    public Point[] handOrigins;



    /**
     * Allocates every buffer and Point before any layout or drawing, so layoutViews can write
     * coordinates into existing objects. The card arrays hold 54 bitmaps: 52 faces and two jokers.
     */
    public GongzhuTable() {
        hoverButton = -1;
        loadStep = 0;
        loadStepCount = 10;
        playerAvatars = new Bitmap[4];
        pendingKeys = new HashSet();
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the table must be built on a thread that has one; postAction runs on that thread.
        uiHandler = new Handler();
        postAction = new TableDrawRunnable(this);
        sheepFlag = -1;
        transformerFlag = -1;
        pigFlag = -1;
        seatCardList0 = new ArrayList();
        seatCardList1= new ArrayList();
        seatCardList2= new ArrayList();
        seatCardList3= new ArrayList();
        topViewList= new ArrayList();
        bottomViewList= new ArrayList();
        scaleX=1f;
        scaleY=1f;

        bitmapPaint = new Paint();
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(30);
        // handCodes takes up to 36 card codes from GetCards, and chuBuffer up to 25 codes from
        // GetChuCards for one seat.
        handCodes = new byte[36];
        scratchIndexes = new int[5];
        bufferA = new byte[16];
        chuBuffer = new byte[25];
        cardBitmaps = new Bitmap[54];
        cardBitmapsAlt = new Bitmap[54];
        handPoints=new Point[4];
        handOrigins=new Point[4];

        // Filling the arrays with Point objects here lets layoutViews assign x and y directly.
        for (int handIndex = 0; handIndex < 4; handIndex++) {
            handPoints[handIndex] = new Point();
            handOrigins[handIndex] = new Point();
        }

        passButtonPos = new Point();
        buttonSize = new Point();
        tipButtonPos = new Point();
        chuButtonPos = new Point();
        hintPos = new Point();
        extraPos = new Point();
        scorePoints = new Point[6];
        gridSize = new Point();

        for (int scoreIndex = 0; scoreIndex < 6; scoreIndex++) {
            scorePoints[scoreIndex] = new Point();
        }

        // selectedIndexes holds positions in handCodes, not card codes; copySelectedCodes turns
        // them into codes in selectedCodes.
        selectedIndexes = new ArrayList(32);
        selectedCodes = new byte[35];
    }

    /**
     * Allocates a new bitmap on each call, at half the source size because scaleX and scaleY are
     * 1. A 202x207 card becomes about 101x103. The draw methods call it for every point card on
     * every frame.
     */
    private Bitmap scaleBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX * 0.5f, scaleY * 0.5f);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    /**
     * loadHandCards - load cards from engine into handCodes and compute row split.
     */
    private void loadHandCards() {
        // Fills handCodes with the local player's cards. computeRowSplit then reads adjacent
        // entries of this array to decide where the rows break.
        MainUI.instance.GetCards(0, this.handCodes);
        this.topRowCount = 0;
        // Starts with the whole hand in the lower row; computeRowSplit then overwrites both
        // counts.
        this.bottomRowCount = MainUI.instance.GetCardCount(0);
        this.computeRowSplit();
    }

    /**
     * Splits the local hand into an upper row of topRowCount cards and a lower row of the rest.
     * Below 16 cards everything goes in the lower row. Otherwise the upper row gets the multiple
     * of 3 between 3 and 24 that is nearest half the hand, and is then widened so the break does
     * not fall between two cards of one rank.
     */
    private void computeRowSplit() {
        int cardCount = MainUI.instance.GetCardCount(0);
        // Hands of 16 or more cards are split over two rows.
        if (cardCount >= 16) {
            int bestSplit = 0;
            int row = 0;
            int tryCount;
            // Pick the multiple of 3 that splits the hand closest to two equal rows
            for (tryCount = 0; tryCount < 8; tryCount++) {
                row = row + 3;
                // The strict less-than keeps the smaller split on a tie. With 25 cards the
                // candidates 3, 6, 9 and 12 each come closer, 12 gives |25-24|=1, and 15 gives 5,
                // so the rows are 12 and 13. With 21 cards, 9 and 12 both give 3, so 9 is kept.
                if (Math.abs(cardCount - row * 2) < Math.abs(cardCount - bestSplit * 2)) {
                    bestSplit = row;
                }
            }
            this.topRowCount = bestSplit;
            this.bottomRowCount = cardCount - this.topRowCount;

            // Move the split so cards of the same rank stay in one row
            for (tryCount = 0; tryCount < 8; tryCount++) {
                // The loop does not stop when the ranks differ; later passes compare the same pair
                // and change nothing, so at most 8 cards move up. Bitmap index divided by 4 is the
                // rank, because every load method stores four bitmaps per rank in a row. Only
                // equal ranks that are adjacent in handCodes are kept together.
                int prevCode = MainUI.instance.GetImgIndex(this.handCodes[this.topRowCount - 1]);
                int nextCode = MainUI.instance.GetImgIndex(this.handCodes[this.topRowCount]);
                if (prevCode / 4 == nextCode / 4) {
                    this.topRowCount++;
                    this.bottomRowCount = cardCount - this.topRowCount;
                }
            }
        } else {
            // Under 16 cards the upper row is empty, and drawHands skips it.
            this.topRowCount = 0;
            this.bottomRowCount = cardCount - this.topRowCount;
        }
    }

    /**
     * drawCardSequence - draws the image indexes stored in a seat's card list.
     */
    int drawCardSequence(Canvas canvas, int seat, byte[] src, int srcOffset, int totalCards,
                         int left, int top, int cardSpacing, int initialOffset) {
        // Returns the x after the last slot. Each entry advances left by cardSpacing even when it
        // is skipped as negative, so a skipped card leaves a gap. A seat outside 0 to 3 draws
        // nothing and returns left unchanged.
        int count = 0;
        switch (seat) {
            case 0: count = seatCardList0.size(); break;
            case 1: count = seatCardList1.size(); break;
            case 2: count = seatCardList2.size(); break;
            case 3: count = seatCardList3.size(); break;
            default: break;
        }
        for (int i = 0; i < count; i++) {
            int faceCode;
            switch (seat) {
                case 0: faceCode = (int) seatCardList0.get(i); break;
                case 1: faceCode = (int) seatCardList1.get(i); break;
                case 2: faceCode = (int) seatCardList2.get(i); break;
                case 3: faceCode = (int) seatCardList3.get(i); break;
                default: faceCode = -1; break;
            }
            if (faceCode > -1) {
                drawCardAt(canvas, faceCode, left, top);
            }
            left += cardSpacing;
        }
        return left;
    }

    /**
     * drawPlayedCards - draws seat 0's point cards next to the buttons,
     * then a row of hand cards; selected cards are raised.
     */
    int drawPlayedCards(Canvas g, byte[] handSrc, int offset, int count,
                          int left, int top, int cardSpacing) {
        // Draws seat 0's point cards and one hand row. drawHands calls it once per hand row, and
        // each call repaints the same point-card strip before its own hand cards.
        byte[] codeBuf = new byte[36];
        // ViewFen fills codeBuf with seat 0's point cards and returns how many there are; the list
        // is rebuilt from it on every call.
        int cardCount = MainUI.instance.ViewFen(0, codeBuf);
        // The point-card strip starts at the right edge of the pass button.
        int i = passButtonPos.x+buttonSize.x;
        int k;
        bottomViewList.clear();
        for(k=0;k<cardCount;k++){
            // Convert card code to bitmap index
            int cardImgIndex = MainUI.instance.GetImgIndex(codeBuf[k]);
            bottomViewList.add(cardImgIndex);
        }

       // Ascending bitmap index puts cards of the same rank next to each other, because the
       // bitmaps are stored four per rank.
       Collections.sort(bottomViewList);

        // Up to 8 thumbnails go in one row, each a quarter card width to the right of the previous
        // one; with a 202-pixel card that is 50 pixels.
        if (cardCount <=8){
            for(int h=0;h<cardCount;h++){
                System.out.println("a0=="+bottomViewList.get(h));

                if (((int)bottomViewList.get(h)) >= 0) {
                    g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)bottomViewList.get(h)]), i +(cardWidth/4)* h, passButtonPos.y, null);
                }
            }
        }
        // More than 8 cards are split into two rows: the first cardCount/2, the rest half a small
        // card lower. 11 cards give 5 on top and 6 below, both starting at the same x.
        if (cardCount>8){
            for(int f=0;f<cardCount/2;f++){
                System.out.println("a0=="+bottomViewList.get(f));

                if (((int)bottomViewList.get(f)) >= 0) {
                    g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)bottomViewList.get(f)]), i +(cardWidth/4)* f, passButtonPos.y, null);
                }
            }
            int secondRowY=passButtonPos.y+smallCardHeight/2;
            for(int l=cardCount/2;l<cardCount;l++){
                System.out.println("a0=="+bottomViewList.get(l));

                if (((int)bottomViewList.get(l)) >= 0) {
                    g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)bottomViewList.get(l)]), i + (cardWidth/4)*(l-cardCount/2), secondRowY, null);
                }
            }
        }

        // j + offset is the card's position in handCodes, which is what selectedIndexes stores, so
        // the same index works for both rows. Selected cards are drawn chuOffsetY higher. left
        // advances only when the code maps to a bitmap, so an unmapped code leaves no gap.
        for (int j = 0; j < count; j++) {
            int cardImgIndex = MainUI.instance.GetImgIndex(handSrc[j + offset]);
            if (cardImgIndex > -1) {
                if (this.isSelected(j + offset)) {
                    this.drawCardAt(g, cardImgIndex, left, top - chuOffsetY);
                } else {
                    this.drawCardAt(g, cardImgIndex, left, top);
                }
                left += cardSpacing;
            }
        }
        return left;
    }

    /**
     * Returns null for any code outside 1 to 8.
     */
    Bitmap getMarkerBitmap(int code) {
        Bitmap bmp = null;
        switch (code) {
            case 1:
                bmp = this.markerBitmap1;
                break;
            case 2:
                bmp = this.markerBitmap2;
                break;
            case 3:
                bmp = this.markerBitmap3;
                break;
            case 4:
                bmp = this.markerBitmap4;
                break;
            case 5:
                bmp = this.markerBitmap5;
                break;
            case 6:
                bmp = this.markerBitmap6;
                break;
            case 7:
                bmp = this.markerBitmap7;
                break;
            case 8:
                bmp = this.markerBitmap8;
                break;
        }
        return bmp;
    }


    /**
     * loadBitmapAsset - reads an asset, passes its bytes through GetPaiBytes
     * and decodes the result; returns null on I/O errors.
     */
    Bitmap loadBitmapAsset(String assetName) {
        // Reads the whole asset into memory, passes it to GetPaiBytes and decodes the same buffer
        // afterwards, so any change GetPaiBytes makes must be written into that array. On an
        // IOException it prints the trace and returns null, and the stream is closed either way by
        // try-with-resources.
        AssetManager am = MainUI.instance.getAssets();
        Bitmap bitmap = null;
        try (InputStream is = am.open(assetName)) {
            // available() sets the buffer size and a single read fills it; the count actually read
            // is what GetPaiBytes receives.
            int length = is.available();
            byte[] buffer = new byte[length];
            int readCount = is.read(buffer, 0, length);
            MainUI.instance.GetPaiBytes( buffer, readCount);
            // BitmapFactory returns null when the bytes do not form a decodable image, so callers
            // can get null from either the read or the decode.
            bitmap= BitmapFactory.decodeStream(new ByteArrayInputStream(buffer));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * loadBackground - switch(bgIndex): -1→skbg.dmt, 0→b0.dmt, 1→keji.dmt,
     * 2→b2.dmt, 3→huawen.dmt, 4→b4.dmt, 5→b5.dmt, 6→xuancai.dmt,
     * 7→yama.dmt, default→b0.dmt
     */
    public void loadBackground()
    {
        // Called at start and when the game starts from onTouchDown. bgIndex -1 is the start
        // screen, as onTouchDown treats it.
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap = null;
        }
        switch (MainUI.instance.soundManager.bgIndex) {
            case -1: this.backgroundBitmap = loadBitmapAsset("skbg.dmt"); break;
            case 0: this.backgroundBitmap = loadBitmapAsset("b0.dmt"); break;
            case 1: this.backgroundBitmap = loadBitmapAsset("keji.dmt"); break;
            case 2: this.backgroundBitmap = loadBitmapAsset("b2.dmt"); break;
            case 3: this.backgroundBitmap = loadBitmapAsset("huawen.dmt"); break;
            case 4: this.backgroundBitmap = loadBitmapAsset("b4.dmt"); break;
            case 5: this.backgroundBitmap = loadBitmapAsset("b5.dmt"); break;
            case 6: this.backgroundBitmap = loadBitmapAsset("xuancai.dmt"); break;
            case 7: this.backgroundBitmap = loadBitmapAsset("yama.dmt"); break;
            default: this.backgroundBitmap = loadBitmapAsset("b0.dmt"); break;
        }
        // The background is stretched to viewWidth by viewHeight. layoutViews must have run first,
        // because createScaledBitmap rejects a zero width or height and a null source.
        this.backgroundBitmap= Bitmap.createScaledBitmap(backgroundBitmap, viewWidth, viewHeight, true);
    }


    /**
     * onTouchDown - handle touch-down events.
     * Checks the start area and the buttons for states 10/17/20.
     */
    void onTouchDown(float x, float y) {
        // Every touch-down clears the pressed state first, so at most one button shows as pressed.
        this.hoverButton = -1;
        // The normalized coordinates are used only to test the start button.
        float rx = x / this.viewWidth;
        float ry = y / this.viewHeight;
        System.out.println("PutDown="+"MainUI.uiinstance.Lemon.iBgIndex="+MainUI.instance.soundManager.bgIndex);
        // While the round is over and settled, every touch-down opens a new dialog that can only
        // be closed with one of its two buttons. Both listeners receive the score store.
        if (MainUI.instance.GetState() == 20&&MainUI.instance.panelView.settled) {
            // Game over: ask whether to play another round
            new AlertDialog.Builder(MainUI.instance)
                    .setTitle("友情提示")//设置对话框的标题
                    .setCancelable(false)
                    .setMessage("再来一局？")
                    .setPositiveButton("再来一局", new PlayAgainListener(MainUI.instance.scoreStore))
                    .setNeutralButton("取消", new CancelRoundListener(MainUI.instance.scoreStore)).show();// 设置中立按钮的响应事件
        } else if (MainUI.instance.soundManager.bgIndex == -1) {
            // start screen: start button area
            if (rx > 0.44 && rx < 0.56 && ry > 0.75 && ry < 0.87) {
                System.out.println("你点击了开始");
                // After the engine and settings calls, loadBackground reads bgIndex again and the
                // new-game button is hidden before processState runs and the click sound plays.
                MainUI.gameStarted = true;
                MainUI.instance.soundManager.showErrorDialog(7);
                MainUI.instance.InitData();
                MainUI.instance.InitWanIndex();
                MainUI.instance.soundManager.loadSettings();
                this.loadBackground();
                MainUI.instance.newButton.setVisibility(View.GONE);
                MainUI.instance.panelView.processState();
                MainUI.instance.soundManager.playEffect(1);
            }
        } else {
            // Press feedback is given only in state 17 while waiting for the local player, and
            // only for the tip and pass buttons. The chu button has no pressed image.
            switch (MainUI.instance.GetState()) {
                case 10:
                    break;
                case 17:
                    if (MainUI.instance.IsWaiting()) {
                        if (x > this.tipButtonPos.x && x < this.tipButtonPos.x + this.buttonSize.x
                                && y > this.tipButtonPos.y && y < this.tipButtonPos.y + this.buttonSize.y) {
                            this.hoverButton = 6;
                            MainUI.instance.panelView.invalidate();
                        }
                        if (x > this.passButtonPos.x && x < passButtonPos.x + this.buttonSize.x
                                && y > passButtonPos.y && y < passButtonPos.y + this.buttonSize.y) {
                            this.hoverButton = 7;
                            MainUI.instance.panelView.invalidate();
                        }
                    }
                    break;
            }

        }
    }

    /**
     * onTouchUp - handles the buttons and selects/deselects hand cards.
     * Returns true if the touch was handled.
     */
    boolean onTouchUp(float x, float y) {
        // Returns true when the touch hit a card row or the state consumes it; tapping a button
        // alone returns false.
        boolean handled = false;
        int state = MainUI.instance.GetState();
        System.out.println("PutUp==" + state);
        // In a settled state 20 the release is consumed and nothing else happens; the replay
        // dialog comes from onTouchDown.
        if (state == 20 && MainUI.instance.panelView.settled) {
            handled = true;
        } else {
            // Clearing hoverButton on release makes the next draw show the pass image unpressed
            // again.
            this.hoverButton = -1;
            switch (MainUI.instance.GetState()) {
                case 10:
                    // State 10 returns before the card hit test, so no card can be selected then.
                    return true;
                case 17:
                    if (MainUI.instance.IsWaiting()) {
                        if (x > this.tipButtonPos.x && x < this.tipButtonPos.x + this.buttonSize.x
                                && y > this.tipButtonPos.y && y < this.tipButtonPos.y + this.buttonSize.y) {
                            // A tap on the tip button ends here and returns false without running
                            // the card hit test.
                            return handled;
                        }
                        if (x > this.passButtonPos.x && x < this.passButtonPos.x + this.buttonSize.x
                                && y > this.passButtonPos.y && y < this.passButtonPos.y + this.buttonSize.y) {
                            // With handEnabled set, drawGame paints the chu image at the pass
                            // position and the huikan image at the chu position. Touch handling
                            // follows the image, so the chu image always plays the selected cards
                            // and the huikan image always runs a step and enters state 21.
                            if (MainUI.instance.soundManager.handEnabled) {
                                MainUI.instance.panelView.handlePlayerPlay();
                                return handled;
                            }
                            // Without handEnabled the pass image runs a step: click sound, state
                            // 21, waiting set, a redraw, and scheduleTurnEnd.
                            MainUI.instance.soundManager.playEffect(1);
                            MainUI.instance.SetState(21);
                            MainUI.instance.SetIsWaiting(true);
                            MainUI.instance.panelView.invalidate();
                            MainUI.instance.panelView.scheduleTurnEnd();
                            return handled;
                        }
                        // When the chu button's handEnabled path breaks out of the switch, and
                        // after handlePlayerPlay otherwise, the code falls through to the card hit
                        // test below, unlike the tip and pass paths.
                        if (x > this.chuButtonPos.x && x < this.chuButtonPos.x + this.buttonSize.x
                                && y > this.chuButtonPos.y && y < this.chuButtonPos.y + this.buttonSize.y) {
                            if (MainUI.instance.soundManager.handEnabled) {
                                MainUI.instance.soundManager.playEffect(1);
                                MainUI.instance.SetState(21);
                                MainUI.instance.SetIsWaiting(true);
                                MainUI.instance.panelView.invalidate();
                                MainUI.instance.panelView.scheduleTurnEnd();
                                break;
                            }
                            MainUI.instance.panelView.handlePlayerPlay();
                        }
                    }
                    break;
                default:
                    break;
            }
            // No redraw is requested from here once the state is 20.
            if (MainUI.instance.GetState() != 20) {
                MainUI.instance.panelView.invalidate();
            }
            // Right edge of the lower row, relative to its start. With 13 cards, a spacing of 134
            // and a card width of 202 it is 12*134+202 = 1810.
            int bottomRowRight = (this.bottomRowCount - 1) * this.bottomSpacing + this.cardWidth;
            int rowHeight = this.cardHeight;
            if (!(x < this.bottomStartX) && !(x > bottomRowRight + this.bottomStartX)
                    && !(y > this.bottomRowY + rowHeight) && !(y < this.bottomRowY)) {
                // Column is the tap's offset from the row start divided by the spacing; the last
                // card is wider than the spacing, so a tap on its exposed part is clamped to the
                // last column. Adding topRowCount turns the column into a handCodes position. With
                // leftX 36, bottomStartX 19, spacing 134 and 12 upper cards, x=500 gives
                // (500-19-36)/134 = 3, which is hand index 15.
                int column = ((int) x - this.bottomStartX - this.leftX) / this.bottomSpacing;
                int index = (column > this.bottomRowCount - 1 ? this.bottomRowCount - 1 : column) + this.topRowCount;
                System.out.println("####PutUp####pox####" + index);
                this.toggleSelect(index);
                handled = true;
            } else {
                // The upper row is tested only when the lower row missed. Its band runs from
                // rowBottomY to bottomRowY, the 0.7 card heights of the upper row left visible
                // above the lower row.
                int topRowRight = (this.topRowCount - 1) * this.rowSpacing + this.cardWidth;
                if (!(x < this.rowStartX) && !(x > topRowRight + this.rowStartX)
                        && !(y > this.bottomRowY) && !(y < this.rowBottomY)) {
                    // rowSpacing is 0 until drawHands has drawn an upper row, and this check keeps
                    // the division from running then. The upper row begins at hand index 0, so the
                    // column is used as the index directly.
                    if (this.rowSpacing > 0) {
                        int column = ((int) x - this.rowStartX - this.leftX) / this.rowSpacing;
                        this.toggleSelect(column > this.topRowCount - 1 ? this.topRowCount - 1 : column);
                    }
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * layoutViews - computes the table layout for the given view bounds.
     */
    void layoutViews(int left, int top, int right, int bottom) {
        // Computes every position and size from the view rectangle and must run before the load
        // methods, which scale bitmaps to cardWidth, cardHeight and buttonSize. The worked values
        // below use left=0, top=0, right=1920, bottom=1080.
        Log.v("SetCanPaint", "left=" + left + "top=" + top + "right=" + right + "bottom=" + bottom);
        this.viewWidth = right;
        this.viewHeight = bottom;

        // margin = 1920/160 = 12, so leftX=36, topMarginY=18, rightX=1884 and bottomY=1068.
        int margin = (right - left) / 160;
        this.leftX = margin * 3 + left;
        this.topMarginY = margin * 3 / 2 + top;
        this.rightX = right - margin * 3;
        this.bottomY = bottom - margin;
        this.cardWidth = (right - left) * 10 / 95;
        this.cardHeight = (bottom - top) * 10 / 52;
        this.chuOffsetY=25;
        this.smallCardHeight = this.cardHeight * 3 / 4;
        this.smallCardWidth = this.cardWidth * 3 / 4;

        // Hand row Y, anchored above the bottom edge
        this.rowBottomY = (int) (this.bottomY - this.cardHeight * 1.7);
        // Player decision points
        this.handPoints[0].x = (this.rightX - this.leftX - smallCardWidth) / 2;
        // This y is overwritten at the end of the method; only the x of seat 0 survives from here.
        this.handPoints[0].y = this.rowBottomY - this.cardHeight - 5;
        this.handPoints[1].x = this.rightX - this.smallCardWidth * 4;
        // Seats 1 and 3 sit halfway between the top margin and the upper hand row, minus one card
        // height.
        this.handPoints[1].y = (this.rowBottomY - this.topMarginY - this.cardHeight) / 2 + this.topMarginY;
        this.handPoints[2].x = this.handPoints[0].x;
        this.handPoints[2].y = this.topMarginY + this.smallCardHeight + 5;
        this.handPoints[3].x = this.leftX + this.smallCardWidth + 5;
        this.handPoints[3].y = this.handPoints[1].y;

        // Played-card origins for each seat
        this.handOrigins[0].x = (this.rightX - this.leftX) / 2;
        // Replaced at the end of the method by a value based on rowBottomY.
        this.handOrigins[0].y = this.handPoints[0].y;
        this.handOrigins[2].x = this.handOrigins[0].x;
        this.handOrigins[2].y = this.handPoints[2].y;
        // sideGap is half the width left after two small cards. Only seat 3's x uses it, placing
        // the left seat's played cards a quarter of that gap right of two small cards.
        int sideGap = (this.rightX - this.leftX - this.smallCardWidth * 2) / 2;
        this.handOrigins[1].x = this.handOrigins[0].x + this.cardWidth;
        this.handOrigins[1].y = this.handPoints[1].y + this.cardHeight / 4;
        this.handOrigins[3].x = sideGap / 2 + (this.leftX + this.smallCardWidth * 2);
        this.handOrigins[3].y = this.handPoints[3].y + this.cardHeight / 4;
        // Buttons: row above the player's hand area
        this.buttonSize.x = (right - left) * 10 / 60;
        // Buttons are one sixth of the width and half as tall, 320x160 in the example.
        this.buttonSize.y = this.buttonSize.x / 2;
        // The chu button ends at the center of the play area: (1884-36)/2-320 = 604, with y =
        // 1068-207-160-10 = 691. Pass starts at 926 and tip at 1248, so the three rectangles do
        // not overlap.
        this.chuButtonPos.x = (this.rightX - this.leftX) / 2 - this.buttonSize.x * 2 / 2;
        this.chuButtonPos.y = this.bottomY - this.cardHeight - this.buttonSize.y - 10;
        this.passButtonPos.x = this.chuButtonPos.x + this.buttonSize.x + 2;
        this.passButtonPos.y = this.bottomY - this.cardHeight - this.buttonSize.y - 10;
        this.tipButtonPos.x = this.passButtonPos.x + this.buttonSize.x + 2;
        this.tipButtonPos.y = this.passButtonPos.y;
        // hintPos centers one button-width box at the middle of the play area, on the same y as
        // the buttons.
        this.hintPos.x = (this.rightX - this.leftX) / 2 - this.buttonSize.x / 2;
        this.hintPos.y = this.passButtonPos.y;
        this.gridSize.x = this.buttonSize.y;
        this.gridSize.y = this.buttonSize.y;

        // Score markers: centered horizontally, placed above the hand row
        int markerSpacing = this.gridSize.y + 5;
        // Six slots 165 pixels apart are centered on the play-area middle: 924-495 = 429 for the
        // first. Their y is 716-160-10 = 546.
        int markerStartX = (this.rightX - this.leftX) / 2 - markerSpacing * 6 / 2;
        for (int markerIndex = 0; markerIndex < 6; markerIndex++) {
            this.scorePoints[markerIndex].x = markerSpacing * markerIndex + markerStartX;
            this.scorePoints[markerIndex].y = this.rowBottomY - this.buttonSize.y - 10;
        }

        // Seat 0's decision point is moved to just above the score slots (546-207-2 = 337), and
        // its played-card origin to just above the upper hand row (716-207-5 = 504). These final
        // values replace the earlier ones.
        this.handPoints[0].y = this.scorePoints[0].y - this.cardHeight - 2;
        this.handOrigins[0].y = this.rowBottomY - this.cardHeight - 5;
    }

    /**
     * showChu - converts chuIndex to a play type and submits it.
     */
    public void showChu(int chuIndex, boolean maleVoice) {
        // chuIndex is turned into a suit code by the engine, then handled as in submitPlay.
        this.submitPlay(MainUI.instance.GetChuType(chuIndex), maleVoice);
    }

    /**
     * drawGame - renders the whole table.
     */
    public void drawGame(Canvas g) {
        // The background is drawn first on every frame; the rest is painted over it.
        g.drawBitmap(this.backgroundBitmap, 0, 0, null);

        // Card bitmaps are not ready until the load method has counted at least 10 steps, so
        // before that only the background shows.
        if (this.loadStep >= 10) {
            // Sync card hands from the engine
            this.loadHandCards();

            // The hand rows, the other seats' information and the score are drawn in every state;
            // the switch adds played cards, empty-hand markers and buttons.
            this.drawHands(g);
            System.out.println("Paint获取状态="+MainUI.instance.GetState());
            switch (MainUI.instance.GetState()) {
                case 10:
                    // In state 10 played cards appear only outside the start screen and when the
                    // panel's autoPlay is on.
                    if (MainUI.instance.soundManager.bgIndex != -1 && MainUI.instance.panelView.autoPlay) {
                        int cardSpacing  = this.cardWidth /2;
                        for (int i = 0; i < 4; i++) {
                            int chuCardCount = MainUI.instance.GetChuPokerCount(i);
                            // Played cards are centered on the seat origin using a small-card
                            // width plus one step per extra card. With 3 cards, a step of 101 and
                            // a small width of 151, the width is 353 and the row starts 176 pixels
                            // left of the origin.
                            int cardSpacingFinal = this.smallCardWidth + (chuCardCount - 1) * cardSpacing ;
                            if (i != MainUI.instance.GetWantChutIndex() && chuCardCount > 0) {
                                this.drawChuHand(g, i,
                                        this.handOrigins[i].x - cardSpacingFinal  / 2,
                                        this.handOrigins[i].y, cardSpacing, i);
                            }
                        }
                    }
                    break;
                case 17:
                     {   // draw played out cards for all positions
                        int cardSpacing  = this.cardWidth /2;
                        for (int i = 0; i < 4; i++) {
                                int chuCardCount = MainUI.instance.GetChuPokerCount(i);
                                int cardSpacingFinal = this.smallCardWidth + (chuCardCount - 1) * cardSpacing ;
                                // The seat GetWantChutIndex returns is left out in state 17.
                                if (i != MainUI.instance.GetWantChutIndex()) {
                                    if (chuCardCount> 0) {
                                        this.drawChuHand(g, i,
                                                this.handOrigins[i].x - cardSpacingFinal  / 2,
                                                this.handOrigins[i].y, cardSpacing, i);
                                    } else if (MainUI.instance.GetChuCheck(i) && MainUI.instance.IsWaiting()) {
                                    }
                                }
                                // A seat whose hand is empty gets its marker drawn: right at the
                                // right edge, across at mid-width on the top margin, left at
                                // leftX. The seat 1 and seat 3 y works out to topMarginY plus one
                                // small card height.
                                switch (i) {
                                    case 0: //自己
                                        break;
                                    case 1: //右边
                                        if (MainUI.instance.GetCardCount(1) == 0) {
                                            g.drawBitmap(this.getMarkerBitmap(MainUI.rightView), this.rightX - this.smallCardWidth,this.topMarginY + this.smallCardHeight * 2 - this.smallCardHeight, null);
                                        }
                                        break;
                                    case 2: //对家
                                        if(MainUI.instance.GetCardCount(2)==0){
                                            g.drawBitmap(this.getMarkerBitmap(MainUI.friendView), this.viewWidth/2,this.topMarginY, null);
                                        }
                                        break;
                                    case 3: //左边
                                        if(MainUI.instance.GetCardCount(3)==0){
                                            g.drawBitmap(this.getMarkerBitmap(MainUI.leftView), this.leftX, this.topMarginY + this.smallCardHeight * 2 - this.smallCardHeight, null);
                                        }
                                        break;
                                }
                                // The buttons are drawn inside the seat loop but only when i is 0,
                                // so once per frame, and only while the engine waits for the local
                                // player.
                                if( MainUI.instance.IsWaiting()&&i==0) {
                                    // With handEnabled the chu position shows the huikan image and
                                    // the pass position shows the chu image. A pressed pass button
                                    // (hoverButton 7) swaps the chu image for chuAltBitmap, which
                                    // the load methods read from the same asset.
                                    if(MainUI.instance.soundManager.handEnabled){
                                        if(hoverButton==7){
                                            g.drawBitmap(huikanBitmap, this.chuButtonPos.x,
                                                    this.chuButtonPos.y, null);
                                            g.drawBitmap(chuAltBitmap, this.passButtonPos.x,
                                                    this.passButtonPos.y, null);
                                        }else {
                                            g.drawBitmap(huikanBitmap, this.chuButtonPos.x,
                                                    this.chuButtonPos.y, null);
                                            g.drawBitmap(chuBitmap, this.passButtonPos.x,
                                                    this.passButtonPos.y, null);
                                        }
                                    }
                                    // Without handEnabled the chu image sits at the chu position
                                    // and huikan at the pass position; hoverButton 7 still swaps
                                    // the chu image, here at the chu position.
                                    if(!MainUI.instance.soundManager.handEnabled){
                                        if(hoverButton==7){
                                            g.drawBitmap(chuAltBitmap, this.chuButtonPos.x,
                                                    this.chuButtonPos.y, null);
                                            g.drawBitmap(huikanBitmap, this.passButtonPos.x,
                                                    this.passButtonPos.y, null);
                                        }else {
                                            g.drawBitmap(chuBitmap, this.chuButtonPos.x,
                                                    this.chuButtonPos.y, null);
                                            g.drawBitmap(huikanBitmap, this.passButtonPos.x,
                                                    this.passButtonPos.y, null);
                                        }
                                    }

                                }
                            }

                        }
                    break;
                    case 20:
                        {   // draw played out cards for all positions
                            int cardSpacing  = this.cardWidth /2;
                            for (int i = 0; i < 4; i++) {
                                int chuCardCount = MainUI.instance.GetChuPokerCount(i);
                                int cardSpacingFinal = this.smallCardWidth + (chuCardCount - 1) * cardSpacing ;
                                // In state 20 every seat's played cards are drawn, including the
                                // seat left out in state 17.
                                if (chuCardCount> 0) {
                                    this.drawChuHand(g, i,
                                            this.handOrigins[i].x - cardSpacingFinal  / 2,
                                            this.handOrigins[i].y, cardSpacing, i);
                                } else {
                                    MainUI.instance.GetChuCheck(i);
                                }
                                switch (i) {
                                    case 0: //自己
                                        break;
                                    case 1: //右边
                                        if (MainUI.instance.GetCardCount(1) == 0) {
                                            g.drawBitmap(this.getMarkerBitmap(MainUI.rightView), this.rightX - this.smallCardWidth,this.topMarginY + this.smallCardHeight * 2 - this.smallCardHeight, null);
                                        }
                                        break;
                                    case 2: //对家
                                        if(MainUI.instance.GetCardCount(2)==0){
                                            g.drawBitmap(this.getMarkerBitmap(MainUI.friendView), this.viewWidth/2,this.topMarginY, null);
                                        }
                                        break;
                                    case 3: //左边
                                        if(MainUI.instance.GetCardCount(3)==0){
                                            g.drawBitmap(this.getMarkerBitmap(MainUI.leftView), this.leftX, this.topMarginY + this.smallCardHeight * 2 - this.smallCardHeight, null);
                                        }
                                        break;
                                }
                            }
                            // Once the panel is settled, the game-over text is drawn in white at
                            // card-height size. The text paint keeps these settings until the next
                            // draw method changes them.
                            if (MainUI.instance.panelView.settled) {
                                // Game over status text
                                this.textPaint.setColor(Color.WHITE);
                                this.textPaint.setTextSize(this.cardHeight);
                                String t1=""+"游戏结束";
                                g.drawText(t1, this.rightX /2-this.cardWidth*2,
                                        this.bottomY - this.cardHeight*2,this.textPaint);

                            }
                            // processState runs on every drawn frame of state 20.
                            MainUI.instance.panelView.processState();
                        }
                        break;
                    case 21:
                    {   // draw played out cards for all positions
                        int cardSpacing  = this.cardWidth /2;
                        for (int i = 0; i < 4; i++) {
                            // The width term has no per-card part, so each seat is centered as if
                            // it held a single card.
                            int cardSpacingFinal = this.smallCardWidth + cardSpacing * 0;

                            // drawChuCards draws the seat's list in seatCardList0 to seatCardList3
                            // rather than the engine's played cards.
                            drawChuCards(g, i,
                                    this.handOrigins[i].x - cardSpacingFinal  / 2,
                                    this.handOrigins[i].y, cardSpacing, i);

                                switch (i) {
                                    case 0: //自己
                                        break;
                                    case 1: //右边
                                        if (MainUI.instance.GetCardCount(1) == 0) {
                                            g.drawBitmap(this.getMarkerBitmap(MainUI.rightView), this.rightX - this.smallCardWidth,this.topMarginY + this.smallCardHeight * 2 - this.smallCardHeight, null);
                                        }
                                        break;
                                    case 2: //对家
                                        if(MainUI.instance.GetCardCount(2)==0){
                                            g.drawBitmap(this.getMarkerBitmap(MainUI.friendView), this.viewWidth/2,this.topMarginY, null);
                                        }
                                        break;
                                    case 3: //左边
                                        if(MainUI.instance.GetCardCount(3)==0){
                                            g.drawBitmap(this.getMarkerBitmap(MainUI.leftView), this.leftX, this.topMarginY + this.smallCardHeight * 2 - this.smallCardHeight, null);
                                        }
                                        break;
                                }
                                if( MainUI.instance.IsWaiting()&&i==0) {
                                    if(MainUI.instance.soundManager.handEnabled){
                                        if(hoverButton==7){
                                            g.drawBitmap(huikanBitmap, this.chuButtonPos.x,
                                                    this.chuButtonPos.y, null);
                                            g.drawBitmap(chuAltBitmap, this.passButtonPos.x,
                                                    this.passButtonPos.y, null);
                                        }else {
                                            g.drawBitmap(huikanBitmap, this.chuButtonPos.x,
                                                    this.chuButtonPos.y, null);
                                            g.drawBitmap(chuBitmap, this.passButtonPos.x,
                                                    this.passButtonPos.y, null);
                                        }
                                    }
                                    if(!MainUI.instance.soundManager.handEnabled){
                                        if(hoverButton==7){
                                            g.drawBitmap(chuAltBitmap, this.chuButtonPos.x,
                                                    this.chuButtonPos.y, null);
                                            g.drawBitmap(huikanBitmap, this.passButtonPos.x,
                                                    this.passButtonPos.y, null);
                                        }else {
                                            g.drawBitmap(chuBitmap, this.chuButtonPos.x,
                                                    this.chuButtonPos.y, null);
                                            g.drawBitmap(huikanBitmap, this.passButtonPos.x,
                                                    this.passButtonPos.y, null);
                                        }
                                    }

                                }
                            }

                    }
                        break;
                    default:
                        break;
}
        }
    }


   /**
     * drawCardAt - draws a single card bitmap at (ix, iy).
     */
    public void drawCardAt(Canvas g, int faceCode, int ix, int iy) {
        // faceCode must be a bitmap index from 0 to 53; no range check is made here.
        g.drawBitmap(cardBitmaps[faceCode], ix, iy, null);
    }
   //绘制对家的游戏信息
    void drawSeatInfo(Canvas g, int seat, int startX, int y, int spacing) {
        // Draws the seat across: its score at the middle of the view plus two small card widths, a
        // marker and card back with the remaining count while it still has cards, then its point
        // cards.
        int remainingCards=MainUI.instance.GetCardCount(seat);
        final int middleX=this.viewWidth/2;
        if (MainUI.instance.soundManager.bgIndex != -1) {
            this.textPaint.setColor(Color.WHITE);
            int textSize = this.cardHeight / 4;
            this.textPaint.setTextSize(textSize);
            // The text baseline is one text height below y, so the score sits inside the top band.
            String t1="积分:"+MainUI.instance.scoreStore.getPointsTwo();
            g.drawText(t1, middleX+this.smallCardWidth*2, textSize+y,this.textPaint);
            Rect bounds = new Rect();
            this.textPaint.getTextBounds(t1, 0, t1.length(), bounds);
            int t1height = bounds.height();
            // The marker and the card back are drawn only while the seat still holds cards.
            if (remainingCards != 0) {
                g.drawBitmap(this.getMarkerBitmap(MainUI.friendView), middleX, y, null);
                g.drawBitmap(this.cardBackBitmap, middleX+this.smallCardWidth, y, null);
                String t2=MainUI.instance.GetCardCount(seat)+"张";
                g.drawText(t2, this.smallCardWidth+middleX+10, t1height*2+y,this.textPaint);
            }
            // The point cards start 8 pixels lower, plus the score text height.
            y=y+8;
            byte[] codeBuf = new byte[36];
            // Seat 2's point cards are laid out as for seat 0, one row up to 8 cards and two rows
            // beyond, starting two small card widths right of the view's middle.
            int cardCount = MainUI.instance.ViewFen(2, codeBuf);
            int i = 0;
            topViewList.clear();
            while(i<cardCount){
                // Convert card code to bitmap index
                int cardImgIndex = MainUI.instance.GetImgIndex(codeBuf[i]);
                topViewList.add(cardImgIndex);
                i=i+1;
            }
            Collections.sort(topViewList);
            if (cardCount <=8){
                for(int h=0;h<cardCount;h++){
                    System.out.println("a2=="+topViewList.get(h));

                    if (((int)topViewList.get(h)) >= 0) {
                        g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)topViewList.get(h)]), middleX +this.smallCardWidth*2+(cardWidth/4)* h, y+t1height, null);
                    }
                }

            }
            if (cardCount>8){
                for(int f=0;f<cardCount/2;f++){
                    System.out.println("a2=="+topViewList.get(f));

                    if (((int)topViewList.get(f)) >= 0) {
                        g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)topViewList.get(f)]), middleX +this.smallCardWidth*2+(cardWidth/4)* f, y+t1height, null);
                    }
                }
                int secondRowY=y+t1height+smallCardHeight/2;
                for(int l=cardCount/2;l<cardCount;l++){
                    System.out.println("a2=="+topViewList.get(l));

                    if (((int)topViewList.get(l)) >= 0) {
                        g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)topViewList.get(l)]), middleX + this.smallCardWidth*2+(cardWidth/4)*(l-cardCount/2), secondRowY, null);
                    }
                }

            }
        }

    }

//绘制出牌区
    void drawChuCards(Canvas canvas, int seat, int x, int y, int spacing, int player) {
        // The buffer, offset, count and player arguments reach drawCardSequence, which draws from
        // the seat's list.
        drawCardSequence(canvas, seat, this.chuBuffer, 0, 1, x, y, spacing, player);
    }

    /**
     * Always returns an empty string; its effects are the fields it sets and the postAction it
     * posts.
     */
    public String submitPlay(int chuType, boolean maleVoice) {
        // The last play's highest order is read for the seat GetJustOperaterIndex returns, before
        // suit is updated.
        this.lastMaxOrder =MainUI.instance.GetLastMaxPokerOrder(MainUI.instance.GetJustOperaterIndex());  // 获取上一次出牌的最大顺序
        this.maleVoice = maleVoice;
        // Diamonds, clubs, hearts and spades map to suit 4, 1, 2, 3. Any other type leaves suit
        // as the previous call set it.
        switch (chuType) {
                case diamondCode:
                this.suit = 4;
                break;
                case clubCode:
                this.suit = 1;
                break;
                case heartCode:
                this.suit = 2;
                break;
                case spadeCode:
                this.suit = 3;
                break;
        }

        // A zero order is only logged: the remap, the heart list, the three flags and the
        // postAction post are all skipped.
        if (this.lastMaxOrder==0) {
            Log.v("debug", "返回值是0了,出错");
        } else {
                // The order of these checks matters. 15 becomes 14 only after the 14 check has
                // passed, so it stays 14, and 17 becomes 15 after the 15 check, so it stays 15. In
                // the reverse order 15 would go on to 1. The full mapping is 14→1, 16→2, 15→14,
                // 17→15, and other values pass unchanged.
                if (this.lastMaxOrder== 14) {
                        this.lastMaxOrder= 1;
                }

                if (this.lastMaxOrder== 16) {
                        this.lastMaxOrder= 2;
                }

                if (this.lastMaxOrder== 15) {
                        this.lastMaxOrder= 14;
                }

                if (this.lastMaxOrder== 17) {
                        this.lastMaxOrder= 15;
                }

                // Heart orders are appended on every play, duplicates included. Nothing in this
                // class clears the list.
                if (this.suit== 2) {
                    this.playedOrders.add(this.lastMaxOrder);
                }

                // The three flags start at -1 and are set once 10 of clubs, Q of spades or J of
                // diamonds is played. This class never resets them.
                if (this.suit== 1 && this.lastMaxOrder== 10) {
                    this.transformerFlag= 10;
                }

                if (this.suit== 3 && this.lastMaxOrder== 12) {
                    this.pigFlag= 12;
                }

                if (this.suit== 4 && this.lastMaxOrder== 11) {
                    this.sheepFlag= 11;
        }

            // postAction runs on uiHandler's thread about 10 milliseconds after each play with a
            // nonzero order.
            this.uiHandler.postDelayed(this.postAction, 10);
        }

        return "";
    }
    /**
     * loadFaceCards - loads the x*-prefixed card face set and the table bitmaps.
     */
    public void loadFaceCards(){
        // Resets the progress counter and fills cardBitmaps with the x-prefixed set. Indexes run
        // rank by rank from 2 to 13, then 1, four suits per rank in s, h, c, d order, so rank 2
        // takes 0 to 3, rank 1 takes 48 to 51, and the jokers 52 and 53. computeRowSplit's
        // divide-by-4 rank test depends on this order.
        int iname=this.loadStep = 0;
        this.cardBitmaps[iname++] = loadBitmapAsset("xs2.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh2.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc2.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd2.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs3.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh3.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc3.dmt");
        ++(this.loadStep);
        // Each step raises loadStep and calls updateProgress; this set reaches 12 steps, so
        // drawGame starts painting cards partway through the marker loading.
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("xd3.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs4.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh4.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc4.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd4.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs5.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh5.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("xc5.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd5.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs6.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh6.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc6.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd6.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs7.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("xh7.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc7.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd7.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs8.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh8.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc8.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd8.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs9.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("xh9.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc9.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd9.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs10.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh10.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc10.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("xd10.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs11.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh11.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc11.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd11.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs12.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh12.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("xc12.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd12.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs13.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh13.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc13.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd13.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xs1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xh1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xc1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("xd1.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("j1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("j2.dmt");
        // Scales all 54 slots to the full card size, so every asset above must have loaded;
        // createScaledBitmap does not accept a null source.
        for (iname = 0; iname < 54; iname++) {
            this.cardBitmaps[iname] = Bitmap.createScaledBitmap(this.cardBitmaps[iname], cardWidth, cardHeight, true);
        }
        this.cardBackBitmap = loadBitmapAsset("cardback.dmt");
        this.chuBitmap = loadBitmapAsset("chu.dmt");
        // chuAltBitmap is read from the same asset as chuBitmap and is scaled separately further
        // down.
        this.chuAltBitmap = loadBitmapAsset("chu.dmt");
        this.huikanBitmap = loadBitmapAsset("huikan.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        // Card back and markers are scaled to small-card size and the button images to buttonSize,
        // so layoutViews must have run first.
        this.cardBackBitmap = Bitmap.createScaledBitmap(this.cardBackBitmap, smallCardWidth, smallCardHeight, true);
        this.chuBitmap = Bitmap.createScaledBitmap(this.chuBitmap, buttonSize.x, buttonSize.y, true);
        this.markerBitmap1 = loadBitmapAsset("b.dmt");
        this.markerBitmap2 = loadBitmapAsset("c.dmt");
        this.markerBitmap3 = loadBitmapAsset("d.dmt");
        this.markerBitmap4 = loadBitmapAsset("e.dmt");
        this.markerBitmap5 = loadBitmapAsset("f.dmt");
        this.markerBitmap6 = loadBitmapAsset("g.dmt");
        this.markerBitmap7 = loadBitmapAsset("h.dmt");
        this.markerBitmap8 = loadBitmapAsset("i.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.markerBitmap1 = Bitmap.createScaledBitmap(this.markerBitmap1, smallCardWidth, smallCardHeight, true);
        this.markerBitmap2 = Bitmap.createScaledBitmap(this.markerBitmap2, smallCardWidth, smallCardHeight, true);
        this.markerBitmap3 = Bitmap.createScaledBitmap(this.markerBitmap3, smallCardWidth, smallCardHeight, true);
        this.markerBitmap4 = Bitmap.createScaledBitmap(this.markerBitmap4, smallCardWidth, smallCardHeight, true);
        this.markerBitmap5 = Bitmap.createScaledBitmap(this.markerBitmap5, smallCardWidth, smallCardHeight, true);
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.markerBitmap6 = Bitmap.createScaledBitmap(this.markerBitmap6, smallCardWidth, smallCardHeight, true);
        this.markerBitmap7 = Bitmap.createScaledBitmap(this.markerBitmap7, smallCardWidth, smallCardHeight, true);
        this.markerBitmap8 = Bitmap.createScaledBitmap(this.markerBitmap8, smallCardWidth, smallCardHeight, true);
        this.chuAltBitmap = Bitmap.createScaledBitmap(this.chuAltBitmap, buttonSize.x, buttonSize.y, true);
        this.huikanBitmap = Bitmap.createScaledBitmap(this.huikanBitmap, buttonSize.x, buttonSize.y, true);
        ++(this.loadStep);
        MainUI.instance.updateProgress();
    }
    /**
     * toggleSelect - selects or deselects the hand card at index.
     */
    void toggleSelect(int index) {
        // Only hand positions 0 to 26 are accepted; anything else leaves the selection unchanged.
        if(index>=0&&index<27){
            boolean found=false;
            int i=0;
            // remove(int) removes by position. selectedImgList is shortened at the same position
            // while it has entries.
            while(i<this.selectedIndexes.size()){
                if(((int)this.selectedIndexes.get(i))==index){
                    found=true;
                    this.selectedIndexes.remove(i);
                    if(this.selectedImgList.size()>0) {
                        this.selectedImgList.remove(i);
                    }
                }
                i=i+1;
            }
            // The list is always cleared after the scan, so a tap leaves at most one card
            // selected: tapping the selected card deselects it, and tapping another card selects
            // only that one.
            this.selectedIndexes.clear();
            if(!found){
                this.selectedIndexes.add(index);
                this.selectedImgList.add(index);

            if (MainUI.instance.soundManager.playHint&&this.selectedIndexes.size()==2) {
                    int[] selection = new int[this.selectedIndexes.size()];
                    int i3;
                    for(i3 = 0; i3 < this.selectedIndexes.size(); ++i3) {
                        selection[i3] = ((int)this.selectedIndexes.get(i3));
                    }
                    boolean tishiResult =MainUI.instance.GetTiShiAsSelect(selection, this
                            .selectedIndexes.size());
                    if(tishiResult) {
                        this.applyTishi();
                    }
                }

            }
        }

    }


    /**
     * drawHands - draws the player's hand rows, the other seats' info and the score.
     */
    void drawHands(Canvas g) {
        // Card steps are capped at two thirds of a card width, 134 pixels for a 202-pixel card, so
        // short rows are packed rather than spread across the table.
        int cardRowSpacing =  this.cardWidth*2/3;
        // rowBottomY is recomputed here with the same formula layoutViews uses.
        this.rowBottomY =(int)(this.bottomY - this.cardHeight *1.7);

        int topCount = 0;
        // Top row cards - only drawn when topRowCount > 0
        if (this.topRowCount > 0) {
            topCount = this.topRowCount;
            // With one card the spacing is a full card width. Otherwise the row fills the play
            // area, then the cap applies. For 12 upper cards: (1848-202)/11 = 149 is capped to
            // 134, and the start offset is (1848-202-11*134)/2 = 86.
            if (1 == topCount) {
                this.rowSpacing = this.cardWidth;
            } else {
                this.rowSpacing = (this.rightX - this.leftX - this.cardWidth) / (topCount - 1);
            }
            if (this.rowSpacing > cardRowSpacing) {
                this.rowSpacing = cardRowSpacing;
            }
            this.rowStartX = (this.rightX - this.leftX - this.cardWidth - (topCount - 1) * this.rowSpacing) / 2;

            // The upper row starts at hand position 0 and is drawn at rowBottomY, behind the lower
            // row, which is drawn after it.
            this.drawPlayedCards(g,
                    this.handCodes, 0,
                    topCount,
                    this.leftX + this.rowStartX,
                    this.rowBottomY, this.rowSpacing);
        }

        // Bottom row cards
        this.bottomRowY = this.bottomY - this.cardHeight;
        // The lower row uses hand positions from topCount on. For 13 cards: 1646/12 = 137 is
        // capped to 134, and the start offset is (1646-1608)/2 = 19.
        int bottomCount = this.bottomRowCount;
        if (1 == bottomCount) {
            this.bottomSpacing = cardWidth;
        } else {
            this.bottomSpacing = ((rightX - leftX) - cardWidth) / (bottomCount - 1);
        }

        if (this.bottomSpacing > cardRowSpacing) {
            this.bottomSpacing = cardRowSpacing;
        }
        this.bottomStartX = ((rightX - leftX) - cardWidth - (bottomCount - 1) * this.bottomSpacing) / 2;

        this.drawPlayedCards(g,
                this.handCodes, topCount, bottomCount,
                this.leftX + this.bottomStartX, this.bottomRowY, this.bottomSpacing);

      // 对家  玩家 index=2

        int areaWidth = this.rightX - this.leftX;
        // The across seat gets a spacing of the width left after a small card and two fifths of
        // the area, split into 11 steps, and a start that centers 12 cards.
        int sideMargin = areaWidth / 5;
        int friendCardSpacing = (areaWidth - this.smallCardWidth - sideMargin * 2) / 11;
        int friendStartX = (areaWidth - this.smallCardWidth - friendCardSpacing * 11) / 2;
        // 显示对家信息
        this.drawSeatInfo(g, 2, friendStartX, this.topMarginY, friendCardSpacing);
        // 右边玩家 index=1
        int sideHeight = (this.rowBottomY - this.topMarginY);
        // Side seats get two thirds of the height between the top margin and the upper hand row,
        // less one small card, split into 24 steps.
        int sideCardsHeight = (sideHeight * 2 / 3 - this.smallCardHeight);
        int sideCardSpacing  = sideCardsHeight / 24;

       // Both side seats are anchored two small card heights below the top margin, the right one a
       // small card width inside rightX, the left one at leftX.
       this.drawSeatScore(g, 1, this.rightX - this.smallCardWidth, this.topMarginY + this.smallCardHeight * 2,sideCardSpacing);
        // 左边玩家 index=3
       this.drawSeatScore(g, 3, this.leftX,this.topMarginY + this.smallCardHeight * 2, sideCardSpacing);

        this.textPaint.setColor(Color.WHITE);
        int textSize = this.cardHeight / 4;
        this.textPaint.setTextSize(textSize);
        // The local score sits above the upper row when there is one, otherwise just above the
        // lower row.
        if (this.topRowCount > 0) {
            String t1="积分:"+MainUI.instance.scoreStore.getPoints();
            g.drawText(t1, this.leftX, this.rowBottomY,this.textPaint);
        } else {
            String t1="积分:"+MainUI.instance.scoreStore.getPoints();
            g.drawText(t1, this.leftX, this.bottomY - this.cardHeight,this.textPaint);
        }

}

    //绘制右边或者左边玩家的游戏状态信息
    void drawSeatScore(Canvas g, int seat, int x, int y, int spacing) {
        // Draws seat 1 or seat 3: score, a card back and marker with the remaining count while
        // cards remain, then the seat's point cards. Other seats, or the start screen, draw
        // nothing.
        int remainingCards = MainUI.instance.GetCardCount(seat);
        if (MainUI.instance.soundManager.bgIndex != -1) {
            switch (seat) {
               case 1:
                   this.textPaint.setColor(Color.WHITE);
                   int textSize = this.cardHeight / 4;
                   this.textPaint.setTextSize(textSize);
                   String t1="积分:"+MainUI.instance.scoreStore.getPointsOne();
                   Rect bounds = new Rect();
                   this.textPaint.getTextBounds(t1, 0, t1.length(), bounds);
                   int t1width = bounds.width();
                   int t1height = bounds.height();
                   // The score starts two card widths left of rightX, moved 10 pixels further left
                   // when its end would pass x. With rightX 1884 and a card width of 202 it starts
                   // at 1480, and x is 1733, so text wider than 253 pixels is moved.
                   if (t1width+(this.rightX-this.cardWidth * 2)  > x) {
                       g.drawText(t1, this.rightX - this.cardWidth * 2-10, y ,this.textPaint);
                   } else {
                       g.drawText(t1, this.rightX - this.cardWidth * 2  , y  ,this.textPaint);
                   }

                   if (remainingCards != 0) {
                       // The card back sits half a small card above y and the marker a full small
                       // card above y; the marker is drawn second, so it covers the upper part of
                       // the back.
                       g.drawBitmap(this.cardBackBitmap, x, y-this.smallCardHeight/2, null);
                       g.drawBitmap(this.getMarkerBitmap(MainUI.rightView), x, y-this.smallCardHeight, null);
                       String t2=MainUI.instance.GetCardCount(seat)+"张";
                       g.drawText(t2, x+10, t1height+y,this.textPaint);
                   }
                   // save and restore bracket the point-card drawing; nothing between them changes
                   // the canvas matrix or clip.
                   g.save();
                   byte[] codeBuf = new byte[36];
                   int cardCount = MainUI.instance.ViewFen(1, codeBuf);
                   this.rightViewList.clear();
                   int i2 = 0;
                   while(i2<cardCount){
                       // Convert card code to bitmap index
                       int cardImgIndex = MainUI.instance.GetImgIndex(codeBuf[i2]);
                       this.rightViewList.add(cardImgIndex);
                       i2=i2+1;
                   }
                   Collections.sort(this.rightViewList);
                   int k;
                   if (cardCount <=8){
                      // The right seat's point cards run right to left from half a small card past
                      // x, so the highest sorted index is drawn first and lowest last, on top.
                      x = x+this.smallCardWidth/2;
                       for(k=cardCount-1;k>=0;k--){
                       System.out.println("a1=="+this.rightViewList.get(k));

                      if (((int)this.rightViewList.get(k)) >= 0) {
                          g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)this.rightViewList.get(k)]), x -(cardWidth/4)* k, this.smallCardHeight/2+y, null);
                            }
                       }
                    }
                    if (cardCount>8){
                       x = x+this.smallCardWidth/2;
                        // Above 8 cards the first row holds indexes cardCount/2 down to 0 and the
                        // second row the rest, each row starting at the same right edge. 11 cards
                        // give 6 in the first row (5 to 0) and 5 in the second (10 to 6 at offsets
                        // 4 to 0).
                        for(k=cardCount/2;k>=0;k--){
                            System.out.println("a1=="+this.rightViewList.get(k));

                            if (((int)this.rightViewList.get(k)) >= 0) {
                                g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)this.rightViewList.get(k)]), x -(cardWidth/4)* k, this.smallCardHeight/2+y, null);
                            }
                        }
                        int secondRowY=this.smallCardHeight/2+y+smallCardHeight/2;
                        for(k=cardCount-1;k>cardCount/2;k--){
                            System.out.println("a1=="+this.rightViewList.get(k));

                            if (((int)this.rightViewList.get(k)) >= 0) {
                                g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)this.rightViewList.get(k)]), x - (cardWidth/4)*(k-(cardCount/2+1)), secondRowY, null);
                            }

                        }
                        }

                      g.restore();
                   break;
               case 3:
                   this.textPaint.setColor(Color.WHITE);
                   // textSize and bounds were declared under case 1; switch cases share one scope,
                   // so case 3 only assigns them.
                   textSize = this.cardHeight / 4;
                   this.textPaint.setTextSize(textSize);
                   String t3="积分:"+MainUI.instance.scoreStore.getPointsThree();
                   // The left seat's score starts one card width right of x.
                   g.drawText(t3, this.cardWidth+x  , y  ,this.textPaint);
                   bounds = new Rect();
                   this.textPaint.getTextBounds(t3, 0, t3.length(), bounds);
                   int t3height = bounds.height();

                   if (remainingCards != 0) {
                       g.drawBitmap(this.cardBackBitmap, x, y-this.smallCardHeight/2, null);
                       g.drawBitmap(this.getMarkerBitmap(MainUI.leftView), x, y-this.smallCardHeight, null);
                       String t5=MainUI.instance.GetCardCount(seat)+"张";
                       g.drawText(t5, x+10, t3height+y,this.textPaint);
                   }
                   g.save();
                   codeBuf = new byte[36];
                   cardCount = MainUI.instance.ViewFen(3, codeBuf);
                   this.leftViewList.clear();
                   int k3 = 0;
                   while(k3<cardCount){
                       // Convert card code to bitmap index
                       int cardImgIndex = MainUI.instance.GetImgIndex(codeBuf[k3]);
                       this.leftViewList.add(cardImgIndex);
                       k3=k3+1;
                   }
                   Collections.sort(this.leftViewList);

                   // The left seat's point cards run left to right from x. Above 8 cards the first
                   // row takes the first half rounded down and the second row the rest, half a
                   // small card lower.
                   if (cardCount <=8){
                       for(k=0;k<cardCount;k++){
                           System.out.println("a3=="+this.leftViewList.get(k));

                           if (((int)this.leftViewList.get(k)) >= 0) {
                               g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)this.leftViewList.get(k)]), x+ (cardWidth/4)* k, this.smallCardHeight/2+y, null);
                           }
                       }
                   }
                   if (cardCount>8){
                       for(k=0;k<cardCount/2;k++){
                           System.out.println("a3=="+this.leftViewList.get(k));

                           if (((int)this.leftViewList.get(k)) >= 0) {
                               g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)this.leftViewList.get(k)]), x+ (cardWidth/4)* k, this.smallCardHeight/2+y, null);
                           }
                       }
                       int secondRowY=this.smallCardHeight/2+y+smallCardHeight/2;
                       for(k=cardCount/2;k<cardCount;k++){
                           System.out.println("a3=="+this.leftViewList.get(k));

                           if (((int)this.leftViewList.get(k)) >= 0) {
                               g.drawBitmap(this.scaleBitmap(cardBitmaps[(int)this.leftViewList.get(k)]), x+ (cardWidth/4)*(k-(cardCount/2)), secondRowY, null);
                           }
                       }
                   }

                   g.restore();
                   break;
               default:
                   break;
            }
        }
    }




    /**
     * drawChuHand(Canvas, seat, startX, startY, cardSpacing, row)
     * Draws played-out cards for a specific seat.
     */
    void drawChuHand(Canvas g, int seat, int startX, int startY, int cardSpacing,
                     int player) {
        // GetChuCards writes the seat's played cards into the shared chuBuffer and returns the
        // count, which must not exceed the buffer's 25 entries.
        int count = MainUI.instance.GetChuCards(seat, chuBuffer);
        this.drawCardRowIndexed(g, seat,
                chuBuffer, 0,
                count,
                startX, startY, cardSpacing, player);
    }

    /**
     * drawCardRowIndexed - draws a row of card codes; more than 12 cards
     * are split into two rows, the first half raised by half a card.
     */
    int drawCardRowIndexed(Canvas g,  int seat, byte[] codes,
                            int codeOffset, int cardCount,
                            int startX, int startY, int cardSpacing, int player) {
        // Returns the x after the last card drawn. Above 12 cards, the first half, rounded down,
        // is drawn half a card higher from startX and the rest at startY from startX again, so the
        // rows line up on the left. 13 cards give 6 above and 7 below.
        int i = 0;
        int ix = startX;
        if(cardCount>12){
            while(i<cardCount/2){
                // Convert card code to bitmap index
                int cardImgIndex = MainUI.instance.GetImgIndex(codes[i+codeOffset]);
                if(cardImgIndex>-1){
                    this.drawCardAt(g, cardImgIndex, ix, startY-this.cardHeight/2);
                }
                ix = ix + cardSpacing;
                ++i;
            }
            i=cardCount/2;
            while(i<cardCount){
                // Convert card code to bitmap index
                int cardImgIndex = MainUI.instance.GetImgIndex(codes[i+codeOffset]);
                if(cardImgIndex>-1){
                    this.drawCardAt(g, cardImgIndex, startX, startY);
                }
                // Only startX moves in the second loop, so the return value is the end of the
                // lower row.
                ++i; startX += cardSpacing;
            }
        }
        else {
            i = 0;
            while (i < cardCount) {
                // Convert card code to bitmap index
                int cardImgIndex = MainUI.instance.GetImgIndex(codes[i+codeOffset]);
                if (cardImgIndex > -1) {
                    this.drawCardAt(g, cardImgIndex, startX, startY);
                }
                ++i;
                startX += cardSpacing;
            }
        }

        return startX;

    }

    /**
     * Linear scan of selectedIndexes for a hand position.
     */
    boolean isSelected(int index) {
        boolean result = false;
        for (int i = 0; i < selectedIndexes.size(); i++) {
            if ((int) selectedIndexes.get(i) == index) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Same slot layout as loadFaceCards: rank 2 to 13 then 1, four suits per rank, jokers at 52
     * and 53, so GetImgIndex works unchanged. This set also reaches 12 progress steps.
     */
    public void loadTextCards() {
        this.loadStep = 0;
        int iname=0;
        this.cardBitmaps[iname++] = loadBitmapAsset("ht2.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt2.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh2.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk2.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht3.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt3.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh3.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("fk3.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht4.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt4.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh4.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk4.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht5.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt5.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("mh5.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk5.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht6.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt6.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh6.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk6.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht7.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("redt7.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh7.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk7.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht8.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt8.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh8.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk8.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht9.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("redt9.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh9.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk9.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht10.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt10.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh10.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk10.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht11.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt11.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh11.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("fk11.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht12.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt12.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh12.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk12.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht13.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt13.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh13.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("fk13.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("ht1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("redt1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("mh1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("fk1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("j1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("j2.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();



        // All 54 slots must hold a bitmap before this scaling loop.
        for (iname = 0; iname < 54; iname++) {
            this.cardBitmaps[iname] = Bitmap.createScaledBitmap(this.cardBitmaps[iname], cardWidth, cardHeight, true);
        }

        this.cardBackBitmap = loadBitmapAsset("cardback.dmt");
        this.chuBitmap = loadBitmapAsset("chu.dmt");
        this.chuAltBitmap = loadBitmapAsset("chu.dmt");
        this.huikanBitmap = loadBitmapAsset("huikan.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();

        this.cardBackBitmap = Bitmap.createScaledBitmap(this.cardBackBitmap, smallCardWidth, smallCardHeight, true);
        this.chuBitmap = Bitmap.createScaledBitmap(this.chuBitmap, buttonSize.x, buttonSize.y, true);
        ++(this.loadStep);
        MainUI.instance.updateProgress();

        this.markerBitmap1 = loadBitmapAsset("b.dmt");
        this.markerBitmap2 = loadBitmapAsset("c.dmt");
        this.markerBitmap3 = loadBitmapAsset("d.dmt");
        this.markerBitmap4 = loadBitmapAsset("e.dmt");
        this.markerBitmap5 = loadBitmapAsset("f.dmt");
        this.markerBitmap6 = loadBitmapAsset("g.dmt");
        this.markerBitmap7 = loadBitmapAsset("h.dmt");
        this.markerBitmap8 = loadBitmapAsset("i.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.markerBitmap1 = Bitmap.createScaledBitmap(this.markerBitmap1, smallCardWidth, smallCardHeight, true);
        this.markerBitmap2 = Bitmap.createScaledBitmap(this.markerBitmap2, smallCardWidth, smallCardHeight, true);
        this.markerBitmap3 = Bitmap.createScaledBitmap(this.markerBitmap3, smallCardWidth, smallCardHeight, true);
        this.markerBitmap4 = Bitmap.createScaledBitmap(this.markerBitmap4, smallCardWidth, smallCardHeight, true);
        this.markerBitmap5 = Bitmap.createScaledBitmap(this.markerBitmap5, smallCardWidth, smallCardHeight, true);
        this.markerBitmap6 = Bitmap.createScaledBitmap(this.markerBitmap6, smallCardWidth, smallCardHeight, true);
        this.markerBitmap7 = Bitmap.createScaledBitmap(this.markerBitmap7, smallCardWidth, smallCardHeight, true);
        this.markerBitmap8 = Bitmap.createScaledBitmap(this.markerBitmap8, smallCardWidth, smallCardHeight, true);
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.chuAltBitmap = Bitmap.createScaledBitmap(this.chuAltBitmap, buttonSize.x, buttonSize.y, true);
        this.huikanBitmap = Bitmap.createScaledBitmap(this.huikanBitmap, buttonSize.x, buttonSize.y, true);
        ++(this.loadStep);
        MainUI.instance.updateProgress();
    }
    /**
     * Drops the card faces, the card back and both chu images; the huikan and marker bitmaps are
     * replaced by the next load method.
     */
    public void releaseCards(){
        for (int i = 0; i < 54; i++) {
            this.cardBitmaps[i] = null;
        }
        this.cardBackBitmap = null;
        this.chuBitmap = null;
        this.chuAltBitmap = null;
    }

    /**
     * Same slot layout as the other two sets, with file names ending in s. This set counts 11
     * progress steps, one above the 10 drawGame waits for.
     */
    public void loadSmallCards() {
        this.loadStep = 0;
        int iname=0;
        this.cardBitmaps[iname++] = loadBitmapAsset("s2s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h2s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c2s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d2s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s3s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h3s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c3s.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("d3s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s4s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h4s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c4s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d4s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s5s.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("h5s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c5s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d5s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s6s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h6s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c6s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d6s.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("s7s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h7s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c7s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d7s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s8s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h8s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c8s.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("d8s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s9s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h9s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c9s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d9s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s10s.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("h10s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c10s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d10s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s11s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h11s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c11s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d11s.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("s12s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h12s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c12s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d12s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s13s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h13s.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("c13s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d13s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("s1s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("h1s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("c1s.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("d1s.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.cardBitmaps[iname++] = loadBitmapAsset("j1.dmt");
        this.cardBitmaps[iname++] = loadBitmapAsset("j2.dmt");

        // The small set is also scaled to the full card size, so all three sets draw the same way.
        for (iname = 0; iname < 54; iname++) {
            this.cardBitmaps[iname] = Bitmap.createScaledBitmap(this.cardBitmaps[iname], cardWidth, cardHeight, true);
        }


        this.cardBackBitmap = loadBitmapAsset("cardback.dmt");
        this.chuBitmap = loadBitmapAsset("chu.dmt");
        this.chuAltBitmap = loadBitmapAsset("chu.dmt");
        this.huikanBitmap = loadBitmapAsset("huikan.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();

        this.cardBackBitmap = Bitmap.createScaledBitmap(this.cardBackBitmap, smallCardWidth, smallCardHeight, true);
        this.chuBitmap = Bitmap.createScaledBitmap(this.chuBitmap, buttonSize.x, buttonSize.y, true);

        this.markerBitmap1 = loadBitmapAsset("b.dmt");
        this.markerBitmap2 = loadBitmapAsset("c.dmt");
        this.markerBitmap3 = loadBitmapAsset("d.dmt");
        this.markerBitmap4 = loadBitmapAsset("e.dmt");
        this.markerBitmap5 = loadBitmapAsset("f.dmt");
        this.markerBitmap6 = loadBitmapAsset("g.dmt");
        this.markerBitmap7 = loadBitmapAsset("h.dmt");
        this.markerBitmap8 = loadBitmapAsset("i.dmt");
        ++(this.loadStep);
        MainUI.instance.updateProgress();
        this.markerBitmap1 = Bitmap.createScaledBitmap(this.markerBitmap1, smallCardWidth, smallCardHeight, true);
        this.markerBitmap2 = Bitmap.createScaledBitmap(this.markerBitmap2, smallCardWidth, smallCardHeight, true);
        this.markerBitmap3 = Bitmap.createScaledBitmap(this.markerBitmap3, smallCardWidth, smallCardHeight, true);
        this.markerBitmap4 = Bitmap.createScaledBitmap(this.markerBitmap4, smallCardWidth, smallCardHeight, true);
        this.markerBitmap5 = Bitmap.createScaledBitmap(this.markerBitmap5, smallCardWidth, smallCardHeight, true);
        this.markerBitmap6 = Bitmap.createScaledBitmap(this.markerBitmap6, smallCardWidth, smallCardHeight, true);
        this.markerBitmap7 = Bitmap.createScaledBitmap(this.markerBitmap7, smallCardWidth, smallCardHeight, true);
        this.markerBitmap8 = Bitmap.createScaledBitmap(this.markerBitmap8, smallCardWidth, smallCardHeight, true);
        this.chuAltBitmap = Bitmap.createScaledBitmap(this.chuAltBitmap, buttonSize.x, buttonSize.y, true);
        this.huikanBitmap = Bitmap.createScaledBitmap(this.huikanBitmap, buttonSize.x, buttonSize.y, true);
        ++(this.loadStep);
        MainUI.instance.updateProgress();
    }
    /**
     * onCardsReady - called after the card images are reloaded.
     */
    public void onCardsReady() {
    }
    /**
     * The old bitmaps are dropped first, and the hand is refetched before loading. cardViewIndex 0 or
     * any unknown value loads the x-prefixed set, 1 the text set, 2 the small set.
     */
    public void reloadCards() {
        this.releaseCards();
        // The hand and its row split are fetched before the new faces load, so the counts are
        // current when drawing resumes.
        this.loadHandCards();
        // 根据设置加载对应牌面
        switch (MainUI.instance.soundManager.cardViewIndex) {
            case 0: this.loadFaceCards(); break;
            case 1: this.loadTextCards(); break;
            case 2: this.loadSmallCards(); break;
            default: this.loadFaceCards(); break;
        }
        this.onCardsReady();
    }
    /**
     * Only the index list is cleared; selectedImgList keeps its entries.
     */
    void clearSelected() {
        this.selectedIndexes.clear();
    }

    /**
     * Copies the card codes at the selected hand positions into selectedCodes in selection order;
     * selectedCount records how many, at most the 35 slots of selectedCodes.
     */
    void copySelectedCodes() {
        this.selectedCount = this.selectedIndexes.size();
        for (int i = 0; i < this.selectedCount; i++) {
            this.selectedCodes[i] = this.handCodes[(int) this.selectedIndexes.get(i)];
        }
    }

    /**
     * Replaces the whole selection with the hand positions GetTiShiIndex writes; the engine may
     * return at most the 32 entries of ret.
     */
    void applyTishi() {
        int[] ret = new int[32];
        int n = MainUI.instance.GetTiShiIndex(ret);
        this.selectedIndexes.clear();
        for (int i = 0; i < n; i++) {
            this.selectedIndexes.add(ret[i]);
        }
    }

    // loaded card face bitmaps (54 cards)
    Bitmap[] cardBitmaps;
    Bitmap[] cardBitmapsAlt;

    // Hand cards (local player hand)
    byte[] handCodes;
    int[] scratchIndexes;
    byte[] bufferA;
    byte[] chuBuffer;                 // played-out card codes
    // Selected card indices into hand
    ArrayList selectedIndexes;
    byte[] selectedCodes;              // copy buffer for current play



}
