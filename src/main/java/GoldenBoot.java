import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the splash, then the main menu, from which it starts, continues and leaves
 * the penalty shootout.
 */
public final class GoldenBoot extends MIDlet implements CommandListener, GameOverHandler
{
    Display                  display;
    PenaltyCanvas            gameCanvas;
    boolean                  gameRunning;
    GameOverHandler          gameOverHandler = this;

    private SplashCanvas     splash;
    private ItemListCanvas   menu;
    private final Command    exitCommand     = new Command( "Exit", Command.EXIT, 1 );
    private Player           player;

    protected final void startApp()
    {
        // startApp comes again after pauseApp, and the screens are made once.
        if ( display != null )
            return;
        display = Display.getDisplay( this );
        Image background = null;
        try
        {
            // The menu paints no background colour, so its image covers the whole screen.
            background = Image.createImage( "/home.jpg" );
        }
        catch ( Exception exception )
        {
            /* empty */
        }
        menu = new ItemListCanvas( this, null, background, "/selector.png", this );
        menu.addItem( "New Game" );
        menu.addItem( "Continue" );
        menu.addItem( "High Score" );
        menu.setSoftKey( exitCommand, 1 );
        splash = new SplashCanvas( this );
        display.setCurrent( splash );
    }

    protected final void pauseApp()
    {
        pause();
    }

    protected final void destroyApp( boolean unconditional )
    {
    }

    /**
     * Shows screen 1, the main menu, the only one asked for. SplashCanvas.paint asks on every
     * home frame, so while the splash runs the menu waits for its switchScreen.
     */
    final void showScreen( int screen )
    {
        if ( splash == null )
            display.setCurrent( menu );
    }

    /** The splash hands over here once its home frames are done. */
    final void switchScreen( int screen )
    {
        splash = null;
        showScreen( screen );
    }

    public final void commandAction( Command command, Displayable displayable )
    {
        if ( command == exitCommand )
        {
            destroyApp( true );
            notifyDestroyed();
        }
        else if ( menu.selectedIndex == 0 )
        {
            // New Game: the ball on the spot, and the player kicks the first five.
            PenaltyCanvas game = new PenaltyCanvas( this );
            game.reset();
            game.shotsLeft = 5;
            gameRunning = true;
            display.setCurrent( game );
        }
        else if ( menu.selectedIndex == 1 )
        {
            // Continue: the game the Pause key saved, or nothing while none is.
            byte[] data = ScoreStore.loadData( 5 );
            if ( data == null )
                return;
            PenaltyCanvas game = new PenaltyCanvas( this );
            game.loadState( data );
            gameRunning = true;
            display.setCurrent( game );
            // GameLoop waits for its resume on the computer's turn, and a result that was still
            // on screen has its moment again.
            if ( game.cpKicked )
                game.animator.resume();
            if ( game.kickResolved && !game.resetPending )
                game.sound.play();
        }
        else
        {
            Alert alert = new Alert( "High Score", "High Score : "
                    + ScoreStore.getScore( "GoldenBoot", 0 ), null, AlertType.INFO );
            alert.setTimeout( Alert.FOREVER );
            display.setCurrent( alert, menu );
        }
    }

    /** PenaltyCanvas calls this once, when the game is over. */
    public final void notifyGameOver()
    {
        gameRunning = false;
    }

    /**
     * The game canvas is hidden. After the Pause key gameRunning is already false; a running game
     * that another screen came over is saved the same way, so that Continue brings it back.
     */
    final void pauseGame()
    {
        if ( gameRunning )
        {
            gameRunning = false;
            ScoreStore.saveData( gameCanvas.saveState(), 5, false );
            ScoreStore.saveScore( "GoldenBoot", 0, gameCanvas.playerScore );
        }
    }

    /** The menu is hidden or the MIDlet paused: the sound that playSound started stops. */
    final void pause()
    {
        try
        {
            if ( player != null )
                player.stop();
        }
        catch ( MediaException exception )
        {
            /* empty */
        }
    }

    /**
     * Sound n: 1 win; 2 player's goal, computer's wide shot, draw; 3 kick; 4 player's miss or
     * save, computer's goal, loss. Without a sound device the player fails and the game goes on.
     */
    final void playSound( int n )
    {
        if ( player != null )
            player.close();
        try
        {
            player = Manager.createPlayer( getClass().getResourceAsStream( "/sound" + n + ".wav" ),
                    "audio/x-wav" );
            player.start();
        }
        catch ( Exception exception )
        {
            /* empty */
        }
    }
}
