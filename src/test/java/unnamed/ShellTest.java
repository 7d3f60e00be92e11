/*
 * Tests the shell around the game: launch from the shell's list through the loading, logo and
 * splash states to the menu; EXIT clearing the game's static state so a later launch starts fresh;
 * EXIT stopping music still playing; and a setCurrent made while the list is in front being shown
 * once the game is chosen again. Each test ends through exitGame, so the shell's list is in front
 * when the next one begins.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;

import calrarel.CalraRel;
import calrarel.FakeDisplay;

public class ShellTest {

    /** Leaves the game through EXIT on the main menu. */
    private static void exitGame(MainCanvas canvas) {
        // Moves up to menu state 6, where FIRE ends the game and brings the shell's list back.
        while (canvas.screenState != 6) {
            Phone.key(Phone.UP);
        }
        Phone.key(Phone.FIRE);
        Phone.waitFor("the shell's list", () -> Phone.current() instanceof List);
    }

    @Test
    public void startGoesThroughLoadingLogoAndSplashToTheMenu() {
        Phone.start();
        List list = (List) Phone.current();
        assertTrue(list.getString(0).indexOf("Hold'em") >= 0);
        Phone.chooseGame();
        // The static gameCanvas is read inside the check because it stays null until the game
        // creates it.
        Phone.waitFor("the loading screen", () -> GMIDlet.gameCanvas != null && GMIDlet.gameCanvas.screenState == 111);
        MainCanvas canvas = GMIDlet.gameCanvas;
        Phone.waitFor("the canvas in front", () -> Phone.current() == canvas);
        Phone.waitFor("the logo", () -> canvas.screenState == 112);
        Phone.waitFor("the splash", () -> canvas.screenState == 99);
        // keys stay blocked for the splash's own 2.5 s
        Phone.key(Phone.FIRE);
        // The FIRE pressed during the splash is ignored, so the menu is not reached yet.
        assertNotEquals(0, canvas.screenState);
        // FIRE is pressed again on every poll until the splash accepts keys and the menu shows.
        Phone.waitFor("the menu", () -> {
            Phone.key(Phone.FIRE);
            return canvas.screenState == 0;
        });
        exitGame(canvas);
    }

    @Test
    public void exitReturnsToTheListAndTheGameStartsAfresh() {
        MainCanvas first = Phone.toMenu();
        // Turning music on here shows the next launch resets it to off.
        first.musicEnabled = true;
        exitGame(first);
        // After exit, the shell has no current MIDlet and the game's static canvas and loading
        // text are cleared.
        assertNull(CalraRel.ref.currentMIDlet7());
        assertNull(GMIDlet.gameCanvas);
        assertNull(MenuStrings.loadingText);

        MainCanvas second = Phone.toMenu();
        assertNotSame(first, second);
        assertFalse(second.musicEnabled);
        assertEquals("Loading", MenuStrings.loadingText);
        assertEquals(GMIDlet.class, CalraRel.ref.currentMIDlet7());
        exitGame(second);
    }

    @Test
    public void exitStopsTheMusicThatTheGameOverScreenLeftPlaying() throws Exception {
        MainCanvas canvas = Phone.toMenu();
        canvas.musicEnabled = true;
        // the GO screen returns to the menu with the music still on
        GMIDlet.startBackgroundMusic();
        // The player is a private static field, so it is read by reflection.
        java.lang.reflect.Field field = GMIDlet.class.getDeclaredField("bgPlayer");
        field.setAccessible(true);
        Player player = (Player) field.get(null);
        assertEquals(Player.STARTED, player.getState());
        exitGame(canvas);
        assertNotEquals(Player.STARTED, player.getState());
    }

    @Test
    public void setCurrentWhileTheListShowsIsReplayedWhenTheGameIsChosen() {
        MainCanvas canvas = Phone.toMenu();
        // Minimizing reports the command as handled and brings the shell's list forward.
        assertTrue(CalraRel.previewCommandAction(canvas, FakeDisplay.cmdMINIMIZE, canvas));
        Phone.waitFor("the shell's list", () -> Phone.current() instanceof List);

        GMIDlet.display.setCurrent(canvas.midlet.userInfo);
        Phone.pause(300);
        assertTrue(Phone.current() instanceof List);
        // The form does not replace the list on screen, but getCurrent already reports it.
        assertSame(canvas.midlet.userInfo, GMIDlet.display.getCurrent());

        Phone.chooseGame();
        // Choosing the game shows the queued form instead of the canvas.
        Phone.waitFor("the queued form", () -> Phone.current() == canvas.midlet.userInfo);
        assertSame(canvas, GMIDlet.gameCanvas);
        // The canvas is put back so exitGame can drive the menu.
        GMIDlet.display.setCurrent(canvas);
        Phone.waitFor("the canvas", () -> Phone.current() == canvas);
        exitGame(canvas);
    }
}
