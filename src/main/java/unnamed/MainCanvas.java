/*
 * Runs a full-screen menu and game shell in which the integer screenState picks what paint draws
 * and how keys act. Startup goes from a loading screen (111) to a logo (112) to a splash (99) on
 * one-shot timers, and key input stays blocked until the last timer fires. Raw key events are
 * handed to CalraRel. __keyPressed and __keyReleased either pass keys to the PokerGame table while
 * tableActive is set, or move screenState through the menu, text, score and name-entry screens
 * through the two soft-key handlers. Menu images are released during play and reloaded when the
 * menu or GO screen returns, and getWidth and getHeight follow the menu background image whenever
 * it is loaded.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public final class MainCanvas extends Canvas implements Runnable, PublicKeys
{
    
    /**
     * menuText and whiteText are built from the same white glyph image, so drawText codes 2 and 4
     * draw the same glyphs. All six fonts stay null until run has loaded the images.
     */
    public BitmapFont redText,whiteText, blackText, menuText,yellowText,smallText;
    
    /**
     * Chip count taken from the table when a game ends. It is shown on the submit screen (27) and
     * written by saveTopScore.
     */
    public int score;
    /**
     * When true, the loading screen (20) clears it instead of calling startGame. The quit prompt's
     * right soft key (12) also clears it and goes to the GO screen (14) instead of the menu.
     */
    private boolean newGameRequested = false;
    private TextPanel textPanel; 
    /**
     * Reused by the prompt screens (12, 16, 25) and the name screen (113), which rewrap their text
     * into it on every paint.
     */
    private String[] wrappedLines = null;
    /**
     * Created by startGame and set back to null by endGame, so screens and key paths that call
     * table methods (13, 16, the quit and exit branches) need a game started first.
     */
    public PokerGame table = null;
    
    public Image background;
    private Image goImage = null;
    private Image splashImage;
    
    public Image pointerImage = null;
        
    /**
     * Selects the screen. 0 to 6 are main-menu rows and also the highlighted row; 10 is play; 12
     * to 16 are in-game prompts and animations; 20 to 27 are the loading, mode, score, text and
     * quit screens; 99, 111 and 112 are startup screens; 113 is name entry. The constructor
     * replaces this 10 with 111.
     */
    public int screenState = 10;
    /**
     * Shared animation counter for screens 13, 14, 20, 99 and 111. Most transitions between them
     * set it back to 0 so the next screen starts its own count.
     */
    public int frameCounter = 0;
    
    /**
     * While true, state 10 paints the table and __keyPressed hands every key to the table instead
     * of the menu logic.
     */
    public boolean tableActive = false;


    private int[] pressCounts = null;  // per-key press counters, all zero at start
    /**
     * Set false only by the phase 3 timer task through setInputBlocked, which frees __keyPressed
     * once the splash timer has fired.
     */
    private boolean inputBlocked = true;
    /**
     * Used only in the footer math in paint: gap / 2 is 10 and gap / 5 is 4.
     */
    private final int gap = 20;
    private final int rowSpacing = 13;
    /**
     * Recomputed on each paint from the current height, so these starting values last only until
     * the first paint.
     */
    private int buttonY = 130, footerY = 136,
            centerY, centerX;
    public int screenHeight, screenWidth;
    
    /**
     * Set to the newest canvas by the constructor. paint and initLayout read sizes through it, so
     * a canvas must be constructed before either runs.
     */
    public static MainCanvas instance;
    
    public GMIDlet midlet = null;
    
    /**
     * Starts at 15 and is replaced by redText's line height once run has loaded the fonts. The
     * loading bar and loading text layouts depend on it.
     */
    private int textHeight = 15;
    /**
     * Either 1 or 2, toggled on the mode screen (21). paint indexes suiteOptions with modeIndex -
     * 1.
     */
    private int modeIndex = 1;
        
    private Image whiteTextImage =null;
    private Image redTextImage =null;
    private Image blackTextImage =null;
    private Image yellowTextImage =null;
    private Image smallTextImage =null;
    private Image submitImage;
    private Image textboxImage;
    private Image textboxSelectImage;
    /**
     * Focus on the name screen (113): false means the name box, true means the Submit button. It
     * is reset to false when a name is submitted.
     */
    private boolean submitSelected = false;
    
    public NameInputBox nameForm = null;
    
    /**
     * Loaded from NameStore when a new game starts from the menu, then passed to the table and the
     * score form. null means no name yet, which blocks submission on screen 113.
     */
    public  String playerName = null;

    /**
     * Scroll window for screen 15. scrollOffset is the first visible entry and scrollEnd is one
     * past the last, so scrollEnd - scrollOffset stays equal to visibleRows.
     */
    private int menuCount = MenuStrings.emptySlotMessage.length;
    private int visibleRows = 4;
    private int scrollEnd = visibleRows;
    private int scrollOffset = 0;
    
    /**
     * Read by the menu row 2 label and by startGame, hideNotify, pauseToMenu, resume and the
     * GO-to-menu path to decide whether background music is started or stopped.
     */
    public boolean musicEnabled = false;
    
    /**
     * True while a game is paused behind the menu. Menu rows 0, 1 and 5 then show pause labels,
     * and rows 0, 5 and 6 resume, open the quit prompt or go to score submission instead of
     * starting a game, showing About or exiting.
     */
    private boolean gameActive = false;
    
    
    private int edgeMargin = 5;
    /**
     * Title row for screens that show a title. The static initializer sets 20, and paint
     * recomputes it from the height before it is used.
     */
    private static int titleY;
    
    /**
     * Set by hideNotify when the canvas is hidden mid-game, so showNotify can bring up the paused
     * menu.
     */
    private boolean pausedInGame = false;
    
    static {
        // Registers the class with CalraRel and sets the static defaults; staticClinitSuperClone
        // repeats these three steps.
        CalraRel.classLoaded("o");
        instance = null;
        titleY = 20;
    }
      
    public MainCanvas(GMIDlet midlet) {
        
     // Full-screen mode removes the system title and command area, so each screen draws its own
     // soft-key labels.
     setFullScreenMode( true);
     this.midlet =midlet;
     // Starts on the loading screen, whose first paint arms the timer chain that leads to the logo
     // and splash screens.
     screenState =  111;
     instance = this;
     
    /* initialize press counters */
    pressCounts = new int[13];
    for (int i = 0; i < 13; i++) 
    {
        pressCounts[i] = 0;
    }
    }

    /**
     * Loads the menu background and derives the centre point. getHeight and getWidth report the
     * image size once it is loaded, so the centres follow the background, or the canvas if loading
     * failed. A failed load is ignored and leaves background null.
     */
    public final void initLayout()
    {
        try
        {
            background = CalraRel.createImage("/menu.png","o");
        }
        catch (Exception e) {
        }
        
        screenHeight = instance.getHeight();
        screenWidth = instance.getWidth();
        
        centerY = screenHeight >> 1;
        centerX = screenWidth >> 1;
    }
    
    /**
     * Loads the form images, the five glyph images and the pointer, then builds the six fonts. An
     * IOException from any load skips everything after it, so the fonts and textHeight can stay
     * unset; the error is only printed.
     */
    public final void run() {
        
        
        
        try {
        submitImage = CalraRel.createImage("/submit.png","o");
        textboxImage = CalraRel.createImage("/textbox.png","o");
        textboxSelectImage = CalraRel.createImage("/textbox_select.png","o");

        whiteTextImage = CalraRel.createImage("/txt_white.png","o");
        redTextImage = CalraRel.createImage("/txt_red.png","o");
        blackTextImage =CalraRel. createImage("/txt_black.png","o");
        yellowTextImage =CalraRel. createImage("/txt_yellow.png","o");
        smallTextImage =CalraRel. createImage("/txt_whiteSmall.png","o");
        
        redText = new BitmapFont(6, 8, null, this.redTextImage);
        whiteText = new BitmapFont(6, 8, null, this.whiteTextImage);
        blackText = new BitmapFont(6, 8, null, this.blackTextImage);
        menuText = new BitmapFont(6, 8, null, this.whiteTextImage);
        yellowText = new BitmapFont(6, 8, null, this.yellowTextImage);
        smallText = new BitmapFont(6, 8, null, this.smallTextImage);
        
        pointerImage = CalraRel.createImage("/pointer.png","o");
        
        textHeight = this.redText.lineHeight;
        
        } catch (IOException e) {
            CalraRel.out.println("Unable to locate or read the png file"+ e);
        }
        
       return;
        
    }

    
     /**
      * Redraws the screen chosen by screenState. Sizes and the title, footer and button rows are
      * recomputed first, so they follow the background image while it is loaded and the canvas
      * after it is released. Animated screens count frames in frameCounter and call repaint to
      * request their next frame, so the paint cycle itself drives the animation.
      */
     public final void paint(Graphics g) 
     { 
        // === Update dimensions ===
        screenHeight = instance.getHeight();
        screenWidth = instance.getWidth();
        centerY = screenHeight >> 1;
        centerX = screenWidth >> 1;

        // With a height of 250, 250 * 2 / 7 is 71, so titleY is 83. With textHeight 15, footerY is
        // 250 - 30 - 10 = 210 and buttonY is 206.
        titleY     = screenHeight*2/7+ 12;              // title position
        footerY    = screenHeight - textHeight*2- gap / 2; // footer position
        buttonY    = footerY  - gap / 5;

        // === Set new graphics object ===
        GMIDlet.graphics = g;
        // Undoes any translation left on the Graphics, so every screen below draws in absolute
        // coordinates from the top-left corner.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, getWidth(), getHeight());

     switch (screenState)
        {
        // States 0 to 6 share one drawing, and the state number itself is the highlighted row.
        case 0: 
        case 1:
        case 2:
        case 3: 
        case 4: 
        case 5:
        case 6:
// MAIN MENU
    // fill background
    clearScreen(g);
    g.drawImage(background, centerX, centerY,Graphics.HCENTER | Graphics.VCENTER);

// The menu block starts a third of the way down, e.g. at 83 for a height of 250.
int boxTop = screenHeight/3;

    // menu items
    for (int i = 0; i < MenuStrings.mainMenuItems.length; i++)
    {
        // Rows are one line plus 5 pixels apart. With a line height of 8 and boxTop 83, row 2 sits
        // at 83 + 8 + 26 = 117.
        int y = 8 + i * (this.redText.lineHeight + 5);

        // -----active row: just highlight text----------
        int fontIndex =2;//whiteText
        
        // The highlighted row switches from code 2 (white) to code 1 (red).
        if(i==screenState)
        {
            
        fontIndex  = 1;//redText

        }

        // Rows 0, 1 and 5 show pause labels while a game is paused. Row 2 picks its label from the
        // music setting instead, and rows 3, 4 and 6 keep one label.
        switch (i)
        {
            case 0: 
                if(gameActive)
                {
                    // Centred horizontally: on a width of 240, a 60-pixel label starts at x = 90.
                    drawText(fontIndex, g, MenuStrings.pauseMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.pauseMenuItems[i])) / 2, boxTop+ y);
                }
                else
                {
                    drawText(fontIndex, g, MenuStrings.mainMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.mainMenuItems[i])) / 2, boxTop+ y);
                }
                break;
            
            case 1: 
                if(gameActive)
                {
                    drawText(fontIndex, g, MenuStrings.pauseMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.pauseMenuItems[i])) / 2, boxTop+ y);
                }
                else
                {
                    drawText(fontIndex, g, MenuStrings.mainMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.mainMenuItems[i])) / 2, boxTop+ y);
                }
                break;
                
            case 2: 
                 // pauseMenuItems[2] is drawn while music is off and mainMenuItems[2] while it is
                 // on.
                 if(!musicEnabled)
                  {  
                    drawText(fontIndex, g, MenuStrings.pauseMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.pauseMenuItems[i])) / 2, boxTop+ y);
                  }
                else
                    {
                drawText(fontIndex, g, MenuStrings.mainMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.mainMenuItems[i])) / 2, boxTop+ y);

                    }
                break;
                
            case 3: 
                drawText(fontIndex, g, MenuStrings.mainMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.mainMenuItems[i])) / 2, boxTop+ y);
                break;
                
            case 4:
                drawText(fontIndex, g, MenuStrings.mainMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.mainMenuItems[i])) / 2, boxTop+ y);
                break;
                
            case 5:
                if(gameActive)
                {
                    drawText(fontIndex, g, MenuStrings.pauseMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.pauseMenuItems[i])) / 2, boxTop+ y);
                }
                else
                {
                    drawText(fontIndex, g, MenuStrings.mainMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.mainMenuItems[i])) / 2, boxTop+ y);
                }
                break;
                
            case 6:
                drawText(fontIndex, g, MenuStrings.mainMenuItems[i], (screenWidth - BitmapFont.textWidth(MenuStrings.mainMenuItems[i])) / 2, boxTop+ y);
                break;
        }
    }
    break;
                
        // Gameplay: the table draws everything, and the early return skips the rest of paint.
        // Nothing is drawn while tableActive is false.
        case 10:
    // only paint if the table exists and is active
    if(table != null && tableActive) {

        table.paint(g);
    } 
     return;
                  
        case 12:
    // Ask to quit the running game
    clearScreen(g); // overlay
    g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

    // Rewrapped on every paint through TextPanel with menuText. Each line is then centred and
    // stacked from mid-screen, lineHeight + 2 apart.
    wrappedLines = new TextPanel(this,menuText,"DO YOU WANT TO QUIT THE GAME?").wrap();

    for (int i = 0; i < wrappedLines.length; i++)
    	drawText(4, g, wrappedLines[i], (screenWidth - BitmapFont.textWidth(wrappedLines[i])) / 2, screenHeight/2 + (menuText.lineHeight + 2) * i);
        
    // Bottom instructions    
    drawText(4, g, "YES", edgeMargin, screenHeight - menuText.lineHeight);
    // YES sits over the left soft key and NO over the right; handleLeftSoftKey and
    // handleRightSoftKey act on state 12.
    drawText(4, g, "NO", screenWidth - BitmapFont.textWidth("NO") - edgeMargin, screenHeight - menuText.lineHeight);
    break;
        
        // Plays 20 frames of table.paintGame, one per repaint, then moves to the GO screen with a
        // fresh counter. It needs a live table.
        case 13:
      if (frameCounter < 20) {
      table.paintGame(g);
      frameCounter++;
      repaint();
       return;
     }
    //finished animation
    screenState = 14;
    frameCounter = 0;
    repaint();
    return;
        
     // GO screen: draws the background and the go image for 20 frames, each followed by a 100 ms
     // sleep on the paint thread, so it lasts at least two seconds. The image is loaded on the
     // first frame only.
     case 14:
        clearScreen(g); // overlay
          if (frameCounter < 20) {
          if (goImage == null) {
              try {
                  goImage = CalraRel.createImage("/go.png", "o");
              } catch (Exception e) {
              }
          }
          g.setClip(0, 0, screenWidth, screenHeight);
          g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
          g.drawImage(goImage, centerX, centerY+20, Graphics.HCENTER | Graphics.VCENTER);
          // frame delay
          try {
              Thread.sleep(100); 
              } catch (Exception ignored) {
              }
              frameCounter++;
              repaint();
              return;
       }
     //finished animation
    endGame();
    // After the animation the game is ended and the menu images, released during play, are
    // reloaded. The menu then opens on row 0.
    loadMenuImages();
    
    screenState = 0;
    frameCounter = 0;
    // Dropped so the next GO screen reloads it.
    goImage = null;
    repaint();
    return;
                  
     // Screen 15 draws nothing itself; only its scroll keys and the left soft key act on it.
     case 15:
      return;
        
     // Draws the table underneath, then the new-game prompt two thirds of the way down. Lines are
     // centred by character count times charWidth rather than textWidth, and YES and NO use
     // yellowText two line heights above the bottom.
     case 16:
    table.paint(g);

    wrappedLines = new TextPanel(this,menuText, "DO YOU WANT TO CREATE NEW GAME?").wrap();

    for (int i = 0; i < wrappedLines.length; i++)
    drawText(4, g, wrappedLines[i], (screenWidth - (wrappedLines[i].length() * menuText.charWidth)) / 2, screenHeight*2/3 + (menuText.lineHeight + 2) * i);
        
    // Bottom instructions
    
    drawText(5, g, "YES", 1, screenHeight - blackText.lineHeight - blackText.lineHeight);
    drawText(5, g, "NO", screenWidth - BitmapFont.textWidth("NO") - 1, screenHeight - blackText.lineHeight - blackText.lineHeight);
    break;

          
        case 20:
        /* ---------- layout ---------- */

        int boxWidth  = screenWidth / 2;
        // With height 250 and textHeight 15, (235 * 2 / 3) - 5 is 151, so the text sits at y = 151
        // + 75 + 2 = 228. boxX is 60 on a width of 240, which puts the text at x = 65.
        int boxHeight = ((screenHeight - textHeight) * 2 / 3) - 5;

        int boxX = (screenWidth - boxWidth) / 2;
        int boxY = ((screenHeight - textHeight) * 2 / 3) - 5;

        /* ---------- loading text ---------- */
        if (frameCounter < 11) {

        // Frames 0 to 10 run, and a dot is added on frames 0, 2, 4, 6, 8 and 10, so the text grows
        // to Loading followed by six dots before play starts.
        if (frameCounter % 2 == 0) {
            MenuStrings.loadingText += ".";
        }

        drawText(4,g,MenuStrings.loadingText, boxX + 5 , boxY + boxHeight / 2 + 2);

        frameCounter++;
        repaint();
        return;
    }

    /* ---------- switch to gameplay ---------- */
    g.setColor(255,0,0);

    // A pending new-game flag is consumed without creating a table; otherwise startGame builds
    // one. Either way the screen then switches to play.
    if (newGameRequested) {
        newGameRequested = false;
  }
     else {
          startGame();
  }

    screenState = 10;
    frameCounter= 0;
    // The dots were appended to the shared string, so it has to be reset before the next loading
    // screen.
    MenuStrings.loadingText = "Loading";
    repaint();
    break;


              
    case 21:
    // MODE SELECTION
    clearScreen(g);
    g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
    
    drawText(2, g, "SELECT MODE",  (screenWidth - BitmapFont.textWidth("SELECT MODE")) / 2, titleY - 4);
    
    // modeIndex 1 or 2 selects entry 0 or 1.
    drawText(4, g, MenuStrings.suiteOptions[modeIndex - 1], (screenWidth - BitmapFont.textWidth(MenuStrings.suiteOptions[modeIndex - 1])) / 2, screenHeight >>1);
   
    // Bottom instructions   
    drawText(4, g, "CONTINUE",edgeMargin, screenHeight - menuText.lineHeight);
    drawText(4, g, "CHANGE", screenWidth - BitmapFont.textWidth("CHANGE") - edgeMargin, screenHeight - menuText.lineHeight);
   
    break;
    
        // Scores are read from NameStore on every paint. Null or empty storage shows EMPTY;
        // otherwise a header, a rule and up to five entries are drawn.
        case 22:
    // TOP SCORES
    clearScreen(g);

    g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

    drawText(2, g, "SCORE", (screenWidth - BitmapFont.textWidth("SCORE")) / 2, titleY - 5);

    // Load the scores
    String[][] scores = new NameStore().loadScores();

    // Handle empty or null score storage
    if (scores == null || scores.length == 0) 
    {
    drawText(4, g, "EMPTY", (screenWidth - BitmapFont.textWidth("EMPTY")) / 2, (screenHeight)/2);

    } 
    else 
    {
          // Rows start a third of the way down: the headers one line below, the first entry three
          // lines below, and each later entry lineHeight + 5 lower.
          int scoreTextY = screenHeight/3;
    // Display headers
    drawText(4, g, "Name", (screenWidth - BitmapFont.textWidth("Name")) / 2,scoreTextY + menuText.lineHeight );
    drawText(4, g, "Score", screenWidth -menuText.charWidth*2 - BitmapFont.textWidth("Score"), scoreTextY + menuText.lineHeight );
    drawText(4, g, "NO", menuText.charWidth*3 - 5,  scoreTextY + menuText.lineHeight);

    g.setClip(0,0,getWidth(),getHeight());
    g.setColor(255,255,255);
    g.fillRect(menuText.charWidth * 1, scoreTextY + menuText.lineHeight * 2+2, screenWidth - (menuText.charWidth * 2), 2); // line under headers

    // Only display last 5 entries
    int displayCount = scores.length > 5 ? 5 : scores.length;

    // Grab the last 5 entries reversed to show latest on top
        for (int i = 1; i <= displayCount; i++) 
        {
        // Walks from the end of the array so the newest entries come first: with 7 entries, rows 1
        // to 5 show indices 6, 5, 4, 3 and 2. Column 0 is the name, column 1 the score, and the
        // row number is i.
        drawText(4, g, scores[scores.length - i][0], (screenWidth - BitmapFont.textWidth(scores[scores.length - i][0])) / 2, scoreTextY + menuText.lineHeight * 3 +(menuText.lineHeight+5) * (i - 1));
        drawText(4, g, scores[scores.length - i][1], screenWidth - (menuText.charWidth*2) - BitmapFont.textWidth(scores[scores.length - i][1]), scoreTextY + menuText.lineHeight * 3+(menuText.lineHeight+5) * (i - 1));
        drawText(4, g, " " + i, menuText.charWidth*3,  scoreTextY + menuText.lineHeight * 3+(menuText.lineHeight+5) * (i - 1));
        g.setClip(0,0,getWidth(),getHeight());
        g.setColor(255,255,255);
        // A separator goes under row i only while more entries exist. With 3 entries, rules appear
        // under rows 1 and 2; with more than 5 entries, every shown row gets one.
        if(i < scores.length)
        {
             g.fillRect(menuText.charWidth * 1, scoreTextY + menuText.lineHeight * 3 +(menuText.lineHeight+5) * (i) - 5, screenWidth - (menuText.charWidth * 2), 1);
        }        
                
        }
    }

    break;
    
           case 23:
     //HOWTO   
    clearScreen(g);

     // Fill background
    g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
       
     drawText(2, g, "INSTRUCTIONS", (screenWidth - BitmapFont.textWidth("INSTRUCTIONS")) / 2, titleY - 2);

     // Uses the panel that the handler opening this screen stored in textPanel, which must be set
     // before entering 23, 24, 26 or 27.
     textPanel.draw(g); 
      
     
    
    break;      
 
        case 24:
     //about
    clearScreen(g);

     // Fill background
    g.drawImage(background, centerX, centerY,Graphics.HCENTER | Graphics.VCENTER);
       
     drawText(2, g, "ABOUT", (screenWidth - BitmapFont.textWidth("ABOUT")) / 2, titleY - 2);

     textPanel.draw(g);  
    
    
    
    break; 
    
    case 25:
     // Ask to quit
    clearScreen(g); // overlay
    g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

    wrappedLines = new TextPanel(this,menuText, "WANNA TO QUIT?").wrap();

    for (int i = 0; i < wrappedLines.length; i++)
    drawText(4, g, wrappedLines[i], (screenWidth - BitmapFont.textWidth(wrappedLines[i])) / 2, screenHeight/2 + (menuText.lineHeight + 2) * i);
        
    // Bottom instructions
    
    drawText(4, g, "YES", edgeMargin, screenHeight - menuText.lineHeight);
    // YES on the left soft key ends the MIDlet; NO on the right returns to the menu.
    drawText(4, g, "NO", screenWidth - BitmapFont.textWidth("NO") - edgeMargin, screenHeight - menuText.lineHeight);
    break;
    
    case 26:
    clearScreen(g);

    // Fill background
    g.drawImage(background, centerX, centerY,Graphics.HCENTER | Graphics.VCENTER);

    drawText(2, g, "GLOBAL SCORECARD", (screenWidth - BitmapFont.textWidth("GLOBAL SCORECARD")) / 2, titleY - 2);

    textPanel.draw(g);

    // CONTINUE hands the display to midlet.menu; BACK returns to menu row 4.
    drawText(4, g, "CONTINUE",edgeMargin, screenHeight - menuText.lineHeight);
    drawText(4, g, "BACK", screenWidth - BitmapFont.textWidth("BACK") - edgeMargin, screenHeight - menuText.lineHeight);


    break;
  
          case 27:
    // Submit score
    clearScreen(g); // overlay
    g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

    // Shows the chip count captured when the game ended.
    drawText(2, g, "SCORE: "+score, (screenWidth - BitmapFont.textWidth("SCORE: "+score)) / 2, titleY - 2);

    textPanel.draw(g);  

    // Bottom instructions
    
    drawText(4, g, "YES", edgeMargin, screenHeight - menuText.lineHeight);
    // The left soft key opens the user info form prefilled with playerName; the right one runs
    // saveTopScore and returns to the menu.
    drawText(4, g, "NO", screenWidth - BitmapFont.textWidth("NO") - edgeMargin, screenHeight - menuText.lineHeight);
    break;
  
    // Splash: frame 0 clears the screen, loads the splash image and arms the phase 3 timer that
    // unblocks keys. Every frame then redraws clipped to the image height, sleeps 70 ms and asks
    // for another paint, until a key press moves to the menu.
    case 99:
    if(frameCounter == 0)
    {
       clearScreen(g);
    
      try
      {
        splashImage =null;
        splashImage =CalraRel.createImage("/splash.png","o");
      }
      catch(Exception e)
      {
      }
    }
    // Draw the splash image with clipping
    g.setClip(0, 0, screenWidth, splashImage.getHeight());  // Adjusted to use splashImage height
    g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    
    if(frameCounter == 0)
    {
      scheduleTransition(1,3);
    }
    // Cycle counter
    frameCounter++;

    // Small delay
     try { Thread.sleep(70); } catch(Exception e) {}
                 
    // Repaint this screen
    repaint();
    break;
    // Loading screen: the image is reloaded on every frame, and the phase 1 timer is armed on
    // frame 0 only. The bar fills over 20 frames, after which frameCounter stays at 20 and the
    // full bar keeps repainting until the timer switches to the logo.
    case 111:
    try {
        // Clear screen with white
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        
        // Set clipping area (full screen)
        g.setClip(0, 0, screenWidth, screenHeight);
        
        // Load loading image
        splashImage = null;
        splashImage = CalraRel.createImage("/loading.png", "o");
        // Draw main image (center aligned)
        g.drawImage(splashImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);  
        
    } catch (Exception e) {
    }
    // Start transition scheduling only once
    if (frameCounter == 0) 
    {
        scheduleTransition(1, 1); // controls frame/state transition
    }

    // Loading bar dimensions
    int barWidth  = screenWidth / 2;
    // barY equals barHeight, and the border sits barHeight / 3 below barY. For height 250 and
    // textHeight 15 both are 156, so the 8-pixel border starts at y = 208.
    int barHeight = ((screenHeight - textHeight) * 2) / 3;

    int barX = (screenWidth - barWidth) / 2;
    int barY = ((screenHeight - textHeight) * 2) / 3;

    // Draw loading bar border (black)
    g.setColor(0, 0, 0);
    // The border is inset 3 pixels on each side, leaving barWidth - 8 inside it for the fill.
    g.drawRect(barX + 3, barY + barHeight / 3,  barWidth - 6, 8 );

    
    g.setColor(255, 0, 0); // red fill
    // The fill grows by frameCounter/20 of the inner width. With a width of 240, barWidth
    // is 120 and the fill is 112*frameCounter/20: 56 px at frame 10 and the full 112 px at frame
    // 20, one pixel inside the border.
    g.fillRect( barX + 3 + 1, barY + barHeight / 3 + 2, ((barWidth - 8) * frameCounter) / 20, 6);
    
    // Increment progress until 20 steps
    if (frameCounter < 20) {
        frameCounter++;
    }
    
    // Request repaint
    repaint();
    break;
   
    // Logo: a white screen with the logo centred. Every paint of this state arms another phase 2
    // timer, and because this state never calls repaint, it paints only when something else
    // requests it.
    case 112:
    try {
        // Clear screen with white
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        
        // Set clipping area (full screen)
        g.setClip(0, 0, screenWidth, screenHeight);

        // Load logo image
        
        Image logoImage = CalraRel.createImage("/logo.png", "o");

        // Draw main image (center aligned)
        g.drawImage(logoImage, instance.getWidth() >> 1, instance.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);  
        
    } catch (Exception e) {
    }
    // Schedule the transition to the splash screen
     scheduleTransition(1, 2); // controls frame/state transition
        
      
    
    
    break; 
    
    // Name entry: a prompt, the name box with its focus highlight and a Submit button, stacked
    // from just above mid-screen.
    case 113:
    // ==========================
    //NAME INPUT SCREEN
    // ==========================
    clearScreen(g);

    // Fill background
    g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

    int nameFont= 0;
    int textY = 0;

    int n = 0;
    int spacingY = 3;

    int textboxX = (getWidth() - textboxImage.getWidth()) / 2;

    wrappedLines = new TextPanel(this,redText,"Enter Your Name:").wrap();
    n = wrappedLines.length;

    // n * (n + spacingY) is the block height used here. With one wrapped line and height 250 it is
    // 4, so textY is 123 minus redText's line height minus 20.
    textY = (getHeight() - (n * (n + spacingY))) / 2;
    textY -= redText.lineHeight;
    textY -= 20;

    // Draw Enter Your Name
    if (wrappedLines != null)
    {
        for (int i = 0; i < wrappedLines.length; i++)
        {
            drawText(2 , g, wrappedLines[i], (screenWidth - BitmapFont.textWidth(wrappedLines[i])) / 2, textY);
            textY += redText.lineHeight + spacingY;
        }
    }

    // Draw Name Box
    textY += spacingY;

    // Default: Deselected
    g.drawImage(textboxImage, textboxX, textY,Graphics.TOP | Graphics.LEFT);
    // Unfocused box text is black (3); the focused box draws the select image on top and uses red
    // (1).
    nameFont = 3;

    // submitSelected false means the name box is highlighted, and true means the Submit button is
    // highlighted with a red frame. UP and DOWN toggle between the two.
    if (!submitSelected)
    {
        // Selected
        g.drawImage(textboxSelectImage, textboxX, textY,Graphics.TOP | Graphics.LEFT);
        nameFont = 1;

    }

    // Draw Player Name
    if(playerName != null)
    {
    // The name is inset 6 pixels and centred vertically in the box image, plus one pixel.
    drawText(nameFont, g, playerName, textboxX + 6, textY + (textboxImage.getHeight() - redText.lineHeight) / 2 + 1);
    }
    // Draw Instructions If Player Name Is Null
    else 
    {
    // This prompt is shown until a name exists.
    drawText(nameFont, g, "Click to enter your name.", textboxX + 6, textY + (textboxImage.getHeight() - redText.lineHeight) / 2 + 1);

    }
    
    // Draw Submit Button
    textY += textboxSelectImage.getHeight()*2;  // spacing before Submit button
    // The red rectangle is drawn before the button and is 2 pixels larger on every side, so only a
    // 2-pixel border shows outside the image.
    g.setColor(0xFF0000);
    if(submitSelected)
    g.fillRect(((getWidth() - submitImage.getWidth()) / 2) - 2, textY - 2, submitImage.getWidth() + 4, submitImage.getHeight() + 4);  // red background
    
    g.drawImage(submitImage, (getWidth() - submitImage.getWidth()) / 2, textY, Graphics.TOP | Graphics.LEFT);
    
    break;  
    
} 
}

     
    
   /**
    * The three raw key callbacks hand events to CalraRel instead of acting here.
    */
   public void keyRepeated(int keyCode) {
    CalraRel.globalKeyRepeated(this, keyCode);
}

