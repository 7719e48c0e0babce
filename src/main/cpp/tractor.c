/*
 * Tractor rules engine: the game state and rules behind MainUI's native methods
 * (two decks, four seats, seats 0 and 2 against 1 and 3). One global game.
 * Card bytes: (suit << 4) | rank, suit 0 spades, 1 hearts, 2 clubs, 3 diamonds, rank 2..14
 * (14 = ace); 0x50 small joker, 0x60 big joker; 0 = no card.
 */
#include <string.h>
#include <time.h>
#include "com_lemon_play_supertractor_MainUI.h"

#define SJ 0x50u
#define BJ 0x60u
#define HMAX 40
#define FN(type, name) JNIEXPORT type JNICALL Java_com_lemon_play_supertractor_MainUI_##name

typedef unsigned char u8;

static struct {
    int level[2], dealer, state, waiting, paint[4];
    u8 deck[108];
    int ready, dealt, next, diTaken;
    u8 hand[4][HMAX];
    int hn[4];
    u8 di[8];
    int lseat, ltile, lstr;
    u8 lcard;
    int ts, lv;                                  /* trump suit (-1 none), level rank in force */
    u8 play[4][25];
    int pn[4], leader, leadN, leadCls, turn, winner, winKey, over;
    u8 bak[4][25];
    int bakn[4], bakLeadN;
    int score, curScore;
    u8 sel[HMAX];
    int seln;
    u8 hint[25];
    int hintn, hintSeat;
    unsigned rng;
} G = { .level = {2, 2}, .dealer = -1, .state = 10, .lseat = -1, .ltile = -1, .ts = -1,
        .lv = 2, .turn = -1, .winner = -1, .winKey = -1, .hintSeat = -1, .rng = 0x2545F491u };

/* ---- cards ---- */
static int rk(unsigned c) { return (int)(c & 15u); }
static int su(unsigned c) { return (int)(c >> 4); }
static int isj(unsigned c) { return c >= SJ; }
static int ist(unsigned c) { return isj(c) || rk(c) == G.lv || su(c) == G.ts; }
static int cls(unsigned c) { return ist(c) ? 4 : su(c); }
static int pts(unsigned c)
{
    int r = rk(c);
    return isj(c) ? 0 : r == 5 ? 5 : (r == 10 || r == 13) ? 10 : 0;
}
/* order value inside the card's class; consecutive values make tractors */
static int val(unsigned c)
{
    int r = rk(c);
    if (c == BJ) return 17;
    if (c == SJ) return 16;
    if (r == G.lv) return (G.ts < 0 || su(c) == G.ts) ? 15 : 14;
    return r > G.lv ? r - 1 : r;
}
static int ckey(unsigned c) { return (cls(c) * 32 + val(c)) * 8 + su(c); }
static int valid_card(unsigned c)
{
    return c == SJ || c == BJ || (su(c) <= 3 && rk(c) >= 2 && rk(c) <= 14);
}

static void sortc(u8 *a, int n)
{
    int i, j;
    for (i = 1; i < n; i++) {
        u8 x = a[i];
        for (j = i; j > 0 && ckey(a[j - 1]) > ckey(x); j--) a[j] = a[j - 1];
        a[j] = x;
    }
}

static int count(const u8 *a, int n, unsigned c)
{
    int i, k = 0;
    for (i = 0; i < n; i++) k += a[i] == c;
    return k;
}

static int sumpts(const u8 *a, int n)
{
    int i, p = 0;
    for (i = 0; i < n; i++) p += pts(a[i]);
    return p;
}

static int remove_from(u8 *a, int *n, const u8 *c, int m)
{
    int i, j;
    for (i = 0; i < m; i++) {
        for (j = 0; j < *n && a[j] != c[i]; j++) ;
        if (j == *n) return 0;
        memmove(a + j, a + j + 1, (size_t)(*n - j - 1));
        (*n)--;
    }
    return 1;
}

static int holds(int seat, const u8 *c, int m)
{
    u8 tmp[HMAX];
    int n = G.hn[seat];
    if (m < 1 || m > n) return 0;
    memcpy(tmp, G.hand[seat], (size_t)n);
    return remove_from(tmp, &n, c, m);
}

static void retrump(void)
{
    int s;
    G.lv = G.dealer >= 0 ? G.level[G.dealer & 1] : G.level[0];
    for (s = 0; s < 4; s++) sortc(G.hand[s], G.hn[s]);
}

