/*
 * gongzhu.c - the native rules engine of the Gongzhu (拱猪) card game, exported over JNI
 * to com.lemon.play.gongzhu.MainUI (library libdongyanmenggongzhu).
 *
 * One game at a time, kept in static variables. Seats: 0 the player, 1 right, 2 opposite,
 * 3 left; play goes 0 -> 1 -> 2 -> 3. A card code is colour * 16 + rank, colour 1 clubs,
 * 2 hearts, 3 spades, 4 diamonds, rank 2..14 (14 = ace); 0 is no card.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define JFN(type, name) JNIEXPORT type JNICALL Java_com_lemon_play_gongzhu_MainUI_##name

enum { CLUBS = 1, HEARTS = 2, SPADES = 3, DIAMONDS = 4 };

#define CARD(colour, rank) ((colour) * 16 + (rank))
#define SUIT(c) ((c) >> 4)
#define RANK(c) ((c) & 15)
#define TWO_CLUBS CARD(CLUBS, 2)
#define PIG CARD(SPADES, 12)          /* Q spades */
#define SHEEP CARD(DIAMONDS, 11)      /* J diamonds */
#define TRANSFORMER CARD(CLUBS, 10)   /* 10 clubs */

/* Codes of ChuPai / ChuPai2 / PeopleCanChu, as PanelView reads them. */
enum { PLAYER_TURN = 10, PLAYED = 11 };
enum { OK = 0, BAD_PLAY = -1, NOT_FOLLOWED = -2, NONE_SELECTED = -4, NOT_TWO_CLUBS = -5 };

static unsigned char hand[4][13];     /* each hand, sorted by image index */
static int nhand[4];
static unsigned char trick[4];        /* card each seat has on the table, 0 for none */
static int nplayed;                   /* cards in the current trick (4 = settled) */
static int lead = -1;                 /* seat that led the current trick */
static int curmax = -1;               /* seat winning the current trick so far */
static int turn = -1;                 /* seat to play next, -1 when no game runs */
static int want = -1;                 /* GetWantChutIndex: seat to play, -1 between tricks */
static int tricks;                    /* tricks settled in this game */
static unsigned char taken[4][16];    /* scoring cards taken by each seat */
static int ntaken[4];
static int just = -1, just_first;     /* seat that played last; its card led the trick */
static int round_num;                 /* GetMRoundNum */
static int state = 10, begun, waiting;
static int first_next = 1;            /* the next deal is a first game */
static int next_leader = -1;          /* leader of the next deal when it is not */
static int first_game;                /* this deal is a first game: 2 clubs leads */
static int game_leader = -1, pig_seat = -1;
static unsigned char sel[52];         /* the player's selection (SetSelPokers) */
static int nsel;
static int seeded;
static jweak last_ui;

/* ---- cards and hands ---- */

/* Image order of loadFaceCards: ranks 2..14, four per rank, spade heart club diamond. */
static int img_index(int c)
{
    static const int pos[5] = { -1, 2, 1, 0, 3 };
    int s = SUIT(c), r = RANK(c);
    if (s < 1 || s > 4 || r < 2 || r > 14)
        return -1;
    return (r - 2) * 4 + pos[s];
}

static int is_scoring(int c)
{
    return SUIT(c) == HEARTS || c == PIG || c == SHEEP || c == TRANSFORMER;
}

static int valid_seat(int s)
{
    return s >= 0 && s < 4;
}

static void sort_hand(int seat)
{
    int i, j;
    for (i = 1; i < nhand[seat]; i++) {
        unsigned char c = hand[seat][i];
        for (j = i; j > 0 && img_index(hand[seat][j - 1]) > img_index(c); j--)
            hand[seat][j] = hand[seat][j - 1];
        hand[seat][j] = c;
    }
}

static int find_card(int seat, int c)
{
    int i;
    for (i = 0; i < nhand[seat]; i++)
        if (hand[seat][i] == c)
            return i;
    return -1;
}

static int holder(int c)
{
    int s;
    for (s = 0; s < 4; s++)
        if (find_card(s, c) >= 0)
            return s;
    return -1;
}

static int has_suit(int seat, int s)
{
    int i;
    for (i = 0; i < nhand[seat]; i++)
        if (SUIT(hand[seat][i]) == s)
            return 1;
    return 0;
}

