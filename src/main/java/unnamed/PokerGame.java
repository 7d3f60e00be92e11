package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

/**
 * A no-limit Texas Hold'em table of 8 seats: the player in seat 0 against 7 computer players.
 * The table deals, takes the blinds, runs the betting rounds through the seats' own actions,
 * settles the pots at the showdown and moves the dealer on, on a thread of its own.
 */
public final class PokerGame implements Runnable {

    private static final int SEATS = 8;
    private static final int START_CHIPS = 1000;
    private static final String RANKS = "23456789TJQKA";
    private static final String SUITS = "shdc";
    private static final String HAND_NAMES[] = {"High Card", "Pair", "Two Pair", "Three of a Kind", "Straight", "Flush", "Full House", "Four of a Kind", "Straight Flush"};
    private static final String OPPONENTS[] = {"ANNA", "MARK", "LUCY", "BOB", "KATE", "JOE", "SAM"};
    /** Seat centres and box tops, in percent of the screen. */
    private static final int SEAT_X[] = {50, 17, 17, 17, 50, 83, 83, 83};
    private static final int SEAT_Y[] = {67, 64, 42, 20, 7, 20, 42, 64};
    private static final int BOX_W = 58, BOX_H = 28;
    /** Random draws for one equity estimate. */
    private static final int EQUITY_SAMPLES = 120;

    private static final int PHASE_BETTING = 0, PHASE_RESULT = 1, PHASE_OVER = 2;

    public String playerName;
    public TableSeat players[] = new TableSeat[SEATS];
    public int humanSeat = 0;
    public int activeSeat = -1;
    public int dealerSeat = -1;
    /** The bet level of the hand so far that every seat still in has to reach. */
    public int roundBet;
    public int potChips;
    /** The betting unit the computer players count in: the big blind. */
    public int betUnit;
    /** The small and the big blind. */
    public int blindLevels[] = {10, 20};
    /** Bets and raises so far in this betting round; the big blind is the first preflop. */
    public int betsThisRound;
    /** 0 preflop, 1 flop, 2 turn, 3 river. */
    public int stageNumber;
    /** Seats that still have to act in this betting round, the one in turn included. */
    public int actionsLeft;
    /** Seats still in the hand. */
    public int activePlayers;
    /** Per seat: [0] the number of hole cards, [1] and [2] the cards. */
    public int holeCards[][] = new int[SEATS][3];
    /** [0] the number of board cards, then the cards. */
    public int boardHand[] = new int[6];
    /** Equity estimates of this street, by hole cards. */
    public Hashtable equityCache = new Hashtable();
    /** 0 fixed limit, 1 pot limit, 2 no limit. */
    public int bettingLimitType = 2;
    public boolean debugMode = false;
    /** Computer players act quicker while the player is out of the hand. */
    public boolean fastForward;
    /** The player's turn is waiting for a choice. */
    public boolean waitingAnim;
    public boolean timerRunning;
    /** Scroll position of a menu label too wide for the menu, and the frames it has shown. */
    public int labelScroll, labelScrollFrames;

    private MainCanvas canvas;
    private Random random = new Random();
    private Hashtable strings;
    private int deck[] = new int[52];
    private int deckPos;
    private boolean acted[] = new boolean[SEATS];
    private int won[] = new int[SEATS];
    /** The smallest raise step allowed now. */
    private int minRaise;
    private boolean showCards;
    private String message;
    private int phase = PHASE_BETTING;
    private long waitUntil;
    private int keys, heldKeys;
    private volatile boolean running;

    public PokerGame(GMIDlet midlet, MainCanvas canvas) {
        this.canvas = canvas;
        strings = loadStrings();
    }

