/*
 * Draws a full-screen scrolling menu of text items over a background image, with a selector image
 * beside the highlighted row and soft-key labels in the bottom corners. addItem fills items in
 * order, and keyPressed moves selectedIndex with wrap-around and forwards FIRE and two raw key
 * codes to the CommandListener given at construction. paint scrolls the list so the selection
 * stays within the visible rows. The soft-key commands come from setSoftKey and removeCommand, and
 * hiding the canvas pauses the owning GoldenBoot.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class ItemListCanvas extends Canvas
{

	private int                screenWidth               = 320;

	private int                screenHeight              = 240;

	/**
	 * Capacity of items, fixed when the array below is created; addItem fills at most this many
	 * slots.
	 */
	private int                maxItems                  = 20;

	/**
	 * Layout is derived from the fixed 320x240 size: listTop 48, listLeft 45, rowGap 11.
	 */
	private int                listTop                   = screenHeight / 5;

	private int                listLeft                  = screenWidth / 7;

	private int                rowGap                    = screenHeight / 21;

	private CommandListener    commandListener;

	private String             title;

	private Image              background;

	private Image              selector;

	int                        itemCount                 = 0;

	int                        selectedIndex             = 0;

	private int                anchor                    = Graphics.TOP
																 | Graphics.LEFT;

	MenuItem                   items[]                   = new MenuItem[maxItems];

	private Command            leftCommand;

	private Command            rightCommand;

	Command                    selectCommand             = List.SELECT_COMMAND;

	private GoldenBoot         owner;

	public final void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		 {
		 // With no items there is nothing to move to, and the modulo would divide by zero.
		 case UP:
			 if(itemCount==0)break;
			 // Java's % keeps the sign, so with 5 items, index 0 gives -1, and the next line maps
			 // that to (-1 + 5) % 5 = 4, the last item.
			 selectedIndex = (selectedIndex - 1) % itemCount;
			 if(selectedIndex<0)selectedIndex = (selectedIndex + itemCount)%itemCount;
			 repaint();
			 break;
		 
		 case DOWN:
			 if(itemCount==0)break;
			 // Wraps from the last item to the first: with 5 items, (4 + 1) % 5 = 0.
			 selectedIndex = (selectedIndex+1)%itemCount;
			 repaint();
			 break;
		 
		 case FIRE:
			 commandListener.commandAction(List.SELECT_COMMAND, this);
			 break;
		 
		 }
		
		// Both switches run for every key, so one key can trigger a game action and a command.
		switch(keyCode)
		{
		case -7:
			// Key code -7 goes to rightCommand and -6 to leftCommand, and only when that slot
			// holds a command.
			if(rightCommand!=null)
				commandListener.commandAction(rightCommand, this);
			break;
		
		case -6:	
			if(leftCommand!=null)
			commandListener.commandAction(leftCommand, this);
			break;
		}
	}

	public ItemListCanvas( CommandListener listener,
			String titleText, Image backgroundImage, String selectorPath,
			GoldenBoot midlet )
	{
		commandListener = listener;
		title = titleText;
		owner = midlet;
		setFullScreenMode( true );
		try
		{
			// background is only assigned, so a failure here can only come from loading the
			// selector, which then stays null and is skipped by paint.
			background = backgroundImage;
			selector = Image.createImage( selectorPath );
		}
		catch ( Exception exception )
		{
			/* empty */
		}
	}

	public final void paint( Graphics g )
	{
		g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM ) );
		int fontHeight = g.getFont().getHeight ();

		int row = 0;
		g.setColor( 0, 0, 0 );
		if ( background != null )
			g.drawImage( background, 0, 0, anchor );
		
		if ( title != null )
		{
			g.drawString( title, 150, 19, 0 );
		}

		int end, start;
		if ( itemCount <= 0 )
		{
			// With no items only this text is drawn, centred on the 320x240 area, and the row loop
			// never indexes items.
			g.drawString( "No Data", (screenWidth - g.getFont().stringWidth("No Data"))
					/ 2 + 1, (screenHeight - fontHeight) / 2 + 1, anchor );
		}
		else
		{
			// scroll so that the selected item stays within the visible rows
			if ( (screenHeight - listTop - fontHeight - fontHeight - 5) / (itemCount
					* (fontHeight + rowGap)) <= 0 )
			{
				// Rows start below listTop. Example with fontHeight 15 and rowGap 11 (240 / 21):
				// (240 - 48 - 15 - 5) / 26 = 6 rows fit above the soft-key labels. With 8 items,
				// start is 2 and end is 8, or start is selectedIndex when that is lower.
				start = itemCount
						- (screenHeight - listTop - fontHeight - 5) / (fontHeight + rowGap);
				if ( start < 0 )
					start = 0;
				// By default the window shows the last rows; a selection above that window moves
				// the window's top to it.
				if ( start > selectedIndex )
					start = selectedIndex;
				end = start + (screenHeight - listTop - fontHeight - 5) / (fontHeight + rowGap);
			}
			else
			{
				start = 0;
				end = itemCount;
			}

			// row counts drawn rows from 0, so the first visible item is always placed at listTop
			// + 25 whatever its index.
			for ( int index = start; index < end; index++ )
			{
				if ( selectedIndex == index )
				{
					// The selector is centred at 127 minus its width, e.g. x 107 for a 20-pixel
					// image, to the left of the labels centred at x 170.
					if ( selector != null )
						g.drawImage(
								selector,
								listLeft - selector.getWidth() - 3 + 15 + 70,
								listTop + row * (fontHeight + rowGap) + 10
										+ 15, Graphics.TOP | Graphics.HCENTER );
					g.setColor( 255, 255, 0 );
				}
				else
					g.setColor( 0, 0, 0 );
				g.drawString( items[index].label, listLeft + 10 + 15 + 100, listTop
						+ row * (fontHeight + rowGap) + 10 + 15,
						Graphics.TOP | Graphics.HCENTER );
				row++;
			}
		}
		// Reset to black so that the soft-key labels do not take the yellow of a selected row.
		g.setColor( 0, 0, 0 );

		if ( leftCommand != null )
			g.drawString( leftCommand.getLabel(), 0, screenHeight - fontHeight,
					anchor );
		// The right label is right-aligned by subtracting its width from 320 while keeping the
		// TOP|LEFT anchor.
		if ( rightCommand != null )
			g.drawString( rightCommand.getLabel(),
					screenWidth
							- g.getFont().stringWidth(
									rightCommand.getLabel()), screenHeight
							- fontHeight, anchor );
	}

	public final void removeCommand( Command command )
	{
		// Only a slot holding that same object is cleared; any other command is ignored.
		if ( command == leftCommand )
			leftCommand = null;
		else if ( command == rightCommand )
			rightCommand = null;
	}

	public final void setSoftKey( Command command, int side )
	{
		// Side 0 is the left slot; any other value sets the right one.
		if ( side == 0 )
			leftCommand = command;
		else
			rightCommand = command;
	}

	public final void setCommandListener( CommandListener listener )
	{
	}

	public final void setTitle( String newTitle )
	{
		title = newTitle;
	}

	public final void showNotify()
	{
	}

	public final void hideNotify()
	{
		owner.pause();
	}

	public final void addItem( String label )
	{
		// Slots fill in order, and itemCount is both the next free slot and the count that
		// keyPressed and paint use.
		items[itemCount] = new MenuItem(this);
		items[itemCount].label = label;
		itemCount++;
	}
}