static void remove_card(int seat, int i)
{
    memmove(&hand[seat][i], &hand[seat][i + 1], (size_t)(nhand[seat] - i - 1));
    hand[seat][--nhand[seat]] = 0;
}

/* ---- the game ---- */

static void clear_game(void)
{
    memset(hand, 0, sizeof hand);
    memset(nhand, 0, sizeof nhand);
    memset(trick, 0, sizeof trick);
    memset(taken, 0, sizeof taken);
    memset(ntaken, 0, sizeof ntaken);
    nplayed = tricks = round_num = begun = 0;
    lead = curmax = turn = want = just = -1;
    just_first = 0;
}

/* A new trick: the settled one leaves the table. */
static void start_trick(void)
{
    memset(trick, 0, sizeof trick);
    nplayed = round_num = 0;
    curmax = -1;
}

static void deal(void)
{
    unsigned char deck[52];
    int i, s, r;
    if (!seeded) {
        srand((unsigned)time(NULL));
        seeded = 1;
    }
    for (i = 0, s = 1; s <= 4; s++)
        for (r = 2; r <= 14; r++)
            deck[i++] = (unsigned char)CARD(s, r);
    for (i = 51; i > 0; i--) {
        int j = rand() % (i + 1);
        unsigned char t = deck[i];
        deck[i] = deck[j];
        deck[j] = t;
    }
    for (s = 0; s < 4; s++) {
        memcpy(hand[s], deck + s * 13, 13);
        nhand[s] = 13;
        sort_hand(s);
    }
}

/* True when the next card played leads a trick. */
static int leading(void)
{
    return nplayed == 0 || nplayed == 4;
}

static int led_suit(void)
{
    return leading() ? 0 : SUIT(trick[lead]);
}

static int trick_has_scoring(void)
{
    int s;
    for (s = 0; s < 4; s++)
        if (trick[s] && is_scoring(trick[s]))
            return 1;
    return 0;
}

/* OK, or why seat may not play card c now (PeopleCanChu codes). */
static int check_play(int seat, int c)
{
    int s = led_suit();
    if (find_card(seat, c) < 0)
        return BAD_PLAY;
    /* Only the leader of a first game's first trick is bound: it holds 2 clubs. */
    if (first_game && tricks == 0 && leading() && c != TWO_CLUBS)
        return NOT_TWO_CLUBS;
    if (s && SUIT(c) != s && has_suit(seat, s))
        return NOT_FOLLOWED;
    return OK;
}

/* The fourth card is down: the taker gets the scoring cards and leads next. */
static void settle(void)
{
    int s, taker = curmax;
    for (s = 0; s < 4; s++) {
        if (!is_scoring(trick[s]))
            continue;
        taken[taker][ntaken[taker]++] = trick[s];
        if (trick[s] == PIG)
            pig_seat = taker;
    }
    tricks++;
    want = -1;
    if (tricks == 13) {
        turn = -1;
        begun = 0;
    } else {
        turn = taker;
    }
}

/* Seat plays its i-th card; returns 1 when that was the game's last card. */
static int play_card(int seat, int i)
{
    int c = hand[seat][i];
    if (nplayed == 4)
        start_trick();
    remove_card(seat, i);
    if (nplayed == 0)
        lead = curmax = seat;
    else if (SUIT(c) == SUIT(trick[lead]) && RANK(c) > RANK(trick[curmax]))
        curmax = seat;
    trick[seat] = (unsigned char)c;
    nplayed++;
    round_num++;
    just = seat;
    just_first = nplayed == 1;
    if (nplayed < 4) {
        turn = want = (seat + 1) % 4;
        return 0;
    }
    settle();
    return tricks == 13;
}

/* ---- machine players (and the hint) ---- */

/* Lowest card outside hearts where possible; 2 clubs on a first game's first trick. */
static int choose_lead(int seat)
{
    int i;
    if (first_game && tricks == 0 && (i = find_card(seat, TWO_CLUBS)) >= 0)
        return i;
    for (i = 0; i < nhand[seat]; i++)
        if (SUIT(hand[seat][i]) != HEARTS)
            return i;
    return 0;
}

