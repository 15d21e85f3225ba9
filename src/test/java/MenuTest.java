import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
    @Test
    public void startShowsSplashThenHomeFramesThenMenu()
    {
        Emulator.start();
        // The logo's second and the 60 home frames of at least 50 ms each.
        assertTrue( Emulator.menuShown - Emulator.splashShown >= 3900 );
        assertEquals( "New Game", Emulator.menu.items[0].label );
        assertEquals( "Continue", Emulator.menu.items[1].label );
        assertEquals( "High Score", Emulator.menu.items[2].label );
    }

    @Test
    public void menuKeysWrapSelectAndExit()
    {
        GoldenBoot midlet = Emulator.start();
        ItemListCanvas menu = Emulator.menu;
        Emulator.toMenu();
        Emulator.key( Emulator.UP );
        Emulator.await( () -> menu.selectedIndex == 2, 3000 );
        Emulator.key( Emulator.DOWN );
        Emulator.await( () -> menu.selectedIndex == 0, 3000 );

        Emulator.key( Emulator.FIRE );
        Emulator.await( () -> Emulator.current() instanceof PenaltyCanvas, 3000 );
        PenaltyCanvas game = (PenaltyCanvas) Emulator.current();
        int power = game.jumpStep;
        Emulator.await( () -> game.jumpStep != power, 3000 );

        Emulator.key( Emulator.RIGHT_SOFT );
        Emulator.await( () -> Emulator.current() == menu, 3000 );
        Emulator.key( Emulator.RIGHT_SOFT );
        Emulator.await( () -> MIDletBridge.getCurrentMIDlet() != midlet, 3000 );
        assertNotSame( midlet, MIDletBridge.getCurrentMIDlet() );
    }
}
