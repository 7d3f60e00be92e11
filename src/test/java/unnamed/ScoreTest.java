/*
 * Drives score submission from end to end against the score server script under stubs/, run in its
 * own JVM on a free port, with the HTTP proxy properties pointed at it so the game's requests land
 * there whatever host they name. A daemon thread copies each "entry" line the server prints into
 * the shared entries list, which the tests poll to see what arrived. One test quits a table, fills
 * the user info form, submits, and then reads both stored rows back from the scorecard. The other
 * stops the server to force failures, then restarts it and retries. The canvas and the entries
 * list are shared by both tests, so counts are taken relative to the size before an action.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Scores sent to the score server's stand-in under stubs/, which the phone reaches through the
 * proxy properties.
 */
public class ScoreTest {

    private static MainCanvas canvas;
    private static int port;
    private static Process server;
    /** The entries the stand-in reported, as it printed them. */
    private static final List<String> entries = Collections.synchronizedList(new java.util.ArrayList<>());

    @BeforeClass
    public static void start() throws Exception {
        // Binding port 0 lets the system pick a free port; the probe closes at once, so the port
        // is only known to be free, not held, until the server binds it.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // Returns only after the server's first line, which the server prints after it has begun
        // listening, so the game never sends to a closed port here.
        startServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        canvas = Phone.toMenu();
    }

    @AfterClass
    public static void stop() {
        // Destroys whichever process startServer launched last, since the failure test replaces
        // the first one.
        server.destroy();
    }