static unsigned rnd(void)
{
    unsigned x = G.rng;
    x ^= x << 13;
    x ^= x >> 17;
    x ^= x << 5;
    return G.rng = x;
}

/* ---- shapes ---- */
static int pick(const u8 *a, int n, int cl, u8 *out)
{
    int i, m = 0;
    for (i = 0; i < n; i++)
        if (cls(a[i]) == cl) out[m++] = a[i];
    return m;
}

/* one card per pair, ascending (input sorted) */
static int pairs(const u8 *a, int n, u8 *pc)
{
    int i, m = 0;
    for (i = 0; i + 1 < n; i++)
        if (a[i] == a[i + 1]) { pc[m++] = a[i]; i++; }
    return m;
}

/* n when the cards are a single, a pair or a tractor of one class; 0 otherwise */
static int shape(const u8 *c, int n, int *cl, int *top)
{
    u8 s[HMAX];
    int i;
    if (n < 1 || n > HMAX) return 0;
    memcpy(s, c, (size_t)n);
    sortc(s, n);
    for (i = 1; i < n; i++)
        if (cls(s[i]) != cls(s[0])) return 0;
    *cl = cls(s[0]);
    *top = val(s[n - 1]);
    if (n == 1) return 1;
    if (n & 1) return 0;
    for (i = 0; i < n; i += 2) {
        if (s[i] != s[i + 1]) return 0;
        if (i && val(s[i]) != val(s[i - 2]) + 1) return 0;
    }
    return n;
}

/* strength of a follow in the lead's shape: led class by top value, trumps above; -1 none */
static int pkey(const u8 *c, int n)
{
    int cl, top;
    if (shape(c, n, &cl, &top) != n) return -1;
    if (cl == G.leadCls) return top;
    return cl == 4 ? 100 + top : -1;
}

static int legal(int seat, const u8 *c, int n)
{
    u8 a[HMAX], b[HMAX], pa[HMAX], pb[HMAX];
    int cl, top, ha, hb, need;
    if (seat < 0 || seat > 3 || seat != G.turn || G.over || !holds(seat, c, n)) return 0;
    if (G.leadN == 0) return n <= 25 && shape(c, n, &cl, &top) == n;
    if (n != G.leadN) return 0;
    ha = pick(G.hand[seat], G.hn[seat], G.leadCls, a);
    memcpy(b, c, (size_t)n);
    sortc(b, n);
    hb = pick(b, n, G.leadCls, b);
    if (hb != (ha < n ? ha : n)) return 0;
    if (n >= 2) {
        need = pairs(a, ha, pa);
        if (need > n / 2) need = n / 2;
        if (pairs(b, hb, pb) < need) return 0;
    }
    return 1;
}

static void do_play(int seat, const u8 *c, int n)
{
    int top, k;
    remove_from(G.hand[seat], &G.hn[seat], c, n);
    memcpy(G.play[seat], c, (size_t)n);
    sortc(G.play[seat], n);
    G.pn[seat] = n;
    if (G.leadN == 0) {
        G.leadN = n;
        G.leader = seat;
        shape(c, n, &G.leadCls, &top);
        G.winner = seat;
        G.winKey = top;
    } else if ((k = pkey(c, n)) > G.winKey) {
        G.winKey = k;
        G.winner = seat;
    }
    G.turn = (seat + 1) & 3;
    if (G.turn == G.leader) G.turn = -1;
    G.hintn = 0;
}

/* ---- computer play ---- */
static int cost(unsigned c, int give, const u8 *pool, int n)
{
    int x = val(c) + (ist(c) ? 40 : 0);
    x += give ? -4 * pts(c) : 3 * pts(c);
    if (count(pool, n, c) >= 2) x += 12;
    return x;
}

/* the m cheapest cards of pool into out */
static void cheapest(const u8 *pool, int n, int m, int give, u8 *out)
{
    int used[HMAX] = {0}, i, j, b;
    for (j = 0; j < m; j++) {
        for (b = -1, i = 0; i < n; i++)
            if (!used[i] && (b < 0 || cost(pool[i], give, pool, n) < cost(pool[b], give, pool, n)))
                b = i;
        if (b < 0) return;
        used[b] = 1;
        out[j] = pool[b];
    }
}