public void keyPressed(int keyCode) {
    CalraRel.globalKeyPressed(this, keyCode);
}

public void keyReleased(int keyCode) {
    CalraRel.globalKeyReleased(this, keyCode);
}
  
    /**
     * Main key dispatcher. Blocked keys are dropped, any key dismisses the splash, and play keys
     * go to the table; otherwise digit and game-action keys move through the menus. Digit keys are
     * compared with characters because MIDP key codes for the number keys equal their character
     * codes.
     */
    public void __keyPressed(int keyCode)
        {    
// Ignore keys until the splash sequence finishes
    if (inputBlocked) return;
        // Any key ends the splash, frees its image and requests garbage collection before the menu
        // is painted.
        if (screenState == 99)
        {
          frameCounter = 0;
          screenState = 0;
          splashImage =null;
          System.gc();
	      repaint();
          return;
        }
        
        // While playing, every key, soft keys included, bypasses the menu logic below.
        if ( tableActive && table!= null)
        {
            table.keyPressed(keyCode);  
            return;
        }
        
// NUM 2 / UP
if ((keyCode == '2') || ((this.getGameAction(keyCode)) == UP))
{
     if (!tableActive) 
     {
         
         // Text screens 23, 24, 26 and 27 page their panel instead of moving a selection.
         if( (screenState != 23 && screenState != 24 && screenState != 27 && screenState != 26))
        {
            if(screenState >= 0 && screenState <= 6)
            {
                if (screenState != -1)
                {
                    // Moving up from row 0 gives -1, which wraps to row 6.
                    screenState--;
                }
                if (screenState == -1)
                {
                    screenState = 6;
                }
            }
            else
              if(screenState == 15)
                {
        
                    // Screen 15 scrolls its window by one entry.
                    scrollUp();
                    repaint(); 
                }
            else
                if(screenState == 113)
                {
                   //Switch between the name box and Submit
                    if(submitSelected)
                    {
                        submitSelected = false;   
                    }
                    else
                    {
                        submitSelected = true;  //select Submit.
                    }
                    
                }            
         }
        else
        {
                textPanel.pageUp();
                 repaint(); 
        }
      
    } 
      repaint();
    return;
    
}
// NUM 4 / LEFT
if ((keyCode == '4') || ((this.getGameAction(keyCode)) == LEFT)) 
{
    // LEFT moves through menu rows like UP but does nothing on other screens.
    if (!tableActive && screenState >= 0 && screenState <= 6) 
    {
        if (screenState != -1)
        {   
            screenState--;
        }
        if (screenState == -1) 
        {
            screenState = 6;
        }
    }    
    repaint();
    return;
}
// NUM 6 / RIGHT
if ((keyCode == '6') || ((this.getGameAction(keyCode)) == RIGHT)) 
{
    if (!tableActive && screenState >= 0 && screenState <= 6) 
    {
        // RIGHT and DOWN step forward, and stepping past row 6 wraps to row 0.
        if (screenState != 7)
        {
            screenState++; 
        }
        if (screenState == 7)
        {
            screenState = 0;
        }
    }
    repaint();
    return;
}
// NUM 8 / DOWN
 if ((keyCode == '8') || ((this.getGameAction(keyCode)) == DOWN)) 
{
       
    if (!tableActive) 
     {
        if( (screenState != 23 && screenState != 24 && screenState != 27 && screenState != 26))
        {
            if(screenState >= 0 && screenState <= 6)
            {
            
                if (screenState != 7)
                {
                    screenState++; 
                }
                if (screenState == 7)
                {
                    screenState = 0;
                }
            
            }
            else
            if(screenState == 15)
            {
                scrollDown();  // Show next
                repaint();
            }
            else
            if(screenState == 113)
            {
                //Switch between the name box and Submit
                if(submitSelected)
                {
                    submitSelected = false;   
                }
                else
                {
                   submitSelected = true;  //select Submit.
                }
                
            }    

        }
        else
        {
            // No repaint here; the repaint after this block covers it.
            textPanel.pageDown();
        }
     }
      repaint();
    return;
}
// NUM 5 / FIRE
if ((keyCode == '5') || ((this.getGameAction(keyCode)) == FIRE)) 
{
    // FIRE acts like the left soft key, so the centre key both selects and confirms.
    handleLeftSoftKey();
    return;
}         

// left soft key
if (keyCode == -6)
{
        // Codes -6 and -7 are handled as the left and right soft keys.
        handleLeftSoftKey();
    return;
} 

// right soft key
if (keyCode == -7)
{
    handleRightSoftKey();
}


  
}

