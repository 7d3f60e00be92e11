/*
 * Checks the poker table's rules directly on a PokerGame that is built afresh before each test and
 * joined to the shared canvas, which is reached once through the headless phone. Each test sets
 * the seats' chips, bets and cards by hand, calls a table step such as showdown, newHand, act,
 * nextToAct, endRound or endHand, and asserts the chips, turns and seats that result, without
 * playing through the screens.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The table's rules, on a table of its own that the canvas's seats talk to.
 */
public class PokerRulesTest {

    private static MainCanvas canvas;
    private PokerGame table;

    @BeforeClass
    public static void start() {
        canvas = Phone.toMenu();
    }

    @Before
    public void newTable() {
        // The new table becomes the canvas's table, which the seats talk to; restart and then quit
        // run before every test, and each test then sets up whatever it needs.
        table = new PokerGame(canvas.midlet, canvas);
        canvas.table = table;
        table.playerName = "Al";
        table.restart();
        table.quit();
    }

    /**
     * A card code is the rank index (0 for 2 up to 12 for A) plus 13 times the suit index in the
     * order s, h, d, c; for example "Th" is 8 + 13 = 21 and "As" is 12.
     */
    private static int card(String c) {
        return "23456789TJQKA".indexOf(c.charAt(0)) + 13 * "shdc".indexOf(c.charAt(1));
    }

    /**
     * Seats 0.. hold the given hands and have put in 100 each, the rest have folded; returns what
     * each seat won at the showdown.
     */
    private int[] showdown(String board, String... hands) {
        String[] b = board.split(" ");
        // Index 0 holds the board's card count and the cards follow from index 1; hole cards are
        // likewise put at indices 1 and 2.
        table.boardHand[0] = b.length;
        for (int i = 0; i < b.length; i++) {
            table.boardHand[1 + i] = card(b[i]);
        }
        // Seats without a hand fold with no bet and no chips, so the pot is exactly 100 per hand,
        // and each seat's remaining after the showdown is just what it won.
        for (int s = 0; s < 8; s++) {
            TableSeat p = table.players[s];
            p.remaining = 0;
            p.bet = 0;
            if (s < hands.length) {
                String[] h = hands[s].split(" ");
                table.holeCards[s][1] = card(h[0]);
                table.holeCards[s][2] = card(h[1]);
                p.bet = 100;
            } else {
                p.fold();
            }
        }
        table.showdown();
        int[] won = new int[hands.length];
        for (int s = 0; s < hands.length; s++) {
            won[s] = table.players[s].remaining;
        }
        return won;
    }

    private void assertFirstWins(String board, String winner, String loser) {
        // Two bets of 100 make a 200 pot, and the seats are swapped so that the winner cannot
        // depend on seat order.
        assertArrayEquals(board, new int[]{200, 0}, showdown(board, winner, loser));
        assertArrayEquals(board, new int[]{0, 200}, showdown(board, loser, winner));
    }

    @Test
    public void everyCategoryBeatsTheOneBelow() {
        // Each line sets a hand against the category just below it: straight flush over four of a
        // kind, then full house, flush, straight, three of a kind, two pair, one pair and high
        // card in turn.
        assertFirstWins("9h Th Jh 9s 9d", "Qh Kh", "9c 2s");
        assertFirstWins("9h 9s 9d 5c 5d", "9c 2s", "Kc Kd");
        assertFirstWins("Ah Kh 7h 7c 2d", "7s 2s", "Qh 3h");
        assertFirstWins("5h 6h 7c 8h Kd", "2h 3h", "9s 4c");
        assertFirstWins("5h 6d 7c Ks Kd", "8s 9s", "Kh 2c");
        assertFirstWins("Ah 7d 7c 2s 9h", "7s 3d", "Ad 9d");
        assertFirstWins("Ah 7d 4c 2s 9h", "7s 4d", "Ad Kd");
        assertFirstWins("Ah Jd 4c 2s 9h", "2d 3d", "Kd Qd");
        // the five-high straight counts, and loses to the six-high one
        assertFirstWins("Ah 2d 3c 4s 9h", "5c Kc", "As Ks");
        // Here 6c 5d make 2 to 6, while 5c Kc make only A to 5.
        assertFirstWins("Ah 2d 3c 4s 9h", "6c 5d", "5c Kc");
    }

