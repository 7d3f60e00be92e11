/*
 * Form that shows a player's result and sends it to a scores server over HTTP. setResult fills the
 * form and adds OK. OK or Try Again starts a thread running sendScore, which returns to the game
 * canvas on HTTP 200 and otherwise shows a failure message with Try Again. The attempts counter,
 * shared by the command handler and the sending thread, lets only the first press after a reset
 * start a send.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import calrarel.CalraRel;

public final class ScoreSubmitForm extends Form implements CommandListener, Runnable {

    public HttpConnection connection;
    public GMIDlet midlet;
    /**
     * attempts is reset to 0 by setResult, by cancel and by a failed send, and each reset allows
     * one more submission.
     */
    public int score, attempts;
    public String playerName;
    public Command okCommand, cancelCommand, retryCommand;

    static {
        CalraRel.classLoaded("j");
    }

    public ScoreSubmitForm(GMIDlet midlet) {
        super("Submit Points");
        this.midlet = midlet;
        //commands
        okCommand = new Command("OK", Command.SCREEN, 1);
        retryCommand = new Command("Try Again", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        // OK is added only by setResult, and Try Again only after a failed send.
        addCommand(cancelCommand); //start off

        this.setCommandListener(this);
    }

    /**
     * Network I/O runs on its own thread so that commandAction returns at once.
     */
    private void submitScore() {
        (new Thread(this)).start();
    }

    public final void run() {
        sendScore();
    }

    private void sendScore() {
        try {


            // Spaces in the name become underscores before encoding. Email, country and userId are
            // percent-encoded, while gameName, seriesId and score go in as they are.
            String subPoints = "http://scores.example/backend/scoresubmission.asp?game=" + midlet.gameName + "&name=" + encodeParam(playerName.replace(' ', '_')) + "&score=" + score + "&series=" + midlet.seriesId + "&email=" + encodeParam(midlet.userInfo.email) + "&country=" + encodeParam(midlet.userInfo.country) + "&UID=" + encodeParam(midlet.userId);
            CalraRel.out.println("subPoints=" + subPoints);
            connection = (HttpConnection) Connector.open(subPoints);
            // Reading the response code forces the request. Only HTTP_OK counts as success.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }

            // On success all form items and the OK and Try Again commands are removed, leaving
            // Cancel, and the canvas's screenState is set to 0 before the canvas is shown again.
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            this.removeCommand(okCommand);
            this.removeCommand(retryCommand);
            midlet.gameCanvas.screenState = 0;
            midlet.display.setCurrent(midlet.gameCanvas);

        } catch (Exception e) {
            e.printStackTrace();
            this.removeCommand(okCommand);
            this.addCommand(retryCommand);
            while (this.size() >= 1) {
                this.delete(this.size() - 1);
            }
            // Resetting attempts lets the next Try Again press send again.
            attempts = 0;
            this.append("Connection Failed\n");
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Percent-encodes the UTF-8 bytes of s, keeping letters, digits and - _ . *; a null s becomes
     * the text null. For a space, byte 0x20 gives hex digits 2 and 0, so %20; é gives bytes C3 A9,
     * so %C3%A9.
     */
    private static String encodeParam(String s) throws UnsupportedEncodingException {
        byte[] b = String.valueOf(s).getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        String hex = "0123456789ABCDEF";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff turns negative bytes into 0..255, so c >> 4 and c & 0x0f both
            // index the 16-character hex table.
            int c = b[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '*') {
                sb.append((char) c);
            } else {
                sb.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 0x0f));
            }
        }
        return sb.toString();
    }

    public final void commandAction(final Command c, final Displayable d) {
        // CalraRel may consume the command first.
        if (!CalraRel.previewCommandAction(this, c, d)) {
            if (c == cancelCommand) {
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
                this.removeCommand(okCommand);
                this.removeCommand(retryCommand);
                midlet.gameCanvas.screenState = 0;
                midlet.display.setCurrent(midlet.gameCanvas);
                attempts = 0;
            } else if (c == okCommand) {
                //submit score
                attempts++;
                // A second press while a send is pending makes attempts 2 and is ignored.
                if (attempts == 1) {
                    this.append("Submitting your score please wait...");
                    submitScore();
                }
            } else if (c == retryCommand) {
                attempts++;
                if (attempts == 1) {
                    // Keeps only the first item and replaces the rest with the waiting message.
                    while (this.size() > 1) {
                        this.delete(this.size() - 1);
                    }
                    this.append("Submitting your score please wait...");
                    submitScore();
                }
            }
        }
    }

    /**
     * Appends a summary on each call, so repeated calls leave several summaries. It must run
     * before OK is pressed, since sendScore reads playerName.
     */
    public final void setResult(int score, String playerName) {
        this.score = score;
        attempts = 0;
        this.playerName = new String(playerName);
        this.append("Name: " + playerName + "\nEmail: " + midlet.userInfo.email + "\nCountry: " + midlet.userInfo.country + "\nScore: " + this.score + "\n");
        this.addCommand(okCommand);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("j");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