    private static void startServer() throws Exception {
        // Uses the same Java installation as the tests and runs the single source file directly,
        // with no separate compile step.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr into stdout means a startup error becomes the first line, and the
        // assertion below then fails with that text as its message.
        server = new ProcessBuilder(java, "stubs/ScoreServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String first = out.readLine();
        assertTrue(first, first.startsWith("score server"));
        // Keeps only lines starting with "entry ", which the server prints once per submission;
        // when the process is destroyed its stream ends and the loop exits, and any read error
        // ends the thread without a report.
        Thread reader = new Thread(() -> {
            try {
                String line;
                while ((line = out.readLine()) != null) {
                    if (line.startsWith("entry ")) {
                        entries.add(line);
                    }
                }
            } catch (Exception e) {
            }
        });
        // A daemon thread, so a reader that is still blocked never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    private static void stopServer() throws Exception {
        server.destroy();
        // Waiting for the process to exit means the port is closed before the next submission, so
        // that submission fails to connect.
        server.waitFor();
    }

    /**
     * Every item is cast to StringItem and followed by '|', so a one-item form reads "text|" and
     * an empty form reads "".
     */
    private static String formText(ScoreSubmitForm form) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            text.append(((StringItem) form.get(i)).getText()).append('|');
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    private static Vector<String> scorecard() {
        try {
            // The scorecard rows are kept in GameMenu's private lines field, so they are read by
            // reflection on the menu that is shown.
            java.lang.reflect.Field lines = GameMenu.class.getDeclaredField("lines");
            lines.setAccessible(true);
            return (Vector<String>) lines.get(canvas.midlet.menu);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Moves down to menu state 4, opens it with FIRE (state 26), then SOFT_LEFT shows the
     * scorecard displayable that closeScorecard leaves again.
     */
    private static void openScorecard() {
        while (canvas.screenState != 4) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertEquals(26, canvas.screenState);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the scorecard", () -> Phone.current() == canvas.midlet.menu);
    }

    private static void closeScorecard() {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor("the menu", () -> Phone.current() == canvas && canvas.screenState == 4);
    }

    @Test
    public void quitGameSubmitScoreAndSeeItOnTheScorecard() throws Exception {
        // A name with a space checks how the game encodes it in the request.
        Phone.startTable(canvas, "Al Bo");
        Phone.key(Phone.SOFT_RIGHT);
        while (canvas.screenState != 5) {
            Phone.key(Phone.UP);
        }
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_LEFT);
        assertEquals(27, canvas.screenState);
        // The score shown at the score prompt (state 27) is the value the submission must carry.
        int score = canvas.score;

        Phone.key(Phone.SOFT_LEFT);
        UserInfo info = canvas.midlet.userInfo;
        Phone.waitFor("the user info form", () -> Phone.current() == info);
        assertEquals("Al Bo", info.nameField.getString());
        info.emailField.setString("al@x.org");
        info.countryField.setString("Ire land");
        // Commands are fired straight at the listener, with no key presses on the form.
        Phone.access().commandAction(info.okCommand, info);
        ScoreSubmitForm form = canvas.midlet.scoreForm;
        Phone.waitFor("the submit form", () -> Phone.current() == form);
        assertEquals("Name: Al Bo\nEmail: al@x.org\nCountry: Ire land\nScore: " + score + "\n|", formText(form));

        Phone.access().commandAction(form.okCommand, form);
        Phone.waitFor("the menu", () -> Phone.current() == canvas && canvas.screenState == 0);
        // The server prints parameters undecoded: the game sent the name's space as "_", the
        // email's "@" as %40 and the country's space as %20, and added series and UID itself.
        Phone.waitFor("the entry", () -> entries.size() == 1);
        assertEquals("entry {game=TexasHoldemPockerGMIDlet, name=Al_Bo, score=" + score
                + ", series=SE1, email=al%40x.org, country=Ire%20land, UID=0}", entries.get(0));

        // a second, lower entry from another phone
        new java.net.URL("http://127.0.0.1:" + port + "/backend/scoresubmission.asp?game=TexasHoldemPockerGMIDlet&name=Cy&score=1&series=SE1").openStream().close();
        openScorecard();
        // The server decodes names and lists the best score first; the wait repeats the fetch
        // check until both rows are in the menu.
        Phone.waitFor("the fetched scorecard", () -> scorecard().contains("Al_Bo " + score) && scorecard().contains("Cy 1"));
        closeScorecard();
    }

    @Test
    public void failedSubmissionOffersTryAgainAndSendsOnce() throws Exception {
        // No table is played here: the score is set directly and the user info form is shown by
        // hand.
        ScoreSubmitForm form = canvas.midlet.scoreForm;
        canvas.score = 640;
        GMIDlet.display.setCurrent(canvas.midlet.userInfo);
        canvas.midlet.userInfo.nameField.setString("Cy");
        Phone.access().commandAction(canvas.midlet.userInfo.okCommand, canvas.midlet.userInfo);
        Phone.waitFor("the submit form", () -> Phone.current() == form);

        // With the server gone, OK cannot connect and the form is left with only the failure line.
        stopServer();
        Phone.access().commandAction(form.okCommand, form);
        Phone.waitFor("the failure", () -> formText(form).equals("Connection Failed\n|"));
        // After the cancel, the scorecard fetch also fails and its rows show the same failure
        // text.
        openScorecardAfterCancel(form);
        Phone.waitFor("the scorecard's failure", () -> scorecard().contains("Connection Failed"));
        closeScorecard();

        // A second failed send leaves the form failed again, this time with Try Again to press.
        GMIDlet.display.setCurrent(canvas.midlet.userInfo);
        Phone.access().commandAction(canvas.midlet.userInfo.okCommand, canvas.midlet.userInfo);
        Phone.access().commandAction(form.okCommand, form);
        Phone.waitFor("the failure", () -> formText(form).equals("Connection Failed\n|"));

        startServer();
        // Entries from the earlier server process stay in the list, so new entries are counted
        // from here.
        int before = entries.size();
        // Try Again keeps the failure line; a second press while sending sends nothing more
        Phone.access().commandAction(form.retryCommand, form);
        // The second press comes while the first send is in progress and must not add a request.
        Phone.access().commandAction(form.retryCommand, form);
        Phone.waitFor("the menu", () -> Phone.current() == canvas && canvas.screenState == 0);
        // Gives any extra request time to reach the server before the count is checked.
        Phone.pause(500);
        assertEquals(before + 1, entries.size());
        assertTrue(entries.get(before).contains("name=Cy, score=640"));
        // After a successful send the form is left with no items.
        assertEquals(0, form.size());
    }

    /** Cancel on the submit form goes back to the menu with the form emptied. */
    private static void openScorecardAfterCancel(ScoreSubmitForm form) {
        Phone.access().commandAction(form.cancelCommand, form);
        Phone.waitFor("the menu", () -> Phone.current() == canvas && canvas.screenState == 0);
        assertEquals(0, form.size());
        openScorecard();
    }
}