/* chain of k pairs starting at pc[i] */
static int run_from(const u8 *pc, int np, int i, int k, u8 *out)
{
    int j, m = 0, cur = i;
    out[m++] = pc[i];
    out[m++] = pc[i];
    while (m < 2 * k) {
        for (j = 0; j < np && val(pc[j]) != val(pc[cur]) + 1; j++) ;
        if (j == np) return 0;
        cur = j;
        out[m++] = pc[j];
        out[m++] = pc[j];
    }
    return 1;
}

/* cheapest single (n 1) or pair/tractor (n 2k) from sorted class cards a with top > minTop */
static int beat(const u8 *a, int na, int n, int minTop, u8 *out)
{
    u8 pc[HMAX];
    int i, np;
    if (n == 1) {
        for (i = 0; i < na; i++)
            if (val(a[i]) > minTop) { out[0] = a[i]; return 1; }
        return 0;
    }
    np = pairs(a, na, pc);
    for (i = 0; i < np; i++)
        if (val(pc[i]) + n / 2 - 1 > minTop && run_from(pc, np, i, n / 2, out)) return n;
    return 0;
}

static int ai_lead(int s, u8 *o)
{
    u8 a[HMAX], pc[HMAX], tmp[HMAX];
    const u8 *h = G.hand[s];
    int n = G.hn[s], cl, i, k, na, np, best = 1, bcl = -1, bi = 0, longest = -1, lcl = -1;
    for (cl = 0; cl < 5 && !(cl == 4 && bcl >= 0); cl++) {   /* tractors, plain suits first */
        na = pick(h, n, cl, a);
        np = pairs(a, na, pc);
        for (i = 0; i < np; i++) {
            for (k = 1; k < np && run_from(pc, np, i, k + 1, tmp); k++) ;
            if (k > best) { best = k; bcl = cl; bi = i; }
        }
    }
    if (bcl >= 0) {
        na = pick(h, n, bcl, a);
        np = pairs(a, na, pc);
        run_from(pc, np, bi, best, o);
        return 2 * best;
    }
    for (cl = 0; cl < 4; cl++) {                      /* a plain pair, highest */
        na = pick(h, n, cl, a);
        if ((np = pairs(a, na, pc)) > 0 && (bcl < 0 || val(pc[np - 1]) > val(o[0]))) {
            o[0] = o[1] = pc[np - 1];
            bcl = cl;
        }
    }
    if (bcl >= 0) return 2;
    for (cl = 0; cl < 4; cl++) {
        na = pick(h, n, cl, a);
        if (na && val(a[na - 1]) == 13) { o[0] = a[na - 1]; return 1; }
        if (na > longest) { longest = na; lcl = cl; }
    }
    if (longest > 0) { pick(h, n, lcl, a); o[0] = a[0]; return 1; }
    na = pick(h, n, 4, a);
    if ((np = pairs(a, na, pc)) > 0) { o[0] = o[1] = pc[0]; return 2; }
    o[0] = h[0];
    return 1;
}

static int ai_follow(int s, u8 *o, int tryWin)
{
    u8 a[HMAX], other[HMAX], pc[HMAX] = {0}, rest[HMAX];
    const u8 *h = G.hand[s];
    int n = G.leadN, na, no = 0, np, need, i, m, give;
    give = G.winner >= 0 && (G.winner & 1) == (s & 1);
    na = pick(h, G.hn[s], G.leadCls, a);
    for (i = 0; i < G.hn[s]; i++)
        if (cls(h[i]) != G.leadCls) other[no++] = h[i];
    if (na >= n) {
        if (tryWin && !give && G.winKey < 100 && beat(a, na, n, G.winKey, o)) return n;
        np = pairs(a, na, pc);
        need = n >= 2 ? (np < n / 2 ? np : n / 2) : 0;
        cheapest(pc, np, need, give, rest);
        for (i = 0; i < need; i++) o[2 * i] = o[2 * i + 1] = rest[i];
        m = na;
        remove_from(a, &m, o, 2 * need);
        cheapest(a, m, n - 2 * need, give, o + 2 * need);
        return n;
    }
    if (na == 0 && G.leadCls != 4 && tryWin && !give) {
        m = pick(h, G.hn[s], 4, rest);
        if (beat(rest, m, n, G.winKey >= 100 ? G.winKey - 100 : -1, o)) return n;
    }
    memcpy(o, a, (size_t)na);
    cheapest(other, no, n - na, give, o + na);
    return n;
}