/* Duck under the winning card when the trick holds scoring cards, else play low. */
static int choose_follow(int seat, int s)
{
    int i, low = -1, duck = -1, top = RANK(trick[curmax]);
    for (i = 0; i < nhand[seat]; i++) {
        int c = hand[seat][i];
        if (SUIT(c) != s)
            continue;
        if (low < 0)
            low = i;
        if (RANK(c) < top)
            duck = i;   /* the hand is ascending, so the last one is the highest */
    }
    return (duck >= 0 && trick_has_scoring()) ? duck : low;
}

/* Void in the led suit: Q spades, then the highest heart, then the highest card. */
static int choose_discard(int seat)
{
    int i = find_card(seat, PIG);
    if (i >= 0)
        return i;
    for (i = nhand[seat] - 1; i >= 0; i--)
        if (SUIT(hand[seat][i]) == HEARTS)
            return i;
    return nhand[seat] - 1;
}

/* Position in the seat's hand of the card the machine logic plays, -1 for none. */
static int choose(int seat)
{
    int s = led_suit();
    if (nhand[seat] == 0)
        return -1;
    if (!s)
        return choose_lead(seat);
    return has_suit(seat, s) ? choose_follow(seat, s) : choose_discard(seat);
}

/* ---- scores ---- */

static int heart_value(int rank)
{
    static const int v[15] = { 0, 0, 0, 0, 0, -10, -10, -10, -10, -10, -10, -20, -30, -40, -50 };
    return v[rank];
}

static int seat_score(int seat)
{
    int i, hearts = 0, heart_sum = 0, pts = 0, has_transformer = 0;
    for (i = 0; i < ntaken[seat]; i++) {
        int c = taken[seat][i];
        if (SUIT(c) == HEARTS) {
            hearts++;
            heart_sum += heart_value(RANK(c));
        } else if (c == PIG) {
            pts -= 100;
        } else if (c == SHEEP) {
            pts += 100;
        } else if (c == TRANSFORMER) {
            has_transformer = 1;
        }
    }
    pts += hearts == 13 ? 200 : heart_sum;   /* all hearts: +200 instead of their penalties */
    /* 10 clubs doubles the score, or counts +50 when it is the seat's only scoring card. */
    if (has_transformer)
        pts = ntaken[seat] == 1 ? 50 : pts * 2;
    return pts;
}

/* ---- the player's selection ---- */

static int check_selection(void)
{
    if (turn != 0)
        return BAD_PLAY;
    if (nsel <= 0)
        return NONE_SELECTED;
    if (nsel > 1)
        return BAD_PLAY;
    return check_play(0, sel[0]);
}

static int hint_ready(void)
{
    return turn == 0 && nhand[0] > 0;
}

/* ---- JNI helpers ---- */

static jsize array_len(JNIEnv *env, jarray a)
{
    return a ? (*env)->GetArrayLength(env, a) : 0;
}

/* Writes n codes, zero-filling the rest of the Java array (up to 52 bytes). */
static void put_codes(JNIEnv *env, jbyteArray a, const unsigned char *codes, int n)
{
    jbyte buf[52] = { 0 };
    jsize len = array_len(env, a);
    int i;
    for (i = 0; i < n; i++)
        buf[i] = (jbyte)codes[i];
    if (len > 52)
        len = 52;
    if (len > 0)
        (*env)->SetByteArrayRegion(env, a, 0, len, buf);
}

/* ---- JNI: game flow ---- */

JFN(void, InitData)(JNIEnv *env, jobject thiz)
{
    clear_game();
    state = 10;
    waiting = 0;
    first_next = 1;
    next_leader = game_leader = pig_seat = -1;
    nsel = 0;
}

JFN(void, Clear)(JNIEnv *env, jobject thiz)
{
    clear_game();
}

JFN(void, InitWanIndex)(JNIEnv *env, jobject thiz)
{
    first_next = 1;
}

/* Play again: the Q spades taker of the game just played leads, else its leader. */
JFN(void, MangeSet)(JNIEnv *env, jobject thiz)
{
    next_leader = pig_seat >= 0 ? pig_seat : game_leader;
    first_next = next_leader < 0;   /* no game played yet: a first game */
}

