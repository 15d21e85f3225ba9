/*
 * Checks the menu the MIDlet builds: the splash timing and item labels, wrapping of the selector,
 * selection and exit, a list with no items, and the scrolling of a long list. The first two tests
 * use the shared emulated MIDlet; the last two build their own ItemListCanvas on it and call
 * keyPressed and paint directly without showing it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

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
        // An earlier test may have left a game or an alert on screen.
        Emulator.toMenu();
        // UP then DOWN must land on 2 and then 0, so the selector wraps past both ends of the
        // three items.
        Emulator.key( Emulator.UP );
        Emulator.await( () -> menu.selectedIndex == 2, 3000 );
        Emulator.key( Emulator.DOWN );
        Emulator.await( () -> menu.selectedIndex == 0, 3000 );

        Emulator.key( Emulator.FIRE );
        Emulator.await( () -> Emulator.current() instanceof PenaltyCanvas, 3000 );
        PenaltyCanvas game = (PenaltyCanvas) Emulator.current();
        int power = game.powerLevel;
        // A change in the power meter shows the game loop runs, not only that the canvas is
        // current.
        Emulator.await( () -> game.powerLevel != power, 3000 );

        // The first RIGHT_SOFT leaves the game for the menu; the second is the menu's Exit, whose
        // commandAction calls notifyDestroyed, so the running MIDlet changes.
        Emulator.key( Emulator.RIGHT_SOFT );
        Emulator.await( () -> Emulator.current() == menu, 3000 );
        Emulator.key( Emulator.RIGHT_SOFT );
        Emulator.await( () -> MIDletBridge.getCurrentMIDlet() != midlet, 3000 );
        assertNotSame( midlet, MIDletBridge.getCurrentMIDlet() );
    }

    @Test
    public void upAndDownInAMenuWithNoItemsDoNothing()
    {
        GoldenBoot midlet = Emulator.start();
        // No title, no background and no addItem calls: the list is empty.
        ItemListCanvas empty = new ItemListCanvas( midlet, null, null, "/selector.png", midlet );
        empty.keyPressed( Emulator.UP );
        empty.keyPressed( Emulator.DOWN );
        // With no items there is nothing to move to, and the keys must leave the index at 0.
        assertEquals( 0, empty.selectedIndex );
    }

    @Test
    public void longMenuScrollsToKeepTheSelectionOnScreen()
    {
        GoldenBoot midlet = Emulator.start();
        ItemListCanvas list = new ItemListCanvas( midlet, null, null, "/selector.png", midlet );
        for ( int i = 0; i < 8; i++ )
            list.addItem( "Item " + i );
        // The last of eight rows is selected, so it appears on the 320 by 240 image only if the
        // list scrolls.
        list.selectedIndex = 7;
        Image screen = Image.createImage( 320, 240 );
        list.paint( screen.getGraphics() );
        int[] pixels = new int[320 * 240];
        // getRGB copies the whole image, 320 pixels a row, into the array.
        screen.getRGB( pixels, 0, 320, 0, 0, 320, 240 );
        boolean selectedShown = false;
        // Only the selected row is painted in yellow.
        for ( int pixel : pixels )
            selectedShown |= ( pixel & 0xFFFFFF ) == 0xFFFF00;
        assertTrue( selectedShown );
    }
}
