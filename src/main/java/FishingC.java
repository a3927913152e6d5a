/*
 * Runs a one-player fishing game on a MIDP canvas: a background thread started by the constructor
 * calls step() every 100 ms while a game is on and not paused, moving the fish and sinking the
 * hook, and keyPressed() casts, reels and steers. Bites, landings and the end of each cast change
 * the shared score, casts, hook and fish fields. paint() draws either the start screen with the
 * last score or the water, boat, line and fish. playGame() must be called to enter play, and
 * destroy() ends the thread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FishingC extends Canvas implements Runnable {

    static final int SURFACE = 30;		//y of the water line
    static final int FISH = 3;

    Fishing midlet;
    /**
     * More than two colours selects the filled water and coloured drawing in paint(); otherwise
     * everything is drawn in black.
     */
    int numColors;

    Command exitCommand;
    Command helpCommand;
    Command skipCommand;

    Image logo;

    boolean isSound = true;
    boolean isVibra = true;
    boolean isLight = true;

    int gameState;				//0 start screen, 1 playing
    /**
     * Stays true between calls to playGame(), so a second call resumes the game instead of
     * resetting it, until the last cast is spent.
     */
    boolean continueGame;
    boolean paused;
    boolean running = true;

    int score;
    int casts;					//casts left
    int boatX;
    int hookX;
    int hookY;					//depth of the hook below the water line
    boolean hookOut;
    /**
     * While this is 0 or more, that fish ignores its own movement and is drawn at the hook, and
     * the hook stops sinking.
     */
    int hooked = -1;				//fish on the hook, -1 none
    int[] fishX = new int[FISH];

    public FishingC(Fishing midlet, int numColors)
    {
        this.midlet = midlet;
        this.numColors = numColors;

        exitCommand = new Command("Esci", Command.EXIT, 1);
        helpCommand = new Command("Menu", Command.SCREEN, 1);
        skipCommand = new Command("Salta", Command.SCREEN, 2);
        addCommand(exitCommand);
        addCommand(helpCommand);

        try
        {
            // If loading fails, logo stays null and paint() skips it.
            logo = Image.createImage("/logo.png");
        }
        catch(Exception e){}

        new Thread(this).start();
    }

    /**
     * Resets only when no game is in progress. Fish are spread evenly from the left edge, for
     * example at 0, 60 and 120 when the width is 180.
     */
    public void playGame()
    {
        if (!continueGame)
        {
            score = 0;
            casts = 5;
            boatX = hookX = getWidth() / 2;
            hookY = 0;
            hookOut = false;
            hooked = -1;
            for (int i = 0; i < FISH; i++)
                fishX[i] = i * getWidth() / FISH;
        }
        gameState = 1;
        continueGame = true;
        addCommand(skipCommand);
    }

    public void doPause() { paused = true; }

    public void doResume()
    {
        paused = false;
        repaint();
    }

    public void destroy() { running = false; }

    public void run()
    {
        // The loop keeps ticking while paused or on the start screen, so play resumes as soon as
        // the flags allow, and it exits within one sleep after destroy().
        while (running)
        {
            if (gameState == 1 && !paused)
            {
                step();
                repaint();
            }
            try
            {
                Thread.sleep(100);
            }
            catch(InterruptedException e){}
        }
    }

    // depth at which fish i swims
    int depth(int i) { return (i + 1) * (getHeight() - SURFACE) / (FISH + 1); }

    // one move of the game: the free hook sinks, the fish swim and may bite
    void step()
    {
        // The hook sinks 3 pixels per tick and stops 6 pixels above the bottom.
        if (hookOut && hooked < 0 && hookY < getHeight() - SURFACE - 6)
            hookY += 3;

        for (int i = 0; i < FISH; i++)
        {
            if (i == hooked)
                continue;
            // Even-indexed fish swim right and odd ones swim left, each faster by its index: +1,
            // -2, +3 per tick.
            fishX[i] += (i % 2 == 0) ? i + 1 : -(i + 1);
            if (fishX[i] < 0)
                fishX[i] = getWidth();
            else if (fishX[i] > getWidth())
                fishX[i] = 0;

            // Because hooked is set inside the loop, at most one fish bites per tick. Later fish
            // in the same pass are skipped.
            if (hookOut && hooked < 0 && Math.abs(fishX[i] - hookX) < 10 && Math.abs(depth(i) - hookY) < 6)
            {
                hooked = i;
                if (isVibra)
                    midlet.oemClass.vibration();
                if (isSound)
                    midlet.oemClass.playSound("info");
            }
        }
    }

    // the hook is back in the boat: a fish on it is landed, and the cast is spent
    void endCast()
    {
        if (hooked >= 0)
        {
            score++;
            // The landed fish comes back at the left edge.
            fishX[hooked] = 0;
            hooked = -1;
            if (isSound)
                midlet.oemClass.playSound("confirmation");
        }
        hookOut = false;
        hookY = 0;
        hookX = boatX;

        // Every cast is counted, whether or not a fish was caught. On the last cast the game
        // returns to the start screen, and the next playGame() starts afresh.
        if (--casts == 0)
        {
            gameState = 0;
            continueGame = false;
            removeCommand(skipCommand);
            addCommand(exitCommand);
        }
    }

    public void skip()
    {
        if (hookOut)
        {
            // Dropping the fish before endCast() keeps a skipped catch from scoring.
            hooked = -1;
            endCast();
        }
        repaint();
    }

    protected void keyPressed(int keyCode)
    {
        if (gameState != 1)
            return;

        if (keyCode == KEY_NUM2)
            hookOut = true;
        else if (keyCode == KEY_NUM8 && hookOut)
        {
            // Each press lifts the hook 6 pixels, so a hook at depth 45 reaches the boat on the
            // eighth press.
            hookY -= 6;
            if (hookY <= 0)
                endCast();
        }
        else if (keyCode == KEY_NUM4 || keyCode == KEY_NUM6)
        {
            // with the hook in the boat the boat moves, with the line out the hook swings
            hookX = Math.max(10, Math.min(getWidth() - 10, hookX + (keyCode == KEY_NUM4 ? -4 : 4)));
            if (!hookOut)
                boatX = hookX;
        }
        repaint();
    }

    protected void paint(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();
        boolean colour = numColors > 2;

        g.setColor(0xffffff);
        g.fillRect(0, 0, w, h);

        if (gameState == 0)
        {
            if (logo != null)
                g.drawImage(logo, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0);
            g.drawString("Punti " + score, w / 2, h, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }

        if (colour)
        {
            g.setColor(0x0060c0);
            g.fillRect(0, SURFACE, w, h - SURFACE);
        }
        g.setColor(0);
        g.drawLine(0, SURFACE, w, SURFACE);

        g.setColor(colour ? 0x804000 : 0);
        g.fillRect(boatX - 10, SURFACE - 8, 20, 8);

        g.setColor(colour ? 0xffffff : 0);
        g.drawLine(boatX, SURFACE - 8, hookX, SURFACE + hookY);
        g.drawArc(hookX - 3, SURFACE + hookY - 3, 6, 6, 180, 180);

        g.setColor(colour ? 0xff8000 : 0);
        for (int i = 0; i < FISH; i++)
        {
            int x = (i == hooked) ? hookX : fishX[i];
            int y = SURFACE + ((i == hooked) ? hookY : depth(i));
            g.fillArc(x - 7, y - 3, 14, 6, 0, 360);
        }

        g.setColor(0);
        g.drawString("Punti " + score + "  Lanci " + casts, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
