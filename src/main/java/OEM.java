import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;

public class OEM{

    Display midletDisplay;
    /**
     * Fishing reads this: any value other than "j2me" makes the light and vibration settings
     * appear.
     */
    public String phoneConnected = "nokia";

    // Nokia specific
    Sound sound0NOKIA;
    Sound sound1NOKIA;
    Sound sound2NOKIA;
    Sound sound3NOKIA;
    Sound sound4NOKIA;

    public OEM(Display display)
    {
        this.midletDisplay = display;

        // The tones are built once here and reused by every playSound call.
        sound0NOKIA = new Sound(1568, 10);		//alarm
	sound1NOKIA = new Sound(2217, 10);		//confirmation
	sound2NOKIA = new Sound(3322, 10);		//error
	sound3NOKIA = new Sound(2093, 10);		//info
	sound4NOKIA = new Sound(3951, 10);		//warning
    }

    public void setLightOn() {
          DeviceControl.setLights(0,100);		//controls identifier for lighting (0) and lighting level of percentage
    }

    public void setLightOff(){
           DeviceControl.setLights(0,0);		//controls identifier for lighting (0) and lighting level of percentage
    }

    public void vibration(){
             DeviceControl.startVibra(50,15); // vibration:0-100 (strength of actual vibration % relative to maximum protocol defined strength
    }

    public void playSound(String file){
       // plays one of the Nokia tones, chosen by name
       String fileName = file.toLowerCase();
	    if(fileName.equals("alarm")) {
	       sound0NOKIA.play(1);
	    }
	    else if(fileName.equals("confirmation")){
	       sound1NOKIA.play(1);
	    }
	    else if(fileName.equals("error")){
	       sound2NOKIA.play(1);
	    }
	    else if(fileName.equals("info")){
	       sound3NOKIA.play(1);
	    }
	    else if(fileName.equals("warning")){
	       sound4NOKIA.play(1);
	    }

    }

 }