    @Test
    public void kickersDecideAndEqualHandsSplit() {
        // Both hands hold the board's pair of aces, and the K kicker beats the Q.
        assertFirstWins("Ah Ad 7c 4s 2h", "Kc 3d", "Qc Jd");
        assertFirstWins("Kh Kd 7c 7s 2h", "Ac 3d", "Qc 3s");
        // Both flushes share the board's A, 9, 7 and 4 of hearts, and the T beats the 2 as the
        // fifth card.
        assertFirstWins("Ah 9h 7h 4h Kc", "Th 3s", "2h 3d");
        // only the best five cards count
        assertArrayEquals(new int[]{100, 100}, showdown("Ah Kd Qc Js Th", "2c 3d", "4c 5d"));
        assertArrayEquals(new int[]{150, 150, 0}, showdown("Ah Ad 7c 7s Kh", "2c 3d", "4c 5d", "Qc Jd"));
    }

    @Test
    public void allInForLessWinsOnlyTheMainPot() {
        // This first showdown only deals the cards: aces, kings and queens, with the rest folded.
        // Then seat 0 stays at 100, seats 1 and 2 put in 300, and folded seat 3 has 50 in. The
        // main pot takes up to 100 from each seat, 100 + 100 + 100 + 50 = 350, for the aces. The
        // further 200 each from seats 1 and 2 makes a 400 side pot that seat 0 cannot win, so the
        // kings take it.
        showdown("Ah Jd 4c 2s 9h", "Ac Ad", "Kc Kd", "Qc Qd");
        table.players[1].bet = 300;
        table.players[2].bet = 300;
        table.players[3].bet = 50;
        for (int s = 0; s < 4; s++) {
            table.players[s].remaining = 0;
        }
        table.showdown();
        assertEquals(350, table.players[0].remaining);
        assertEquals(400, table.players[1].remaining);
        assertEquals(0, table.players[2].remaining);
        assertEquals(0, table.players[3].remaining);
    }

    @Test
    public void shortStacksPostWhatTheyHaveAndTheBigBlindStillCounts() {
        table.players[0].remaining = 4;
        table.players[1].remaining = 5;
        table.dealerSeat = 6;
        // The dealer moves from 6 to 7, seat 0 posts all 4 of its chips as small blind and seat 1
        // posts its 5 as big blind. The pot is 9, yet the bet to match stays at the full 20 for
        // seat 2, which acts first.
        table.newHand();
        assertEquals(7, table.dealerSeat);
        assertEquals(0, table.players[1].remaining);
        assertEquals(4, table.players[0].bet);
        assertEquals(5, table.players[1].bet);
        assertEquals(9, table.potChips);
        assertEquals(20, table.roundBet);
        assertEquals(2, table.activeSeat);
        assertEquals(20, table.amountToCall(2));

        // two seats left: the dealer posts the small blind and acts first
        for (int s = 2; s < 8; s++) {
            table.players[s].eliminated = true;
        }
        table.players[0].remaining = 1000;
        table.players[1].remaining = 1000;
        table.newHand();
        // The button wraps from seat 7 to seat 0.
        assertEquals(0, table.dealerSeat);
        assertEquals(10, table.players[0].bet);
        assertEquals(20, table.players[1].bet);
        assertEquals(0, table.activeSeat);
    }

