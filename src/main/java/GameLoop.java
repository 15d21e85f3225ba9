/*
 * Runs a countdown on a background thread that ends in a kick. resume arms it by setting phase to
 * 2 and the shared cpKicked flag of the PenaltyCanvas. run counts phase down on one-second waits,
 * picks an aim and power on the first step, and at zero resets the game state and brings
 * midlet.gameCanvas forward. hideNotify disarms the countdown and blocks its caller on this
 * object's monitor until the next notify. The canvas paints nothing itself; all drawing goes
 * through midlet.gameCanvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameLoop extends Canvas implements Runnable
{
    /**
     * Countdown step: -1 is idle, resume sets 2, and the kick branch runs at 0 and leaves -1
     * behind.
     */
    private int            phase;
    private final PenaltyCanvas  game;
    
    public GameLoop( PenaltyCanvas canvas, PenaltyCanvas gameCanvas )
    {
        game = canvas;
        phase = -1;
        // run loops only while game.auxThread holds its own thread, so assigning another thread or
        // null to that field ends the loop after its current pass.
        game.auxThread = new Thread( this );
        game.auxThread.start();
        game.midlet.gameCanvas = gameCanvas;
    }
    
    public final void resume()
    {
        // Phase 2 gives two one-second steps. The first draws the aim, the second only waits, and
        // the pass after that starts the kick. Phase is set under the lock, before notify, so the
        // loop either sees it before it waits or is woken. notifyAll also wakes a hideNotify
        // caller, which would otherwise take the only wake-up from the loop.
        synchronized ( this )
        {
            phase = 2;
            game.cpKicked = true;
            notifyAll();
        }
    }
    
    public final void paint( Graphics g )
    {
    }
    
    public final void hideNotify()
    {
        // Cleared first so that the loop's next pass drops to its idle wait instead of continuing
        // a countdown.
        phase = -1;
        game.cpKicked = false;
        try
        {
            synchronized ( this )
            {
                // Blocks the calling thread on this monitor until resume, or any other notify on
                // this object, wakes it.
                wait();
            }
        }
        catch ( Exception exception )
        {
            /* empty */
        }
    }
    
    public final void run()
    {
        Thread thread = Thread.currentThread();
        while ( thread == game.auxThread )
        {
            if ( game.cpKicked )
            {
                try
                {
                    synchronized ( this )
                    {
                        // cpKicked is set but no countdown is armed, so the flag is dropped and
                        // the thread sleeps until resume notifies.
                        if ( phase < 0 )
                        {
                            game.cpKicked = false;
                            wait();
                        }
                    }
                }
                catch ( InterruptedException interruptedexception )
                {
                    /* empty */
                }
                if ( phase > 0 )
                {
                    phase--;
                    // The aimPicked guard makes the aim draw happen once per countdown; the kick
                    // branch clears it again.
                    if ( phase == 1
                        	 && !game.aimPicked )
                    {
                        game.aimPicked = true;
                        
                        // The random draw is shifted down by 4 before aimOffset turns it into a
                        // slope in hundredths.
                        game.aimIndex = game.rng.nextInt(1, 7);
                        game.aimIndex -= 4;
                        
                        game.aimSlope = PenaltyCanvas.aimOffset
                                 ( game.aimIndex );
                        // A zero slope would divide by zero below, so the arrow is centred on the
                        // screen instead.
                        if ( game.aimSlope != 0 ) {
                            // The aim line is y = aimSlope/100 * x + aimIntercept, with the
                            // intercept chosen so that the line passes through (107, 242), and
                            // arrowX is where it reaches aimBaseY. Example: slope 50 gives 242 -
                            // 5350/100 = 189, and with aimBaseY 239 arrowX is (239 - 189) * 100 /
                            // 50 = 100.
                            game.aimIntercept = 242 - 107 *
                                     game.aimSlope / 100;
                            game.arrowX =
                                     (game.aimBaseY
                                      - game.aimIntercept) * 100
                                         / game.aimSlope;
                        }
                        else
                            game.arrowX = (game.screenWidth - 5) / 2;
                    
                        
                        game.powerLevel = game.rng.nextInt(0, 10);
                        game.midlet.gameCanvas.repaint();
                        
                    }
                    
                    try
                    {
                        synchronized ( this )
                        {
                            // A notify ends this wait early, so a second resume during the count
                            // restarts it at 2 at once.
                            wait( 1000L );
                        }
                    }
                    catch ( InterruptedException interruptedexception )
                    {
                        /* empty */
                    }
                }
                else
                {
                    // Phase is 0 here. Clearing cpKicked sends the next pass to the idle wait,
                    // clearing aimPicked lets the next countdown pick a new aim, and the phase--
                    // below leaves -1.
                    game.cpKicked = false;
                    game.reset();
                    game.aimPicked = false;
                    game.kicking = true;
                    game.running = true;
                    game.exitRequested = false;
                    game.shotsLeft--;
    
                    game.midlet.gameCanvas.repaint();
                    game.midlet.gameCanvas.resume();
                    game.midlet.display.setCurrent(game.midlet.gameCanvas);
                    phase--;
                }
            }
            else
            {
                try
                {
                    synchronized ( this )
                    {
                        // The flag is rechecked under the lock, so a resume that lands between the
                        // outer check and this wait is not missed.
                        if ( !game.cpKicked )
                            wait();
                    }
                }
                catch ( Exception exception )
                {
                    /* empty */
                }
            }
        }
    }
}