/**
 * Acts on the current screen for the left soft key or FIRE. It selects the highlighted menu row,
 * confirms YES on prompts, goes back from the text screens and submits on name entry.
 */
private void handleLeftSoftKey() {
    if (screenState == 0) { // MAIN MENU
        if (gameActive) {
            // Resume
            releaseImages();
            // Resuming restarts music only when it is enabled, and releases the menu images
            // because the table draws the play screen.
            if (musicEnabled) GMIDlet.startBackgroundMusic();
            gameActive = false;
            tableActive = true;
            screenState = 10;
        } else {
            // Start new game
            // A new game first goes through the name entry screen, prefilled with the stored name.
            playerName = NameStore.loadPlayerName();
            // From here, submission leads to the loading screen (20), which creates the table.
            screenState = 113;
        }
        repaint();
        return;
    }
    
    if (screenState == 1) { // HOWTO
        screenState = 23;
        // The panel wraps this text with menuText, and UP and DOWN page through it.
        textPanel = new TextPanel(this, menuText,
            "Howdy Pardner, would ya like to join us in a game Hold 'em poker, Texas style, where the bets are big and the winnings even bigger. So hold on to your hat and join the ride. Hee haw!!\n\nInstructions:\nThe aim of Lone Star\u00a0Texas Hold 'Em is to create the best 5-card poker hand using the 2 cards dealt to you and the 5 community cards\nHold 'em is normally played using small and big blind bets- forced bets by two players. Antes\u00a0(forced contributions by all players) may be used in addition to blinds. A dealer button is used to represent the player in the dealer position; the dealer button rotates clockwise after each hand, changing the position of the dealer and blinds. The small blind is posted by the player to the left of the dealer and is usually equal to half of the big blind. The big blind, posted by the player to the left of the small blind, is equal to the minimum bet.In no-limit hold 'em, players may bet or raise any amount over the minimum raise up to all of the chips the player has at the table (called an all-in bet). The minimum raise is equal to the big blind. If someone wishes to re-raise, they must raise at least the amount of the previous raise.");
        repaint();
        return;
    }
    
    if (screenState == 2) { // MUSIC EFFECTS
        // Only flips the setting; music follows it the next time a game starts, resumes or pauses.
        musicEnabled = !musicEnabled;
        repaint();
        return;
    }
    
    if (screenState == 3) { // TOP WINNER
        screenState = 22;
        repaint();
        return;
    }
    
    if (screenState == 4) { // GLOBAL LEADERBOARD
        screenState = 26;
        textPanel = new TextPanel(this, menuText,
            "Retrieval of Global Scorecard will depend on carrier networks and handset compatibility.");
        repaint();
        return;
    }
    
    if (screenState == 26) {
        // The bottom margin is set before the scorecard menu takes the display and its loop
        // starts.
        midlet.menu.bottomMargin = 10;
        GMIDlet.display.setCurrent(midlet.menu);
        midlet.menu.loop();
        repaint();
        return;
    }
    
    if (screenState == 27) {
        // The form is prefilled with the current name before it takes over the display.
        midlet.userInfo.nameField.setString(playerName);
        GMIDlet.display.setCurrent(midlet.userInfo);
        repaint();
        return;
    }
    
    if (screenState == 5) { // ABOUT
        // While paused, row 5 acts as the quit-game option and leads to the quit prompt (12).
        if (gameActive) {
            screenState = 12;
        } else {
            textPanel = new TextPanel(this, menuText,
                "Did you know that Blowfish is a fatal delicacy? Now experience the same heart pounding yet deliciously prepared menu of games at www.blowfish.example. What r u waiting for? Get hooked! |------------------|\nDeveloped by Northwind Studio, Sample City. All Rigths Reserved. Jul, 2008.\nCredits:\nDevelopment House: Northwind Studio\nPorting House: Northwind Studio \nDesigned & Published by - Blowfish Ltd.\nVisit: www.northwind.example");
            screenState = 24;
        }
        repaint();
        return;
    }
    
    if (screenState == 6) { // EXIT
        // While paused, the exit row captures the chips and goes to score submission without
        // ending the game here.
        if (gameActive) {
            // SUBMIT SCORE
            score = table.getHumanChips();
            textPanel = new TextPanel(this, menuText,
                "Submit your score to compete with other gamers.");
            screenState = 27;
            tableActive = false;
            repaint();
            return;
        } else {
            midlet.notifyDestroyed();
            return;
        }
    }
    
    // The left soft key has no action in state 10.
    if (screenState == 10) { // IN GAME
        return;
    }
    
    if (screenState == 25) { // QUIT
        midlet.notifyDestroyed();
        return;
    }
    
    // CONTINUE on the mode screen goes to loading (20) with tableActive set.
    if (screenState == 21) { // SELECT MODE
        tableActive = true;
        screenState = 20;
        repaint();
        return;
    }
    
    // YES to quitting: the score must be read before endGame, because endGame drops the table.
    if (screenState == 12) { // QUIT GAME
        score = table.getHumanChips();
        endGame();
        textPanel = new TextPanel(this, menuText,
            "Submit your score to compete with other gamers.");
        screenState = 27;
        tableActive = false;
        repaint();
        return;
    }
    
    if (screenState == 22) { // TOP WINNERS
        screenState = 3;
        repaint();
        return;
    }
    
    if (screenState == 23) { // HOWTO
        screenState = 1;
        repaint();
        return;
    }
    
    if (screenState == 24) { // ABOUT
        screenState = 5;
        repaint();
        return;
    }
    
    // YES goes through the loading screen (20), which builds a fresh table unless a new-game
    // request is pending.
    if (screenState == 16) { // NEW GAME?
        tableActive = true;
        screenState = 20;
        repaint();
        return;
    }
    
    // From the GO screen the left soft key skips the rest of the animation: music stops, the game
    // ends and the menu shows on the next paint.
    if (screenState == 14) { // GO TO MENU
        if (musicEnabled) GMIDlet.stopBackgroundMusic();
        
        endGame();
        screenState = 0;
        tableActive = false;
        repaint();
        return;
    }
    
    // The left soft key on screen 15 returns to play.
    if (screenState == 15) {
        screenState = 10;
        tableActive = true;
        repaint();
        return;
    }
    
    if (screenState == 113) { // NAME INPUT
        // Submission needs both the Submit focus and a name. Otherwise a NameInputBox takes the
        // display, starting from the current name.
        if (submitSelected && playerName != null) {
            screenState = 20;
            repaint();
            submitSelected = false;
        } else {
            nameForm = new NameInputBox(midlet, "Enter your name", 12, TextField.ANY, playerName);
            GMIDlet.display.setCurrent(nameForm);
        }
    }
}

