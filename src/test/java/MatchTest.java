/*
 * Drives penalty kicks through the emulated MIDlet and checks what each kick records: the dots,
 * the scores, the shots left, the reset after the result, the change of turn, the best score kept
 * at the end, and how the keeper's pose against the ball decides a save, a goal or a wide shot.
 * Emulator.start launches the MIDlet once per JVM, so all tests share one MIDlet and its in-memory
 * RMS, and each one opens its own game from the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MatchTest
{
    private GoldenBoot midlet;

    @Before
    public void start()
    {
        // After the first call this only returns the running MIDlet; computersKick needs it to
        // build canvases of its own.
        midlet = Emulator.start();
    }

    @Test
    public void playersKickIsMarkedThenReset()
    {
        PenaltyCanvas game = Emulator.newGame();
        // Straight ahead the ball passes right of every keeper pose: a goal.
        Emulator.key( Emulator.FIRE );
        Emulator.await( () -> game.p1Dots[0] != 0, 5000 );
        assertEquals( 1, game.p1Dots[0] );
        assertEquals( 1, game.playerScore );
        // New Game sets shotsLeft to 5 in commandAction, so one kick leaves 4.
        assertEquals( 4, game.shotsLeft );
        // SoundPlayer sets resetPending after its eight frames of 150 ms, about 1.2 s; the next
        // wait sees the reset clear it and put kickResult back to 0.
        Emulator.await( () -> game.resetPending, 3000 );
        Emulator.await( () -> !game.resetPending && game.kickResult == 0, 3000 );
        assertEquals( 145, game.ballX );
        assertEquals( 165, game.ballY );
        // A moving power meter shows the game is ready for the next kick, not just drawn.
        int power = game.powerLevel;
        Emulator.await( () -> game.powerLevel != power, 3000 );
    }

    @Test
    public void computerKicksAfterTheChangeOfTurn()
    {
        PenaltyCanvas game = Emulator.newGame();
        // With one shot left, this kick ends the player's turn and turn 1, the computer's,
        // follows.
        game.shotsLeft = 1;
        Emulator.key( Emulator.FIRE );
        Emulator.await( () -> game.turn == 1, 8000 );
        Emulator.await( () -> game.cpDots[0] != 0, 10000 );
        // The computer's dot is 1 for a goal, which alone adds to cpuScore.
        assertEquals( game.cpDots[0] == 1 ? 1 : 0, game.cpuScore );
        assertEquals( 4, game.shotsLeft );
    }

    @Test
    public void lastKickEndsTheGameAndKeepsTheBestScore()
    {
        PenaltyCanvas game = Emulator.newGame();
        // These values put the game on its last kick; the straight shot scores as in the first
        // test, so 7 becomes 8.
        game.kickNumber = 6;
        game.shotsLeft = 1;
        game.playerScore = 7;
        Emulator.key( Emulator.FIRE );
        Emulator.await( () -> game.finished, 8000 );
        // notifyGameOver clears gameRunning once the game is over.
        Emulator.await( () -> !midlet.gameRunning, 3000 );
        assertEquals( 8, ScoreStore.getScore( "GoldenBoot", 0 ) );
        // saveScore writes only a score that beats the kept one, so 3 leaves 8 in place.
        ScoreStore.saveScore( "GoldenBoot", 0, 3 );
        assertEquals( 8, ScoreStore.getScore( "GoldenBoot", 0 ) );
        // Going back to the menu leaves the shared MIDlet ready for the next test.
        Emulator.key( Emulator.RIGHT_SOFT );
        Emulator.await( () -> Emulator.current() == Emulator.menu, 3000 );
    }

    @Test
    public void keeperPoseAgainstBallGivesSaveGoalOrWide()
    {
        // The player's key 9 picks pose 5, low to the right, for the computer's kick.
        PenaltyCanvas kept = computersKick( Canvas.KEY_NUM9, 150, 65 );
        // kickResult 2 is a save, 1 a goal and 3 a wide shot; a save or a wide shot marks dot 2
        // and leaves cpuScore alone.
        assertEquals( 2, kept.kickResult );
        assertEquals( 2, kept.cpDots[0] );
        assertEquals( 0, kept.cpuScore );
        // The same ball past pose 0, which no key picks.
        PenaltyCanvas scored = computersKick( 0, 150, 65 );
        assertEquals( 1, scored.kickResult );
        assertEquals( 1, scored.cpDots[0] );
        assertEquals( 1, scored.cpuScore );
        // A ball whose right edge reaches into pose 0 from the left.
        assertEquals( 2, computersKick( 0, 95, 40 ).kickResult );
        PenaltyCanvas wide = computersKick( 0, 200, 40 );
        assertEquals( 3, wide.kickResult );
        assertEquals( 2, wide.cpDots[0] );
        assertEquals( 0, wide.cpuScore );
    }

    /** A computer's first kick of a turn, the ball at the goal line at x, y. */
    private PenaltyCanvas computersKick( int poseKey, int x, int y )
    {
        // This canvas is never shown; the test drives it through keyPressed and resume and waits
        // on kickResolved.
        PenaltyCanvas game = new PenaltyCanvas( midlet );
        game.turn = 1;
        game.shotsLeft = 4;
        game.choiceOpen = true;
        if ( poseKey != 0 )
        {
            game.keyPressed( poseKey );
            // A pose key closes the choice, so choiceOpen being false shows the key was taken.
            assertFalse( game.choiceOpen );
        }
        game.ballX = x;
        game.ballY = y;
        // With the ball flying and at the goal line, the resumed game's next step judges it
        // against keeperPose.
        game.ballAirborne = true;
        game.ballAtGoalLine = true;
        game.resume();
        Emulator.await( () -> game.kickResolved, 3000 );
        return game;
    }
}
