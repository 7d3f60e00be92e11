/*
 * Collects a player name on a text entry screen. OK with more than one character saves the text
 * through NameStore, sets the trimmed name on the shared game canvas and shows that canvas.
 * Shorter input shows a modal alert instead. Cancel returns to the canvas without changing the
 * name.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

public final class NameInputBox extends TextBox implements CommandListener{
 
	public GMIDlet midlet;
	public Command okCommand;
	public Command cancelCommand;

	static {
		CalraRel.classLoaded("y");
	}

	public NameInputBox(GMIDlet midlet, String title, int maxSize, int inputConstraints, String text){
		super(title, text,  maxSize, inputConstraints);
		
 		this.midlet = midlet;
		
		okCommand = new Command("OK", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		// The box is its own listener, so both commands arrive at commandAction below.
		this.setCommandListener(this);
	}

	
	public final void commandAction(Command command, Displayable displayable) {
		// CalraRel preview command action
        if (CalraRel.previewCommandAction(this, command, displayable)){
            return;
        }
        
		if(command == okCommand){
			// Length is counted before trimming, so "ab" passes and "a" does not. NameStore
			// receives the untrimmed text.
			if (this.getString().length() > 1)
			{
				NameStore store = new NameStore();
				store.save(this.getString());
		    	
		    	  GMIDlet.gameCanvas.playerName = this.getString().trim();
		    	 	GMIDlet.display.setCurrent(GMIDlet.gameCanvas);
		    	   GMIDlet.gameCanvas.repaint();
		       
			}
			else
			{
				Alert a = new Alert("");
				a.setString("Please enter name");
				a.setType(AlertType.INFO);
				a.setTimeout(Alert.FOREVER);
				// With no next screen given, the alert returns to this box once dismissed.
				GMIDlet.display.setCurrent(a);
			}
    			
					
		}else if (command == cancelCommand) {
			GMIDlet.display.setCurrent(GMIDlet.gameCanvas);
		}
	}

	/**
	 * Makes the same call as the static initializer, so it can be invoked explicitly.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("y");
	}

	public static void staticSuperCleaningRoutine() {}
	
}