static int ai_play(int s, u8 *o)
{
    int n;
    if (s < 0 || s > 3 || s != G.turn || G.over || G.hn[s] == 0) return 0;
    if (G.leadN == 0) {
        n = ai_lead(s, o);
        if (!legal(s, o, n)) { o[0] = G.hand[s][0]; n = 1; }
        return n;
    }
    n = ai_follow(s, o, 1);
    return legal(s, o, n) ? n : ai_follow(s, o, 0);
}

/* ---- declaring ---- */
static int side_level(int seat) { return G.level[(G.dealer >= 0 ? G.dealer : seat) & 1]; }

static int tile_str(int seat, int t, u8 *card)
{
    u8 c = t < 4 ? (u8)((t << 4) | side_level(seat)) : t == 4 ? (u8)SJ : (u8)BJ;
    int k = count(G.hand[seat], G.hn[seat], c);
    *card = c;
    if (t < 4) return k >= 2 ? 2 : k;
    return k >= 2 ? t - 1 : 0;
}

static int can_light(int seat, int t)
{
    u8 c;
    if ((G.state != 11 && G.state != 12) || t < 0 || t > 5 || G.diTaken) return 0;
    return tile_str(seat, t, &c) > G.lstr;
}

static void light(int seat, int t)
{
    G.lstr = tile_str(seat, t, &G.lcard);
    G.lseat = seat;
    G.ltile = t;
    G.ts = t < 4 ? t : -1;
    if (G.dealer < 0) G.dealer = seat;
    retrump();
}

static void ai_light(int s)
{
    int t, i, n = G.hn[s], lv = side_level(s), best = -1, bsc = 0;
    if (G.lseat >= 0 && G.lseat != s && (G.lseat & 1) == (s & 1)) return;
    for (t = 0; t < 6; t++) {
        int sup = 0, sc;
        if (!can_light(s, t) || (G.lseat == s && t != G.ltile)) continue;
        for (i = 0; i < n; i++) {
            u8 x = G.hand[s][i];
            sup += isj(x) || rk(x) == lv || (t < 4 && su(x) == t);
        }
        if (t >= 4 ? n < 8 : sup * 4 < n + (G.lstr ? 0 : 4)) continue;
        sc = (t < 4 ? 0 : 100) + sup;
        if (sc > bsc) { bsc = sc; best = t; }
    }
    if (best >= 0) light(s, best);
}

/* ---- hand flow ---- */
static void clear_hand(void)
{
    int keep[3] = { G.level[0], G.level[1], G.dealer };
    unsigned r = G.rng;
    int p[4];
    memcpy(p, G.paint, sizeof p);
    memset(&G, 0, sizeof G);
    G.level[0] = keep[0];
    G.level[1] = keep[1];
    G.dealer = keep[2];
    memcpy(G.paint, p, sizeof p);
    G.rng = r ? r : 0x2545F491u;
    G.state = 10;
    G.lseat = G.ltile = G.ts = G.turn = G.winner = G.winKey = G.hintSeat = -1;
    retrump();
}

static void rand_card(void)
{
    int i, s, r, k = 0;
    clear_hand();
    for (i = 0; i < 2; i++) {
        for (s = 0; s < 4; s++)
            for (r = 2; r <= 14; r++) G.deck[k++] = (u8)((s << 4) | r);
        G.deck[k++] = (u8)SJ;
        G.deck[k++] = (u8)BJ;
    }
    for (i = 107; i > 0; i--) {
        u8 t;
        r = (int)(rnd() % (unsigned)(i + 1));
        t = G.deck[i]; G.deck[i] = G.deck[r]; G.deck[r] = t;
    }
    G.ready = 1;
}

static int put_one_card(void)
{
    int s;
    if (!G.ready || G.dealt >= 100) return 0;
    if (G.dealt == 0) G.next = G.dealer >= 0 ? G.dealer : 0;
    s = G.next;
    G.hand[s][G.hn[s]++] = G.deck[G.dealt++];
    sortc(G.hand[s], G.hn[s]);
    G.next = (s + 1) & 3;
    if (G.dealt == 100) memcpy(G.di, G.deck + 100, 8);
    if (s != 0 && (G.state == 11 || G.state == 12)) ai_light(s);
    return 1;
}