JFN(jboolean, PutCard)(JNIEnv *env, jobject thiz)
{
    clear_game();
    deal();
    first_game = first_next;
    turn = first_game ? holder(TWO_CLUBS) : next_leader;
    want = lead = game_leader = turn;
    pig_seat = -1;
    state = 17;
    return JNI_TRUE;
}

JFN(void, SetFlag)(JNIEnv *env, jobject thiz)
{
    begun = 1;
}

JFN(jboolean, IsBegined)(JNIEnv *env, jobject thiz)
{
    return begun ? JNI_TRUE : JNI_FALSE;
}

JFN(jint, GetState)(JNIEnv *env, jobject thiz)
{
    return state;
}

JFN(void, SetState)(JNIEnv *env, jobject thiz, jint s)
{
    state = s;
}

JFN(void, SetIsWaiting)(JNIEnv *env, jobject thiz, jboolean v)
{
    waiting = v != JNI_FALSE;
}

JFN(jboolean, IsWaiting)(JNIEnv *env, jobject thiz)
{
    return waiting ? JNI_TRUE : JNI_FALSE;
}

/* Machine step: 10 when the player is to play, 11 after a machine card, or the seat
 * that played the game's last card. */
JFN(jint, ChuPai)(JNIEnv *env, jobject thiz)
{
    int seat = turn;
    if (seat < 0)
        return -1;
    if (nplayed == 4)
        start_trick();
    want = seat;
    if (seat == 0)
        return PLAYER_TURN;
    return play_card(seat, choose(seat)) ? seat : PLAYED;
}

JFN(void, SetSelPokers)(JNIEnv *env, jobject thiz, jbyteArray codes, jint count)
{
    jsize len = array_len(env, codes);
    nsel = count < 0 ? 0 : (count > len ? len : count);
    if (nsel > 0)
        (*env)->GetByteArrayRegion(env, codes, 0, nsel < 52 ? nsel : 52, (jbyte *)sel);
}

JFN(jint, PeopleCanChu)(JNIEnv *env, jobject thiz)
{
    return check_selection();
}

/* Plays the selected card for the player: 11, or 0 when it was the game's last card. */
JFN(jint, ChuPai2)(JNIEnv *env, jobject thiz)
{
    int r = check_selection();
    if (r != OK)
        return r;
    return play_card(0, find_card(0, sel[0])) ? 0 : PLAYED;
}

JFN(jint, GetMRoundNum)(JNIEnv *env, jobject thiz)
{
    return round_num;
}

JFN(jint, SetMRoundNum)(JNIEnv *env, jobject thiz, jint v)
{
    return round_num = v;
}

/* Only what GetWantChutIndex reports; the next play still takes the trick's taker. */
JFN(jint, SetMChuIndex)(JNIEnv *env, jobject thiz, jint v)
{
    return want = v;
}

JFN(jint, GetWantChutIndex)(JNIEnv *env, jobject thiz)
{
    return want;
}

/* Removes a settled trick from the table; a trick in progress stays. */
JFN(void, CleanPokerlistclean)(JNIEnv *env, jobject thiz)
{
    if (nplayed == 4)
        start_trick();
}

/* ---- JNI: what the table shows ---- */

JFN(jint, GetCardCount)(JNIEnv *env, jobject thiz, jint seat)
{
    return valid_seat(seat) ? nhand[seat] : 0;
}

JFN(void, GetCards)(JNIEnv *env, jobject thiz, jint seat, jbyteArray buf)
{
    if (valid_seat(seat))
        put_codes(env, buf, hand[seat], nhand[seat]);
}

JFN(jint, GetChuPokerCount)(JNIEnv *env, jobject thiz, jint seat)
{
    return valid_seat(seat) && trick[seat] ? 1 : 0;
}

/* Writes the seat's card on the table (a 0 code when it has none) and returns the count. */
JFN(jint, GetChuCards)(JNIEnv *env, jobject thiz, jint seat, jbyteArray buf)
{
    jbyte c = valid_seat(seat) ? (jbyte)trick[seat] : 0;
    if (array_len(env, buf) > 0)
        (*env)->SetByteArrayRegion(env, buf, 0, 1, &c);
    return c ? 1 : 0;
}