/**
 * Acts on the current screen for the right soft key. It pauses play, answers NO on prompts,
 * toggles the mode, goes back from the scorecard and leaves name entry; states not listed ignore
 * it.
 */
private void handleRightSoftKey() {
    if (screenState == 10) { // IN GAME
        pauseToMenu();
        return;
    }
    
    if (screenState == 12) { // QUIT GAME
        // NO on the quit prompt goes to the GO screen when a new game was requested, and otherwise
        // back to the menu with the game still paused.
        if (newGameRequested) {
            newGameRequested = false;
            screenState = 14;
        } else {
            screenState = 0;
        }
        repaint();
        return;
    }
    
    if (screenState == 21) { // SELECT MODE
        // Toggles between the two modes, 1 and 2.
        if (modeIndex == 1) {
            modeIndex = 2;
        } else {
            modeIndex = 1;
        }
        repaint();
        return;
    }
    
    if (screenState == 25) { // QUIT
        screenState = 0;
        repaint();
        return;
    }
    
    if (screenState == 26) { // GLOBAL LEADERBOARD
        screenState = 4;
        repaint();
        return;
    }
    
    if (screenState == 27) { // SUBMIT SCORE
        // saveTopScore also ends the game.
        saveTopScore();
        screenState = 0;
        repaint();
        return;
    }
    
    if (screenState == 16) { // NEW GAME?
        screenState = 10;
        tableActive = true;
        repaint();
        return;
    }
    
    if (screenState == 113) { // NAME INPUT
        screenState = 0;
        repaint();
    }
}


    /**
     * Called when the canvas leaves the screen. Music stops, and if play was in progress the flag
     * tells showNotify to return to a paused menu.
     */
    public final void hideNotify()
    {
       if(musicEnabled)GMIDlet.stopBackgroundMusic();
       if (screenState == 10) 
            pausedInGame = true;
    }  
    
    /**
     * Called when the canvas returns. After an interrupted game the menu opens on row 0 with the
     * pause labels, and every return requests a repaint.
     */
    public final void showNotify()
    {
     if (pausedInGame) {
        // Interrupted during play: show the main menu with the game paused
        loadMenuImages();  // the menu draws its background, released while playing
        gameActive = true;
        pausedInGame = false;
        tableActive = false;
        screenState = 0;
    }
    repaint();
    }
    
    
 /**
  * Clears both flags first, so they are reset even if table.quit throws; any exception is
  * swallowed.
  */
 private void endGame()
    {
        try 
        {
            gameActive = false;
            tableActive = false;

            if(table != null)
                table.quit();
            table = null;
        }  
        catch(Exception e)  {}
    }

    
     /**
      * Frees the menu images, then creates and restarts a table for the current player, hands
      * input to it and matches the music to the setting. releaseImages runs again at the end and
      * requests another repaint now that the table exists.
      */
     private void startGame()
    {
        releaseImages();
        
        table = new PokerGame(midlet,this);
        
        table.playerName = playerName;
        table.restart();
        tableActive = true;
        if(!musicEnabled)
        {

            GMIDlet.stopBackgroundMusic();

        }
        else
        {      
            GMIDlet.startBackgroundMusic();
        }
        releaseImages();

    }
    
    
    /**
     * Maps a font code to a BitmapFont: 1 red, 2 white, 3 black, 4 menu, 5 yellow, 6 small. Any
     * other code draws nothing.
     */
    public final void drawText(int fontType, Graphics graphics, String text, int x, int y) 
    {
        switch (fontType)
        {
           
            case 1:
                this.redText.draw(graphics, text, x, y);
                break;
            
            case 2:
                this.whiteText.draw(graphics, text, x, y);
                break;
            case 3:
                this.blackText.draw(graphics, text, x, y);
                break;
            case 4:
                this.menuText.draw(graphics, text, x, y);
                break;
            case 5:
                this.yellowText.draw(graphics, text, x, y);
                break;
             case 6:
                this.smallText.draw(graphics, text, x, y);
                break;
    }
        
    }
    
    
    /*+++T I M E R++++++++++++++++++++++++++++++++*/
   private void scheduleTransition(int frames, int splashState)
    {
    // Fires once, 2.5 seconds from now. frames is the number of runs the task counts down before
    // it acts.
    scheduleTimedStep(System.currentTimeMillis() + 2500, frames, splashState);
    }
    
    /**
     * Converts the absolute time to a Date for Timer.schedule and gives each step its own Timer,
     * which the task cancels when its count reaches zero. Phase 1 moves to the logo (112), phase 2
     * to the splash (99), and phase 3 unblocks input. The task runs on the timer thread, so its
     * state changes reach the screen on a later paint.
     */
    private void scheduleTimedStep(final long timeMillis, final int frames, final int state)
    {
    // Get a Calendar for JavaME
    Calendar now = Calendar.getInstance();   // JavaME-compatible

    // Set time in milliseconds (as Calendar.getTime() returns a Date)
    Date time = now.getTime();
    // Only the millisecond value matters; the calendar's current time is overwritten.
    time.setTime(timeMillis); // Set the desired time

    // Create Timer
    Timer timer = new Timer();
    
    // Schedule using Date (JavaME compatible)
    timer.schedule(new TimerTask()
    {
        // Each task keeps its own Timer, so cancelling stops only this step.
        private Timer owner = timer;
        private int phase = state;
        // A Date schedule gives a single run, so a count of 1 drops to 0 on that run and the step
        // acts at once.
        public int remaining = frames;

        static {
            // Registers the task class with CalraRel, like the outer static initializer.
            CalraRel.classLoaded("w");
        }

        public void run()
        {
            CalraRel.out.println("------SPLASH_HOME-11--" + phase);

            if (phase == 1)
            {
                remaining--;

                if (remaining == 0)
                {
                    
                    repaint();             // apply latest state
                    owner.cancel();        // stop timer
                    // Phase 1 leaves the loading screen for the logo screen. It leaves
                    // frameCounter alone, since a loading frame still being painted may advance it.
                    screenState = 112;    // transition to logo screen
                }
            }

            else if (phase == 2)
            {
                remaining--;

                if (remaining == 0)
                {
                    
                    repaint();             // apply latest state
                    owner.cancel();        // stop timer
                    // frameCounter is reset here, while screen 112 never advances it, so screen 99
                    // starts at 0 to load the splash and arm the phase 3 timer.
                    frameCounter = 0;
                    screenState = 99;    // transition to SPLASH screen

                }
            }

            else if (phase == 3)
            {
                remaining--;

                CalraRel.out.println("------SPLASH_HOME---");

                if (remaining == 0)
                {
                    owner.cancel();
                    // Splash finished: accept key input from now on
                    setInputBlocked(MainCanvas.this, false);
                }
            }
        }

        // Repeats the task class's static registration.
        public static void staticClinitSuperClone() {
            CalraRel.classLoaded("w");
        }

        // There is no task state to reset here.
        public static void staticSuperCleaningRoutine() {
        }
    }, time);
    }

    
    /**
     * Fills the real canvas area in black. It uses Canvas's own size rather than the
     * background-based getWidth and getHeight, so the whole display is covered.
     */
    private void clearScreen(Graphics g) {
    g.setClip(0, 0, super.getWidth(), super.getHeight());
    g.setColor(0,0,0); // black background
    g.fillRect(0, 0, super.getWidth(), super.getHeight());
}      
   /* +++++++++++++++++++++++++++++++++++ */ 
