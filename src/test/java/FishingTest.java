/*
 * Runs one Fishing MIDlet in a headless emulator and drives it through menus, play, settings,
 * pausing and exit. The tests share one game and run in name order, each starting from the state
 * the one before left behind. The tests reach the canvas and MIDlet fields directly, and they
 * check sound, vibration, light and exit by reading captured standard output.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Drives one Fishing MIDlet, started in MicroEmulator's headless host, through each of its jobs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FishingTest {

    static Fishing m;
    static FishingC c;
    static ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeClass
    public static void start() {
        System.setProperty("java.awt.headless", "true");
        // The MIDlet runs in-process with an in-memory record store, so the tests can take the
        // current MIDlet and cast it to Fishing.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Fishing"});
        m = (Fishing) MIDletBridge.getCurrentMIDlet();
        c = m.theCanvas;
        // Output is redirected only after startup, so later output can be inspected and cleared
        // with out.reset().
        System.setOut(new PrintStream(out, true));
    }

    static void waitFor(Displayable d) throws InterruptedException {
        // Polls for up to 2 seconds, 100 tries of 20 ms, before the assertion fails.
        for (int i = 0; i < 100 && m.display.getCurrent() != d; i++)
            Thread.sleep(20);
        assertSame(d, m.display.getCurrent());
    }

    static String labels(List l) {
        String s = "";
        // Each entry is followed by ";", so a list reading "A" and "B" gives "A;B;".
        for (int i = 0; i < l.size(); i++)
            s += l.getString(i) + ";";
        return s;
    }

    static void choose(List l, String label) {
        for (int i = 0; i < l.size(); i++)
            if (l.getString(i).equals(label))
                l.setSelectedIndex(i, true);
        m.commandAction(List.SELECT_COMMAND, l);
    }

    static void menu() throws InterruptedException {
        m.commandAction(c.helpCommand, c);
        waitFor(m.menuScreen);
        // Opening the menu is expected to pause the canvas.
        assertTrue(c.paused);
    }

    static void play() throws InterruptedException {
        menu();
        choose(m.menuScreen, "Gioca");
        waitFor(c);
        // The thread would otherwise move the fish between assertions. The 150 ms sleep outlasts
        // one 100 ms tick, so a step already running finishes first.
        c.doPause();			// the tests step the game themselves
        Thread.sleep(150);
    }

    // casts and puts the first fish where the sinking hook will meet it
    static void bite() {
        c.keyPressed(Canvas.KEY_NUM2);
        // step() sinks the hook 3 pixels to exactly depth(0) and moves fish 0 by +1 onto hookX, so
        // both distances are 0 and fish 0 bites.
        c.hookY = c.depth(0) - 3;
        c.fishX[0] = c.hookX - 1;
        out.reset();
        c.step();
    }

    @Test
    public void test01Start() throws Exception {
        waitFor(c);
        assertEquals(0, c.gameState);
        assertNotNull(c.logo);
    }

    @Test
    public void test02MenuAndBack() throws Exception {
        // Going back from the menu must unpause the canvas, which the fish moving on its own
        // within a second confirms.
        menu();
        assertEquals("Gioca;Settaggi;Istruzioni;Info;", labels(m.menuScreen));
        play();
        menu();
        m.commandAction(m.backInstructionsCommand, m.menuScreen);
        waitFor(c);
        assertFalse(c.paused);
        int x = c.fishX[0];
        for (int i = 0; i < 50 && c.fishX[0] == x; i++)
            Thread.sleep(20);
        assertNotEquals(x, c.fishX[0]);
    }

    @Test
    public void test03GiocaContinuesGame() throws Exception {
        play();
        c.score = 2;
        c.keyPressed(Canvas.KEY_NUM2);
        // Skipping with the hook out spends a cast, leaving 4. The next play() resumes the game
        // with score 2 instead of resetting it.
        m.commandAction(c.skipCommand, c);
        play();
        assertEquals(1, c.gameState);
        assertEquals(2, c.score);
        assertEquals(4, c.casts);
    }

    @Test
    public void test04Playing() throws Exception {
        int boat = c.boatX;
        // With the hook in, the boat follows the hook. Key 8 does nothing here because the hook is
        // not out.
        c.keyPressed(Canvas.KEY_NUM4);
        assertEquals(boat - 4, c.boatX);
        c.keyPressed(Canvas.KEY_NUM8);
        assertFalse(c.hookOut);
        assertEquals(4, c.casts);

        bite();
        assertEquals(c.depth(0), c.hookY);
        // Once the line is out, only the hook swings back to the old boat position and the boat
        // stays put.
        c.keyPressed(Canvas.KEY_NUM6);
        assertEquals(boat - 4, c.boatX);
        assertEquals(boat, c.hookX);
        assertEquals(0, c.hooked);
        // Reeling up to the boat lands the fish: the score goes from 2 to 3 and casts from 4 to 3.
        while (c.hookOut)
            c.keyPressed(Canvas.KEY_NUM8);
        assertEquals(3, c.score);
        assertEquals(3, c.casts);
        assertEquals(-1, c.hooked);
    }

    @Test
    public void test05SkipAndEnd() throws Exception {
        bite();
        m.commandAction(c.skipCommand, c);
        assertEquals(-1, c.hooked);
        assertFalse(c.hookOut);
        assertEquals(3, c.score);
        assertEquals(2, c.casts);
        // Each cast and skip spends a cast without scoring, until the game returns to the start
        // screen.
        while (c.casts > 0) {
            c.keyPressed(Canvas.KEY_NUM2);
            m.commandAction(c.skipCommand, c);
        }
        assertEquals(0, c.gameState);
        assertFalse(c.continueGame);
        assertEquals(3, c.score);
        menu();
        assertEquals("Gioca;Settaggi;Istruzioni;Info;", labels(m.menuScreen));
    }

    @Test
    public void test06Settings() throws Exception {
        choose(m.menuScreen, "Settaggi");
        waitFor(m.displayMenuSettings);
        assertEquals("Luce si';Suono si';Vibrazione si';", labels(m.displayMenuSettings));
        out.reset();
        choose(m.displayMenuSettings, "Luce si'");
        // Turning the light off is expected to print a level of 0.
        assertTrue(out.toString().contains("light 0 at 0%"));
        choose(m.displayMenuSettings, "Suono si'");
        choose(m.displayMenuSettings, "Vibrazione si'");
        assertEquals("Luce no;Suono no;Vibrazione no;", labels(m.displayMenuSettings));
        assertFalse(c.isLight || c.isSound || c.isVibra);
        choose(m.displayMenuSettings, "Luce no");
        assertTrue(out.toString().contains("light 0 at 100%"));
        // With phoneConnected set to "j2me", the settings list is expected to show only the sound
        // entry. The value is then put back for the later tests.
        m.oemClass.phoneConnected = "j2me";
        m.displaySettingsScreen();
        assertEquals("Suono no;", labels(m.displayMenuSettings));
        m.oemClass.phoneConnected = "nokia";
    }

    @Test
    public void test07SoundAndVibration() throws Exception {
        play();
        // All three settings are off after the previous test, so a bite must print nothing.
        bite();
        assertEquals("", out.toString());
        m.commandAction(c.skipCommand, c);
        c.isSound = c.isVibra = true;
        bite();
        assertTrue(out.toString().contains("vibration"));
        assertTrue(out.toString().contains("Hz"));
    }

    @Test
    public void test08InstructionsAndInfo() throws Exception {
        for (String s : new String[] {"Istruzioni", "Info"}) {
            menu();
            choose(m.menuScreen, s);
            waitFor(m.instructions);
            assertEquals(s, m.instructions.getTitle());
            m.commandAction(m.retInstructionsAboutCommand, m.instructions);
            waitFor(m.menuScreen);
        }
    }

    @Test
    public void test09PauseByPhone() throws Exception {
        m.pauseApp();
        m.startApp();
        waitFor(c);
        assertEquals(1, c.gameState);
        // The fish hooked in the previous test must still be on the hook after the phone pauses
        // and restarts the app.
        assertEquals(0, c.hooked);
    }

    @Test
    public void test10Exit() throws Exception {
        out.reset();
        m.commandAction(c.exitCommand, c);
        assertFalse(c.running);
        assertNull(m.theCanvas);
        assertTrue(out.toString().contains("notifyDestroyed"));
        // Waits up to 1 second for the game thread to leave its loop, checked by finding no
        // FishingC frame on any thread's stack.
        for (int i = 0; i < 50 && runs(); i++)
            Thread.sleep(20);
        assertFalse(runs());
    }

    static boolean runs() {
        for (StackTraceElement[] s : Thread.getAllStackTraces().values())
            for (StackTraceElement e : s)
                if (e.getClassName().equals("FishingC"))
                    return true;
        return false;
    }
}
