/*
 * Runs a fishing game as a MIDlet, switching the phone screen between a game canvas and menu,
 * settings and text screens built on demand. The canvas and every screen send their commands to
 * this one listener, which tells them apart by comparing command and screen references. Opening
 * the menu pauses the canvas, and going back or starting play resumes it. Settings flip sound,
 * vibration and backlight flags kept on the canvas, and the backlight is also switched through the
 * OEM helper.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class Fishing extends MIDlet implements CommandListener {

    FishingC theCanvas;
    Display      display = Display.getDisplay(this);

    /**
     * Field initializers run in textual order, so display must stay declared above this line or
     * the helper would receive null.
     */
    OEM oemClass = new OEM(display);

    List menuScreen;
    List displayMenuSettings;
    Form instructions;

    Command retInstructionsAboutCommand;			//menu
    Command backInstructionsCommand;

    public Fishing()  {
	// The canvas receives the screen's colour count and keeps a reference to this MIDlet.
	theCanvas = new FishingC(this , display.numColors());
    }

    public void startApp() {
 	theCanvas.setCommandListener(this);
	display.setCurrent(theCanvas);
    }

  protected void pauseApp() { }


    //display the Menu
  public void showMenu()
  {

      try
      {
          // The game is paused before the menu replaces it; backInstructionsCommand later resumes
          // it.
          theCanvas.doPause();

	  menuScreen = new List("Fishing",Choice.IMPLICIT);

          // The play entry appears on a fresh start or when a game can be continued, and only once
          // the canvas logo has been set.
          if (theCanvas.gameState == 0 || theCanvas.continueGame)
          {
             if(theCanvas.logo != null)
	        menuScreen.append("Gioca",null);
          }

	  menuScreen.append("Settaggi",null);
	  menuScreen.append("Istruzioni",null);
	  menuScreen.append("Info",null);

	  // Both commands are recreated each time the menu opens and share the same label and type, so
	  // commandAction tells them apart only by reference. The back command returns to the paused
	  // game, and the other returns from a subscreen to this menu.
	  backInstructionsCommand = new Command("Indietro", Command.EXIT, 1);
	  retInstructionsAboutCommand = new Command("Indietro", Command.EXIT, 1);

          // Exit is offered only before any game has started; otherwise the back command takes its
          // place.
          if (theCanvas.gameState == 0  && theCanvas.logo != null)
       	     menuScreen.addCommand(theCanvas.exitCommand);
          else
             menuScreen.addCommand(backInstructionsCommand);

	  menuScreen.setCommandListener(this);

	  display.setCurrent(menuScreen);

      }
      catch(Exception e){}


  }

  /**
    *  destroys app
    */
  public void destroyApp(boolean unconditional) {
	// The current screen is cleared and the canvas released before notifyDestroyed tells the
	// platform the MIDlet has finished.
	display.setCurrent(null);
	theCanvas.destroy();
	theCanvas = null;
	display = null;
	notifyDestroyed();
  }

    public void commandAction(Command c, Displayable d) {

        /*main options menu */
	if(c == theCanvas.exitCommand)
        {
            try
            {
                destroyApp(false);
            }
            catch(Exception e){}
	}
        else if (c == theCanvas.helpCommand)
        {
            showMenu();
	}
        else if(c == theCanvas.skipCommand)
        {
            theCanvas.skip();
        }
	else if(c == retInstructionsAboutCommand)
        {
	    showMenu();
	}
	else if(c == backInstructionsCommand)
        {
            display.setCurrent(theCanvas);
            theCanvas.doResume();
        }
	else if(d == menuScreen)
        {
		if(c == List.SELECT_COMMAND)
                {
		    // Entries are matched by their visible text, so these strings must stay identical to
		    // the ones appended in showMenu and displaySettingsScreen.
		    if(menuScreen.getString(menuScreen.getSelectedIndex()).equals("Istruzioni"))
                    {
                        instructions = new Form("Istruzioni");
                        instructions.append("Tasti\n2. lancia l'amo\n8. Tira la lenza\n4,6. Muove o ruota a sinistra, destra");
                        instructions.addCommand(retInstructionsAboutCommand);
                        instructions.setCommandListener(this);
                        display.setCurrent(instructions);
                    }

                    if(menuScreen.getString(menuScreen.getSelectedIndex()).equals("Gioca"))
                    {
                        // Exit is taken off the canvas once play starts.
                        theCanvas.removeCommand(theCanvas.exitCommand);
                        theCanvas.playGame();
                        display.setCurrent(theCanvas);
                        theCanvas.doResume();
                    }

		    if(menuScreen.getString(menuScreen.getSelectedIndex()).equals("Info"))
                    {
                            instructions = new Form("Info");
                            instructions.append("Fishing v1.0\nPowered by\nstudio.example\nCopyright 2002");
                            instructions.addCommand(retInstructionsAboutCommand);
                            instructions.setCommandListener(this);
                            display.setCurrent(instructions);
                    }

		    if(menuScreen.getString(menuScreen.getSelectedIndex()).equals("Settaggi"))
                       displaySettingsScreen();
		}
        }
        else if(d == displayMenuSettings)
        {
		if(c == List.SELECT_COMMAND)
                {

		    // Each entry shows the current state, and selecting it sets the opposite. For example,
		    // with isSound true the list shows "Suono si'"; selecting it sets isSound false, and
		    // the rebuild at the end then shows "Suono no".
		    if(displayMenuSettings.getString(displayMenuSettings.getSelectedIndex()).equals("Suono si'"))
                       theCanvas.isSound = false;

		    if(displayMenuSettings.getString(displayMenuSettings.getSelectedIndex()).equals("Suono no"))
                       theCanvas.isSound = true;

		    if(displayMenuSettings.getString(displayMenuSettings.getSelectedIndex()).equals("Vibrazione si'"))
                       theCanvas.isVibra = false;

                    if(displayMenuSettings.getString(displayMenuSettings.getSelectedIndex()).equals("Vibrazione no"))
                       theCanvas.isVibra = true;


                    // Besides setting the flag, the light entries switch the backlight at once
                    // through the helper.
                    if(displayMenuSettings.getString(displayMenuSettings.getSelectedIndex()).equals("Luce si'"))
                    {
                       oemClass.setLightOff();
                       theCanvas.isLight = false;
                    }

		    if(displayMenuSettings.getString(displayMenuSettings.getSelectedIndex()).equals("Luce no"))
                    {
                       theCanvas.isLight = true;
                       oemClass.setLightOn();
                    }

                    displaySettingsScreen();
		}
        }
   }

 /**
  * Uses retInstructionsAboutCommand, which is created in showMenu, so this screen is only valid
  * after the menu has been shown once.
  */
 public void displaySettingsScreen()
 {
    displayMenuSettings = new List("Settaggi",Choice.IMPLICIT);

    // The light and vibration entries are left out when the helper reports "j2me" as the phone
    // type; sound is always listed.
    if(!oemClass.phoneConnected.equals("j2me"))
    {
       if(theCanvas.isLight)
          displayMenuSettings.append("Luce si'",null);
       else
          displayMenuSettings.append("Luce no",null);
    }

    if(theCanvas.isSound)
        displayMenuSettings.append("Suono si'",null);
    else
        displayMenuSettings.append("Suono no",null);

    if(!oemClass.phoneConnected.equals("j2me"))
    {
      if(theCanvas.isVibra)
         displayMenuSettings.append("Vibrazione si'",null);
      else
         displayMenuSettings.append("Vibrazione no",null);
    }

    displayMenuSettings.addCommand(retInstructionsAboutCommand);
    displayMenuSettings.setCommandListener(this);
    display.setCurrent(displayMenuSettings);
 }


}
