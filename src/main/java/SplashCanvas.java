/*
 * Shows a one-second logo splash, then a home screen with a cycling ball image, then hands over to
 * the next screen. showNotify starts the worker thread the first time the canvas is shown. run
 * sleeps, clears splashing and then repaints for 60 frames about 50 ms apart. Each repaint draws
 * the next of four ball images and calls owner.showScreen(1). After the last frame the thread
 * clears its own reference and the images and calls owner.switchScreen(1).
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas implements
				 Runnable
{
    private GoldenBoot owner;
    private Thread               t;
    private int                  screenWidth                 = 320;
    private int                  screenHeight                = 240;
    private Image homeImage                   = null;
    private Image astuteImage                 = null;
    private byte                 homeFrame                   = 0;
    private boolean              splashing                   = true;
    /**
     * Loaded from /ball1.png to /ball4.png, and ballIndex cycles through 0..3 on each home paint.
     */
    private Image[] ballImages = new Image[4];
    private byte ballIndex =0;
    public SplashCanvas (GoldenBoot midlet)
	 {
	 owner = midlet;
	     setFullScreenMode (true);
	 // A failed load is swallowed, leaving that image and any images after it null.
	 try
	     {
		 astuteImage = Image
				  .createImage ("/astute.png");
		 homeImage = Image
				  .createImage ("/home.jpg");
		for (int i = 0; i <= 3; i++) 
			 ballImages[i] = Image.createImage("/ball"+(i+1)+".png");
	     }
	 catch (Exception e)
	     {
	     }
	 }
    public final void paint (Graphics g)
	 {
    	g.setColor(255, 255, 255);
    	g.fillRect(0, 0, screenWidth, screenHeight);
	 if (splashing)
	     {
	     	System.out.println("abc");
	     		g.drawImage (astuteImage, screenWidth / 2, screenHeight / 2,
	     				 Graphics.HCENTER | Graphics.VCENTER);
	     }
	 else
	     {
	 g.drawImage (homeImage, 0, 0, 0);
	 g.drawImage (ballImages[ballIndex], 251, 119, 0);
	// After index 3 the index wraps, so the next paint draws ball1 again.
	if (ballIndex >= 3)
			 ballIndex = 0;
	else
			 ballIndex++;
	owner.showScreen(1);
	     }
	 }
    public final void showNotify ()
	 {
	 // The null check starts one thread per showing cycle; once run clears t, a later showNotify
	 // would start a new one.
	 if (t == null)
	     {
	     t = new Thread (this);
	     t.start ();
	     }
	 }
    public final void run ()
	 {
	 Thread currentThread = Thread.currentThread ();
	 // The loop runs while t still names this thread; clearing t after the last frame ends it.
	 while (currentThread == t)
	     {
	     if (splashing)
		 {
		 try
		     {
		     Thread.sleep (1000);
		     splashing = false;
		     repaint ();
		     }
		 catch (InterruptedException e)
		     {
		     e.printStackTrace ();
		     }
		 }
	     else
		 {
		 try
		     {
		     Thread.sleep (20);
		     }
		 catch (InterruptedException e)
		     {
		     }
		 // Each frame sleeps 20 + 30 ms, so the 60 frames take about three seconds.
		 if (homeFrame < 60)
		     {
		     try
			 {
			 Thread.sleep (30);
			 }
		     catch (InterruptedException e)
			 {
			 }
		     homeFrame++;
		     repaint  ();
		     }
		 else
		     {
		     t = null;
		     astuteImage = null;
		     homeImage = null;
		     System.gc ();
		     owner.switchScreen(1);
		     }
		 }
	     }
	 }
}
