/*
 * A form that takes a name, an e-mail address and a country for an online score. OK copies the
 * e-mail and country into public fields, passes the game canvas's score with the typed name to the
 * MIDlet's score form, and shows that form; Back returns to the game canvas. The shell's preview
 * hook sees each command first, and when it reports the command handled, the form does nothing
 * more with it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

/**
 * The player's details for an online score: name, e-mail and country. OK hands them to the
 * submit form.
 */
public final class UserInfo extends Form implements CommandListener {

    public GMIDlet midlet;
    public TextField nameField, emailField, countryField;
    public String email = "", country = "";
    /** The record store of the local score list. */
    public String scoreTable = NameStore.SCORE_STORE;
    public Command okCommand, backCommand;

    public UserInfo(GMIDlet midlet) {
        super("User Info");
        this.midlet = midlet;
        nameField = new TextField("Name", "", 12, TextField.ANY);
        emailField = new TextField("E-mail", "", 40, TextField.EMAILADDR);
        countryField = new TextField("Country", "", 20, TextField.ANY);
        append(nameField);
        append(emailField);
        append(countryField);
        okCommand = new Command("OK", Command.SCREEN, 1);
        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (CalraRel.previewCommandAction(this, c, d)) {
            return;
        }
        if (c == okCommand) {
            email = emailField.getString();
            country = countryField.getString();
            // The name goes to the score form straight from its field and is not kept here, unlike
            // the e-mail and country read just above.
            midlet.scoreForm.setResult(GMIDlet.gameCanvas.score, nameField.getString());
            GMIDlet.display.setCurrent(midlet.scoreForm);
        } else if (c == backCommand) {
            GMIDlet.display.setCurrent(GMIDlet.gameCanvas);
        }
    }
}
