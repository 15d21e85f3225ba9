import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts GoldenBoot the way MicroEmulator does, headless with its RMS in memory, once per test
 * JVM, and presses the device's keys.
 */
final class Emulator
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    static GoldenBoot midlet;
    static ItemListCanvas menu;
    static long splashShown, menuShown;

    static synchronized GoldenBoot start()
    {
        if ( midlet == null )
        {
            Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "GoldenBoot" } );
            await( () -> current() instanceof SplashCanvas, 10000 );
            splashShown = System.currentTimeMillis();
            await( () -> current() instanceof ItemListCanvas, 10000 );
            menuShown = System.currentTimeMillis();
            midlet = (GoldenBoot) MIDletBridge.getCurrentMIDlet();
            menu = (ItemListCanvas) current();
        }
        return midlet;
    }

    static Displayable current()
    {
        Object running = MIDletBridge.getCurrentMIDlet();
        if ( !( running instanceof GoldenBoot ) || ( (GoldenBoot) running ).display == null )
            return null;
        return ( (GoldenBoot) running ).display.getCurrent();
    }

    /** Presses and releases the device's button of keyCode, as a key of the window does. */
    static void key( int keyCode )
    {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for ( Object button : DeviceFactory.getDevice().getButtons() )
            if ( ( (J2SEButton) button ).getKeyCode() == keyCode )
            {
                input.buttonPressed( (J2SEButton) button, '\0' );
                input.buttonReleased( (J2SEButton) button, '\0' );
                return;
            }
        throw new AssertionError( "no button for key " + keyCode );
    }

    static void await( BooleanSupplier condition, long millis )
    {
        long end = System.currentTimeMillis() + millis;
        while ( !condition.getAsBoolean() )
        {
            if ( System.currentTimeMillis() > end )
                throw new AssertionError( "not within " + millis + " ms" );
            try
            {
                Thread.sleep( 10 );
            }
            catch ( InterruptedException exception )
            {
                throw new AssertionError( exception );
            }
        }
    }

    /** The menu shown again, as the game's soft key shows it. */
    static void toMenu()
    {
        start().showScreen( 1 );
        await( () -> current() == menu, 3000 );
    }

    /** Moves the menu's selector down to item index and selects it with FIRE. */
    static void choose( int index )
    {
        while ( menu.selectedIndex != index )
        {
            int was = menu.selectedIndex;
            key( DOWN );
            await( () -> menu.selectedIndex != was, 3000 );
        }
        key( FIRE );
    }

    /** Selects menu item index, New Game or Continue, and returns the game it shows. */
    static PenaltyCanvas chooseGame( int index )
    {
        choose( index );
        await( () -> current() instanceof PenaltyCanvas, 3000 );
        return (PenaltyCanvas) current();
    }

    static PenaltyCanvas newGame()
    {
        toMenu();
        return chooseGame( 0 );
    }
}