static void da_di(void)
{
    int i, best = 0, d;
    if (G.dealt < 100 || G.diTaken) return;
    if (G.lseat < 0) {
        if (G.dealer < 0) G.dealer = 0;
        G.lv = G.level[G.dealer & 1];
        G.ts = -1;
        for (i = 0; i < 8 && G.ts < 0; i++)
            if (!isj(G.di[i]) && rk(G.di[i]) == G.lv) G.ts = su(G.di[i]);
        if (G.ts < 0)
            for (i = 0; i < 8; i++)
                if (!isj(G.di[i]) && rk(G.di[i]) > best) { best = rk(G.di[i]); G.ts = su(G.di[i]); }
    }
    d = G.dealer;
    memcpy(G.hand[d] + G.hn[d], G.di, 8);
    G.hn[d] += 8;
    G.diTaken = 1;
    retrump();
}

static void bury(const u8 *c)
{
    int d = G.dealer;
    remove_from(G.hand[d], &G.hn[d], c, 8);
    memcpy(G.di, c, 8);
    G.turn = G.leader = d;
    G.leadN = 0;
    G.winner = G.winKey = -1;
}

static int can_bury(int d) { return d >= 0 && G.diTaken && G.hn[d] == 33 && G.turn < 0 && !G.over; }

static void kou(void)
{
    u8 o[8];
    const u8 *h;
    int i, j, b, used[HMAX] = {0}, c[HMAX], d = G.dealer;
    if (!can_bury(d)) return;
    h = G.hand[d];
    for (i = 0; i < 33; i++)
        c[i] = (ist(h[i]) ? 1000 : 0) + (count(h, 33, h[i]) > 1 ? 100 : 0) + 8 * pts(h[i]) + val(h[i]);
    for (j = 0; j < 8; j++) {
        for (b = -1, i = 0; i < 33; i++)
            if (!used[i] && (b < 0 || c[i] < c[b])) b = i;
        used[b] = 1;
        o[j] = h[b];
    }
    bury(o);
}

static void settle(void)
{
    int p = G.score, d = G.dealer, side, g;
    if (p < 80) {
        g = p == 0 ? 3 : p < 40 ? 2 : 1;
        side = d & 1;
        G.dealer = (d + 2) & 3;
    } else {
        g = (p - 80) / 40;
        side = (d + 1) & 1;
        G.dealer = (d + 1) & 3;
    }
    G.level[side] = G.level[side] + g > 14 ? 14 : G.level[side] + g;
    G.curScore = side == 0 ? g : -g;
}

static int next_trick(void)
{
    int s, p = 0;
    if (G.over) return 0;
    if (G.leadN == 0 || G.turn >= 0) return 1;
    for (s = 0; s < 4; s++) p += sumpts(G.play[s], G.pn[s]);
    if ((G.winner & 1) != (G.dealer & 1)) G.score += p;
    if (G.hn[0] + G.hn[1] + G.hn[2] + G.hn[3] == 0) {
        if ((G.winner & 1) != (G.dealer & 1)) G.score += 2 * sumpts(G.di, 8);
        G.over = 1;
        settle();
        return 0;
    }
    memcpy(G.bak, G.play, sizeof G.bak);
    memcpy(G.bakn, G.pn, sizeof G.bakn);
    G.bakLeadN = G.leadN;
    memset(G.pn, 0, sizeof G.pn);
    G.leadN = 0;
    G.turn = G.leader = G.winner;
    G.winner = G.winKey = -1;
    return 1;
}

static int hint_indexes(int *res)
{
    int used[HMAX] = {0}, i, j, s = G.hintSeat;
    if (s < 0 || !G.hintn || !holds(s, G.hint, G.hintn)) return 0;
    for (i = 0; i < G.hintn; i++) {
        for (j = 0; used[j] || G.hand[s][j] != G.hint[i]; j++) ;
        used[j] = 1;
        res[i] = j;
    }
    return G.hintn;
}

/* ---- JNI glue ---- */
static void out_bytes(JNIEnv *env, jbyteArray arr, const u8 *src, int n)
{
    jbyte t[HMAX];
    int i, len;
    if (!arr) return;
    len = (*env)->GetArrayLength(env, arr);
    if (n > len) n = len;
    if (n > HMAX) n = HMAX;
    for (i = 0; i < n; i++) t[i] = (jbyte)src[i];
    if (n > 0) (*env)->SetByteArrayRegion(env, arr, 0, n, t);
}