JFN(jboolean, GetChuCheck)(JNIEnv *env, jobject thiz, jint seat)
{
    return valid_seat(seat) && trick[seat] ? JNI_TRUE : JNI_FALSE;
}

/* Suit of the seat's card on the table: 92 clubs, 93 hearts, 94 spades, 91 diamonds. */
JFN(jint, GetChuType)(JNIEnv *env, jobject thiz, jint seat)
{
    static const int type[5] = { 0, 92, 93, 94, 91 };
    return valid_seat(seat) && trick[seat] ? type[SUIT(trick[seat])] : 0;
}

JFN(jint, GetLastMaxPokerOrder)(JNIEnv *env, jobject thiz, jint seat)
{
    return valid_seat(seat) ? RANK(trick[seat]) : 0;
}

JFN(jint, GetJustOperaterIndex)(JNIEnv *env, jobject thiz)
{
    return just;
}

JFN(jint, SetJustOperaterIndex)(JNIEnv *env, jobject thiz, jint v)
{
    return just = v;
}

JFN(jboolean, GetJustChuIsFirst)(JNIEnv *env, jobject thiz)
{
    return just_first ? JNI_TRUE : JNI_FALSE;
}

JFN(jint, GetCurMaxIndex)(JNIEnv *env, jobject thiz)
{
    return curmax;
}

JFN(jint, GetImgIndex)(JNIEnv *env, jobject thiz, jbyte code)
{
    return img_index((unsigned char)code);
}

/* ---- JNI: points and scores ---- */

JFN(jint, ViewFen)(JNIEnv *env, jobject thiz, jint seat, jbyteArray buf)
{
    jsize len = array_len(env, buf);
    int n;
    if (!valid_seat(seat))
        return 0;
    n = ntaken[seat] < len ? ntaken[seat] : len;
    if (n > 0)
        (*env)->SetByteArrayRegion(env, buf, 0, n, (const jbyte *)taken[seat]);
    return n;
}

/* This game's score of each seat into scores[]; returns the player's. */
JFN(jint, GetESViewScoreFen)(JNIEnv *env, jobject thiz, jintArray scores)
{
    jint v[4];
    jsize len = array_len(env, scores);
    int s;
    for (s = 0; s < 4; s++)
        v[s] = seat_score(s);
    if (len > 0)
        (*env)->SetIntArrayRegion(env, scores, 0, len < 4 ? len : 4, v);
    return v[0];
}

/* ---- JNI: the hint ---- */

JFN(jboolean, GetTiShi)(JNIEnv *env, jobject thiz)
{
    return hint_ready() ? JNI_TRUE : JNI_FALSE;
}

JFN(jint, GetTiShiIndex)(JNIEnv *env, jobject thiz, jintArray out)
{
    jint pos;
    if (!hint_ready() || array_len(env, out) < 1)
        return 0;
    pos = choose(0);
    (*env)->SetIntArrayRegion(env, out, 0, 1, &pos);
    return 1;
}

JFN(jboolean, GetTiShiAsSelect)(JNIEnv *env, jobject thiz, jintArray idx, jint count)
{
    jint buf[52];
    jsize len = array_len(env, idx);
    int i, pos, n = count < len ? count : len;
    if (!hint_ready() || n <= 0)
        return JNI_FALSE;
    if (n > 52)
        n = 52;
    (*env)->GetIntArrayRegion(env, idx, 0, n, buf);
    pos = choose(0);
    for (i = 0; i < n; i++)
        if (buf[i] == pos)
            return JNI_TRUE;
    return JNI_FALSE;
}

/* ---- JNI: loading ---- */

/* True the first time a given MainUI object asks: each new activity loads its images. */
JFN(jboolean, IsFirstUsed)(JNIEnv *env, jobject thiz)
{
    if (last_ui && (*env)->IsSameObject(env, last_ui, thiz))
        return JNI_FALSE;
    if (last_ui)
        (*env)->DeleteWeakGlobalRef(env, last_ui);
    last_ui = (*env)->NewWeakGlobalRef(env, thiz);
    return JNI_TRUE;
}

/* Asset bytes are used as they are. */
JFN(void, GetPaiBytes)(JNIEnv *env, jobject thiz, jbyteArray bytes, jint n)
{
}