    @Test
    public void aRoundEndsWhenEverySeatHasMatchedTheBet() {
        table.dealerSeat = 6;
        table.newHand();
        // seat 0 small blind, seat 1 big blind; everyone calls round to the small blind
        for (int s = 2; s < 8; s++) {
            assertEquals(s, table.activeSeat);
            // act's second argument chooses the move; in these tests 0 calls or checks, 1 raises
            // to the seat's target, 2 folds and 5 goes all in.
            table.act(s, 0);
            table.activeSeat = table.nextToAct(s);
        }
        table.act(0, 0);
        // the big blind still has its option
        assertEquals(1, table.nextToAct(0));
        table.players[1].target = 60;
        table.act(1, 1);
        assertEquals(60, table.roundBet);
        assertEquals(2, table.nextToAct(1));
        for (int s = 2; s < 8; s++) {
            table.act(s, s == 4 ? 2 : 0);
        }
        table.act(0, 0);
        // -1 means no seat is left to act.
        assertEquals(-1, table.nextToAct(0));
        assertEquals(7, table.activePlayers);
        // the folded seat leaves its call of the big blind in the pot
        assertEquals(7 * 60 + 20, table.potChips);

        // The flop comes next: stage 1, three board cards, the round's bets reset, and seat 0, the
        // first seat after dealer 7, acts first.
        table.endRound(System.currentTimeMillis());
        assertEquals(1, table.stageNumber);
        assertEquals(3, table.boardHand[0]);
        assertEquals(0, table.betsThisRound);
        assertEquals(0, table.activeSeat);
    }

    @Test
    public void aShortAllInDoesNotReopenTheBetting() {
        table.players[7].remaining = 70;
        table.dealerSeat = 4;
        table.newHand();
        // seat 6 small blind, seat 7 big blind; the player raises to 60 and seat 1 calls
        table.players[0].target = 60;
        table.act(0, 1);
        table.act(1, 0);
        for (int s = 2; s <= 6; s++) {
            table.act(s, 2);
        }
        // the big blind's all-in for 70 raises by only 10
        table.act(7, 5);
        assertEquals(70, table.roundBet);
        assertEquals(0, table.nextToAct(7));
        table.players[0].enterState(0);
        // Seat 0's menu has just two items, the first showing the 10 it owes.
        assertArrayEquals(new String[]{table.getString(130) + ": 10", table.getString(128)}, TableSeat.menuItems);
        table.act(0, 0);
        // a raise asked for now is taken as a call
        table.players[1].target = 400;
        table.act(1, 1);
        assertEquals(70, table.players[1].bet);
        assertEquals(-1, table.nextToAct(1));
        // Seats 0, 1 and 7 have 70 each in, plus the folded small blind's 10.
        assertEquals(3 * 70 + 10, table.potChips);
    }

    @Test
    public void seatsWithoutChipsAreOutAndTheDealerPassesThem() {
        table.dealerSeat = 2;
        for (int s = 0; s < 8; s++) {
            table.players[s].remaining = s == 3 || s == 4 ? 0 : 1000;
        }
        // Seat 3 is out and holds no cards, and the button moves from 2 past seats 3 and 4 to 5.
        table.endHand();
        assertTrue(table.players[3].eliminated);
        assertEquals(5, table.dealerSeat);
        assertEquals(0, table.holeCards[3][0]);
        assertFalse(table.isInHand(4));
        int total = table.potChips;
        for (int s = 0; s < 8; s++) {
            total += table.players[s].remaining;
        }
        // The chips in the pot plus every stack still make 6 × 1000, so no chips were made or
        // lost.
        assertEquals(6000, total);

        // the player out of chips, or no opponent left with chips, ends the game
        table.players[0].remaining = 0;
        canvas.tableActive = true;
        table.endHand();
        assertEquals(14, canvas.screenState);
        assertFalse(canvas.tableActive);
        // After the game-over state 14, the canvas returns to the menu on its own, which the test
        // waits for before going on.
        Phone.waitFor("the menu after the GO screen", () -> canvas.screenState == 0);

        // newTable is called by hand to get a fresh table for the second way of ending the game.
        newTable();
        for (int s = 1; s < 8; s++) {
            table.players[s].remaining = 0;
        }
        table.endHand();
        assertEquals(14, canvas.screenState);
        Phone.waitFor("the menu after the GO screen", () -> canvas.screenState == 0);
    }
}
