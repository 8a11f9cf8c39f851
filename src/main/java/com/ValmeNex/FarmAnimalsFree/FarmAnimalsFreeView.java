/*
 * Draws a tappable farm picture on a SurfaceView and plays an animal sound or spoken clip when a
 * region of it is touched. The constructor builds a FarmAnimalThread, and surfaceCreated starts
 * it; the thread repaints in a loop while mRun holds, and surfaceDestroyed clears the flag and
 * joins it. Touches arrive on the UI thread and go to handleTouch, which hit-tests fixed
 * rectangles, starts the shared MediaPlayer and sets up an enlarged animal image that doDraw keeps
 * on screen for a frame count. Surface size changes rescale both the background bitmap and the
 * rectangles. An ad countdown ticked from doDraw posts to mHandler, which makes the parent's
 * banner visible.
 */
package com.ValmeNex.FarmAnimalsFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class FarmAnimalsFreeView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Indices into hotspots, sounds and asays; END is both the array length (13) and the "no hit"
     * marker.
     */
    public static final int CAT = 0;
    public static final int DOG = 1;
    public static final int PIG = 2;
    public static final int COW = 3;
    public static final int GOAT = 4;
    public static final int HORSE = 5;
    public static final int SHEEP = 6;
    public static final int CHICKEN = 7;
    public static final int OWL = 8;
    public static final int FARMER = 9;
    public static final int SUN = 10;
    public static final int TREE = 11;
    public static final int BARN = 12;
    public static final int END = 13;
    
    /**
     * Highest index that has a clip and an image. SUN, TREE and BARN can be hit, but a hit on them
     * plays and shows nothing.
     */
    public static final int END_MEDIA = 9;

	/**
	 * Values for the thread's state field; setMode resets it to IDLE.
	 */
	public static final int IDLE = 1;
    public static final int ASKING_QUESTION = 2;
	public static final int WAITING_RESPONSE = 3;
    
    /** Handle to the application context, used to, e.g., fetch Drawables. */
    private Context mContext;
	/**
	 * Surface size used to centre the hint text; setSize writes it together with the thread's own
	 * copy.
	 */
	private int width;
	private int height;
	private FarmAnimalsFree parent;
	private FarmAnimalThread thread;
	
	/**
	 * Frames left to draw the menu hint. The first decrement gives 49, so the hint shows for 49
	 * frames. It lives on the view, so a thread rebuilt later does not show it again.
	 */
	private int showInstructions=50;
	
	/**
	 * Parallel arrays indexed by the animal constants: hit rectangles in surface pixels, and raw
	 * resource ids for the plain sound and for the spoken clip. They belong to the view but are
	 * refilled by each new thread.
	 */
	private RectF[] hotspots = new RectF[END];
	private int[] sounds = new int[END];
	private int[] asays = new int[END];

    
    /* The Handler that gets information back from the FarmAnimalThread */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
        	// The Handler is built during view construction on the UI thread, so this runs there
        	// and may touch the ad view; any message makes the banner visible.
        	parent.setAdviewVisible(true);
        }
    };

	public FarmAnimalsFreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
	    holder.addCallback(this);
        	    
        // Only created here; surfaceCreated starts it.
        thread = new FarmAnimalThread(holder, context, mHandler);
	}

	public FarmAnimalThread getThread() {
		return thread;
	}

	/**
	 * Needs to be set before the ad countdown ends, because mHandler calls into the parent.
	 */
	public void setParent(FarmAnimalsFree parent) {
		this.parent = parent;
	}

	/**
	 * Render loop and playback state for one surface lifetime. A Thread can be started only once,
	 * so surfaceCreated builds a replacement after the first one has run.
	 */
	class FarmAnimalThread extends Thread implements  MediaPlayer.OnCompletionListener {
        private long mLastTime;
        private int screenHeight;
        private int screenWidth;
        private boolean hasRun = false;
        private boolean mRun = false;        
        private boolean showAbout = false;
        private boolean audioRunning = false;
        private int state = IDLE;
        
        /**
         * One player is reused for every clip: it is reset before each new source and released
         * when the thread is replaced.
         */
        private MediaPlayer mp = new MediaPlayer();
    	
        private SurfaceHolder mSurfaceHolder;
        private Handler mHandler;
        /**
         * Timeouts left before the ad message is sent. Each tick is at least 100 ms apart, so 15
         * ticks is at least 1.5 s.
         */
        private int waitToShowAd;
        private Bitmap mBackgroundImage;

        private Drawable animalImage;
        /**
         * Frames left before the popup may be hidden; each successful hit sets it to 20.
         */
        private int animalImageCntr = 0;
        /**
         * Rounded white panel drawn behind the popup image, 10 px larger in each dimension.
         */
        private RectF bgBounds = new RectF();
        
        public static final int MODE_SOUNDS = 0;
        public static final int MODE_A_SAYS = 1;
        public static final int MODE_WHAT = 2;
        
        /**
         * Chooses which clip array a touch plays from; it is saved in preferences under "Mode".
         */
        int mode = MODE_SOUNDS;
        
        int currentAnimal = OWL;        
        /**
         * Drawn first as a black 8 px outline, so that the white fill of instructionsPaint sits on
         * top of it.
         */
        private Paint instructionsStroke = new Paint();
        private Paint instructionsPaint = new Paint();
                

        
        public FarmAnimalThread(SurfaceHolder surfaceHolder, Context context,  
                Handler handler) {
            // get handles to some important objects
            
            Resources res = context.getResources();
            mSurfaceHolder = surfaceHolder;
            mHandler = handler;
            mContext = context;
            
            // Every new thread restarts the ad countdown.
            waitToShowAd = 15;

    	    // Decoded at its resource size; setSurfaceSize replaces it with a copy scaled to the
    	    // surface.
    	    mBackgroundImage = BitmapFactory.decodeResource(res, R.drawable.farm);
            
            audioRunning = false;
            
            // onCompletion clears audioRunning, which reopens handleTouch to the next touch.
            mp.setOnCompletionListener(this);

	    	for(int i = 0; i < END; i++) {
	    		hotspots[i] = new RectF();
	    	}
        	// Rectangles are laid out for a 480 x 320 picture, and setSize scales them. For
        	// example, an 800 x 480 surface gives factors of 1.667 and 1.5, so CAT's left edge
        	// goes from 15 to 25 and its bottom from 227 to 340.5.
        	hotspots[CAT].set(15, 157, 70, 227);
        	hotspots[DOG].set(101, 231, 167, 304);
        	hotspots[PIG].set(12, 236, 86, 310);
        	hotspots[COW].set(76, 134, 157, 222);
        	hotspots[GOAT].set(268, 110, 329, 188);
        	hotspots[HORSE].set(179, 210, 259, 311);
        	hotspots[SHEEP].set(169, 138, 235, 207);
        	hotspots[CHICKEN].set(342, 128, 394, 185);
        	hotspots[OWL].set(423, 75, 479, 145);
        	hotspots[FARMER].set(274, 203, 371, 304);
        	hotspots[SUN].set(4, 4, 85, 75);
        	hotspots[TREE].set(185, 50, 274, 173);
        	hotspots[BARN].set(362, 170, 477, 316);
            
	    	instructionsStroke.setARGB(255, 0, 0, 0);
	    	instructionsStroke.setTextAlign(Paint.Align.CENTER);
	    	instructionsStroke.setTextSize(28);
	    	instructionsStroke.setTypeface(Typeface.SANS_SERIF);
	    	instructionsStroke.setStyle(Paint.Style.STROKE);
	    	instructionsStroke.setStrokeWidth(8);
	    	instructionsStroke.setFakeBoldText(true);
	    	instructionsStroke.setFlags(Paint.ANTI_ALIAS_FLAG);

	    	instructionsPaint.setARGB(255, 255, 255, 255);
	    	instructionsPaint.setTextAlign(Paint.Align.CENTER);
	    	instructionsPaint.setTextSize(28);
	    	instructionsPaint.setTypeface(Typeface.SANS_SERIF);
	    	instructionsPaint.setFakeBoldText(true);
	    	instructionsPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

	    	// A hidden placeholder, so that doDraw and onCompletion can check isVisible before any
	    	// animal has been touched.
	    	animalImage = mContext.getResources().getDrawable(R.drawable.horse);
	    	animalImage.setVisible(false, false);
	    	animalImageCntr = 0;

	    	// The mode is restored before the first draw or touch.
	    	loadMode();
	    	loadMedia();
        }

        public void loadMedia() {
	    	sounds[CAT] = R.raw.cat_sound;
	    	asays[CAT] = R.raw.acatsays;
	    	sounds[DOG] = R.raw.dog_sound;
	    	asays[DOG] = R.raw.adogsays;
	    	sounds[PIG] = R.raw.pig_sound;
	    	asays[PIG] = R.raw.apigsays;
	    	sounds[COW] = R.raw.cow_sound;
	    	asays[COW] = R.raw.acowsays;
	    	sounds[GOAT] = R.raw.goat_sound;
	    	asays[GOAT] = R.raw.agoatsays;
	    	sounds[HORSE] = R.raw.horse_sound;
	    	asays[HORSE] = R.raw.ahorsesays;
	    	sounds[SHEEP] = R.raw.sheep_sound;
	    	asays[SHEEP] = R.raw.asheepsays;
	    	sounds[CHICKEN] = R.raw.chicken_sound;
	    	asays[CHICKEN] = R.raw.achickensays;
	    	sounds[OWL] = R.raw.owl_sound;
	    	asays[OWL] = R.raw.aowlsays;
	    	sounds[FARMER] = R.raw.farmer_sound;
	    	asays[FARMER] = R.raw.afarmersays;
	    }
        
        /**
         * Callback invoked when the surface dimensions change. 
         */
        public void setSurfaceSize(int width, int height) {
            // synchronized to make sure these all change atomically
            synchronized (mSurfaceHolder) {
                // don't forget to resize the background image
                mBackgroundImage = Bitmap.createScaledBitmap(
                        mBackgroundImage, width, height, true);
                // Both run under the holder lock, which the draw loop also takes, so a frame never
                // pairs the new bitmap with the old hotspots.
                setSize(width, height);
            }
        }
        
        public void setRunning(boolean b) {
            // run() checks this before each frame; clearing it ends the loop once the current
            // frame has finished.
            mRun = b;
        }
        
        /**
         * Besides switching the clip set, this commits the mode synchronously, so loadMode
         * restores it in a later thread or a later launch.
         */
        public void setMode(int m) {
        	mode = m;
        	state = IDLE;

        	SharedPreferences settings = mContext.getSharedPreferences("MyGamePreferences",Context.MODE_PRIVATE);
        	SharedPreferences.Editor prefEditor = settings.edit();
        	prefEditor.putInt("Mode", mode);
        	prefEditor.commit();
        }

        public void loadMode() {
        	// Restore preferences
        	SharedPreferences settings = mContext.getSharedPreferences("MyGamePreferences", Context.MODE_PRIVATE);
        	// Falls back to MODE_SOUNDS when nothing has been saved.
        	mode = settings.getInt("Mode", MODE_SOUNDS);
        }
        
        public void setAbout(boolean b) {
        	// While this is set, doDraw skips the background bitmap.
        	showAbout = b;
        }
        
        @Override
        public void run() {
            // Tells surfaceCreated that this thread is spent and a fresh one must be built next
            // time.
            hasRun = true;
            
            while (mRun) {
                Canvas c = null;
                try {
                    // Frames are drawn back to back with no sleep, so the counters in doDraw count
                    // frames, not time.
                    c = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {
                        doDraw(c);                      
                    }
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            } 
        }
        
        public boolean handleTouch(MotionEvent event) {
        	// END stands for "nothing hit".
        	int animal = END;
        	
        	// While a clip plays in MODE_SOUNDS or MODE_A_SAYS, touches are ignored; in any other
        	// mode a touch cuts the current clip off.
        	if(!(mode == MODE_SOUNDS || mode == MODE_A_SAYS) ||
        			!audioRunning) {
        	    // Stops at the first rectangle that contains the point, so where rectangles
        	    // overlap the lower index wins. For example, (200, 150) at base size lies in both
        	    // SHEEP and TREE, and SHEEP is picked.
        	    for(int i = 0; i < END && animal == END; i++) {
        	    	if(hotspots[i].contains(event.getX(), event.getY())) {
        	    		animal = i;
        	    	}
        	    }
    	    
        	    // Passes only indices that have media, which also excludes the END "no hit" value.
        	    if(animal <= END_MEDIA) {
	        		AssetFileDescriptor afd;

	        	    if(animal <= END_MEDIA) {
	        	    	// Any mode other than MODE_A_SAYS plays the plain sound.
	        	    	if(mode == MODE_SOUNDS) {
	        	    		afd = mContext.getResources().openRawResourceFd(sounds[animal]);
	        	    	}
	        	    	else if(mode == MODE_A_SAYS) {
	        	    		afd = mContext.getResources().openRawResourceFd(asays[animal]);
	        	    	}
	        	    	else {
	        	    		afd = mContext.getResources().openRawResourceFd(sounds[animal]);
	        	    	}
	        	    	try {
	    					// Reset puts the shared player back in the idle state, which lets a
	    					// new source be set even while a clip is still playing.
	    					mp.reset();
	    					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
	    					mp.prepare();
	    					mp.start();
	    					// Set only once start succeeds. If an exception is thrown, the flag
	    					// keeps its old value, but the image below is still shown.
	    					audioRunning = true;
	    				} catch (IllegalArgumentException e) {
	    					e.printStackTrace();
	    				} catch (IllegalStateException e) {
	    					e.printStackTrace();
	    				} catch (IOException e) {
	    					e.printStackTrace();
	    				} finally {
	    					try {
	    						// Closed whether or not playback started; the player does not need
	    						// this descriptor after setDataSource returns.
	    						afd.close();
	    					} catch (IOException e) {
	    						e.printStackTrace();
	    					}
	    				}
	        	    }

        	    	// The default branch cannot be reached here, because the index is at most
        	    	// END_MEDIA.
        	    	switch(animal) {
        	    	  case CAT:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.cat);
        	    	    break;
        	    	  case DOG:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.dog);
        	    	    break;
        	    	  case PIG:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.pig);
        	    	    break;
        	    	  case COW:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.cow);
        	    	    break;
        	    	  case GOAT:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.goat);
        	    	    break;
        	    	  case HORSE:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.horse);
        	    	    break;
        	    	  case SHEEP:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.sheep);
        	    	    break;
        	    	  case CHICKEN:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.chicken);
        	    	    break;
        	    	  case OWL:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.owl);
        	    	    break;
        	    	  case FARMER:
        	    		// Image
        	    		animalImage = mContext.getResources().getDrawable(R.drawable.farmer);
        	    	    break;
        	    	  default:
        	    	    break;
        	    	}
        	    	
        	    	// doDraw paints the popup only while this flag is set.
        	    	animalImage.setVisible(true, false);
        	    	
        	    	// The height is two-thirds of the surface height, scaled by intrinsic height
        	    	// over 300, and the width keeps the aspect ratio. For example, a 320 px
        	    	// surface and a 240 x 300 image give 213 by 170 in integer math.
        	    	int newHeight = (screenHeight * 2 / 3) * animalImage.getIntrinsicHeight() / 300;
        	    	int newWidth = (newHeight * animalImage.getIntrinsicWidth()) / animalImage.getIntrinsicHeight();
        	    	// Centred on the surface: for the example on a 480 x 320 surface, the bounds
        	    	// run from (155, 54) to (325, 266).
        	    	animalImage.setBounds( (screenWidth/2)-(newWidth/2), 
        	    			(screenHeight/2)-(newHeight/2), 
        	    			(screenWidth/2)+(newWidth/2), 
        	    			(screenHeight/2)+(newHeight/2));
        	    	
        	    	// With 10 px added, the panel is 180 x 223, which leaves about a 5 px margin
        	    	// around the image: from (150, 49) to (330, 271).
        	    	newWidth += 10;
        	    	newHeight += 10;
        	    	bgBounds.left = (screenWidth/2)-(newWidth/2);
        	    	bgBounds.right = (screenWidth/2)+(newWidth/2);
        	    	bgBounds.top = (screenHeight/2)-(newHeight/2); 
        	    	bgBounds.bottom = (screenHeight/2)+(newHeight/2);
        	    	// Keeps the popup up for at least 20 frames, even when the clip ends sooner.
        	    	animalImageCntr = 20; 
        	    }
        	}
        	    
        	return true;
        }

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Returns the player to idle and reopens touches. The image is hidden here only if the
			// frame counter has already run out; otherwise doDraw hides it when the counter
			// reaches zero.
			mp.stop();
			mp.reset();
			audioRunning = false;
        
			if(animalImageCntr == 0)
				animalImage.setVisible(false, false);
		}
        
        /** 
         * Draws the farm background, the instructions and the selected
         * animal to the provided Canvas.
         */
        private void doDraw(Canvas canvas) {
            // Limits timeout to at most one call per 100 ms, however fast frames are drawn.
            if (System.currentTimeMillis() > mLastTime) {
            timeout();
            mLastTime = System.currentTimeMillis() + 100;
    	    }

        	// draw the background!
    	    
    	    if(!showAbout)
    	    	canvas.drawBitmap(mBackgroundImage, 0, 0, null);
            if(--showInstructions > 0) {
        	    // Each line is drawn twice, stroke first and fill second. The first line sits one
        	    // line spacing above the vertical centre.
        	    canvas.drawText("Press the menu for", 
        				width / 2, height / 2 - instructionsStroke.getFontSpacing(), instructionsStroke);
        	    canvas.drawText("Press the menu for", 
        				width / 2, height / 2 - instructionsStroke.getFontSpacing(), instructionsPaint);
        	    canvas.drawText("different modes.", 
        				width / 2, height / 2, instructionsStroke);
        	    canvas.drawText("different modes.", 
        				width / 2, height / 2, instructionsPaint);
            }
    	    
    	    if(animalImage.isVisible()) {
    	    	// The panel colour has alpha 0xd8 (216 of 255), so it is white and mostly opaque.
    	    	// A new Paint is built for each frame.
    	    	Paint roundRectPaint = new Paint();
    	    	roundRectPaint.setColor(0xd8ffffff);
    	        roundRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    	        canvas.drawRoundRect(bgBounds, 5, 5, roundRectPaint);
    	        animalImage.draw(canvas);
    	    }
    	    
    	    if(animalImageCntr > 0) {
    	    	// If a clip is still playing when the counter hits zero, the image stays up and
    	    	// onCompletion hides it instead.
    	    	if(--animalImageCntr == 0 && audioRunning == false)
    	    		animalImage.setVisible(false, false);
    	    }
        }
 
        /**
         * Clears the audio flag when the window loses focus.
         */
        public void pause() {
            synchronized (mSurfaceHolder) {
                // Only reopens touches; the clip that is playing keeps playing.
                audioRunning = false;
            }
        }

        /**
         * Restarts the countdown before the ad is shown.
         */
        public void unpause() {
            synchronized (mSurfaceHolder) {
                // Together with the throttle in doDraw, this puts at least 1.5 s between regaining
                // focus and the banner message.
                waitToShowAd = 15;
            }
        }
        
        public void setSize(int widthPixels, int heightPixels)
        {
            // Factors are taken relative to the last size, because the hotspots are already scaled
            // to it. A fresh thread has zero screen sizes, so it scales from the 480 x 320 layout.
            // For example, going from 800 x 480 to 480 x 320 uses 0.6 and 0.667, which brings
            // CAT's left edge from 25 back to 15.
            float widthBase = screenWidth > 0 ? screenWidth : 480;  // Base width, then the width last scaled to
            float heightBase = screenHeight > 0 ? screenHeight : 320;  // Base height, then the height last scaled to

        	width = widthPixels;
        	height = heightPixels;
        	// The thread's copies size the popup and become the base for the next rescale.
        	screenWidth = width;
        	screenHeight = height;
		    float widthMultiplier = width / widthBase;
		    float heightMultiplier = height / heightBase;

		    for(int i = 0; i < END; i++) {
        		RectF rect = hotspots[i];
        		rect.bottom *= heightMultiplier;
        		rect.left   *= widthMultiplier;
        		rect.right  *= widthMultiplier;
        		rect.top    *= heightMultiplier;
        		hotspots[i] = rect;
        	}

        }

        private void timeout() {

        	if(waitToShowAd > 0) {
        		// Fires once: at zero it posts a single message, and the count stays at zero until
        		// unpause resets it.
        		if(--waitToShowAd == 0) {
        	        mHandler.sendEmptyMessage(0);
        		}
        	}
        	
        	
        	switch(state)
        	{
        	case ASKING_QUESTION:
        		break;
        	}
        }
        
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN reaches handleTouch. Every event returns true, so the view keeps
		// receiving the rest of the gesture.
		return (event.getAction() == MotionEvent.ACTION_DOWN ? thread.handleTouch(event) : true);  
	}
	
    /* Callback invoked when the window gets focus   */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Pause and unpause the graphics
        if (hasWindowFocus == false) {
        	// Losing focus does not stop the draw loop; it only reopens touches.
        	thread.pause();
        } else {
        	// Regaining focus restarts the 15-tick ad countdown, since the activity hides the
        	// banner when it pauses.
        	thread.unpause();
        }
    }
    
    /*
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // start the thread here so that we don't busy-wait in run()
        // waiting for the surface to be created
        if(thread.hasRun) {
            // A used Thread cannot be started again, so the old player is released and a new
            // thread is built. The new thread reloads the mode, resets the hotspots and restarts
            // the ad countdown.
            thread.mp.release();
            thread = new FarmAnimalThread(holder, mContext, mHandler);
        }
        thread.setRunning(true);
        thread.start();
    }

    /*
     * Callback invoked when the surface dimensions change.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    	// SurfaceHolder calls this at least once after surfaceCreated, so each new thread gets its
    	// size and scaled hotspots here.
    	thread.setSurfaceSize(width, height);
    }

    /*
     * Callback invoked when the Surface has been destroyed and must no longer
     * be touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again!
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
            	// Keeps retrying the join until it finishes, even if the waiting thread is
            	// interrupted.
            	thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }
}