static int seat_ok(int s) { return s >= 0 && s < 4; }

FN(void, InitData)(JNIEnv *env, jobject o)
{
    (void)env; (void)o;
    G.rng = (unsigned)time(NULL) * 2654435761u ^ 0x9E3779B9u;
    clear_hand();
}
FN(void, SetCanPaint)(JNIEnv *env, jobject o, jint x, jint y, jint w, jint h)
{
    (void)env; (void)o;
    G.paint[0] = x; G.paint[1] = y; G.paint[2] = w; G.paint[3] = h;
}
FN(jint, GetCardCount)(JNIEnv *env, jobject o, jint s) { (void)env; (void)o; return seat_ok(s) ? G.hn[s] : 0; }
FN(void, SetState)(JNIEnv *env, jobject o, jint s) { (void)env; (void)o; G.state = s; }
FN(jint, GetState)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.state; }
FN(jboolean, IsWaiting)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.waiting ? JNI_TRUE : JNI_FALSE; }
FN(void, SetIsWaiting)(JNIEnv *env, jobject o, jboolean w) { (void)env; (void)o; G.waiting = w != 0; }
FN(jint, GetCurBitPeopleIndex)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.winner; }
FN(jint, GetLightPeopleIndex)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.lseat; }
FN(jint, GetLightHuaIndex)(JNIEnv *env, jobject o)
{
    (void)env; (void)o;
    return G.lseat >= 0 ? G.ltile : G.diTaken ? G.ts : -1;
}
FN(jbyte, GetCurLightZhuCard)(JNIEnv *env, jobject o) { (void)env; (void)o; return (jbyte)G.lcard; }
FN(void, SetUpNum)(JNIEnv *env, jobject o, jint a, jint b, jint d)
{
    (void)env; (void)o;
    G.level[0] = a < 2 ? 2 : a > 14 ? 14 : a;
    G.level[1] = b < 2 ? 2 : b > 14 ? 14 : b;
    G.dealer = d >= 0 && d <= 3 ? d : -1;
    retrump();
}
FN(void, Clear)(JNIEnv *env, jobject o) { (void)env; (void)o; clear_hand(); }
FN(jboolean, IsPeople0CanLight)(JNIEnv *env, jobject o, jint t) { (void)env; (void)o; return can_light(0, t) ? JNI_TRUE : JNI_FALSE; }
FN(jboolean, UserLight)(JNIEnv *env, jobject o, jint t)
{
    (void)env; (void)o;
    if (!can_light(0, t)) return JNI_FALSE;
    light(0, t);
    return JNI_TRUE;
}
FN(jboolean, IsLightDouble)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.lstr >= 2 ? JNI_TRUE : JNI_FALSE; }
FN(jboolean, HasLighted)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.lseat >= 0 ? JNI_TRUE : JNI_FALSE; }
FN(jint, GetUpNum0)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.level[0]; }
FN(jint, GetUpNum1)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.level[1]; }
FN(jint, GetZhuangIndex)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.dealer; }
FN(void, DaDi)(JNIEnv *env, jobject o) { (void)env; (void)o; da_di(); }
FN(void, Kou)(JNIEnv *env, jobject o) { (void)env; (void)o; kou(); }
FN(void, PeopleKou)(JNIEnv *env, jobject o)
{
    (void)env; (void)o;
    if (G.dealer == 0 && can_bury(0) && G.seln == 8 && holds(0, G.sel, 8)) bury(G.sel);
}
FN(void, GetDiCards)(JNIEnv *env, jobject o, jbyteArray ds) { (void)o; out_bytes(env, ds, G.di, 8); }
FN(void, RandCard)(JNIEnv *env, jobject o) { (void)env; (void)o; rand_card(); }
FN(jboolean, PutOneCard)(JNIEnv *env, jobject o) { (void)env; (void)o; return put_one_card() ? JNI_TRUE : JNI_FALSE; }
FN(void, GetCards)(JNIEnv *env, jobject o, jbyteArray bytes, jintArray counts)
{
    jint c[5] = {0};
    int i, len;
    (void)o;
    sortc(G.hand[0], G.hn[0]);
    for (i = 0; i < G.hn[0]; i++) c[cls(G.hand[0][i])]++;
    out_bytes(env, bytes, G.hand[0], G.hn[0]);
    if (!counts) return;
    len = (*env)->GetArrayLength(env, counts);
    if (len > 0) (*env)->SetIntArrayRegion(env, counts, 0, len < 5 ? len : 5, c);
}
FN(jint, GetScore)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.score; }
FN(jint, GetCurScore)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.curScore; }
FN(void, SetSelPokers)(JNIEnv *env, jobject o, jbyteArray buf, jint n)
{
    jbyte t[HMAX];
    int i;
    (void)o;
    G.seln = 0;
    if (!buf || n <= 0) return;
    if (n > (*env)->GetArrayLength(env, buf)) n = (*env)->GetArrayLength(env, buf);
    if (n > HMAX) n = HMAX;
    (*env)->GetByteArrayRegion(env, buf, 0, n, t);
    for (i = 0; i < n; i++) G.sel[i] = (u8)t[i];
    G.seln = n;
}
FN(jint, PeopleCanChu)(JNIEnv *env, jobject o, jint s) { (void)env; (void)o; return legal(s, G.sel, G.seln) ? G.seln : 0; }
FN(jint, PutDown)(JNIEnv *env, jobject o, jint s, jint chu)
{
    (void)env; (void)o; (void)chu;
    if (!legal(s, G.sel, G.seln)) return 0;
    do_play(s, G.sel, G.seln);
    return G.pn[s];
}
FN(jboolean, ChuPai)(JNIEnv *env, jobject o)
{
    u8 c[25];
    int s = G.turn, n;
    (void)env; (void)o;
    if ((n = ai_play(s, c)) <= 0) return JNI_FALSE;
    do_play(s, c, n);
    return JNI_TRUE;
}
FN(jboolean, GetTiShi)(JNIEnv *env, jobject o, jint s)
{
    (void)env; (void)o;
    G.hintn = ai_play(s, G.hint);
    G.hintSeat = G.hintn > 0 ? s : -1;
    return G.hintn > 0 ? JNI_TRUE : JNI_FALSE;
}
FN(jint, GetTiShiIndex)(JNIEnv *env, jobject o, jintArray res)
{
    int r[25], i, n;
    jint t[25];
    (void)o;
    n = hint_indexes(r);
    if (!res || n == 0) return 0;
    if (n > (*env)->GetArrayLength(env, res)) n = (*env)->GetArrayLength(env, res);
    for (i = 0; i < n; i++) t[i] = r[i];
    if (n > 0) (*env)->SetIntArrayRegion(env, res, 0, n, t);
    return n;
}
FN(jboolean, IsBegined)(JNIEnv *env, jobject o)
{
    int s = G.state;
    (void)env; (void)o;
    return (s == 11 || s == 12 || s == 13 || s == 16 || s == 17 || s == 20) ? JNI_TRUE : JNI_FALSE;
}
FN(jint, GetChuPaiIndex)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.turn; }
FN(jboolean, PutFirstOneCard)(JNIEnv *env, jobject o) { (void)env; (void)o; return next_trick() ? JNI_TRUE : JNI_FALSE; }
FN(jint, GetFirstChuPockerSize)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.leadN; }
FN(jint, GetBakFirstChuPockerSize)(JNIEnv *env, jobject o) { (void)env; (void)o; return G.bakLeadN; }
FN(jint, GetChuCards)(JNIEnv *env, jobject o, jint s, jbyteArray b)
{
    (void)o;
    if (!seat_ok(s)) return 0;
    out_bytes(env, b, G.play[s], G.pn[s]);
    return G.pn[s];
}
FN(jint, GetBakChuCards)(JNIEnv *env, jobject o, jint s, jbyteArray b)
{
    (void)o;
    if (!seat_ok(s)) return 0;
    out_bytes(env, b, G.bak[s], G.bakn[s]);
    return G.bakn[s];
}
FN(void, GetPaiBytes)(JNIEnv *env, jobject o, jbyteArray b, jint n) { (void)env; (void)o; (void)b; (void)n; }
FN(jint, GetImgIndex)(JNIEnv *env, jobject o, jbyte b)
{
    unsigned c = (u8)b;
    (void)env; (void)o;
    if (!valid_card(c)) return -1;
    if (c == SJ) return 52;
    if (c == BJ) return 53;
    return rk(c) == 14 ? 48 + su(c) : 4 * (rk(c) - 2) + su(c);
}