public static void drawImageClipped(Graphics g, Image img, int x, int y, int width, int height,  int srcX,  int srcY) {
    // Set clipping region
    g.setClip(x, y, width, height);
    
    // Draw the image
    // Note: Graphics.TOP | Graphics.LEFT anchors the image at top-left
    g.drawImage(img, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
}
   
/**
 * Leaves play for the menu while keeping the game. Menu images come back, music stops, the table
 * stops receiving keys, and gameActive makes the menu offer resume.
 */
public final void pauseToMenu() {
    
    // loadMenuImages returns true in every case, including after a caught load error, so the state
    // is always set to 0.
    boolean loaded = loadMenuImages();  // reload menu images
    if (musicEnabled) {
    GMIDlet.stopBackgroundMusic();
    }
    // Prepare UI
    if (loaded) {
    screenState = 0;
     }

    tableActive = false;
    gameActive  = true;
    }

/**
 * Switches from play to the GO screen (14) with a fresh frame count, reloading the menu background
 * that it draws over.
 */
public final void startGoAnimation() {
    loadMenuImages();   // the GO screen draws the menu background, released while playing
    screenState = 14;   // GO_ANIMATION
    frameCounter  = 0;
    tableActive = false;
    repaint();
}

/**
 * While the menu background is loaded, layout uses its size instead of the canvas size; paint,
 * initLayout and the name screen all read these values.
 */
public final int getWidth() 
{
    if (background != null) 
    {
        return background.getWidth();
    }
    return super.getWidth();
}

public final int getHeight() 
{
    if (background != null) 
    {
       return background.getHeight();
    }
    return super.getHeight();
}

/**
 * Moves the window one entry down while entries remain below it. With 6 entries and 4 visible
 * rows, scrollOffset stops at 2 and scrollEnd at 6.
 */
private void scrollDown() 
{
    if (menuCount > visibleRows && scrollEnd!= menuCount) 
    {
        scrollOffset++;
        scrollEnd++;
    }
}
/**
 * Reverse of scrollDown, stopping once the first entry is visible.
 */
private void scrollUp() 
{
   if (menuCount > visibleRows &&  scrollOffset> 0) {
        scrollOffset--;
        scrollEnd--;
    }
}

    
/**
 * Stores the score through NameStore. With no scores or fewer than 5, it is added with null as the
 * second argument; with 5 or more, it is stored only if it beats the first entry's score, which is
 * passed instead. Parse or storage errors are printed, and the game is ended either way.
 */
private void saveTopScore()
{
     // Load the name and score data from the storage
     String [][]scores = new NameStore().loadScores();
     try {
     if (scores == null || scores.length == 0) 
     {
        new NameStore().saveScore(score+"", null, midlet.userInfo.scoreTable); // No existing scores
     }
     else 
     {
        if(scores.length <5)
        {
        new NameStore().saveScore(score+"", null, midlet.userInfo.scoreTable);
        }
        else if (score > Integer.parseInt(scores [0][1])) 
        {
        new NameStore().saveScore(score+"", scores [0][1], midlet.userInfo.scoreTable);
        }
    }	 
    } catch (Exception e) 
    {
        e.printStackTrace();
    }
    endGame();
}

  
  /**
   * Fixed layout size of 240 by 250 pixels.
   */
  public static int designWidth()
      {
        return 240;
      }
      
   public static int designHeight()
      {
        return 250;
      }
 
  /**
   * Drops the menu images so their memory can be reclaimed during play. With background null,
   * getWidth and getHeight switch to the canvas size.
   */
  private void releaseImages()
    {
        submitImage = null;
        textboxImage= null;
        textboxSelectImage= null;
        pointerImage= null;
        goImage= null;
        background= null;
        
        System.gc();  // Force garbage collection
        repaint();    // Clear current drawing if any
        
    }  
    
    /**
     * Reloads the five menu images in order. A failure leaves the remaining fields unchanged and
     * is only printed.
     */
    private boolean loadMenuImages()
    {
        /* load menu assets */
        try
        {
            submitImage = CalraRel.createImage("/submit.png","o");
            textboxImage = CalraRel.createImage("/textbox.png","o");
            textboxSelectImage = CalraRel.createImage("/textbox_select.png","o");
            pointerImage = CalraRel.createImage("/pointer.png","o");
            background = CalraRel.createImage("/menu.png","o");
        }
        catch (Exception e) 
        {
        CalraRel.out.println("--------createBGImage()-------" +e);
        }
        
        return true;
    }

    /**
     * Static setter through which the timer task reaches the private flag; returns the value it
     * set.
     */
    public static boolean setInputBlocked(MainCanvas canvas, boolean blocked)
    {
        canvas.inputBlocked = blocked;
        return blocked;
    }

    /**
     * Repeats the static initializer: registration plus the defaults for instance and titleY.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("o");
        instance = null;
        titleY = 20;
    }

  /**
   * Held keys trigger no action.
   */
  public void __keyRepeated(int keyCode)
    {
        
    }
    
 /**
  * Releases matter only during play and go to the table; otherwise they are dropped.
  */
 public void __keyReleased(int keyCode)
 {
    if (tableActive && table != null)
    {
        table.keyReleased(keyCode);
        return;
    }
}

/**
 * Resets the static state: instance is cleared and titleY is set to 0 until paint recomputes it.
 */
public static void staticSuperCleaningRoutine() {
        instance = null;
        titleY = 0;
    }

}
