/*
 * Checks how a game is saved and brought back: the Pause soft key and Continue, the save when
 * another screen hides a running game, Continue with nothing saved, and the High Score alert.
 * Before each test the menu is shown again and the GoldenBoot record store deleted, so every test
 * starts with no saved game and no best score in the shared in-memory RMS.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class PauseTest
{
    private GoldenBoot midlet;

    @Before
    public void startWithNothingKept() throws Exception
    {
        midlet = Emulator.start();
        Emulator.toMenu();
        // deleteRecordStore throws for a store that does not exist, so it is called only when some
        // store is listed.
        if ( RecordStore.listRecordStores() != null )
            RecordStore.deleteRecordStore( "GoldenBoot" );
    }

    @Test
    public void pauseKeySavesTheGameAndContinueRestoresIt()
    {
        PenaltyCanvas game = Emulator.newGame();
        // The player's turn at rest, with values in every part of the layout.
        game.pendingCount = 3;
        game.exitRequested = true;
        game.kickResult = 2;
        game.playerScore = 3;
        game.cpuScore = 2;
        game.keeperPose = 6;
        game.kickNumber = 2;
        game.shotsLeft = 3;
        game.kickFrame = 4;
        game.aimIndex = 4;
        game.aimSlope = -155;
        game.aimIntercept = 472;
        game.arrowX = 229;
        game.frameCounter = 17;
        game.newRound = true;
        game.choiceOpen = true;
        game.shotTaken = true;
        game.aimPicked = true;
        game.p1Dots = new short[] { 1, 2, 0, 0, 0 };
        game.cpDots = new short[] { 2, 1, 1, 2, 1 };
        // RIGHT_SOFT on the game is the Pause key: it writes record 5 and clears gameRunning.
        Emulator.key( Emulator.RIGHT_SOFT );
        Emulator.await( () -> Emulator.current() == Emulator.menu, 3000 );
        assertFalse( midlet.gameRunning );
        byte[] saved = ScoreStore.loadData( 5 );
        // 46 bytes is the length of the layout saveState writes.
        assertEquals( 46, saved.length );

        PenaltyCanvas continued = Emulator.chooseGame( 1 );
        // Continue builds a new canvas and fills it through loadState.
        assertNotSame( game, continued );
        byte[] now = continued.saveState();
        // The power meter moves on as soon as the game is back.
        now[19] = saved[19];
        assertArrayEquals( saved, now );
        // The negative slope is also checked as a field, to confirm that its sign survives the
        // bytes.
        assertEquals( -155, continued.aimSlope );
        int power = continued.powerLevel;
        Emulator.await( () -> continued.powerLevel != power, 3000 );
    }

    @Test
    public void continueOnTheComputersTurnBringsItsNextKick()
    {
        PenaltyCanvas game = Emulator.newGame();
        // One shot left ends the player's turn; the wait then holds until the computer has kicked
        // and its result has cleared.
        game.shotsLeft = 1;
        Emulator.key( Emulator.FIRE );
        Emulator.await( () -> game.turn == 1 && game.cpKicked && !game.resetPending, 8000 );
        Emulator.key( Emulator.RIGHT_SOFT );
        Emulator.await( () -> Emulator.current() == Emulator.menu, 3000 );
        // With cpKicked set, commandAction resumes the animator, so the computer's turn goes on.
        PenaltyCanvas continued = Emulator.chooseGame( 1 );
        Emulator.await( () -> continued.cpDots[0] != 0, 10000 );
        assertEquals( 4, continued.shotsLeft );
    }

    @Test
    public void gameHiddenByAnotherScreenIsSaved()
    {
        PenaltyCanvas game = Emulator.newGame();
        game.playerScore = 2;
        // A Form over the game hides the canvas while gameRunning is still true, so pauseGame
        // saves the state and the score.
        midlet.display.setCurrent( new Form( "call" ) );
        Emulator.await( () -> !midlet.gameRunning, 3000 );
        // Byte 4 of the saved layout holds playerScore, 2 here.
        assertEquals( 2, ScoreStore.loadData( 5 )[4] );
    }

    @Test
    public void continueWithNothingSavedStaysOnTheMenu() throws Exception
    {
        // With nothing saved, Continue returns in commandAction before any canvas is built.
        PenaltyCanvas last = midlet.gameCanvas;
        Emulator.choose( 1 );
        // There is no change to wait on, so a fixed half second gives a wrong screen switch time
        // to show.
        Thread.sleep( 500 );
        assertSame( Emulator.menu, Emulator.current() );
        assertSame( last, midlet.gameCanvas );
        // read opens the store with create set; a new store's next id is 1, so record 5 is past it
        // and null comes back.
        assertNull( ScoreStore.loadData( 5 ) );
    }

    @Test
    public void highScoreShowsTheBestKeptScore()
    {
        PenaltyCanvas game = Emulator.newGame();
        // Pausing saves this 4 through saveScore, which beats the 0 of the deleted store.
        game.playerScore = 4;
        Emulator.key( Emulator.RIGHT_SOFT );
        Emulator.await( () -> Emulator.current() == Emulator.menu, 3000 );
        Emulator.choose( 2 );
        Emulator.await( () -> Emulator.current() instanceof Alert, 3000 );
        assertEquals( "High Score : 4", ( (Alert) Emulator.current() ).getString() );
        // The alert uses Alert.FOREVER and stays until a key dismisses it; setCurrent(alert, menu)
        // then returns to the menu.
        Emulator.key( Emulator.RIGHT_SOFT );
        Emulator.await( () -> Emulator.current() == Emulator.menu, 3000 );
    }
}
