/*
 * Builds the game's menu, user info and score form on construction. On first start it creates the
 * full-screen MainCanvas, runs it and shows it through a FakeDisplay. Background MIDI music lives
 * in one static Player driven by startBackgroundMusic and stopBackgroundMusic, which rely on the
 * static instance that startApp sets. staticClinitSuperClone repeats the static initializer's
 * registration with CalraRel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * Game entry point under CalraRel. staticSuperCleaningRoutine resets its static state.
 */
public class GMIDlet extends FakeMIDlet implements PlayerListener {

    public GameMenu menu;
    public UserInfo userInfo;
    public ScoreSubmitForm scoreForm;
    public String separator;
    /**
     * gameName, seriesId and userId are sent as query parameters by ScoreSubmitForm.sendScore.
     */
    public String userId = "0",
            gameName = "TexasHoldemPockerGMIDlet",
            seriesId = "SE1";
    private static Player bgPlayer;
    private static GMIDlet instance;

    static {
        CalraRel.classLoaded("GMIDlet");
    }

    public GMIDlet() {
        menu = new GameMenu(this);

        userInfo = new UserInfo(this);
        scoreForm = new ScoreSubmitForm(this);

        separator = "::::::";
    }

    public static FakeDisplay display;
    public final void startApp() {
        try {
            instance = this;
            // display is static, so the canvas is built only on the first start after loading or
            // after staticSuperCleaningRoutine; later startApp calls only refresh instance.
            if (display == null) {
                display = FakeDisplay.getDisplay(this);

                gameCanvas = new MainCanvas(this);
                gameCanvas.setFullScreenMode(true);
                gameCanvas.initLayout();
                gameCanvas.run();
                display.setCurrent(gameCanvas);
            }
        } catch (Exception e) {
            // A start-up failure is printed and swallowed, and whatever was set before it stays in
            // place.
            CalraRel.out.println("start up exception." + e);
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    public static MainCanvas gameCanvas;
    public static Graphics graphics;

    public static void startBackgroundMusic() {

        try {
            // A new player is created unless one is already playing.
            if (bgPlayer == null || bgPlayer.getState() != Player.STARTED) {
                stopBackgroundMusic();
                // Loads bgsound.mid through CalraRel using instance's class, so startApp must have
                // run first.
                bgPlayer = Manager.createPlayer(CalraRel.getResourceAsStream(instance.getClass(), "/bgsound.mid","GMIDlet"), "audio/midi");

                bgPlayer.realize();
                bgPlayer.prefetch();
                bgPlayer.addPlayerListener(instance);
                // A loop count of -1 repeats the track until it is stopped, and the volume is then
                // set to the top of the 0 to 100 range.
                bgPlayer.setLoopCount(-1);
                VolumeControl volCtrl = (VolumeControl) bgPlayer.getControl("VolumeControl");
                if (volCtrl != null) {
                    volCtrl.setLevel(100);
                }
                bgPlayer.start();
            }
        } catch (Exception exc) {
            // On any failure the player is closed, and errors from close are ignored.
            try {
                bgPlayer.close();
            } catch (Exception ex) {
            }
        }
    }

    public static void stopBackgroundMusic() {
        // Each step has its own try, so one failing does not skip the rest; clearing the reference
        // makes the next start create a new player.
        if (bgPlayer != null) {
            try {
                bgPlayer.stop();
            } catch (Exception exc) {
            }
            try {
                bgPlayer.deallocate();
            } catch (Exception exc) {
            }
            try {
                bgPlayer.close();
            } catch (Exception exc) {
            }
            bgPlayer = null;
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("GMIDlet");
    }

    /**
     * Clearing display makes the next startApp build and show a new canvas.
     */
    public static void staticSuperCleaningRoutine() {
        instance = null;
        display = null;
        gameCanvas = null;
        graphics = null;
        bgPlayer = null;
    }
}
