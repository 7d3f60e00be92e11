/*
 * Holds the game's menu and message texts as static strings and arrays, set by the static
 * initializer and set again to the same values by staticClinitSuperClone.
 */
package unnamed;

import calrarel.CalraRel;

public final class MenuStrings {

    public static String loadingText,
            mainMenuItems[], pauseMenuItems[];
    public static String emptySlotMessage[], suiteOptions[];

    static {
        CalraRel.classLoaded("k");
        loadingText = "Loading";

        // The main and pause menus have seven entries each and line up by index, with the third
        // entry reading SOUND ON in one and SOUND OFF in the other.
        mainMenuItems = new String[]{"START GAME", "INSTRUCTIONS", "SOUND ON", "TOP SCORE", "GLOBAL SCORECARD", "ABOUT", "EXIT"};
        pauseMenuItems = new String[]{"RESUME", "INSTRUCTIONS", "SOUND OFF", "TOP SCORE", "GLOBAL SCORECARD", "MAIN MENU", "EXIT"};
        // One message split into six short lines.
        emptySlotMessage = new String[]{"You are not", "allowed to", "deal a new", "row while", "there are any", "empty slots!"};
        suiteOptions = new String[]{"one suite", "two suites"};
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("k");
        loadingText = "Loading";

        mainMenuItems = new String[]{"START GAME", "INSTRUCTIONS", "SOUND ON", "TOP SCORE", "GLOBAL SCORECARD", "ABOUT", "EXIT"};
        pauseMenuItems = new String[]{"RESUME", "INSTRUCTIONS", "SOUND OFF", "TOP SCORE", "GLOBAL SCORECARD", "MAIN MENU", "EXIT"};
        emptySlotMessage = new String[]{"You are not", "allowed to", "deal a new", "row while", "there are any", "empty slots!"};
        suiteOptions = new String[]{"one suite", "two suites"};
    }

    /**
     * Only loadingText is cleared; the arrays stay set until staticClinitSuperClone assigns fresh
     * copies.
     */
    public static void staticSuperCleaningRoutine() {
        loadingText = null;
    }
}
