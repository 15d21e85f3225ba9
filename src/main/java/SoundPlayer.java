/**
 * Holds a kick's result on screen. PenaltyCanvas.run clears running and calls play on every
 * result; play repaints the canvas frame by frame, through the goal's net replay, counting the
 * frames in pendingCount, then sets resetPending and resumes the canvas, whose game thread shows
 * the GOAL/MISSED banner and resets the kick 1.5 s later.
 */
final class SoundPlayer implements Runnable
{
    // The net replay takes replayFrame from 1 to 8, one step per paint.
    private static final int FRAMES = 8;

    private final PenaltyCanvas game;

    SoundPlayer( PenaltyCanvas canvas )
    {
        game = canvas;
    }

    public final void play()
    {
        new Thread( this ).start();
    }

    public final void run()
    {
        // pendingCount goes on from a saved game, and reset() clears it for the next kick.
        while ( game.pendingCount < FRAMES )
        {
            game.pendingCount++;
            game.repaint();
            try
            {
                Thread.sleep( 150 );
            }
            catch ( InterruptedException exception )
            {
                /* empty */
            }
        }
        game.resetPending = true;
        game.resume();
    }
}
