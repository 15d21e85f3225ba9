import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PenaltyCanvas extends Canvas implements Runnable {

   GoldenBoot midlet;
   
   /* This is the interval between consecutive updates of the game 
    * thread before the canvas is made to repaint. */
   
   int waitMillis = 150;
   
   //width and height of the screen  
   int screenWidth = 320;
   int screenHeight = 240;
  
  //===================
  //  Various images 
  //===================   
   
  private Image groundImage = null,boardImage = null,mark1Image = null,arrowImage = null,
                mark2Image = null,powerImage = null,scoreImage = null,winnerImage = null,
                looserImage = null,numbersImage = null,net1Image = null,net2Image = null,
                net3Image = null;
   
  private Image tieImage = null,goalImage = null,missedImage = null;
    
  private Image [] p1KickImages = new Image [4];	//[0-3] :  P1 kick images
  private Image [] cpKickImages = new Image [4];   //[0-3] : computer kick images

  private Image [] ballImages = new Image [5];     //[0-4] the 5 ball images.

  private Image [] p1Images = new Image [8];
  private Image [] cpImages = new Image [8];

  //========================
  // Threads and objects
  //========================
   
  private Thread loopThread;
  Thread auxThread;
  RandomGenerator rng;
 
  //=============
  // Fonts
  //=============
   
  private Font font;
   
  byte turn;  				//the one whose kicking , 0 for player , 1 for computer
  byte kickFrame;					//which frame to show as the ball is kicked.
  
  //===================
  // Scores and kicks
  //===================
   
  int playerScore;				//number of goals P1 scored
  int cpuScore;				//number of goals computer scored
  byte kickNumber;				//number of the current turn, the game ends when it reaches 7
  byte shotsLeft;				//number of kicks left in the current turn
  
  //===================
  // Flags
  //===================
   
  boolean kicking;			//is the kick animation running?
  boolean running;			//is the game in runing state
  boolean aimPicked;
   
  boolean ballAirborne;     //true once the ball leaves the foot
  boolean ballInFlight;          //set when the kick animation releases the ball
  private boolean pauseShown;        		//blink state of the Pause label
  
  private boolean keeperSway;        //state used to animate the keeper position
  boolean finished;        			//game finished?
  boolean newRound;        			//set when the kick board is cleared
  
  boolean ballAtGoalLine;      			//has the ball reached the goal line?
  boolean kickResolved;				
  
  boolean choiceOpen;				//may the player choose the keeper pose?
  byte kickResult;					//0 none, 1 goal, 2 saved, 3 wide
  
  //=====================
  // Results of the kicks, 1 for a goal, 2 for a miss
  //=====================
   
  short[] p1Dots = new short[5];			//kicks of P1
  short[] cpDots = new short[5];			//kicks of the computer
  
  /* vertical positions of the result marks */
   
  private int[] dotYs = {157, 174, 190, 207, 223}; 
  /* y of the power indicator, used to animate power.*/
  int powerY = screenHeight; //it starts from the bottom of the screen
  /* current power level, from 0 to 10 */
  int powerLevel;  
  
  int ballX;                //this is the current x position
  
  /*this y position of ball*/	
  int ballY;                
  
  /* y at which the aiming arrow is drawn */
   
  int aimBaseY = (screenHeight - 5) / 2; 
   
  /* x of the aiming arrow, computed from aimSlope and aimIntercept */
  int arrowX;            
  int aimSlope;    			//the ball follows x = (y - aimIntercept) * 100 / aimSlope
  int aimIntercept;
  
  int frameCounter;    	//counts the frames of the ball flight
   
  /* aim direction, from -10 to 10 */
  int aimIndex;
  private byte pauseTimer = 0;
  private byte replayFrame = 0;
  /* positions of the 8 keeper poses */
   
  private short poseX[] = {147,103, 46 , 57, 49, 121,124,136};
   
  /**
   * poseX and poseY are indexed by keeperPose 0..7, the same index as cpImages and p1Images.
   */
  private short poseY[] = {26 , 4 , 72 ,22, 10,72, 18, 14};
   
  /*The ball width and height*/
   
  private byte ballWidth = 15;
  private byte ballHeight = 15;
   
  
  /*sizes and positions of the keeper rectangles for various possible poses*/
   
  private short keeperWidth, keeperHeight,keeperX,keeperY;
   
  
  /*true while the power level is falling*/
   
  private boolean powerFalling;
   
  /*set while a result is shown; the game thread waits 1500 ms and then resets the kick*/
   
  boolean resetPending;
  /*keeper pose for the current kick*/
   
  byte keeperPose;
   
  SoundPlayer sound;
  GameLoop animator;
   
  int pendingCount = 0;
   
  boolean exitRequested;
  boolean cpKicked;
  boolean shotTaken; //set after the first shot of the last turns
  
  private boolean resultSounded;

  //===============================================================//   
  //   Constructor : sets up the things needed
  //===============================================================//


   public PenaltyCanvas(GoldenBoot midlet)
   {
	   this.midlet = midlet;
	   // try to go fullscreen .
	   // no effect if the device doesn't support it.  
	   setFullScreenMode(true);
	   rng = new RandomGenerator();
	   loopThread = new Thread(this);
	   animator = new GameLoop(this,this);
	   // The thread starts before images and sound exist. running is still false, so the loop
	   // parks in wait() until showNotify() calls resume().
	   loopThread.start();
	   sound = new SoundPlayer(this);
	   //load the fonts needed
	   font = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	   /* some basic images */
	   
	   try
	   {
	      groundImage = Image.createImage("/ground.jpg");
	      
	      numbersImage = Image.createImage("/numbers.png"); //numbers
	   
	      tieImage = Image.createImage("/draw.png"); 
	      winnerImage = Image.createImage("/winner.png");
	      looserImage = Image.createImage("/looser.png");
	      
	      scoreImage = Image.createImage("/score.png");
	      
	      boardImage = Image.createImage("/board.png");
	      mark1Image = Image.createImage("/mark1.png");
	      mark2Image = Image.createImage("/mark2.png");
	      powerImage = Image.createImage("/power.png");
	      arrowImage = Image.createImage("/arrow.png");
	      net1Image = Image.createImage("/net1.png");
	      net2Image = Image.createImage("/net2.png");
	      net3Image = Image.createImage("/net3.png");
	      goalImage = Image.createImage("/goal.png");
	      missedImage = Image.createImage("/missed.png");

	      // Eight passes load all 8 keeper poses per side, the 5 ball sizes for i <= 4 and the 4
	      // kick frames for i <= 3. File names count kicks and balls from 1 and poses from 0.
	      for (int i = 0; i <= 7; i++){
	            
	         //loading  kick images for kicking only which means i<=3
	         if (i <= 3) {   
	            p1KickImages[i] = Image.createImage( 
	                              "/p1/kick" + (i + 1) + ".png");
	                  
	            cpKickImages[i] = Image.createImage( 
	                              "/cp/kick" + (i + 1) + ".png");
	         }
	         
	         //ball images 
	         if (i <= 4) {
	         	ballImages[i] = Image.createImage( 
	                              "/ball/ball" + (i + 1) + ".png");
	         }
	         
	         //keeper poses of the computer
	         cpImages[i] = Image.createImage( 
	                              "/cp/" + i+ ".png");
	         //keeper poses of p1
	         p1Images[i] = Image.createImage( 
	                              "/p1/" + i + ".png");		
	   }
	   }
	   catch(Exception e){
	   	
	   	// A failed load leaves that image and all later ones null. paint() then stops the frame at
	   	// the first null image, and its catch hides the exception.
	   	System.out.println("here");
	   	e.printStackTrace();
	   }
   }
   
  //==================================================//   
  //   paint : draws the whole game screen
  //==================================================//
   
  public final void paint (Graphics g)
  {      
    // Any exception ends the frame where it occurs, and the catch below hides it. Draw order is
    // back to front: ground, scores, board, arrow, marks, ball and keeper, kicker, labels.
    try
    {	
       g.setFont(font);			//set the font used
       g.setColor(255,255,255);	//default color is white
            
       g.drawImage(groundImage,0,0,Graphics.TOP|Graphics.LEFT);	//draw the ground 
       
       //draw the scores of two players 
       drawScore( g, 25, 42, playerScore, 2,numbersImage); 
       drawScore( g, 270, 42, cpuScore, 2, numbersImage);           
      
       g.drawImage(boardImage,0,screenHeight - 
                     boardImage.getHeight(),Graphics.TOP| 
                   Graphics.LEFT);//the board at the bottom of the screen
                                                     
       g.drawImage(arrowImage,arrowX,aimBaseY,Graphics.TOP|Graphics.LEFT);
		/* draw the aiming arrow */
       
       if (turn == 0) {
           
       	//draw the power meter
            
       	g.setColor(0,0,0);
            
       	g.drawRect(screenWidth - 15,screenHeight - 51, 16,50);
            
       	//Now the power indicator
            
           g.drawImage(powerImage,screenWidth - 14,powerY,Graphics. 
                          TOP|Graphics.LEFT);
                                             
       } //if it is P1 kicking

      //Now put the results of the kicks for P1 and computer
      
      for (int i = 0; i <= 4; i++) {
      	           
        if (p1Dots[i] == 1) // goal
        {    
        	g.drawImage(mark1Image,7,dotYs[i] + 1
                             ,Graphics.TOP|Graphics.LEFT);
        } else if (p1Dots[i] == 2) // miss
        { 
            g.drawImage(mark2Image,7,dotYs[i] + 1,Graphics.TOP|Graphics.LEFT);
        }
                          
        //For the computer score board
                         
        if (cpDots[i] == 1){
               
            g.drawImage(mark1Image,28,dotYs[i] + 1,Graphics.TOP|Graphics.LEFT);
                               
        } else if (cpDots[i] == 2) { 
        	
                g.drawImage(mark2Image,28,dotYs[i] + 1
                                                      ,Graphics.TOP|Graphics.LEFT);
                   } //else
              } //for
              
      // on a goal the ball is drawn under the keeper
      if (kickResult == 1){ //what to do if goal
       	
       //animate the net
       
       	 switch (replayFrame) {
       	 
			// After a goal, replayFrame runs from 1 to 8, one step per paint. The sequence is
			// net1, net1, net2, net2, net3, net3, net2, net1. From 9 until reset() sets it to 0
			// nothing extra is drawn.
			case 1:case 2: g.drawImage(net1Image,0,0,
			Graphics.TOP|Graphics.LEFT);replayFrame++;
			break;
			case 3:case 4:g.drawImage(net2Image,0,0,
			Graphics.TOP|Graphics.LEFT);replayFrame++;
			break;
			case 5:case 6:g.drawImage(net3Image,0,0,
			Graphics.TOP|Graphics.LEFT);replayFrame++; 
			break; 
			case 7: g.drawImage(net2Image,0,0,
			Graphics.TOP|Graphics.LEFT);replayFrame++;
			break;
            case 8: g.drawImage(net1Image,0,0,
            Graphics.TOP|Graphics.LEFT);replayFrame++;
            break;
           }
           drawBall(g);
           drawKeeper(g);
       } else { // not a goal

	// On a save or a miss the keeper is drawn first, so the ball stays visible on top.
	drawKeeper(g);
	drawBall(g);

       } //else if no goal
       
       // the kicker
       
       if (kicking){
       	   
       	// One kick frame advances per paint. Frame 3 releases the ball for the game thread, frames
       	// 4..6 hold the last image, and frame 7 ends the kick.
       	switch (kickFrame) {
           
           case 0:
           
                 if (turn == 0) { 
                 	
                 	g.drawImage(p1KickImages[0],95, 112,
                                Graphics.TOP|Graphics.LEFT);
                 }else
                 g.drawImage(cpKickImages[0],95, 112,
                                Graphics.TOP|Graphics.LEFT);
                
        	  break;
        	  
        	  case 1:
                 if (turn == 0){ 
                 	
                 g.drawImage(p1KickImages[1],95, 112,
                             Graphics.TOP|Graphics.LEFT);
                 }else
                 g.drawImage(cpKickImages[1],95, 112,
                                Graphics.TOP|Graphics.LEFT);
                
                break;
             
                case 2:
                if (turn == 0) {
                	
                g.drawImage(p1KickImages[2],95, 112,Graphics.TOP|Graphics.LEFT);
                }else
                g.drawImage(cpKickImages[2],95, 112,Graphics.TOP|Graphics.LEFT);
                
                 
                break;
                
                case 3: //kick the ball
                 if (turn == 0) { 
                 	
                     g.drawImage(p1KickImages[3],95, 112,
                                           Graphics.TOP|Graphics.LEFT);
                     }else
                g.drawImage(cpKickImages[3],95, 112,Graphics.TOP|Graphics.LEFT);
                
                 ballInFlight = true;
                 
                 midlet.playSound(3);
              
                break;
               
                case 4:case 5: //keep the kick image
               
               if (turn == 0) { 
                   g.drawImage(p1KickImages[3],95, 112,Graphics.TOP|Graphics.LEFT);
               }else
               g.drawImage(cpKickImages[3],95, 112,Graphics.TOP|Graphics.LEFT);
                 
                break;
                
               case 6:
                if (turn == 0) { 
                
                g.drawImage(p1KickImages[3],95, 112,
                        Graphics.TOP|Graphics.LEFT);
                }else
                g.drawImage(cpKickImages[3],95, 112,Graphics.TOP|Graphics.LEFT);
               
                break;
              
               case 7: //kicking is over .
               
		      if (turn == 0){
		   
		      g.drawImage(p1KickImages[3],95, 112,Graphics.TOP|Graphics.LEFT);
		      }else
		      g.drawImage(cpKickImages[3],95, 112,Graphics.TOP|Graphics.LEFT);
		      kicking = false;               
		      // The increment below leaves kickFrame at 1 here. reset() puts it back to 0.
		      kickFrame = 0;   
         	   break;
         	
         } //kick switch 

      kickFrame++;
      
      } else { //kicker standing
         if (turn == 0){
         	
        g.drawImage(p1KickImages[0],95, 112,
                   Graphics.TOP|Graphics.LEFT);
         }else
         g.drawImage(cpKickImages[0],95, 112,
                   Graphics.TOP|Graphics.LEFT);
       }

      // the blinking Pause label
   
      g.setColor(255,255,255);
      
      if (!finished){ 
      	
        // During the slow 150 ms ticks the label toggles on every paint. During flight it toggles
        // only on every 16th paint, after pauseTimer counts 0..14.
        if (waitMillis==150) {
        	
          if (!pauseShown) {
          	
          g.drawString("Pause", screenWidth - g.getFont().
                               stringWidth("Pause"),screenHeight - 
                               g.getFont().getHeight(), 
                               Graphics.TOP | Graphics.LEFT);
                               
          pauseShown = true;
          
          } else {
             pauseShown = false;
          }
        } else {
        	
          if (pauseTimer<=14) {
          	
            pauseTimer++;
            
            if (!pauseShown) {
            	
               g.drawString("Pause", screenWidth - 
                            g.getFont().stringWidth("Pause"),screenHeight - 
                            g.getFont().getHeight(), Graphics.TOP | 
                            Graphics.LEFT);
            }
          }
          else {
          	
             pauseTimer = 0;
             
             if (!pauseShown) {
             	
             g.drawString("Pause", screenWidth - 
                          g.getFont().stringWidth("Pause"),screenHeight - 
                          g.getFont().getHeight(), Graphics.TOP |
                          Graphics. LEFT);
                          
             pauseShown = true;
             
             } else {
                pauseShown = false;
             }
          } //else to show done in timer
          
          
        } //showpause
      
      } //if !finished
         
      /* Now show the result of the kick or of the game */
       
      if (resetPending||finished) {
      	
         //draw score keeping image , whatever the results are
      	
         g.drawImage(scoreImage,51, 49, Graphics.TOP | Graphics.LEFT);

         //now for if the game was finished
         
         if (finished ) {
         	
         	// This runs on every paint while the game is over.
         	ScoreStore.saveScore(
         			"GoldenBoot",0,playerScore);
         	
         	g.setColor(0xE4, 0xff, 0);
         	
             g.drawString("Menu", screenWidth - 
                              font.stringWidth("Exit") - 20,screenHeight - 
                              font.getHeight(), Graphics.TOP | Graphics.LEFT);
             g.drawString("P1 : " + playerScore, 137, 108,Graphics.TOP | 
                              Graphics.LEFT);

             g.drawString("CP : " + cpuScore, 137, 134,Graphics.TOP | 
                              Graphics.LEFT);
                              
             if (cpuScore > playerScore) { 
             	
             	// resultSounded limits the end sound to one play although this block repeats on
             	// every paint.
             	if(!resultSounded ){
             		resultSounded = true;
             	//loose sound
             	midlet.playSound(4);
             }
            g.drawImage(looserImage,71, 61, Graphics.TOP | Graphics.LEFT);
            } else if (cpuScore < playerScore) { 
            	
            	if(!resultSounded ){
            		resultSounded = true;
            	//win sound
            	midlet.playSound(1);
            }
            g.drawImage(winnerImage,51, 81, Graphics.TOP | Graphics.LEFT);
            } else {                  //same between them
            	
            	if(!resultSounded ){
            		resultSounded = true;
            		
            	//draw sound
            
            	midlet.playSound(2);}
            	
               g.drawImage(tieImage,11, 61, Graphics.TOP | Graphics.LEFT);
            }
            
         } else {             //game not over , and last shot: GOAL/MISSED
         	
           ScoreStore.saveScore(
			"GoldenBoot",0,playerScore);
			
            if (kickResult == 2||kickResult==3) { 
            	
               g.drawImage(missedImage,76, 94, Graphics.TOP | Graphics.LEFT);
               
            } else if (kickResult == 1) { 
            	
            	
               g.drawImage(goalImage,95, 94, Graphics.TOP | Graphics.LEFT);
               
            }
            
         }
        
         // This runs on every paint while a result or the end screen shows. advanceTurn refills
         // shotsLeft to 5 when it switches sides, so the switch happens once per turn.
         advanceTurn();    //do the needful to transfer control to opponent 
         
      } //resetpnding || finished

   } catch(Exception e){	
   }
  } //paint 

  //========================================================//
  //   resume : this is to unblock the game thread  
  //========================================================//
   
  public final void resume() {
   
    // running is set before notify so the woken thread sees it and enters the running branch.
    running = true;
    
    synchronized(this) {
    	
       notify();
    }
  }

  public final void showNotify() {
      resume();
  }

  public final void hideNotify() {
  	
    // MicroEmulator's setCurrent of the canvas already shown, as GameLoop does after each
    // computer kick, calls this after showNotify. The canvas is still shown then, and it is no
    // hide.
    if (isShown()) return;
    // Clearing running parks the game thread at its next loop pass.
    midlet.pauseGame();
    running = false;
    
    try {     
       wait();
    }catch(Exception e){}
  }

//========================================================//
//  this is the game main code in a thread
//========================================================//

  public final void run() {
                
    Thread thread = Thread.currentThread();
                
            // The loop keeps going only while the current thread is still loopThread.
            while (thread == loopThread) {
            	
              // Enter the loop normally when running
            	
                if (running) {
                	
                   try {    //put to sleep
                   	synchronized(this) {        	
                      // Tick length is 150 ms normally and 1 ms while the ball flies, which makes
                      // the flight much faster than the power meter.
                      wait(waitMillis);
                    }
                   } catch(Exception e) {
                   	e.printStackTrace();
                   }

                   if (resetPending) {     //reset after 1500 ms
                   	
                      try {

                              synchronized(this) {
                              wait(1500);
                              }

                          } catch(Exception e) {
                              e.printStackTrace();
                          }
                    //the reset code initialises data
                      reset();
                      resetPending = false;
                   } //if resetPending

                   else if (!ballAtGoalLine) {
                   	
                     if (ballInFlight && !ballAtGoalLine) {    //move the ball towards the goal
                     	ballAirborne = true;
                        // reset() puts this back to 150. paint() also reads 150 to choose the fast
                        // Pause blink.
                        waitMillis = 1;
                        // frameCounter counts flight ticks and is not cleared by reset(). Every
                        // 45th tick it wraps, and during the computer's turn that opens the keeper
                        // choice. The pose keys clear it.
                        if(frameCounter==45){
                        	frameCounter = 0;
                        	if(turn==1)
                        	choiceOpen = true;

                        }
                        frameCounter++;
                        // The goal line depends on power: above 6 the ball stops at y <= 60 -
                        // 2*powerLevel, otherwise at y <= 75 - 2*powerLevel. So powerLevel 10
                        // stops at 40, 7 at 46, 6 at 63 and 0 at 75. The test runs before the 4 px
                        // step below, so with powerLevel 0 it first passes at y 73 and the ball
                        // rests at 69.
                        if ((powerLevel>6)?(ballY <= 60-2*powerLevel):(ballY<=75-2*powerLevel))   //the ball reached the goal line
                        ballAtGoalLine = true;

                        ballY -= 4;        //exact position wrt the screen
                        
                                                
						// The ball follows the aim line, which passes near x 150 at y 240 because
						// aimIntercept = 240 - 150 * aimSlope / 100. A slope of 0 means straight
						// ahead and would divide by zero, so x is pinned to 145.
						if(aimSlope!=0 )
						ballX = (ballY - aimIntercept)*
						                          100/aimSlope;
						
						else ballX = 145;
                      }
       
                  //the power indicator rises and falls while the ball waits
                     else if (!finished) {
                	   
                       // The meter climbs 5 px per tick from powerY 240 to 190 at powerLevel 10,
                       // matching the 50 px frame drawn in paint. At each end it spends one tick
                       // only flipping direction.
                       if (!powerFalling) { 
                          if (powerLevel < 10) {
                       	 
                         	 powerY -= 5;
                         	 powerLevel++;
                          	   
                          } else {
                          	
                            powerFalling = true;
                            
                          }
                       } else { // power down condition
                      	 
                          if (powerLevel > 0) { 
                              powerY += 5;
                              powerLevel--;
                           } 
                         else{
                        	 
                            powerFalling = false;
                     
                           }
                         } // else for falling of power
                      } // if for ball is not in flight
                      
                   } else if (!kickResolved){	 // ball reached the goal line
                   	
                    // The pose is only drawn here for the player's kicks. A positive slope picks
                    // from poses 2..4, a negative one from 5..7, and straight ahead from 0..1. For
                    // the computer's kicks pose stays 0 and keeperPose keeps the player's
                    // choice.
                    byte pose = 0;
					  
					// The goal mouth spans x 43..193 and the ball is 15 px wide. A ball with ballX
					// 27 or less ends left of the mouth, and one with ballX above 193 ends right
					// of it. Either way no keeper test is done.
					if((ballX + ballWidth < 43 ||ballX > 193)){		
					//the ball went wide of the goal
						
						kickResult = 3;
						
						if (turn == 0) { //P1 is kicking
                              // shotsLeft already counts this kick, so 5 - (shotsLeft + 1) is this
                              // kick's slot. The first kick of a turn, with shotsLeft 4, lands in
                              // slot 0, and the fifth, with shotsLeft 0, in slot 4.
                              p1Dots[5-(shotsLeft + 1)] = 2;   //kick missed
                              midlet.playSound(4);
						}
						 else { //CP missed
                              cpDots[5-(shotsLeft + 1)] = 2;   
                              midlet.playSound(2);
                    	}

					running = false;                  
					sound.play();  
					}

                    else {if (turn == 0) { 
							
							//the computer picks the keeper pose from the aim and the power

		if (aimSlope > 0) {
			// The first three turns pick at random. Turns 3 and 4 narrow the range by power. Later
			// turns take one random pick, then follow power exactly.
			if (kickNumber < 3) {
				pose = (byte) rng.nextInRange(2,5);
				// Any 5 from the generator is folded into 4, so this branch never leaves poses
				// 2..4. The same folding of 8 into 7 applies on the other side.
				if (pose == 5) {
					pose = 4;
				}
			} else if (kickNumber >= 3 && kickNumber < 5) {
				if (powerLevel <= 6)
					pose = (byte) rng.nextInRange(2,3);
				else {
					pose = (byte) rng.nextInRange(3,4);
				}
			}

			else if (! shotTaken) { //this is the first shot in the last turns
				
					shotTaken = true;
					
					pose = (byte) rng.nextInRange(2,3);
					
			} else {

				if (powerLevel <= 4) {
				
					pose = 2;
				
				} else if (powerLevel >=5 && powerLevel < 7) {
				
					pose = 3;
				
				} else
				pose = 4;

			}
		}

		else if (aimSlope < 0) {
							
							if (kickNumber < 3) {

							pose = (byte) rng.nextInRange(5,8);

							if (pose == 8) {
								
								pose = 7;
							
							}
							
							} else if (kickNumber >= 3 && kickNumber< 5) {
								
								 if (powerLevel <= 6) { 
								 
							     	pose = (byte) rng.nextInRange(5,6);
							     	
								} else {
									pose = 
									(byte) rng.nextInRange(6,7);
								
							    }
							} else {
								
							if (powerLevel<= 4) { 
							pose = 5;
							} else if (powerLevel>= 5 && powerLevel< 7) {
							pose = 6;
							} else
							pose = 7;
							}
		}

		else if (aimSlope == 0) {
					
							if (kickNumber < 3)
							pose = (byte) rng.nextInRange(0,1);

								else {
									if (powerLevel <= 5) {
									pose = 0;
									} else
									pose = 1;
									}
		}
				} 
		
		// For the computer's kicks keeperPose was set by the player's key, or left at 0 by
		// reset().
		if (turn == 0) //the player picks the pose while the computer kicks
		keeperPose = pose;

				
        System.out.println("goly_pos " + keeperPose);
				
              
                    //now get the keeper rectangle

           switch (keeperPose ) {
                    	
            // Each pose sets the rectangle the ball is tested against. The rectangle is in screen
            // pixels and is separate from the pose's drawing position in poseX/poseY.
            case 0:
            
            keeperX = 106;
            keeperY = 20;
            keeperWidth = 24; 
            keeperHeight = 79;
            
            break;
          
           case 1: 
            keeperX = 109;  
            keeperY = 0;
            keeperWidth = 21; 
            keeperHeight = 74; 
            break;
                        
            case 2:
                
            keeperX = 46;  
            keeperY = 60;
            keeperWidth = 74; 
            keeperHeight = 19; 
            break;
                           
            case 3:
            // In pose 3 the rectangle shifts 3 px right, to x 63, for harder shots. The same
            // happens in pose 6, moving from 110 to 114.
            if ((aimIndex == -4) && powerLevel >= 5 ) { 
            keeperX = 63;  
            keeperY = 19;
            keeperWidth = 58;
            keeperHeight = 68;
            } else { 
            if (powerLevel <= 6)
            keeperX = 60;
            else keeperX = 63;  
            keeperY = 19;
            keeperWidth = 58;
            keeperHeight = 68;
            }
            break;
             
            case 4:
             if ((aimIndex == -4) && powerLevel >= 7) { 
             
              keeperX = 50;  
              keeperY = 17; 
              keeperWidth = 56;
              keeperHeight = 60;
               
             } 
             else { 
             
             keeperX = 50;  
             keeperY = 17; 
             keeperWidth = 56;
             keeperHeight = 60;	
             } 
             
             break;
             
             case 5:
             keeperX = 115;  
             keeperY = 61;
             keeperWidth = 74; 
             keeperHeight = 18; 
             break;
                
            case 6: 
             if ((aimIndex == 3) && powerLevel >= 5 ) {
             
              keeperX = 114;  
              keeperY = 16;
              keeperWidth = 58;
              keeperHeight = 68; 
              
             } else { 
             
                if (powerLevel <= 6) {
                
               keeperX = 110;  
            } else keeperX = 114;  
            
              keeperY = 16;
              keeperWidth = 58;
              keeperHeight = 68; 
            }
            break;
            
            case 7:
            keeperX = 126;  
            keeperY = 24;
            keeperWidth = 56; 
            keeperHeight = 60; 
            
            break;
                     	     
          } //switch
            
          //does the ball overlap the keeper rectangle?
          boolean b1, b2, b3, b4;
                   
          //keeper starts left of the ball and reaches it horizontally
          b1 = keeperX <= ballX && keeperX + keeperWidth >= ballX;
          
          //vertical overlap
            
          b2 = keeperY <= ballY && keeperY + 
               keeperHeight >= ballY || keeperY >= ballY && ballY + 
               ballHeight >= keeperY;
          
            //ball starts left of the keeper and reaches it horizontally
            
            b3 = keeperX >= ballX && ballX + ballWidth >= keeperX;
          
            //vertical overlap
            
            b4 = keeperY <= ballY && keeperY + keeperHeight >= ballY || 
                       keeperY >= ballY && ballY + ballHeight 
                                                              >= keeperY ;
                                                      
           // A save needs an overlap on both axes. Horizontally, either the ball's left edge lies
           // inside the keeper or the keeper's left edge lies inside the ball's 15 px. Vertically,
           // either top edge lies inside the other's height.
           if ((b1 && b2)||(b3 && b4)) {
           	
               midlet.playSound(4);
           	
                kickResult = 2; // ball is held by the goly
                
                if (turn == 0){ //P1 is kicking
                p1Dots[5-(shotsLeft + 1)] = 2; 
                } 
                
                else { 
                        cpDots[5-(shotsLeft + 1)] = 2; 
                
                }
                
                // With running cleared the game thread parks in wait() at the next loop pass,
                // until resume() notifies it.
                running = false;

                sound.play();

            }
            else {   //ball not kept

            	kickResult = 1;
            	replayFrame = 1; //for showing net
                if (turn == 0) { //P1 is kicking
                
                midlet.playSound(2);
                playerScore++;
                
                p1Dots[5-(shotsLeft + 1)] = 1;
                }
                else {
                   
                   midlet.playSound(4);
                   
                   cpuScore++;
                   cpDots[5-(shotsLeft + 1)] = 1;   
                }  

            running = false;
            
            sound.play();

         } //else ball not kept

      } //else ball inside the goal

                     
         // Set for every outcome, so the next loop pass waits in the branch below instead of
         // scoring this kick again.
         kickResolved = true; 
               
                
      } else {        // kickresolved

      //keep the game thread waiting for animation etc.
      
         try {
         	synchronized(this) {    
            wait();
            }
          } catch(Exception e) {
              e.printStackTrace();
         }
      } // kickResolved

       } else {     //not running
       	
        try {
        	synchronized(this) {
              // Checked again under the lock, so a resume() since the check above is not lost.
              if (!running)
              wait();
          }
        } catch(Exception e) {
           e.printStackTrace();
        }
      } //else if running

      repaint(); //repaint the game screen
   } //while game thread has control
	} 
  
    public final void reset() {
    
         resetPending = false;
         keeperPose = 0;
         // The ball restarts at 145, 165. Turn, scores, shots, aim and power are kept across
         // kicks.
         ballX = 145;
         ballY = 165; 
         
         replayFrame = 0;   //for showing net
         kickResult = 0;
         pendingCount = 0;
         waitMillis = 150;
         kickFrame = 0;
         ballInFlight = false;
         
         choiceOpen = false;


         kickResolved = false;
         ballAtGoalLine	= false;
         ballAirborne = false;
         kicking = false;

    }
  //=============================================//
  //   keyPressed : Determine which key was pressed
  //=============================================//
   
  public final void keyPressed (int keyCode) {
      
    int gameAction = getGameAction(keyCode);
   
    // -7 is read as the right soft key. An unfinished game is saved first so it can be resumed,
    // and a finished one only stores the score.
    if (keyCode == -7) {   //right soft key
    	
     if (!finished) { //exit and save this unfinished game 
     
        ScoreStore.saveData(saveState(), 5, false);
        ScoreStore.saveScore(
                "GoldenBoot",0,playerScore);
           
        midlet.gameRunning = false; 
        resetPending = false;
        exitRequested = false;
        cpKicked = false;  
        
        running = false;

        midlet.showScreen(1);
        
      } else { 
      	
      	ScoreStore.saveScore(
			"GoldenBoot",0,playerScore);
			
         midlet.showScreen(1);
      }
   } //if soft key
       
       
    // Keys other than the soft key are ignored once seven turns have been played.
    if (kickNumber <= 6) { //game not over yet
       
    if (turn == 0) { //P1 is kicking
               
    if (!ballAirborne && !ballInFlight) { //ball not yet kicked
    	
    	// The letters follow keypad layout on a QWERTY keyboard: r t y, f g h and v b n stand for
    	// 1 2 3, 4 5 6 and 7 8 9.
    	if (gameAction == LEFT||keyCode==KEY_NUM4||keyCode=='f') { //revise the aim 
        
        // The -10..10 limit matches the aimOffset table.
        if (kickNumber <= 6 && turn == 0&&aimIndex>-10) {
           aimIndex--;
           // aimIndex stays within -10..10 by the guard, and every value in that range has a table
           // entry.
           aimSlope = aimOffset(aimIndex);
           
		if(aimSlope!=0){
           // Worked example: aimIndex -10 gives aimSlope 98 and aimIntercept 240 - 147 = 93. The
           // arrow x at aimBaseY 117 is then (117 - 93) * 100 / 98 = 24. aimIndex 4 gives slope
           // -155, intercept 472 and arrowX 229.
           aimIntercept = 240 - 150 * aimSlope / 100;
           arrowX = (aimBaseY - aimIntercept)*100/aimSlope; }
		else arrowX = (screenWidth - 5) / 2;

        }
      } else if (gameAction == RIGHT||keyCode==KEY_NUM6||keyCode=='h'){   
         
           
         if (kickNumber <= 6 && turn == 0&& aimIndex<10) { 
               aimIndex++;
               
               aimSlope = aimOffset(aimIndex);

               if (aimSlope!=0){
               aimIntercept = 240 - 150 * aimSlope / 100; 
            
             arrowX = (aimBaseY - aimIntercept)*100/aimSlope; }
              else  	arrowX = (screenWidth - 5) / 2;
              /* the arrow is drawn where the aim line x = (y - aimIntercept) * 100 / aimSlope
      			crosses aimBaseY */ 
            }
         }
      }
      
      // A kick needs shots left and no kick or flight already running.
      if ((gameAction == FIRE||keyCode==KEY_NUM5) && shotsLeft > 0 && !kicking&& !ballAirborne&&!ballInFlight) {
      	
         kicking = true;           //kick the ball
         // Decremented before the kick so the dot slot 5 - (shotsLeft + 1) points at this kick.
         shotsLeft--;    //one less shot left
         
         synchronized(this) {
         	     
            resume();
         }
         
      }
      
    } else if (turn == 1 && choiceOpen) { //the player picks the keeper pose
    	
       // The left column, keys 1 4 7, picks poses 4, 3, 2 top to bottom, and the right column,
       // keys 3 6 9, picks 7, 6, 5. Key 2 picks pose 1, and no key picks pose 0. Each choice
       // closes the window until it opens again.
       if (keyCode == KEY_NUM2||keyCode=='t')
      {
         keeperPose = 1;
         
         choiceOpen = false;
         frameCounter = 0;
         
      }
      else if (keyCode == KEY_NUM3||keyCode=='y')
      {
         keeperPose = 7;
         
         choiceOpen = false;
         frameCounter = 0;
         
      }
      else if (keyCode == KEY_NUM6||keyCode == 'h')
      {
         keeperPose = 6;
         
         choiceOpen = false;
         frameCounter = 0;
         
      }
      else if (keyCode ==KEY_NUM9||keyCode=='n')
      {
         keeperPose = 5;
         
         choiceOpen = false;
         frameCounter = 0;
         
      }
      else if(keyCode==KEY_NUM1||keyCode=='r')
      {	
       keeperPose = 4;
       choiceOpen = false;
       frameCounter = 0;
      }
      else if(keyCode==KEY_NUM4||keyCode=='f')
      {
       keeperPose = 3;
       choiceOpen = false;
       frameCounter = 0;
      }
      else if(keyCode==KEY_NUM7||keyCode=='v')
      {  
      	keeperPose = 2;
      	choiceOpen = false;
      	frameCounter = 0;
      }
     
     }//inner else if
 }//game not over

   repaint(); //the screen here

 }//keyPressed function over here
 
//===================================================//
// This function stores the marshalled state of data.
//===================================================//
   
 public final byte [] saveState() { //storing saving state
	 
    // Fixed 46-byte layout. 0-9: turn, pendingCount, exitRequested, kickResult, both scores,
    // keeperPose, kickNumber, shotsLeft, kickFrame. 10-17: ballX, ballY, aimSlope, aimIntercept as
    // hundreds/remainder pairs. 18-20: aimIndex, powerLevel, frameCounter. 21-30: flags as 0/1.
    // 31-40: both dot rows. 41-42: arrowX. 43-45: cpKicked, shotTaken, aimPicked. Any reader must
    // use the same offsets.
    byte[] data = new byte[46]; 
    try {
       data[0] = turn;
       
       data[1] = (byte)this.pendingCount;
       
       if (!exitRequested) 
             data[2] = 0;
        else data[2] = 1; 
        
        data[3] = this.kickResult;  // 0 none, 1 goal, 2 saved, 3 wide
          
        data[4] = (byte)playerScore; 
        data[5] = (byte)cpuScore;
        data[6] = keeperPose;
        data[7] = kickNumber;
        data[8] = shotsLeft;
        data[9] = kickFrame;
        
        // Each int is split into hundreds and remainder, e.g. ballX 145 gives 1 and 45. Java's /
        // and % truncate toward zero, so -225 gives -2 and -25, and hi * 100 + lo rebuilds the
        // value. The hundreds part must fit in a byte, so values must stay within ±12799.
        data[10] = (byte)(this.ballX/100);
        data[11] = (byte)(ballX%100);   
        data[12] = (byte)(this.ballY/100);
        data[13] = (byte)(ballY%100);  
     
                 // aimSlope reaches 1200 and -500, and aimIntercept reaches -1560, e.g. 1200 * 150
                 // / 100 subtracted from 240. These still split into byte-sized parts (-15 and
                 // -60).
                 data[14] = (byte)(this.aimSlope/100);
                 data[15] = (byte)(aimSlope%100);  
         
                 data[16] = (byte)(this.aimIntercept/100);
                 data[17] = (byte)(aimIntercept%100);  
         
           data[18] = (byte)aimIndex;
           data[19] = (byte)powerLevel;
           data[20] = (byte)this.frameCounter;
                 
           if (!finished) 
           data[21] = 0;
            else data[21] = 1;
         
           if (!resetPending) 
           data[22] = 0;
            else	data[22] = 1; 
              
           if (!newRound) 
           data[23] = 0;
            else data[23] = 1; 
            
           if (!choiceOpen) 
           data[24] = 0;
            else data[24] = 1;
   
            if (!kickResolved) 
            data[25] = 0;
             else data[25] = 1;
                
            if (!running)
            data[26] = 0;
            else data[26] = 1;
         
            if (!ballInFlight)
            data[27] = 0;
            else data[27] = 1; 
            
            if (!ballAtGoalLine)
            data[28] = 0;
            else data[28] = 1; 
            
            if (!ballAirborne)
            data[29] = 0;
            else data[29] = 1; 
            
            if (!kicking)
            data[30] = 0;
            else data[30] = 1; 
         
            for (int i = 0; i <= 4; i++) 
                  data[31 + i] = (byte)(this.p1Dots[i]);
         
            for (int i = 0; i <= 4; i++) 
                  data[31 + i + 5] = (byte)(this.cpDots[i]);
                  
            data[41] = (byte)(arrowX / 100);
            data[42] = (byte)(arrowX % 100);  
            
            if (!cpKicked)
          data[43] = 0;
          else data[43] = 1; 
          
          if (!shotTaken)
          data[44] = 0;
          else data[44] = 1;    
                 
          if (!aimPicked)  
         data[45] = 0;
         else data[45] = 1; 

      } catch(Exception e) { 
      	
      	e.printStackTrace();
      }
      
      return (data);   
}//saveState

//===================================================//
// This function reads back what saveState stored, with the same offsets.
//===================================================//

 public final void loadState(byte [] data) {

    turn = data[0];
    pendingCount = data[1];
    exitRequested = data[2] == 1;
    kickResult = data[3];
    playerScore = data[4];
    cpuScore = data[5];
    keeperPose = data[6];
    kickNumber = data[7];
    shotsLeft = data[8];
    kickFrame = data[9];

    ballX = data[10] * 100 + data[11];
    ballY = data[12] * 100 + data[13];
    aimSlope = data[14] * 100 + data[15];
    aimIntercept = data[16] * 100 + data[17];

    aimIndex = data[18];
    powerLevel = data[19];
    frameCounter = data[20];

    finished = data[21] == 1;
    resetPending = data[22] == 1;
    newRound = data[23] == 1;
    choiceOpen = data[24] == 1;
    kickResolved = data[25] == 1;
    running = data[26] == 1;
    ballInFlight = data[27] == 1;
    ballAtGoalLine = data[28] == 1;
    ballAirborne = data[29] == 1;
    kicking = data[30] == 1;

    for (int i = 0; i <= 4; i++) {
       p1Dots[i] = data[31 + i];
       cpDots[i] = data[31 + i + 5];
    }

    arrowX = data[41] * 100 + data[42];
    cpKicked = data[43] == 1;
    shotTaken = data[44] == 1;
    aimPicked = data[45] == 1;

    // powerY is not saved: the meter stands 5 px higher for each step of power.
    powerY = screenHeight - 5 * powerLevel;
 }//loadState

//===========================================================
//Now the code to contain the aim offsets
//===========================================================

                
	public static int aimOffset(int aimindex)
	/*aim index from -10 to 10*/
	{
  	    // Positive results slant the aim line one way and negative results the other. A larger
  	    // magnitude means a steeper, more central line, e.g. -1 gives 1200 and -10 gives 98.
  	    switch(aimindex)
  	    {
	  		case -10:
            	
               return 98;
			      
            case -9:
               
                return 110;

            case -8:
                return 122;
           
            case -7:
                return 135;

            case -6:
                return 160;
           
            case -5:
                return 190;
                
            case -4:
                return 270;
                
            case -3:
                return 370;
                
            case -2:
                return 700;
           
            case -1:
                return 1200;
           
            // 0 marks the straight shot. Callers test for it and use a fixed x instead of
            // dividing.
            case 0:
                          
                /*aim when looking head on*/
                return 0;
                
            case 1:
                return -500;
                
            case 2:
               return -300;
                
            case 3:
                return -225; 
                
            case 4:
                return -155;
            
            case 5:
                return -140;
                
            case 6:
                return -120;
                
            case 7:
                return -105;
            
            case 8:
                return -100;
           
            case 9:
                return -90;
           
            case 10:
                return -80;
           
            
            // Indexes outside -10..10 fall back to the straight shot.
            default:
                break;
            
           
        }//switch
        return 0;
    }//function   
        
//===================================================//
// This function passes the turn once the kicks are used up
//===================================================//
   
   private void advanceTurn(){

     // Each turn is 5 kicks. kickNumber counts turns and reaching 7 ends the game. Once it is
     // above 6, the game is finished and later calls do nothing.
     if (kickNumber <= 6){
     
     if(shotsLeft <= 0) { 

         if (turn == 0) {
              shotsLeft = 5; //5 shots to take
          
              turn = 1;	//give npc turn
         } else if	(turn == 1){
         	
                shotsLeft = 5; //5 shots to take
          
                turn = 0;	// give control to player control
                
                powerY = screenHeight;
                powerLevel = 0;
         }
          // The player's power meter starts empty at each of the player's turns.
          kickNumber++;
          
          if (kickNumber == 7){ //game over
          	
          finished = true; 
          running = true;
          
          midlet.gameOverHandler.notifyGameOver();
          
        } else {  //if the game is not over yet
         	
           newRound = false;
		// The five-slot dot rows are cleared as turns 3 and 5 begin.
		if ((kickNumber == 3 || kickNumber== 5) && newRound == 
		false) { //reset this board
        
               newRound = true;
        
               for (int i = 0; i <= 4; i++) { 
               	
                      p1Dots[i] = 0; 
                      cpDots[i] = 0;
                }//for
             }//if
         }//else if game not over
      }//if shots left over

     // The computer's kick is driven by animator, with the game thread parked.
     if ((kickNumber != 7) && (turn == 1)&&(shotsLeft>0)){ //let the computer kick

      running = false;   
      animator.resume();    }
      }
        else if (!finished){
        
            finished = true; 
            running = true;
          
            midlet.gameOverHandler.notifyGameOver();
        }

}//advanceTurn

//===================================================//
// This function paints the ball to screen
//===================================================//
   
  private void drawBall(Graphics g) {
  	
    if(ballAirborne){
    	
    // A saved ball is always shown at the smallest size.
    if(kickResult==2){
    	
     g.drawImage(ballImages[4],ballX,ballY,Graphics.TOP| 
                   Graphics.LEFT);
    }
	    else
	    
		 if (ballY <= 242 && ballY > 188) { //the ball gets smaller as it flies
		 	
		  // The ball image shrinks in height bands as y falls: 189..242, 119..188, 94..118,
		  // 75..93, then the smallest. Before take-off it always shows the largest.
		  g.drawImage(ballImages[0],ballX,ballY,Graphics.TOP| 
		                   Graphics.LEFT);
		  } else if (ballY <= 188 && ballY > 118)
		   	{
		   	g.drawImage(ballImages[1],ballX,ballY,Graphics.TOP|
		                     Graphics.LEFT);
		    } 
		    else if (ballY <= 118 && ballY > 93)
		   	{
		   	g.drawImage(ballImages[2],ballX,ballY,Graphics.TOP|
		                    Graphics.LEFT);
		   	} else if (ballY <= 93 && ballY > 74) 
		   	{
		  	g.drawImage(ballImages[3],ballX,ballY,Graphics.TOP| 
		                   Graphics.LEFT);
		   	} 
		   	else g.drawImage(ballImages[4],ballX,ballY,Graphics.TOP|Graphics.LEFT);
		   	}
		     else g.drawImage(ballImages[0],ballX,ballY,Graphics.TOP|Graphics.LEFT); 
		     
   }


//===================================================//
// This function paints the keeper to screen
//===================================================//

      private void drawKeeper(Graphics g) {
          
          // The drawn keeper belongs to the side not kicking. Once the ball flies, lands or the
          // game ends, the keeper stands still at its pose position.
          if (ballAtGoalLine || finished ||ballAirborne) {
          	
                if (turn == 0)
                g.drawImage(cpImages[keeperPose],poseX[keeperPose], 
                                 poseY[keeperPose],Graphics.TOP |
                                 Graphics.LEFT);
                else
                g.drawImage(p1Images[keeperPose],poseX[keeperPose], 
                                 poseY[keeperPose],Graphics.TOP |
                                 Graphics.LEFT);
          }
          else { //the waiting keeper sways by 2 pixels
            
               // While waiting, the keeper alternates between its x and x - 2 on each paint.
               if (keeperSway == false) {
                  keeperSway = true;
                 if (turn == 0)
                     g.drawImage(cpImages[keeperPose],
                                                poseX[keeperPose], poseY[keeperPose],
                                                Graphics.TOP |
                                                Graphics.LEFT);
                                                
                 else
                      g.drawImage(p1Images[keeperPose],
                                                poseX[keeperPose], poseY[keeperPose],
                                                Graphics.TOP |
                                                Graphics.LEFT);
                                                
                  } else {
                  	
                  keeperSway = false;
                  if (turn == 0) {
                     g.drawImage(cpImages[keeperPose],
                                                poseX[keeperPose] - 2,
                                                poseY[keeperPose],
                                                Graphics.TOP |
                                                Graphics.LEFT);
                                                
               } else g.drawImage(p1Images[keeperPose],
                                                poseX[keeperPose] - 2,
                                                poseY[keeperPose],
                                                Graphics.TOP |
                                                Graphics.LEFT);
               }
                  
   				}
   
    	}
//===================================================//
// Print the scores on the screen
//===================================================//

    private void drawScore(Graphics g, int x, int y, int score, 
                           int number, 
                           Image numberImage) {

            // Two digits are drawn right to left in 8 px slots, so scores above 99 show only their
            // last two digits. For score 7 at x 25 the ones slot is x 33 and the tens slot x 25
            // shows 0.
            x += 8; //width of a digit

            for (int i = 0; i < 2; i++){
                int n = score % 10;
                
                g.setClip( x, 42, 8, 13);
                
                // The digit strip is shifted left by n * 8 so only digit n falls inside the clip,
                // e.g. 7 draws the strip at 33 - 56 = -23.
                g.drawImage(numberImage, x - (n << 3),
                           42, Graphics.TOP|
                            Graphics.LEFT);
                            
                score /= 10;
                x -= 8;
            }

            // The clip is restored to the full screen so later drawing in paint is not cut to the
            // digit window.
            g.setClip(0,0,this.screenWidth,this.screenHeight);
        
    }

}
