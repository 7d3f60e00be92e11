package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import calrarel.CalraRel;
import calrarel.FakeDisplay;

/**
 * A game played from the menu, as the player plays it.
 */
public class PokerTest {

    private static MainCanvas canvas;

    @BeforeClass
    public static void start() {
        canvas = Phone.toMenu();
    }

    /** Each game starts from the main menu; a score prompt left open is answered NO. */
    @Before
    public void toMenu() {
        if (canvas.screenState == 27) {
            Phone.key(Phone.SOFT_RIGHT);
        }
        Phone.waitFor("the menu", () -> canvas.screenState == 0);
    }

    private static int chipsOnTable(PokerGame table) {
        synchronized (table) {
            int total = table.potChips;
            for (int s = 0; s < 8; s++) {
                total += table.players[s].remaining;
            }
            return total;
        }
    }

    /** Waits for the player's turn, past the half second in which the seat ignores keys. */
    private static void awaitTurn(PokerGame table) {
        Phone.waitFor("the player's turn", () -> table.activeSeat == table.humanSeat && table.waitingAnim);
        Phone.pause(600);
    }

    /** A key for the table, which takes keys on its own next tick. */
    private static void tableKey(int code) {
        Phone.key(code);
        Phone.pause(150);
    }

    private static String item() {
        return TableSeat.menuItems[TableSeat.menuCursor];
    }

    @Test
    public void playPauseResumeAndQuit() {
        PokerGame table = Phone.startTable(canvas, "Al");
        assertEquals("Al", table.players[0].playerName);
        assertEquals(8000, chipsOnTable(table));
        for (int s = 0; s < 8; s++) {
            assertEquals(2, table.holeCards[s][0]);
        }

        awaitTurn(table);
        // a raise that covers the player's stack leaves only All-in / Fold: fold to the next turn
        while (TableSeat.screenState == 1) {
            Phone.key('0');
            Phone.waitFor("the fold", () -> table.activeSeat != 0);
            awaitTurn(table);
        }
        // the hint menu: suggestion, hand strength and pot odds
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the hint menu", () -> TableSeat.menuOpen);
        assertTrue(TableSeat.menuItems[1].startsWith("Hand strength: "));
        assertTrue(TableSeat.menuItems[2].startsWith("Pot odds: "));
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the action menu", () -> !TableSeat.menuOpen && TableSeat.screenState == 0);

        // the amount menu: RIGHT and LEFT change the amount, Cancel goes back
        if (table.amountToCall(0) + table.minRaiseFor(0) < table.players[0].remaining) {
            Phone.key('3');
            Phone.waitFor("the amount menu", () -> TableSeat.screenState == 4);
            while (TableSeat.menuCursor != 1) {
                tableKey(Phone.DOWN);
            }
            int amount = Integer.parseInt(item());
            Phone.key(Phone.RIGHT);
            Phone.waitFor("a higher amount", () -> Integer.parseInt(item()) == amount + 10);
            Phone.key(Phone.LEFT);
            Phone.waitFor("the amount back", () -> Integer.parseInt(item()) == amount);
            tableKey(Phone.DOWN);
            assertEquals("Cancel", item());
            Phone.key(Phone.FIRE);
            Phone.waitFor("the action menu", () -> TableSeat.screenState == 0);
        }

        int hole = table.holeCards[0][1];
        int before = table.players[0].remaining;
        int toCall = table.amountToCall(0);
        Phone.key('1');
        Phone.waitFor("the call", () -> table.activeSeat != 0);
        assertEquals(Math.max(0, before - toCall), table.players[0].remaining);
        assertEquals(8000, chipsOnTable(table));

        // pause to the menu and resume the same hand
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(0, canvas.screenState);
        assertFalse(canvas.tableActive);
        Phone.key(Phone.FIRE);
        assertEquals(10, canvas.screenState);
        assertSame(table, canvas.table);
        assertEquals(hole, table.holeCards[0][1]);

        // a hidden canvas pauses too: the shell's list in front, then the game chosen again
        CalraRel.previewCommandAction(canvas, FakeDisplay.cmdMINIMIZE, canvas);
        Phone.chooseGame();
        Phone.waitFor("the paused menu", () -> Phone.current() == canvas && canvas.screenState == 0);
        assertFalse(canvas.tableActive);
        assertNotNull(canvas.background);
        Phone.key(Phone.FIRE);
        assertEquals(10, canvas.screenState);
        assertSame(table, canvas.table);

        // fold hands until the dealer has moved on twice; the chips always add up
        int dealer = table.dealerSeat;
        int hands = 0;
        while (hands < 2) {
            Phone.waitFor("the player's turn or the next hand", () -> table.dealerSeat != dealer && table.activeSeat >= 0
                    || table.activeSeat == 0 && table.waitingAnim);
            if (table.dealerSeat != dealer) {
                hands++;
                assertEquals(8000, chipsOnTable(table));
            }
            if (table.activeSeat == 0) {
                awaitTurn(table);
                Phone.key('0');
                Phone.waitFor("the fold", () -> table.activeSeat != 0);
            }
        }

        // quit through MAIN MENU and YES to the score prompt
        Phone.key(Phone.SOFT_RIGHT);
        while (canvas.screenState != 5) {
            Phone.key(Phone.UP);
        }
        Phone.key(Phone.FIRE);
        assertEquals(12, canvas.screenState);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(0, canvas.screenState);
        while (canvas.screenState != 5) {
            Phone.key(Phone.UP);
        }
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_LEFT);
        assertEquals(27, canvas.screenState);
        assertEquals(table.players[0].remaining, canvas.score);
        assertNull(canvas.table);
    }

    @Test
    public void losingEveryChipEndsOnTheGoScreenAndThenTheMenu() {
        PokerGame table = Phone.startTable(canvas, "Al");
        synchronized (table) {
            // the hand ends with the player's chips gone
            table.players[0].remaining = 0;
            table.endHand();
        }
        assertEquals(14, canvas.screenState);
        Phone.waitFor("the menu after the GO screen", () -> canvas.screenState == 0);
        assertNull(canvas.table);
    }
}