    private Hashtable loadStrings() {
        Hashtable table = new Hashtable();
        try {
            InputStream in = CalraRel.getResourceAsStream(getClass(), "/strings.txt", "PokerGame");
            byte buffer[] = new byte[512];
            int n;
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            Vector lines = TextPanel.split(new String(bytes.toByteArray(), "UTF-8"), "\n");
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.elementAt(i);
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                int eq = line.indexOf('=');
                if (eq > 0) {
                    table.put(new Integer(Integer.parseInt(line.substring(0, eq).trim())), line.substring(eq + 1));
                }
            }
        } catch (Exception e) {
            CalraRel.out.println("strings.txt: " + e);
        }
        return table;
    }

    public String getString(int id) {
        String s = (String) strings.get(new Integer(id));
        return s == null ? "" : s;
    }

    public int randomBelow(int n) {
        return random.nextInt(n);
    }

    /**
     * A new game: fresh seats and chips, the first hand dealt, and the loop started.
     */
    public void restart() {
        quit();
        for (int i = 0; i < SEATS; i++) {
            players[i] = new TableSeat(i == humanSeat ? playerName : OPPONENTS[i - 1], i);
            players[i].addAmount(START_CHIPS);
        }
        for (int i = 0; i < SEATS; i++) {
            if (i != humanSeat) {
                players[i].resetEstimates();
                players[i].groupId = (byte) TableSeat.pickFreeGroup(i);
                players[i].selectTable(players[i].groupId % TableSeat.riskTables.length);
            }
        }
        betUnit = blindLevels[1];
        dealerSeat = randomBelow(SEATS);
        newHand();
        running = true;
        new Thread(this).start();
    }

    public void quit() {
        running = false;
    }

    public int getHumanChips() {
        return players[humanSeat].remaining;
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (running) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
            long now = System.currentTimeMillis();
            if (!canvas.tableActive) {
                last = now;
                continue;
            }
            synchronized (this) {
                if (running) {
                    step(now, (int) (now - last));
                }
            }
            last = now;
            labelScrollFrames++;
            if (labelScrollFrames % 4 == 0) {
                labelScroll++;
            }
            canvas.repaint();
        }
    }

    /** One tick of the table. */
    void step(long now, int delta) {
        if (activeSeat != humanSeat || phase != PHASE_BETTING) {
            keys = 0;
        }
        if (now < waitUntil) {
            return;
        }
        if (phase == PHASE_RESULT) {
            endHand();
            return;
        }
        if (activeSeat < 0) {
            endRound(now);
            return;
        }
        TableSeat p = players[activeSeat];
        if (activeSeat == humanSeat) {
            if (!waitingAnim) {
                waitingAnim = true;
                TableSeat.menuOpen = false;
                TableSeat.menuCursor = 0;
                p.enterState(0);
                timerRunning = true;
            }
            p.handleInput(keys, heldKeys, delta);
            keys = 0;
        }
        int action = p.decide();
        if (action == 6) {
            return;
        }
        waitingAnim = false;
        TableSeat.menuOpen = false;
        act(activeSeat, action);
        activeSeat = nextToAct(activeSeat);
        waitUntil = now + (fastForward ? 150 : 700);
    }

    /** Applies an action that decide returned: 0 check or call, 1 bet or raise, 2 fold, 5 all-in. */
    void act(int seat, int action) {
        TableSeat p = players[seat];
        int before = p.remaining;
        switch (action) {
            case 0:
                p.callTo(roundBet);
                break;
            case 1:
                if (p.target <= roundBet || !canRaise(seat)) {
                    p.callTo(roundBet);
                } else if (betsThisRound == 0) {
                    p.betTo(p.target);
                } else {
                    p.raiseTo(p.target);
                }
                break;
            case 2:
                p.fold();
                if (seat == humanSeat) {
                    fastForward = true;
                }
                break;
            case 5:
                p.takeAll();
                break;
        }
        potChips += before - p.remaining;
        acted[seat] = true;
        if (p.bet > roundBet) {
            // Only a full raise re-opens the betting; a short all-in leaves the seats that acted
            // to call or fold.
            if (p.bet - roundBet >= minRaise) {
                minRaise = p.bet - roundBet;
                for (int i = 0; i < SEATS; i++) {
                    if (i != seat) {
                        acted[i] = false;
                    }
                }
            }
            roundBet = p.bet;
            betsThisRound++;
        }
        activePlayers = countInHand();
        message = p.playerName + " " + p.describeAction(false);
    }

    private boolean needsToAct(int seat) {
        return isInHand(seat) && players[seat].remaining > 0 && (!acted[seat] || players[seat].bet < roundBet);
    }

    /**
     * The next seat after from that has to act, or -1 when the betting round is over.
     */
    int nextToAct(int from) {
        int next = -1;
        int canAct = 0;
        actionsLeft = 0;
        for (int i = 1; i <= SEATS; i++) {
            int s = (from + i) % SEATS;
            if (isInHand(s) && players[s].remaining > 0) {
                canAct++;
            }
            if (needsToAct(s)) {
                if (next < 0) {
                    next = s;
                }
                actionsLeft++;
            }
        }
        if (countInHand() < 2 || next < 0) {
            return -1;
        }
        // Nobody is left to bet against: the last seat with chips only acts on a bet it faces.
        if (canAct < 2 && players[next].bet >= roundBet) {
            return -1;
        }
        return next;
    }

    public boolean isInHand(int seat) {
        return players[seat] != null && !players[seat].eliminated && holeCards[seat][0] == 2 && players[seat].mode != 2;
    }

    private int countInHand() {
        int n = 0;
        for (int i = 0; i < SEATS; i++) {
            if (isInHand(i)) {
                n++;
            }
        }
        return n;
    }

    private int nextLive(int from) {
        for (int i = 1; i <= SEATS; i++) {
            int s = (from + i) % SEATS;
            if (!players[s].eliminated) {
                return s;
            }
        }
        return from;
    }

    public int amountToCall(int seat) {
        return Math.max(0, roundBet - players[seat].bet);
    }

    /** False for a seat that has acted and faces no full raise since: it may only call or fold. */
    public boolean canRaise(int seat) {
        return !acted[seat];
    }

    /** True on the no-limit table, where a seat may always go all-in. */
    public boolean isNoLimit() {
        return bettingLimitType == 2;
    }

    /** The smallest raise step. */
    public int minRaiseFor(int seat) {
        return minRaise;
    }

    /** The highest level the seat can bet to: all its chips. */
    public int maxRaiseFor(int seat) {
        return players[seat].bet + players[seat].remaining;
    }

    /** Deals a new hand: dealer moved on, blinds posted, two cards each. */
    void newHand() {
        int live = 0;
        for (int i = 0; i < SEATS; i++) {
            won[i] = 0;
            acted[i] = false;
            holeCards[i][0] = 0;
            if (!players[i].eliminated) {
                players[i].reset();
                live++;
            }
        }
        dealerSeat = nextLive(dealerSeat);
        for (int i = 0; i < 52; i++) {
            deck[i] = i;
        }
        for (int i = 51; i > 0; i--) {
            int j = randomBelow(i + 1);
            int t = deck[i];
            deck[i] = deck[j];
            deck[j] = t;
        }
        deckPos = 0;
        for (int card = 1; card <= 2; card++) {
            int s = dealerSeat;
            for (int k = 0; k < live; k++) {
                s = nextLive(s);
                holeCards[s][card] = deck[deckPos++];
                holeCards[s][0] = card;
            }
        }
        boardHand[0] = 0;
        stageNumber = 0;
        potChips = 0;
        equityCache.clear();
        showCards = false;
        message = null;
        fastForward = false;
        waitingAnim = false;
        timerRunning = false;
        TableSeat.menuOpen = false;
        int sb = live == 2 ? dealerSeat : nextLive(dealerSeat);
        int bb = nextLive(sb);
        postBlind(sb, 0);
        postBlind(bb, 1);
        roundBet = blindLevels[1];
        minRaise = blindLevels[1];
        betsThisRound = 1;
        activePlayers = countInHand();
        for (int i = 0; i < SEATS; i++) {
            players[i].setPosition(SEAT_X[i], SEAT_Y[i]);
        }
        activeSeat = nextToAct(bb);
        phase = PHASE_BETTING;
        waitUntil = System.currentTimeMillis() + 800;
    }

    private void postBlind(int seat, int tier) {
        TableSeat p = players[seat];
        int k = p.drawFromStock(tier);
        // The blind counts as the seat's bet of this hand.
        p.bet += k;
        p.total += k;
        potChips += k;
        if (tier == 0) {
            p.markSmallBlind();
        } else {
            p.markBigBlind();
        }
    }

    /** Ends a betting round: the hand is won, settled at the showdown, or the next street comes. */
    void endRound(long now) {
        if (countInHand() == 1) {
            for (int i = 0; i < SEATS; i++) {
                if (isInHand(i)) {
                    won[i] = potChips;
                    players[i].addAmount(potChips);
                    message = players[i].playerName + " wins " + potChips;
                }
            }
            finishHand(now, 2500);
            return;
        }
        if (stageNumber == 3) {
            showdown();
            finishHand(now, 4000);
            return;
        }
        stageNumber++;
        int cards = stageNumber == 1 ? 3 : 1;
        for (int i = 0; i < cards; i++) {
            boardHand[++boardHand[0]] = deck[deckPos++];
        }
        for (int i = 0; i < SEATS; i++) {
            acted[i] = false;
            if (isInHand(i)) {
                players[i].clearAction();
            }
        }
        betsThisRound = 0;
        minRaise = blindLevels[1];
        equityCache.clear();
        activeSeat = nextToAct(dealerSeat);
        waitUntil = now + 800;
    }

    private void finishHand(long now, int pause) {
        for (int i = 0; i < SEATS; i++) {
            if (!players[i].eliminated) {
                players[i].finish();
            }
        }
        potChips = 0;
        activeSeat = -1;
        phase = PHASE_RESULT;
        waitUntil = now + pause;
    }

    /**
     * Settles the pots by hand rank: a main pot and a side pot for every level a seat went all-in
     * at, each split among the best hands that reached it.
     */
    void showdown() {
        showCards = true;
        int rank[] = new int[SEATS];
        int best = -1;
        for (int i = 0; i < SEATS; i++) {
            if (isInHand(i)) {
                rank[i] = rankOf(holeCards[i][1], holeCards[i][2], boardHand);
                if (best < 0 || rank[i] > rank[best]) {
                    best = i;
                }
            }
        }
        int done = 0;
        while (true) {
            int level = Integer.MAX_VALUE;
            for (int i = 0; i < SEATS; i++) {
                if (isInHand(i) && players[i].bet > done && players[i].bet < level) {
                    level = players[i].bet;
                }
            }
            if (level == Integer.MAX_VALUE) {
                break;
            }
            boolean last = true;
            for (int i = 0; i < SEATS; i++) {
                if (isInHand(i) && players[i].bet > level) {
                    last = false;
                }
            }
            int pot = 0;
            for (int i = 0; i < SEATS; i++) {
                // Seats dealt out of this hand keep the bets of their last one.
                int in = holeCards[i][0] == 2 ? players[i].bet : 0;
                // The last pot also takes what folded seats put in above it.
                pot += (last ? in : Math.min(in, level)) - Math.min(in, done);
            }
            int top = -1, winners = 0;
            for (int i = 0; i < SEATS; i++) {
                if (isInHand(i) && players[i].bet >= level) {
                    if (top < 0 || rank[i] > top) {
                        top = rank[i];
                        winners = 1;
                    } else if (rank[i] == top) {
                        winners++;
                    }
                }
            }
            int share = pot / winners;
            int odd = pot - share * winners;
            for (int k = 1; k <= SEATS; k++) {
                int s = (dealerSeat + k) % SEATS;
                if (isInHand(s) && players[s].bet >= level && rank[s] == top) {
                    int amount = share + odd;
                    odd = 0;
                    players[s].addAmount(amount);
                    won[s] += amount;
                }
            }
            done = level;
        }
        for (int i = 0; i < SEATS; i++) {
            if (i != humanSeat && !players[i].eliminated) {
                players[i].updateEstimates();
            }
        }
        message = players[best].playerName + " wins " + won[best] + ": " + HAND_NAMES[rank[best] >> 20];
    }

    /** After a hand: seats without chips are out; the game ends or the next hand is dealt. */
    void endHand() {
        int opponentsLeft = 0;
        for (int i = 0; i < SEATS; i++) {
            if (!players[i].eliminated && players[i].remaining == 0) {
                players[i].eliminated = true;
            }
            if (i != humanSeat && !players[i].eliminated) {
                opponentsLeft++;
            }
        }
        if (players[humanSeat].eliminated || opponentsLeft == 0) {
            phase = PHASE_OVER;
            running = false;
            canvas.startGoAnimation();
            return;
        }
        newHand();
    }

    /* ---------- hand strength ---------- */

    /**
     * The rank of the best five of the given cards: the category in bits 20 up, then up to five
     * deciding card ranks, 4 bits each, highest first. A higher number is a better hand.
     */
    static int rankHand(int cards[], int n) {
        int count[] = new int[13];
        int suitCount[] = new int[4];
        int suitMask[] = new int[4];
        int rankMask = 0;
        for (int i = 0; i < n; i++) {
            int r = cards[i] % 13, s = cards[i] / 13;
            count[r]++;
            suitCount[s]++;
            suitMask[s] |= 1 << r;
            rankMask |= 1 << r;
        }
        int flushMask = 0;
        for (int s = 0; s < 4; s++) {
            if (suitCount[s] >= 5) {
                flushMask = suitMask[s];
                int high = straightHigh(flushMask);
                if (high >= 0) {
                    return value(8, new int[]{high}, 1);
                }
            }
        }
        int quads = -1, trips = -1, trips2 = -1, pair1 = -1, pair2 = -1;
        for (int r = 12; r >= 0; r--) {
            if (count[r] == 4 && quads < 0) {
                quads = r;
            } else if (count[r] == 3) {
                if (trips < 0) {
                    trips = r;
                } else if (trips2 < 0) {
                    trips2 = r;
                }
            } else if (count[r] == 2) {
                if (pair1 < 0) {
                    pair1 = r;
                } else if (pair2 < 0) {
                    pair2 = r;
                }
            }
        }
        if (quads >= 0) {
            return value(7, kickers(new int[]{quads}, rankMask & ~(1 << quads), 1), 2);
        }
        if (trips >= 0 && (trips2 >= 0 || pair1 >= 0)) {
            return value(6, new int[]{trips, Math.max(trips2, pair1)}, 2);
        }
        if (flushMask != 0) {
            return value(5, kickers(new int[0], flushMask, 5), 5);
        }
        int high = straightHigh(rankMask);
        if (high >= 0) {
            return value(4, new int[]{high}, 1);
        }
        if (trips >= 0) {
            return value(3, kickers(new int[]{trips}, rankMask & ~(1 << trips), 2), 3);
        }
        if (pair2 >= 0) {
            return value(2, kickers(new int[]{pair1, pair2}, rankMask & ~(1 << pair1) & ~(1 << pair2), 1), 3);
        }
        if (pair1 >= 0) {
            return value(1, kickers(new int[]{pair1}, rankMask & ~(1 << pair1), 3), 4);
        }
        return value(0, kickers(new int[0], rankMask, 5), 5);
    }

    /** The given ranks followed by the highest count ranks of mask. */
    private static int[] kickers(int first[], int mask, int count) {
        int result[] = new int[first.length + count];
        System.arraycopy(first, 0, result, 0, first.length);
        int k = first.length;
        for (int r = 12; r >= 0 && k < result.length; r--) {
            if ((mask & (1 << r)) != 0) {
                result[k++] = r;
            }
        }
        return result;
    }

    private static int value(int category, int ranks[], int n) {
        int v = category;
        for (int i = 0; i < 5; i++) {
            v = (v << 4) | (i < n && i < ranks.length ? ranks[i] : 0);
        }
        return v;
    }

    /** The top rank of the highest straight in mask, 3 for five-high, or -1. */
    private static int straightHigh(int mask) {
        for (int high = 12; high >= 4; high--) {
            if (((mask >> (high - 4)) & 0x1F) == 0x1F) {
                return high;
            }
        }
        if ((mask & 0x100F) == 0x100F) {
            return 3;
        }
        return -1;
    }

    private static int rankOf(int c1, int c2, int board[]) {
        int cards[] = new int[7];
        cards[0] = c1;
        cards[1] = c2;
        for (int i = 0; i < board[0]; i++) {
            cards[2 + i] = board[1 + i];
        }
        return rankHand(cards, 2 + board[0]);
    }

    /** The made hand of the two cards and the board, 0..1024. */
    public int evaluateHand(int c1, int c2, int board[]) {
        return (int) (((long) rankOf(c1, c2, board) << 10) / (9L << 20));
    }

    /** Preflop score of two cards, doubled so that half points stay whole. */
    private static int startingScore(int c1, int c2) {
        int hi = Math.max(c1 % 13, c2 % 13), lo = Math.min(c1 % 13, c2 % 13);
        int score = hi == 12 ? 20 : hi == 11 ? 16 : hi == 10 ? 14 : hi == 9 ? 12 : hi + 2;
        if (hi == lo) {
            return Math.max(10, score * 2);
        }
        if (c1 / 13 == c2 / 13) {
            score += 4;
        }
        int gap = hi - lo - 1;
        score -= gap == 0 ? 0 : gap == 1 ? 2 : gap == 2 ? 4 : gap == 3 ? 8 : 10;
        if (gap <= 1 && hi < 10) {
            score += 2;
        }
        return score;
    }

    /**
     * Preflop strength of two cards, 0..100: the share of all starting hands that score lower.
     */
    public int preflopStrength(int c1, int c2) {
        int mine = startingScore(c1, c2);
        int lower = 0, equal = 0, total = 0;
        for (int a = 0; a < 52; a++) {
            for (int b = a + 1; b < 52; b++) {
                int s = startingScore(a, b);
                if (s < mine) {
                    lower++;
                } else if (s == mine) {
                    equal++;
                }
                total++;
            }
        }
        return (lower + equal / 2) * 100 / total;
    }

    /**
     * The chance, 0..1024, that the two cards win against the other seats still in the hand,
     * drawn at random over the cards still to come, and kept in cache for this street.
     */
    public int averageEquity(int c1, int c2, Hashtable cache, int board[], int players) {
        String key = c1 + "," + c2 + "," + board[0] + "," + players;
        Integer cached = (Integer) cache.get(key);
        if (cached != null) {
            return cached.intValue();
        }
        int opponents = Math.max(1, players - 1);
        int free[] = new int[52];
        int nFree = 0;
        for (int c = 0; c < 52; c++) {
            boolean used = c == c1 || c == c2;
            for (int i = 1; i <= board[0]; i++) {
                used |= board[i] == c;
            }
            if (!used) {
                free[nFree++] = c;
            }
        }
        int sum = 0;
        int full[] = new int[6];
        for (int n = 0; n < EQUITY_SAMPLES; n++) {
            int drawn = 0;
            full[0] = 5;
            for (int i = 1; i <= board[0]; i++) {
                full[i] = board[i];
            }
            for (int i = board[0] + 1; i <= 5; i++) {
                full[i] = draw(free, nFree, drawn++);
            }
            int mine = rankOf(c1, c2, full);
            int ties = 0;
            boolean lost = false;
            for (int o = 0; o < opponents && !lost; o++) {
                int other = rankOf(draw(free, nFree, drawn++), draw(free, nFree, drawn++), full);
                if (other > mine) {
                    lost = true;
                } else if (other == mine) {
                    ties++;
                }
            }
            if (!lost) {
                sum += 1024 / (ties + 1);
            }
        }
        int equity = sum / EQUITY_SAMPLES;
        cache.put(key, new Integer(equity));
        return equity;
    }

    /** Draws the next card at random from the front of the free cards. */
    private int draw(int free[], int nFree, int drawn) {
        int j = drawn + randomBelow(nFree - drawn);
        int t = free[j];
        free[j] = free[drawn];
        free[drawn] = t;
        return t;
    }

    /* ---------- keys ---------- */

    private int keyBits(int keyCode) {
        switch (keyCode) {
            case '2':
                return 1;
            case '8':
                return 2;
            case '4':
                return 4;
            case '6':
                return 8;
            case '5':
                return 0x10;
            case '1':
                return 0x1000;
            case '3':
                return 0x20;
            case '0':
                return 0x4000;
            case -6:
                return 0x10000;
        }
        int action = 0;
        try {
            action = canvas.getGameAction(keyCode);
        } catch (Exception e) {
        }
        switch (action) {
            case Canvas.UP:
                return 1;
            case Canvas.DOWN:
                return 2;
            case Canvas.LEFT:
                return 4;
            case Canvas.RIGHT:
                return 8;
            case Canvas.FIRE:
                return 0x10;
        }
        return 0;
    }

    public void keyPressed(int keyCode) {
        if (keyCode == -7) {
            canvas.pauseToMenu();
            canvas.repaint();
            return;
        }
        int bits = keyBits(keyCode);
        synchronized (this) {
            keys |= bits;
            heldKeys |= bits;
        }
    }

    public void keyReleased(int keyCode) {
        int bits = keyBits(keyCode);
        synchronized (this) {
            heldKeys &= ~bits;
        }
    }

    public void stopScroll() {
        labelScroll = 0;
        labelScrollFrames = 0;
    }

    /* ---------- drawing ---------- */

    /** The table and, on the player's turn, the open menu. */
    public synchronized void paint(Graphics g) {
        paintGame(g);
        int w = canvas.getWidth(), h = canvas.getHeight();
        if (waitingAnim && TableSeat.menuItems != null) {
            int count = TableSeat.menuCount;
            int rowH = 11;
            int top = h - 14 - count * rowH - 4;
            g.setClip(0, 0, w, h);
            g.setColor(0x202020);
            g.fillRect(20, top, w - 40, count * rowH + 4);
            g.setColor(0xFFFF00);
            g.drawRect(20, top, w - 40, count * rowH + 4);
            int inner = (w - 48) / 6;
            for (int i = 0; i < count; i++) {
                String item = TableSeat.menuItems[i];
                if ((TableSeat.screenState == 3 || TableSeat.screenState == 4) && i == 1) {
                    item = "< " + item + " >";
                }
                if (item.length() > inner) {
                    int from = i == TableSeat.menuCursor ? labelScroll % (item.length() - inner + 1) : 0;
                    item = item.substring(from, from + inner);
                }
                canvas.drawText(i == TableSeat.menuCursor ? 1 : 2, g, item, (w - BitmapFont.textWidth(item)) / 2, top + 3 + i * rowH);
            }
        }
        canvas.drawText(4, g, TableSeat.menuOpen ? "BACK" : "HINT", 2, h - 10);
        if (message != null) {
            // the last action or result, between the soft-key labels
            String m = message.length() > (w - 70) / 6 ? message.substring(0, (w - 70) / 6) : message;
            canvas.drawText(2, g, m, (w - BitmapFont.textWidth(m)) / 2, h - 10);
        }
        canvas.drawText(4, g, "PAUSE", w - BitmapFont.textWidth("PAUSE") - 2, h - 10);
    }

    /** The table: seats, cards, board, pot and the last result. */
    public synchronized void paintGame(Graphics g) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        g.setClip(0, 0, w, h);
        g.setColor(0x003300);
        g.fillRect(0, 0, w, h);
        g.setColor(0x006600);
        g.fillArc(6, h * 12 / 100, w - 12, h * 66 / 100, 0, 360);
        int boardY = h * 33 / 100;
        int boardX = (w - 5 * 20) / 2;
        for (int i = 1; i <= 5; i++) {
            if (i <= boardHand[0]) {
                drawCard(g, boardHand[i], boardX + (i - 1) * 20, boardY);
            } else {
                g.setColor(0x004400);
                g.drawRect(boardX + (i - 1) * 20, boardY, 18, 22);
            }
        }
        String pot = "POT " + potChips;
        canvas.drawText(5, g, pot, (w - BitmapFont.textWidth(pot)) / 2, boardY + 26);
        for (int i = 0; i < SEATS; i++) {
            if (players[i] != null) {
                drawSeat(g, i, w, h);
            }
        }
    }

    private void drawSeat(Graphics g, int seat, int w, int h) {
        TableSeat p = players[seat];
        int x = p.posX * w / 100 - BOX_W / 2, y = p.posY * h / 100;
        g.setClip(0, 0, w, h);
        g.setColor(0);
        g.fillRect(x, y, BOX_W, BOX_H);
        g.setColor(seat == activeSeat && phase == PHASE_BETTING ? 0xFFFF00 : 0x808080);
        g.drawRect(x, y, BOX_W, BOX_H);
        String name = p.playerName == null ? "" : p.playerName;
        if (name.length() > 9) {
            name = name.substring(0, 9);
        }
        canvas.drawText(seat == humanSeat ? 5 : 2, g, name, x + 2, y + 2);
        if (p.eliminated) {
            canvas.drawText(1, g, "OUT", x + 2, y + 11);
            return;
        }
        canvas.drawText(4, g, String.valueOf(p.remaining), x + 2, y + 11);
        String action = won[seat] > 0 ? "+" + won[seat] : p.describeAction(true);
        if (action != null) {
            canvas.drawText(won[seat] > 0 ? 5 : 1, g, action, x + 2, y + 20);
        }
        if (seat == dealerSeat) {
            g.setClip(0, 0, w, h);
            g.setColor(0xFFFFFF);
            g.fillArc(x + BOX_W - 10, y + 1, 9, 9, 0, 360);
            canvas.drawText(3, g, "D", x + BOX_W - 8, y + 2);
        }
        if (holeCards[seat][0] != 2 || p.mode == 2) {
            return;
        }
        // the player's cards above the box, the others' below it
        int cx = x + BOX_W / 2 - 19;
        int cy = seat == humanSeat ? y - 24 : y + BOX_H + 2;
        for (int c = 1; c <= 2; c++) {
            if (seat == humanSeat || showCards) {
                drawCard(g, holeCards[seat][c], cx + (c - 1) * 19, cy);
            } else {
                g.setClip(0, 0, w, h);
                g.setColor(0x2040C0);
                g.fillRect(cx + (c - 1) * 19, cy, 18, 22);
                g.setColor(0xFFFFFF);
                g.drawRect(cx + (c - 1) * 19, cy, 18, 22);
            }
        }
    }

    private void drawCard(Graphics g, int card, int x, int y) {
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, 18, 22);
        g.setColor(0);
        g.drawRect(x, y, 18, 22);
        int suit = card / 13;
        int font = suit == 1 || suit == 2 ? 1 : 3;
        canvas.drawText(font, g, String.valueOf(RANKS.charAt(card % 13)), x + 3, y + 3);
        canvas.drawText(font, g, String.valueOf(SUITS.charAt(suit)), x + 9, y + 12);
    }
}
