/*
 * Runs a live wallpaper that plays an animated GIF stretched over the screen, draws a list of
 * bitmap sprites on top of it, and can loop a sound chosen in the preferences. Each GifDropsEngine
 * rebuilds its state from the shared preferences in its constructor, in onSharedPreferenceChanged
 * and partly in onSurfaceChanged: it decodes the movie, picks the drop speed and fills elements
 * through AddElements. drawFrame drives a loop on the service's Handler: it advances the movie
 * clock with tick, draws through drawAll, moves each sprite with update and posts itself again
 * after 20 ms. The MediaPlayer, width, height, scale, mVisible and mHandler are fields of the
 * service, so every engine it creates shares them. Visibility, touch and destroy callbacks start,
 * pause or release that one player.
 */
package com.valdario;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Engines are inner instances, so unqualified names such as scale, width, height, volume and
 * mediaPlayer inside GifDropsEngine resolve to these service fields, except where the engine
 * declares its own, as it does for soundEnabled and sound.
 */
public class GifDropsSoundWallpaperActivity extends WallpaperService {

    public  static boolean klik = false;
    /**
     * The service's onCreate and each engine's constructor open preferences under this name in
     * MODE_PRIVATE, so they all read, and listen to, one store.
     */
    public static String SHARED_PREFS_NAME;
    /**
     * Becomes true at the first onSurfaceChanged and is never set back to false.
     */
    boolean firstTime = false;
    private SharedPreferences mPrefs;
    /**
     * Set each time sound is turned on, from UIApplication.mapOfSounds keyed by the optionSound
     * string.
     */
    int soundResId;
    /**
     * width and height start at 0. While either is 0, update fills it from the display's pixel
     * size, and onSurfaceChanged overwrites both with each new surface size. The movie scale and
     * the sprite bounds read them.
     */
    int width;
    int height;
    int visina;
    int sirina;
    /**
     * Display density, doubled on screens over 9 inches in onCreate. AddElements multiplies it
     * into the drops' numbers. Example: density 2 gives scale 2, or 4 on a screen past the
     * threshold.
     */
    public float scale;
    /**
     * One player for the whole service. Engines release and replace it on preference changes,
     * drawFrame rebuilds it when it is null and sound is on, and any engine's onDestroy releases
     * it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    double inches = 0.0;

    /**
     * Read from the volume key with default 1.0 and passed as both the left and the right volume.
     */
    float volume;
    String sound;
    public float scaleBrzina;
    public float scaleRotacija;
    /**
     * Picks the respawn positions in update. It is created in onCreate, which runs before the
     * system asks for any engine.
     */
    Random randomGenerator;
    /**
     * The no-argument constructor binds the Handler to the thread that builds the service, the
     * main thread. Every engine posts its own mDraw here.
     */
    private final Handler mHandler = new Handler();
    /**
     * Shared by all engines: onVisibilityChanged and onSurfaceDestroyed write it, and
     * onOffsetsChanged restarts drawing only while it is false.
     */
    private boolean mVisible;

    BitmapFactory.Options options;

    @Override
    public void onCreate() {
        super.onCreate();

        mPrefs = getSharedPreferences(SHARED_PREFS_NAME,  Context.MODE_PRIVATE);
        // Boolean.parseBoolean returns true only for the text "true", ignoring case, so any other
        // default string means sound off.
        soundEnabled = mPrefs.getBoolean("soundEnabled", Boolean.parseBoolean(getString(R.string.firstSoundEnabled)));

        if (soundEnabled){
            volume = mPrefs.getFloat("volume", 1.0f);
            sound = mPrefs.getString("optionSound", getString(R.string.firstSound));
            soundResId = UIApplication.mapOfSounds.get(sound);
            // MediaPlayer.create returns a player that is already prepared, so start can follow
            // with no prepare call.
            mediaPlayer = MediaPlayer.create(getApplicationContext(),soundResId);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }else{
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                try{
                    mediaPlayer.pause();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        this.scaleBrzina = getResources().getDisplayMetrics().density;
        this.scaleRotacija = getResources().getDisplayMetrics().density;
        this.randomGenerator = new Random();

        options = new BitmapFactory.Options();

        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Density is 1.0 at 160 dpi and 2.0 at 320 dpi. AddElements multiplies it into its layout
        // numbers.
        this.scale = getResources().getDisplayMetrics().density;
        visina = getResources().getDisplayMetrics().heightPixels;
        sirina = getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
        // Dividing the screen diagonal in pixels by densityDpi gives inches. Example: 1080x1920 at
        // 480 dpi is about 2203 px, or 4.6 in. 1600x2560 at 320 dpi is about 3019 px, or 9.4 in,
        // and takes the branch below.
        double diagonalPixels = Math.sqrt(dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels);

        // screen diagonal in inches
        if (diagonalPixels / dm.densityDpi > 9) {
            // Doubling scale doubles every scaled drop number. Example: at density 2 a layout
            // value of 50 becomes (int)(4 * 50 + 0.5) = 200 pixels instead of 100.
            this.scale *= 2;
            this.scaleBrzina *= 2;
            this.scaleRotacija *= 0.6;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the system for each wallpaper instance, such as the home-screen one and a preview.
     * Each instance gets its own engine state but shares the service fields.
     */
    public Engine onCreateEngine() {
        return new GifDropsEngine();
    }

    /**
     * The engine declares its own soundEnabled. Inside GifDropsEngine that name refers to the
     * engine's value, and this field is set and read only by the service's onCreate.
     */
    boolean soundEnabled;
    /**
     * Each engine registers itself as a listener on the store the service reads, so an edit in the
     * settings screen reloads the movie, sound and elements of every live engine.
     */
    class GifDropsEngine extends Engine  implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Sprite paint. drawAll sets its alpha again for every element, so no element's alpha
         * carries over to the next.
         */
        private final Paint mPaint  = new Paint();
        private final Paint mPaintBG  = new Paint();

        public float eventX,eventY;

        /**
         * Sprite list, drawn in order, so later entries paint over earlier ones. The constructor
         * and onSharedPreferenceChanged replace it with a new list that AddElements fills, and
         * update and drawAll walk it by index on every frame.
         */
        public ArrayList <Elements> elements  = new ArrayList <Elements>();
        SurfaceHolder holder;
        private Runnable mNyanNyan;
        /**
         * The Runnable that drawFrame posts to mHandler. Passing this same object to
         * removeCallbacks cancels only this engine's pending frame.
         */
        private final Runnable mDraw = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        Matrix m = new Matrix();
        public Bitmap slikaElement22, slikaElement23, slikaElement24;
        public String shape,
                RainDropDensity,
                RainDropSpeed,
                RainbowType;
        /**
         * Position in the movie in ms, from 0 to mGifDuration - 1. -1 means the clock restarts at
         * the next tick().
         */
        int mWhen;
        /**
         * uptimeMillis at the last restart of the movie clock. tick measures elapsed time from it.
         */
        long mStart;
        Canvas c;
        /**
         * brzinaRainDrops is set from optionRainDropsSpeed: 2 for normal, 0 for slow, 4 for fast.
         * Any other value keeps the previous number, which is 0 before the first match. Only
         * AddElements reads it, when it builds the sprites.
         */
        public float brzinaRainDrops,
                brzinaRain;
        /**
         * SettShort adds the settings icon sprite and enables the corner tap. Raindrops decides
         * whether any drop sprites are built at all.
         */
        public boolean SettShort, Rain, Raindrops;
        // true while startX holds the landscape (doubled) positions
        boolean startXLandscape;
        public int ugaoKise;
        /**
         * Refreshed on every preference change. drawFrame, onTouchEvent and onVisibilityChanged
         * check it before they start the player.
         */
        public boolean soundEnabled;
        public String sound;

        /**
         * Movie decoded from the raw resource chosen by optionBackground, and decoded again on
         * every preference change.
         */
        private Movie mGif;
        private int   mGifDuration;
        /**
         * The two factors stretch the movie to the stored width and height separately, so its
         * aspect ratio is not kept. Example: a 400x300 movie on a 1080x1920 surface gets 2.7 and
         * 6.4.
         */
        float mScaleX, mScaleY;
        public InputStream is;

        /**
         * Runs in onCreateEngine, before onCreate(SurfaceHolder) and before any surface exists. It
         * calls onSharedPreferenceChanged for the first full load, then reads the same keys again,
         * decodes the movie again, rebuilds the player and the elements, and starts the frame
         * loop.
         */
        GifDropsEngine() {
            super();
            mPaint.setTextSize(72);

            // Filtering smooths sprites that the matrix in drawAll scales or rotates.
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            mPaint.setDither(false);

            mPaintBG.setAntiAlias(true);
            mPaintBG.setFilterBitmap(true);
            mPaintBG.setDither(true);

            mPrefs = getSharedPreferences(SHARED_PREFS_NAME,  Context.MODE_PRIVATE);
            // Registering before the manual call below means every later edit also reaches this
            // engine. onDestroy unregisters it.
            mPrefs.registerOnSharedPreferenceChangeListener(this);

            // A null key still gives a full reload, because the method reads every key whichever
            // one changed.
            onSharedPreferenceChanged(mPrefs, null);

            shape = mPrefs.getString("optionBackground", getString(R.string.firstPicture));
            RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
            RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));

            SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
            Rain = mPrefs.getBoolean("Rain", true);
            Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

            visina = getResources().getDisplayMetrics().heightPixels;
            sirina = getResources().getDisplayMetrics().widthPixels;

            is = GifDropsSoundWallpaperActivity.this.getResources().openRawResource(getResources().getIdentifier("raw/s" + Integer.parseInt(shape.substring(2)), "raw" , getPackageName()));
            if (is != null){
                // The stream is closed once the Movie is decoded and the field is cleared, so no
                // resource stays open between reloads.
                mGif = Movie.decodeStream(is);
                mGifDuration = mGif.duration();
                if (mGifDuration == 0){
                    mGifDuration = 1;
                }
                try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                is = null;
            }
            // The next tick restarts the clock, so the new movie plays from its first frame.
            mWhen = -1;

            // The engine's own flag, read again after the listener call above has already set it.
            soundEnabled = mPrefs.getBoolean("soundEnabled", Boolean.parseBoolean(getString(R.string.firstSoundEnabled)));

            if (soundEnabled){
                volume = mPrefs.getFloat("volume", 1.0f);
                sound = mPrefs.getString("optionSound", getString(R.string.firstSound));
                soundResId = UIApplication.mapOfSounds.get(sound);

                // The player belongs to the service, so this also replaces the one onCreate
                // started or another engine built. The new player is prepared but not started
                // until onVisibilityChanged or a touch starts it.
                if (mediaPlayer != null){
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }

                mediaPlayer = MediaPlayer.create(getApplicationContext(),soundResId);
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.setLooping(true);
            }else{
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    try
                    {
                        mediaPlayer.pause();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            if (RainDropSpeed.equals("normal")){
                brzinaRainDrops = 2;
            }else if (RainDropSpeed.equals("slow")){
                brzinaRainDrops = 0;
            }else if (RainDropSpeed.equals("fast")){
                brzinaRainDrops = 4;
            }

            if (elements != null){
                elements = null;
            }
            // A fresh list, so AddElements always appends to an empty one.
            elements = new ArrayList<Elements>();

            AddElements();
            // Starts the frame loop at once, and drawFrame reschedules itself every 20 ms from
            // here on. If lockCanvas returns null because no surface exists yet, only the drawing
            // is skipped.
            drawFrame();
        }

        void drawTouchPoint(Canvas c) {

        }
        /**
         * Derives mWhen, the time that drawAll passes to setTime, from the uptime clock rather
         * than from a frame count, so the GIF keeps its real speed when frames run late.
         */
        void tick() {
            if (mWhen == -1) {
                mWhen = 0;
                mStart = SystemClock.uptimeMillis();
            } else {
                // The elapsed time wraps at the movie duration so the GIF loops. mGifDuration is
                // at least 1, which keeps the modulo from throwing ArithmeticException. Example: a
                // duration of 1200 ms and 2500 ms elapsed gives mWhen 100. The result is always
                // below the duration, so the int cast cannot overflow.
                mWhen = (int) ((SystemClock.uptimeMillis() - mStart) % mGifDuration);
            }
        }

        /**
         * One frame: advance the movie clock, make sure a player exists when sound is on, draw,
         * then step the sprites and queue the next call. The sprite step runs after the canvas is
         * posted, so each frame shows the positions from the previous update.
         */
        void drawFrame() {
            tick();
            holder = getSurfaceHolder();

            // Recreates the player after an engine's onDestroy has released the shared one. This
            // player starts at once, unlike the ones built on preference changes.
            if (soundEnabled){
                if (mediaPlayer == null){
                    volume = mPrefs.getFloat("volume", 1.0f);
                    sound = mPrefs.getString("optionSound", getString(R.string.firstSound));
                    soundResId = UIApplication.mapOfSounds.get(sound);
                    mediaPlayer = MediaPlayer.create(getApplicationContext(),soundResId);
                    mediaPlayer.setVolume(volume, volume);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            }

            c = null;
            try {
                // lockCanvas returns null while no surface exists. The frame then draws nothing
                // but still updates and reschedules.
                c = holder.lockCanvas();
                if (c != null) {
                    drawAll(c);
                    drawTouchPoint(c);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                // Posting in finally releases a locked canvas even when drawAll throws. An
                // IllegalArgumentException from unlockCanvasAndPost is ignored.
                if (c != null) try {
                    holder.unlockCanvasAndPost(c);
                } catch (IllegalArgumentException iae) {
                }
            }

            // Removing the pending call first keeps a single mDraw in the queue even when
            // visibility or offset callbacks also call drawFrame.
            mHandler.removeCallbacks(mDraw);
            // update moves the sprites only and does not use the canvas it receives.
            update(c);
            // The 20 ms wait between the end of one frame and the start of the next caps the loop
            // near 50 frames per second. update's time-based counter subtracts the same 20 per
            // call.
            mHandler.postDelayed(mDraw, 20);
        }

        /**
         * Draws the movie inside save and restore, so its scale does not reach the sprites, then
         * draws each sprite with a matrix of its own.
         */
        void drawAll(final Canvas c) {
            c.save();

            // Clear background
            c.drawColor(Color.parseColor("#F772A7"));

            c.scale(mScaleX, mScaleY);

            // setTime takes milliseconds into the movie. mWhen stays below the duration, so each
            // call picks a frame within one loop.
            mGif.setTime(mWhen);
            mGif.draw(c, 0.f, 0.f);

            c.restore();

            if (elements != null) {
                for(int i = 0; i < elements.size(); i++){
                    // The post calls apply in order: scale and rotate about the bitmap's center,
                    // then shift so the unscaled bitmap's top-left corner lands at x, y. Example:
                    // a 40x60 bitmap at scale 0.5 with x 100 and y 200 draws as a 20x30 image
                    // centered at (120, 230).
                    Matrix m = new Matrix();
                    m.postScale(elements.get(i).scale,elements.get(i).scale, elements.get(i).b.getWidth()/2, elements.get(i).b.getHeight()/2);
                    m.postRotate(elements.get(i).rotacija, elements.get(i).b.getWidth()/2, elements.get(i).b.getHeight()/2);
                    m.postTranslate(elements.get(i).x, elements.get(i).y);
                    // alfa goes straight to setAlpha, which takes 0 for transparent up to 255 for
                    // opaque.
                    mPaint.setAlpha(elements.get(i).alfa);
                    c.drawBitmap(elements.get(i).b, m, mPaint);
                }
            }else{
                Toast.makeText(GifDropsSoundWallpaperActivity.this, "error: no elements", Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Advances every sprite by one step. vremenskaPromena selects, per element, either the
         * time-based random jump or the per-frame motion, rotation, scale and alpha steps, never
         * both.
         */
        public void update(Canvas c) {
            // While no surface size has been stored, the display's size stands in, so the first
            // frames already have real bounds.
            if(width == 0)
                width =  getResources().getDisplayMetrics().widthPixels;
            if(height == 0)
                height =  getResources().getDisplayMetrics().heightPixels;

            for (int i = 0; i < elements.size(); i++){
                if(!elements.get(i).vremenskaPromena){
                    if (elements.get(i).kretanje){
                        // ugao is in degrees, and y grows downward on a Canvas, so 90 moves
                        // straight down and 0 moves right. Example: ugao 45 with brzina 2 adds
                        // about 1.41 to both x and y each frame.
                        float brzinaX = (float) Math.cos(elements.get(i).ugao * (Math.PI / 180)) * elements.get(i).brzina;
                        float brzinaY = (float) Math.sin(elements.get(i).ugao * (Math.PI / 180)) * elements.get(i).brzina;
                        elements.get(i).x = (elements.get(i).x + brzinaX);
                        elements.get(i).y = (elements.get(i).y + brzinaY);

                        // A sprite counts as off screen once it is a full unscaled bitmap width or
                        // height past any edge. Example: on a 1080-wide surface a 50-pixel-wide
                        // sprite leaves at x 1130 or at x below -50.
                        if (elements.get(i).x >= width + elements.get(i).b.getWidth() || elements.get(i).y >= height + elements.get(i).b.getHeight() || elements.get(i).x < 0 - elements.get(i).b.getWidth() || elements.get(i).y < 0 - elements.get(i).b.getHeight()) { // da li je element van ekrana?
                            // Only a sprite that has been seen on screen is moved back. One still
                            // entering from off screen keeps its course.
                            if (elements.get(i).bioNaEkranu) {				// ako je bio na ekranu
                                if (elements.get(i).randomNastavak) {				//po random nastavljamo ili sa kordinatama koje su nam zadate pri definisanju koordinata
                                    // nextInt needs a positive bound, so the scaled bitmap must be
                                    // smaller than the surface, or nextInt throws
                                    // IllegalArgumentException. Example: width 1080 and a
                                    // 100-pixel bitmap at scale 1 give x from 0 to 979.
                                    elements.get(i).x = randomGenerator.nextInt((int) (width - elements.get(i).b.getWidth() * elements.get(i).scale));
                                    elements.get(i).y = randomGenerator.nextInt((int) (height - elements.get(i).b.getHeight() * elements.get(i).scale));
                                    elements.get(i).bioNaEkranu = true;
                                } else {
                                    // Without a random restart the sprite returns to its start
                                    // point, which may itself lie off screen. The check below
                                    // records whether it does.
                                    elements.get(i).x = elements.get(i).startX;
                                    elements.get(i).y = elements.get(i).startY;
                                    if (elements.get(i).x >= width + elements.get(i).b.getWidth() || elements.get(i).y >= height + elements.get(i).b.getHeight() || elements.get(i).x < 0 - elements.get(i).b.getWidth() || elements.get(i).y < 0 - elements.get(i).b.getHeight()) {
                                        elements.get(i).bioNaEkranu = false;
                                    } else {
                                        elements.get(i).bioNaEkranu = true;
                                    }
                                }
                            }
                            // Every exit restores rotation, scale and alpha. The last of these
                            // assignments sets bioNaEkranu from startBioNaEkranu, whatever the
                            // branch above chose.
                            elements.get(i).rotacija = elements.get(i).startRotacija;
                            elements.get(i).scale = elements.get(i).startScale;
                            elements.get(i).alfa = elements.get(i).startAlfa;
                            elements.get(i).bioNaEkranu = elements.get(i).startBioNaEkranu;
                        } else {
                            // The sprite has been inside the bounds, so its next exit will send it
                            // back.
                            elements.get(i).bioNaEkranu = true;
                        }
                    }
                    // The angle grows without bound in either direction. postRotate accepts any
                    // number of degrees, so no wrap is needed.
                    if (elements.get(i).rotacijaF){	// ako se element rotira vrsimo rotaciju
                        if (elements.get(i).smerRotacijePozitivan) {
                            elements.get(i).rotacija += elements.get(i).brzinaRotacije;
                        } else {
                            elements.get(i).rotacija -= elements.get(i).brzinaRotacije;
                        }
                    }
                    // scaleTag true means growing. scaleType 1 shrinks from 1 to 0 and restarts
                    // from 1, type 2 grows from 0 to 1 and restarts from 0, and any other type
                    // turns around at each end. Example: another type with brzinaScale 0.25,
                    // starting at 1, goes 0.75, 0.5, 0.25, 0, then 0.25 and back up.
                    if (elements.get(i).scaleF){
                        if (elements.get(i).scale <= 0){ // kad dodje do nule vracamo ga u pocetnu poziciju ili na 1
                            if (elements.get(i).randomNastavak) {
                                // The bound uses the current scale, which is 0 or below here, so
                                // the range spans at least the full surface. Example: scale 0 on a
                                // 1080-wide surface gives x from 0 to 1079.
                                elements.get(i).x = randomGenerator.nextInt((int) (width - elements.get(i).b.getWidth() * elements.get(i).scale));
                                elements.get(i).y = randomGenerator.nextInt((int) (height - elements.get(i).b.getHeight() * elements.get(i).scale));
                            }
                            elements.get(i).scaleTag = true;
                            if (elements.get(i).scaleType == 1) {
                                elements.get(i).scaleTag = false;
                                elements.get(i).scale = 1;
                            }
                        } else if (elements.get(i).scale >= 1)	{ // kad dodje do jedan vracamo ga u pocetnu poziciju ili na nula
                            elements.get(i).scaleTag = false;
                            if (elements.get(i).scaleType == 2) {
                                elements.get(i).scaleTag = true;
                                elements.get(i).scale = 0;
                            }
                        }
                        if (elements.get(i).scaleTag){
                            elements.get(i).scale += elements.get(i).brzinaScale;
                        } else {
                            elements.get(i).scale -= elements.get(i).brzinaScale;
                        }
                    }
                    // alfaTag true means fading in. The thresholds turn alfa around one step
                    // before either end. Example: startAlfa 200, brzinaAlfa 10 and a type other
                    // than 1 or 2 step from 200 down to 10, then up to 190, then down again. Type
                    // 1 jumps back to startAlfa at the bottom, and type 2 drops to 0 at the top.
                    if (elements.get(i).alfaF){
                        if (elements.get(i).alfa <= elements.get(i).brzinaAlfa) {
                            // The random move happens when alfa has reached brzinaAlfa or less,
                            // its faintest point in the cycle.
                            if (elements.get(i).randomNastavak) {
                                elements.get(i).x = randomGenerator.nextInt((int) (width - elements.get(i).b.getWidth() * elements.get(i).scale));
                                elements.get(i).y = randomGenerator.nextInt((int) (height - elements.get(i).b.getHeight() * elements.get(i).scale));
                            }
                            elements.get(i).alfaTag = true;
                            if (elements.get(i).alfaType == 1){
                                elements.get(i).alfaTag = false;
                                elements.get(i).alfa = elements.get(i).startAlfa;
                            }
                        } else if (elements.get(i).alfa >= elements.get(i).startAlfa - elements.get(i).brzinaAlfa)	{
                            elements.get(i).alfaTag = false;
                            if (elements.get(i).alfaType == 2){
                                elements.get(i).alfaTag = true;
                                elements.get(i).alfa = 0;
                            }
                        }
                        if (elements.get(i).alfaTag){
                            elements.get(i).alfa += elements.get(i).brzinaAlfa;
                        } else {
                            elements.get(i).alfa -= elements.get(i).brzinaAlfa;
                        }
                    }
                }else{
                    // vremenskiPeriod counts down 20 per frame, matching the post delay, and the
                    // sprite jumps to a random point when the count reaches 0 or below. Example:
                    // brzinaVremenskePromene 1000 gives a jump every 50 frames. Real time is
                    // longer, because drawing time adds to each 20 ms wait.
                    if (elements.get(i).vremenskiPeriod <= 0){
                        elements.get(i).x = randomGenerator.nextInt((int) (width - elements.get(i).b.getWidth() * elements.get(i).scale));
                        elements.get(i).y = randomGenerator.nextInt((int) (height - elements.get(i).b.getHeight() * elements.get(i).scale));
                        elements.get(i).vremenskiPeriod = elements.get(i).brzinaVremenskePromene;
                    }
                    elements.get(i).vremenskiPeriod -= 20;
                }
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            shape = sharedPreferences.getString("optionBackground", getString(R.string.firstPicture));
            RainDropDensity = sharedPreferences.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
            RainDropSpeed = sharedPreferences.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
            SettShort = sharedPreferences.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
            Rain = mPrefs.getBoolean("Rain", true);
            Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

            visina = getResources().getDisplayMetrics().heightPixels;
            sirina = getResources().getDisplayMetrics().widthPixels;

            is = GifDropsSoundWallpaperActivity.this.getResources().openRawResource(getResources().getIdentifier("raw/s" + Integer.parseInt(shape.substring(2)), "raw" , getPackageName()));
            if (is != null){
                mGif = Movie.decodeStream(is);
                mGifDuration = (mGif.duration() > 0) ? mGif.duration() : 1;
                try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                is = null;
            }
            // width and height are the service's. They are 0 until update or onSurfaceChanged
            // fills them, so the first engine's scales can be 0 for now, and onSurfaceChanged
            // recomputes them.
            mScaleX = (float) width / mGif.width();
            mScaleY = (float) height / mGif.height();
            mWhen = -1;

            soundEnabled = sharedPreferences.getBoolean("soundEnabled", Boolean.parseBoolean(getString(R.string.firstSoundEnabled)));

            if (soundEnabled){
                volume = mPrefs.getFloat("volume", 1.0f);
                sound = sharedPreferences.getString("optionSound", getString(R.string.firstSound));
                soundResId = UIApplication.mapOfSounds.get(sound);

                // The player is rebuilt on every call, so even an unrelated edit restarts the
                // sound from its beginning. It then stays silent until a visibility change or a
                // touch starts it.
                if (mediaPlayer != null){
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }

                mediaPlayer = MediaPlayer.create(getApplicationContext(),soundResId);
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.setLooping(true);
            }else{
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    try
                    {
                        mediaPlayer.pause();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            if (RainDropSpeed.equals("normal")){
                brzinaRainDrops = 2;
            }else if (RainDropSpeed.equals("slow")){
                brzinaRainDrops = 0;
            }else if (RainDropSpeed.equals("fast")){
                brzinaRainDrops = 4;
            }

            if (elements != null){
                elements = null;
            }
            elements = new ArrayList<Elements>();

            // The new list starts in portrait positions, and AddElements resets startXLandscape
            // with it, so the next onSurfaceChanged in landscape doubles them again.
            AddElements();
        }

        /**
         * Appends sprites to elements from the current flags: the settings icon when SettShort is
         * on, then, when Raindrops is on, one of three drop layouts chosen by RainDropDensity.
         * Numbers scaled by scale get +0.5 before the int cast, which rounds them to the nearest
         * pixel. A density value other than low, normal or high adds no drops.
         */
        void AddElements(){
            // The positions built below are portrait ones, so the orientation flag starts false.
            startXLandscape = false;
            if (SettShort) {
                // Each Elements gets its own decoded Bitmap, even when several use the same
                // drawable, so onDestroy can recycle each one separately.
                Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.settings_icon);

                Elements e = new Elements(img);
                e.randomNastavak(false);
                // The icon's numbers are raw pixels with no scale factor, unlike the drop numbers.
                // onTouchEvent opens the settings for taps in the top-left 155-pixel square.
                e.kretanje(false, 0, 0, 5	, 55, true);
                e.alfa(false, 5000, 180, 1);
                e.scale(false,5000,1, 0);
                e.rotacija(false, 2000, 0, false);

                elements.add(e);
            }

            if (Raindrops) {
                // Low density: seven elements enter the list, the first from drawable e14 and then
                // e0 to e5.
                if (RainDropDensity.equals("low")) {
                    Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e = new Elements(img);
                    e.randomNastavak(false);
                    // Example with normal speed at scale 2: the third argument is (int)(2 + 0 +
                    // 0.5) = 2, and the next two are (int)(100.5) = 100 and (int)(200.5) = 200.
                    e.kretanje(false, 45, (int)(brzinaRainDrops + scale * 0 + 0.5), (int) (scale * 50+ 0.5), (int) (  scale * 100  + 0.5), true);
                    e.alfa(false, 5000, 180, 1);
                    e.scale(false, 5000, 1, 0);
                    e.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e0 = new Elements(img);
                    e0.randomNastavak(true);
                    // Example with fast speed at scale 3: (int)(4 + 0.75 + 0.5) = 5, and scale *
                    // 50 rounds to 150.
                    e0.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int) (scale * 50 + 0.5), (int) (   scale * 50  + 0.5), true);
                    e0.alfa(true, 1000, 255, 1);
                    e0.scale(false, 2000, 1, 0);
                    e0.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e1 = new Elements(img);
                    e1.randomNastavak(true);
                    e1.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int) (scale * 250 + 0.5), (int) (scale * 250  + 0.5), false);
                    e1.alfa(true, 2500, 200, 1);
                    e1.scale(false, 5000, 0.9f, 0);
                    e1.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e2 = new Elements(img);
                    e2.randomNastavak(true);
                    e2.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.45 + 0.5), (int) (scale * 300 + 0.5), (int) (scale * 470 + 0.5), true);
                    e2.alfa(true, 3000, 200, 1);
                    e2.scale(false, 5000, 1, 0);
                    e2.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e3 = new Elements(img);
                    e3.randomNastavak(true);
                    e3.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 120 + 0.5), (int) (scale * 440  + 0.5), false);
                    e3.alfa(true, 2000, 200, 1);
                    e3.scale(false, 5000, 0.9f, 0);
                    e3.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e4 = new Elements(img);
                    e4.randomNastavak(true);
                    e4.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.35 + 0.5), (int)( scale * 200 + 0.5), (int)( scale * 320  + 0.5), true);
                    e4.alfa(true, 1500, 200, 1);
                    e4.scale(false, 5000, 1, 0);
                    e4.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e5 = new Elements(img);
                    e5.randomNastavak(true);
                    e5.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 120 + 0.5), (int)( scale * 440  + 0.5), false);
                    e5.alfa(true, 2300, 200, 1);
                    e5.scale(false, 5000, 0.9f, 0);
                    e5.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e6 = new Elements(img);
                    e6.randomNastavak(true);
                    e6.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.2 + 0.5), (int)( scale * 180 + 0.5), (int)( scale * 260  + 0.5), true);
                    e6.alfa(true, 1100, 255, 1);
                    e6.scale(false, 5000, 1, 0);
                    e6.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e61 = new Elements(img);
                    e61.randomNastavak(true);
                    e61.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 20 + 0.5), (int) (scale * 390  + 0.5), false);
                    e61.alfa(true, 1800, 200, 1);
                    e61.scale(false, 5000, 0.9f, 0);
                    e61.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements e7 = new Elements(img);
                    e7.randomNastavak(true);
                    e7.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.5 + 0.5), (int)( scale * 90 + 0.5), (int)( scale * 30  + 0.5), true);
                    e7.alfa(true, 1700, 255, 1);
                    e7.scale(false, 5000, 1, 0);
                    e7.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements e8 = new Elements(img);
                    e8.randomNastavak(true);
                    e8.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 310 + 0.5), (int)( scale * 320  + 0.5), false);
                    e8.alfa(true, 1300, 200, 1);
                    e8.scale(false, 5000, 0.9f, 0);
                    e8.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements e9 = new Elements(img);
                    e9.randomNastavak(true);
                    e9.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.5 + 0.5), (int)( scale * 120 + 0.5), (int)( scale * 80  + 0.5), true);
                    e9.alfa(true, 2400, 205, 1);
                    e9.scale(false, 5000, 1, 0);
                    e9.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e10 = new Elements(img);
                    e10.randomNastavak(true);
                    e10.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.15 + 0.5), (int)( scale * 20 + 0.5), (int)( scale * 100  + 0.5), false);
                    e10.alfa(true, 1800, 200, 1);
                    e10.scale(false, 5000, 0.9f, 0);
                    e10.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements e11 = new Elements(img);
                    e11.randomNastavak(true);
                    e11.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 240 + 0.5), (int)( scale * 170  + 0.5), false);
                    e11.alfa(true, 2100, 255, 1);
                    e11.scale(false, 5000, 0.9f, 0);
                    e11.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements e12 = new Elements(img);
                    e12.randomNastavak(true);
                    e12.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.2 + 0.5), (int)( scale * 140 + 0.5), (int)( scale * 40  + 0.5), true);
                    e12.alfa(true, 1800, 205, 1);
                    e12.scale(false, 5000, 1, 0);
                    e12.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements e13 = new Elements(img);
                    e13.randomNastavak(true);
                    e13.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 20 + 0.5), (int)( scale * 170  + 0.5), false);
                    e13.alfa(true, 1200, 255, 1);
                    e13.scale(false, 5000, 0.9f, 0);
                    e13.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements e14 = new Elements(img);
                    e14.randomNastavak(true);
                    e14.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 270 + 0.5), (int)( scale * 170  + 0.5), false);
                    e14.alfa(true, 800, 255, 1);
                    e14.scale(false, 5000, 0.9f, 0);
                    e14.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e15 = new Elements(img);
                    e15.randomNastavak(true);
                    e15.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 250 + 0.5), (int)( scale * 280  + 0.5), false);
                    e15.alfa(true, 900, 255, 1);
                    e15.scale(false, 5000, 0.9f, 0);
                    e15.rotacija(false, 2000, 0, false);

                    // Add order is draw order, so e draws first and e5 last, on top.
                    this.elements.add(e);
                    this.elements.add(e0);
                    this.elements.add(e1);
                    this.elements.add(e2);
                    this.elements.add(e3);
                    this.elements.add(e4);
                    this.elements.add(e5);
                }else if (RainDropDensity.equals("normal")){
                    Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e = new Elements(img);
                    e.randomNastavak(false);
                    // Every term but the first is multiplied by 0, so the call receives
                    // (int)(brzinaRainDrops + 0.5) and two zeros at any density.
                    e.kretanje(false, 45, (int)(brzinaRainDrops + scale * 0 + 0.5), (int) (scale * 0 + 0.5), (int) (scale * 0  + 0.5), true);
                    e.alfa(false, 5000, 180, 1);
                    e.scale(false, 5000, 1, 0);
                    e.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e0 = new Elements(img);
                    e0.randomNastavak(true);
                    e0.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int) (scale * 50 + 0.5), (int) (   scale * 50  + 0.5), true);
                    e0.alfa(true, 1000, 255, 1);
                    e0.scale(false, 2000, 1, 0);
                    e0.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e1 = new Elements(img);
                    e1.randomNastavak(true);
                    e1.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int) (scale * 250 + 0.5), (int) (scale * 250  + 0.5), false);
                    e1.alfa(true, 2500, 200, 1);
                    e1.scale(false, 5000, 0.9f, 0);
                    e1.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e2 = new Elements(img);
                    e2.randomNastavak(true);
                    e2.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.45 + 0.5), (int) (scale * 300 + 0.5), (int) (scale * 470 + 0.5), true);
                    e2.alfa(true, 3000, 200, 1);
                    e2.scale(false, 5000, 1, 0);
                    e2.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e3 = new Elements(img);
                    e3.randomNastavak(true);
                    e3.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 120 + 0.5), (int) (scale * 440  + 0.5), false);
                    e3.alfa(true, 2000, 200, 1);
                    e3.scale(false, 5000, 0.9f, 0);
                    e3.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e4 = new Elements(img);
                    e4.randomNastavak(true);
                    e4.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.35 + 0.5), (int)( scale * 200 + 0.5), (int)( scale * 320  + 0.5), true);
                    e4.alfa(true, 1500, 200, 1);
                    e4.scale(false, 5000, 1, 0);
                    e4.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e5 = new Elements(img);
                    e5.randomNastavak(true);
                    e5.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 120 + 0.5), (int)( scale * 440  + 0.5), false);
                    e5.alfa(true, 2300, 200, 1);
                    e5.scale(false, 5000, 0.9f, 0);
                    e5.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e6 = new Elements(img);
                    e6.randomNastavak(true);
                    e6.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.2 + 0.5), (int)( scale * 180 + 0.5), (int)( scale * 260  + 0.5), true);
                    e6.alfa(true, 1100, 255, 1);
                    e6.scale(false, 5000, 1, 0);
                    e6.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e61 = new Elements(img);
                    e61.randomNastavak(true);
                    e61.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 20 + 0.5), (int) (scale * 390  + 0.5), false);
                    e61.alfa(true, 1800, 200, 1);
                    e61.scale(false, 5000, 0.9f, 0);
                    e61.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements e7 = new Elements(img);
                    e7.randomNastavak(true);
                    e7.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.5 + 0.5), (int)( scale * 90 + 0.5), (int)( scale * 30  + 0.5), true);
                    e7.alfa(true, 1700, 255, 1);
                    e7.scale(false, 5000, 1, 0);
                    e7.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements e8 = new Elements(img);
                    e8.randomNastavak(true);
                    e8.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 310 + 0.5), (int)( scale * 320  + 0.5), false);
                    e8.alfa(true, 1300, 200, 1);
                    e8.scale(false, 5000, 0.9f, 0);
                    e8.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements e9 = new Elements(img);
                    e9.randomNastavak(true);
                    e9.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.5 + 0.5), (int)( scale * 120 + 0.5), (int)( scale * 80  + 0.5), true);
                    e9.alfa(true, 2400, 205, 1);
                    e9.scale(false, 5000, 1, 0);
                    e9.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e10 = new Elements(img);
                    e10.randomNastavak(true);
                    e10.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.15 + 0.5), (int)( scale * 20 + 0.5), (int)( scale * 100  + 0.5), false);
                    e10.alfa(true, 1800, 200, 1);
                    e10.scale(false, 5000, 0.9f, 0);
                    e10.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements e11 = new Elements(img);
                    e11.randomNastavak(true);
                    e11.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 240 + 0.5), (int)( scale * 170  + 0.5), false);
                    e11.alfa(true, 2100, 255, 1);
                    e11.scale(false, 5000, 0.9f, 0);
                    e11.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements e12 = new Elements(img);
                    e12.randomNastavak(true);
                    e12.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.2 + 0.5), (int)( scale * 140 + 0.5), (int)( scale * 40  + 0.5), true);
                    e12.alfa(true, 1800, 205, 1);
                    e12.scale(false, 5000, 1, 0);
                    e12.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements e13 = new Elements(img);
                    e13.randomNastavak(true);
                    e13.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 20 + 0.5), (int)( scale * 170  + 0.5), false);
                    e13.alfa(true, 1200, 255, 1);
                    e13.scale(false, 5000, 0.9f, 0);
                    e13.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements e14 = new Elements(img);
                    e14.randomNastavak(true);
                    e14.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 270 + 0.5), (int)( scale * 170  + 0.5), false);
                    e14.alfa(true, 800, 255, 1);
                    e14.scale(false, 5000, 0.9f, 0);
                    e14.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e15 = new Elements(img);
                    e15.randomNastavak(true);
                    e15.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 250 + 0.5), (int)( scale * 280  + 0.5), false);
                    e15.alfa(true, 900, 255, 1);
                    e15.scale(false, 5000, 0.9f, 0);
                    e15.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e15);
                    Elements e16 = new Elements(img);
                    e16.randomNastavak(true);
                    e16.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 190 + 0.5), (int)( scale * 310  + 0.5), false);
                    e16.alfa(true, 1000, 255, 1);
                    e16.scale(false, 5000, 0.9f, 0);
                    e16.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e16);
                    Elements e17 = new Elements(img);
                    e17.randomNastavak(true);
                    e17.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 190 + 0.5), (int)( scale * 40  + 0.5), false);
                    e17.alfa(true, 1100, 255, 1);
                    e17.scale(false, 5000, 0.9f, 0);
                    e17.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e17);
                    Elements e18 = new Elements(img);
                    e18.randomNastavak(true);
                    // With slow speed the third argument is (int)(scale * 0.15 + 0.5): 0.8 at
                    // scale 2 and 0.95 at scale 3 both truncate to 0, and the doubled scale 4
                    // gives 1.1, which truncates to 1.
                    e18.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.15 + 0.5), (int)( scale * 50 + 0.5), (int)( scale * 460  + 0.5), true);
                    e18.alfa(true, 1000, 255, 1);
                    e18.scale(false, 2000, 1, 0);
                    e18.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e17);
                    Elements e19 = new Elements(img);
                    e19.randomNastavak(true);
                    e19.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.15 + 0.5), (int)( scale * 30 + 0.5), (int) (  scale * 270  + 0.5), false);
                    e19.alfa(true, 2500, 200, 1);
                    e19.scale(false, 5000, 0.9f, 0);
                    e19.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e19);
                    Elements e20 = new Elements(img);
                    e20.randomNastavak(true);
                    e20.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.35 + 0.5), (int)( scale * 270 + 0.5), (int)( scale * 300  + 0.5), true);
                    e20.alfa(true, 3000, 200, 1);
                    e20.scale(false, 5000, 1, 0);
                    e20.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e19);
                    Elements e21 = new Elements(img);
                    e21.randomNastavak(true);
                    e21.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.15 + 0.5), (int)( scale * 190 + 0.5), (int)( scale * 430  + 0.5), false);
                    e21.alfa(true, 2000, 200, 1);
                    e21.scale(false, 5000, 0.9f, 0);
                    e21.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e20);
                    Elements e22 = new Elements(img);
                    e22.randomNastavak(true);
                    e22.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int)( scale * 320 + 0.5), (int)( scale * 40  + 0.5), true);
                    e22.alfa(true, 1500, 200, 1);
                    e22.scale(false, 5000, 1, 0);
                    e22.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e20);
                    Elements e23 = new Elements(img);
                    e23.randomNastavak(true);
                    e23.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.15 + 0.5), (int)( scale * 170 + 0.5), (int) (scale * 440  + 0.5), false);
                    e23.alfa(true, 2300, 200, 1);
                    e23.scale(false, 5000, 0.9f, 0);
                    e23.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e24 = new Elements(img);
                    e24.randomNastavak(true);
                    e24.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.1 + 0.5), (int)( scale * 220 + 0.5), (int)( scale * 50  + 0.5), true);
                    e24.alfa(true, 1100, 255, 1);
                    e24.scale(false, 5000, 1, 0);
                    e24.rotacija(false, 2000, 0, false);

                    // Add order is draw order: e is drawn first and e24 last, on top of the rest.
                    this.elements.add(e);
                    this.elements.add(e0);
                    this.elements.add(e1);
                    this.elements.add(e2);
                    this.elements.add(e3);
                    this.elements.add(e4);
                    this.elements.add(e5);
                    this.elements.add(e6);
                    this.elements.add(e61);
                    this.elements.add(e7);
                    this.elements.add(e8);
                    this.elements.add(e9);
                    this.elements.add(e10);
                    this.elements.add(e11);
                    this.elements.add(e12);
                    this.elements.add(e13);
                    this.elements.add(e14);
                    this.elements.add(e15);
                    this.elements.add(e16);
                    this.elements.add(e17);
                    this.elements.add(e18);
                    this.elements.add(e19);
                    this.elements.add(e20);
                    this.elements.add(e21);
                    this.elements.add(e22);
                    this.elements.add(e23);
                    this.elements.add(e24);
                }else if (RainDropDensity.equals("high")) {
                    Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e = new Elements(img);
                    e.randomNastavak(false);
                    // At scale 2 the last two numbers are (int)(230.5) = 230 and (int)(200.5) =
                    // 200. The third argument is brzinaRainDrops itself, since its scale term is
                    // 0.
                    e.kretanje(false, 45, (int)(brzinaRainDrops + scale * 0 + 0.5), (int) (scale * 115 + 0.5), (int) (scale * 100  + 0.5), true);
                    e.alfa(false, 5000, 180, 1);
                    e.scale(false, 5000, 1, 0);
                    e.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements e0 = new Elements(img);
                    e0.randomNastavak(true);
                    e0.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.14 + 0.5), (int) (scale * 120 + 0.5), (int) (scale * 170  + 0.5), false);
                    e0.alfa(true, 1200, 255, 1);
                    e0.scale(false, 5000, 0.9f, 0);
                    e0.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements e1 = new Elements(img);
                    e1.randomNastavak(true);
                    // Fast speed at scale 2 gives (int)(4 + 0.12 + 0.5) = 4, and slow speed gives
                    // (int)(0.62) = 0.
                    e1.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.06 + 0.5), (int) (scale * 30 + 0.5), (int) (   scale * 250  + 0.5), false);
                    e1.alfa(true, 1200, 255, 1);
                    e1.scale(false, 5000, 0.9f, 0);
                    e1.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e2 = new Elements(img);
                    e2.randomNastavak(true);
                    e2.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.27 + 0.5), (int) (scale * 120 + 0.5), (int) (scale * 390  + 0.5), false);
                    e2.alfa(true, 1800, 200, 1);
                    e2.scale(false, 5000, 0.9f, 0);
                    e2.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e3 = new Elements(img);
                    e3.randomNastavak(true);
                    e3.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.06 + 0.5), (int)( scale * 220 + 0.5), (int)( scale * 80  + 0.5), false);
                    e3.alfa(true, 1800, 200, 1);
                    e3.scale(false, 5000, 0.9f, 0);
                    e3.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e17);
                    Elements e4 = new Elements(img);
                    e4.randomNastavak(true);
                    e4.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0 + 0.5), (int) (scale * 230 + 0.5), (int) (scale * 270  + 0.5), false);
                    e4.alfa(true, 2500, 200, 1);
                    e4.scale(false, 5000, 0.9f, 0);
                    e4.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e17);
                    Elements e5 = new Elements(img);
                    e5.randomNastavak(true);
                    e5.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.09 + 0.5), (int) (scale * 50 + 0.5), (int) (scale * 460  + 0.5), true);
                    e5.alfa(true, 1000, 255, 1);
                    e5.scale(false, 2000, 1, 0);
                    e5.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e6 = new Elements(img);
                    e6.randomNastavak(true);
                    e6.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int) (scale * 280 + 0.5), (int) (scale * 50  + 0.5), true);
                    e6.alfa(true, 1000, 255, 1);
                    e6.scale(false, 2000, 1, 0);
                    e6.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e7 = new Elements(img);
                    e7.randomNastavak(true);
                    e7.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.27 + 0.5), (int) (scale * 50 + 0.5), (int) (scale * 200  + 0.5), false);
                    e7.alfa(true, 1800, 200, 1);
                    e7.scale(false, 5000, 0.9f, 0);
                    e7.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements e8 = new Elements(img);
                    e8.randomNastavak(true);
                    e8.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.12 + 0.5), (int) (scale * 80 + 0.5), (int) (scale * 130  + 0.5), false);
                    e8.alfa(true, 800, 255, 1);
                    e8.scale(false, 5000, 0.9f, 0);
                    e8.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements e9 = new Elements(img);
                    e9.randomNastavak(true);
                    e9.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.5 + 0.5), (int)( scale * 90 + 0.5), (int)( scale * 230  + 0.5), true);
                    e9.alfa(true, 1700, 255, 1);
                    e9.scale(false, 5000, 1, 0);
                    e9.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e10 = new Elements(img);
                    e10.randomNastavak(false);
                    e10.kretanje(false, 45, (int)(brzinaRainDrops + scale * 0 + 0.5), (int) (scale * 100 + 0.5), (int) (  scale * 40  + 0.5), true);
                    e10.alfa(false, 5000, 180, 1);
                    e10.scale(false, 5000, 1, 0);
                    e10.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e11 = new Elements(img);
                    e11.randomNastavak(true);
                    e11.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.13 + 0.5), (int)( scale * 120 + 0.5), (int) (scale * 440  + 0.5), false);
                    e11.alfa(true, 2000, 200, 1);
                    e11.scale(false, 5000, 0.9f, 0);
                    e11.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e12 = new Elements(img);
                    e12.randomNastavak(true);
                    e12.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.3 + 0.5), (int) (scale * 120 + 0.5), (int) (scale * 120  + 0.5), false);
                    e12.alfa(true, 2500, 200, 1);
                    e12.scale(false, 5000, 0.9f, 0);
                    e12.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e13 = new Elements(img);
                    e13.randomNastavak(true);
                    e13.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.25 + 0.5), (int) (scale * 120 + 0.5), (int) (scale * 270  + 0.5), false);
                    e13.alfa(true, 2000, 200, 1);
                    e13.scale(false, 5000, 0.9f, 0);
                    e13.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e12);
                    Elements e14 = new Elements(img);
                    e14.randomNastavak(true);
                    e14.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.3 + 0.5), (int)( scale * 320 + 0.5), (int)( scale * 70  + 0.5), false);
                    e14.alfa(true, 1200, 255, 1);
                    e14.scale(false, 5000, 0.9f, 0);
                    e14.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e15 = new Elements(img);
                    e15.randomNastavak(true);
                    e15.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.22 + 0.5), (int)( scale * 20 + 0.5), (int) (scale * 170  + 0.5), false);
                    e15.alfa(true, 2300, 200, 1);
                    e15.scale(false, 5000, 0.9f, 0);
                    e15.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e16);
                    Elements e16 = new Elements(img);
                    e16.randomNastavak(true);
                    e16.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.19 + 0.5), (int)( scale * 220 + 0.5), (int)( scale * 40  + 0.5), false);
                    e16.alfa(true, 1100, 255, 1);
                    e16.scale(false, 5000, 0.9f, 0);
                    e16.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e17 = new Elements(img);
                    e17.randomNastavak(true);
                    e17.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.16 + 0.5), (int)( scale * 173 + 0.5), (int)( scale * 240  + 0.5), false);
                    e17.alfa(true, 2300, 200, 1);
                    e17.scale(false, 5000, 0.9f, 0);
                    e17.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e18 = new Elements(img);
                    e18.randomNastavak(true);
                    e18.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0 + 0.5), (int)( scale * 370 + 0.5), (int) (scale * 390  + 0.5), false);
                    e18.alfa(true, 1800, 200, 1);
                    e18.scale(false, 5000, 0.9f, 0);
                    e18.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements e19 = new Elements(img);
                    e19.randomNastavak(true);
                    e19.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0 + 0.5), (int)( scale * 70 + 0.5), (int)( scale * 80  + 0.5), true);
                    e19.alfa(true, 2400, 205, 1);
                    e19.scale(false, 5000, 1, 0);
                    e19.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e20 = new Elements(img);
                    e20.randomNastavak(true);
                    e20.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.27 + 0.5), (int)( scale * 281 + 0.5), (int)( scale * 300  + 0.5), false);
                    e20.alfa(true, 900, 255, 1);
                    e20.scale(false, 5000, 0.9f, 0);
                    e20.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements e21 = new Elements(img);
                    e21.randomNastavak(true);
                    e21.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.09 + 0.5), (int)( scale * 140 + 0.5), (int)( scale * 40  + 0.5), true);
                    e21.alfa(true, 1800, 205, 1);
                    e21.scale(false, 5000, 1, 0);
                    e21.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements e22 = new Elements(img);
                    e22.randomNastavak(true);
                    e22.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.18 + 0.5), (int)( scale * 140 + 0.5), (int)( scale * 235  + 0.5), false);
                    e22.alfa(true, 2100, 255, 1);
                    e22.scale(false, 5000, 0.9f, 0);
                    e22.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e23 = new Elements(img);
                    e23.randomNastavak(true);
                    e23.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.16 + 0.5), (int)( scale * 150 + 0.5), (int)( scale * 250  + 0.5), true);
                    e23.alfa(true, 1100, 255, 1);
                    e23.scale(false, 5000, 1, 0);
                    e23.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e24 = new Elements(img);
                    e24.randomNastavak(true);
                    e24.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.45 + 0.5), (int)( scale * 160 + 0.5), (int)( scale * 470  + 0.5), true);
                    e24.alfa(true, 3000, 200, 1);
                    e24.scale(false, 5000, 1, 0);
                    e24.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e20);
                    Elements e25 = new Elements(img);
                    e25.randomNastavak(true);
                    e25.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0 + 0.5), (int)( scale * 170 + 0.5), (int) (scale * 440 + 0.5), false);
                    e25.alfa(true, 2300, 200, 1);
                    e25.scale(false, 5000, 0.9f, 0);
                    e25.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e26 = new Elements(img);
                    e26.randomNastavak(true);
                    e26.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.3 + 0.5), (int)( scale * 180 + 0.5), (int)( scale * 80  + 0.5), true);
                    e26.alfa(true, 1100, 255, 1);
                    e26.scale(false, 5000, 1, 0);
                    e26.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e6);
                    Elements e27 = new Elements(img);
                    e27.randomNastavak(true);
                    e27.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.18 + 0.5), (int)( scale * 180 + 0.5), (int)( scale * 260  + 0.5), true);
                    e27.alfa(true, 1100, 255, 1);
                    e27.scale(false, 5000, 1, 0);
                    e27.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e19);
                    Elements e28 = new Elements(img);
                    e28.randomNastavak(true);
                    e28.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.21 + 0.5), (int)( scale * 190 + 0.5), (int)( scale * 430  + 0.5), false);
                    e28.alfa(true, 2000, 200, 1);
                    e28.scale(false, 5000, 0.9f, 0);
                    e28.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements e29 = new Elements(img);
                    e29.randomNastavak(true);
                    e29.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.5 + 0.5), (int)( scale * 190 + 0.5), (int)( scale * 30  + 0.5), true);
                    e29.alfa(true, 1700, 255, 1);
                    e29.scale(false, 5000, 1, 0);
                    e29.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements e30 = new Elements(img);
                    e30.randomNastavak(true);
                    e30.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.13 + 0.5), (int)( scale * 190 + 0.5), (int)( scale * 180  + 0.5), true);
                    e30.alfa(true, 2400, 205, 1);
                    e30.scale(false, 5000, 1, 0);
                    e30.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e15);
                    Elements e31 = new Elements(img);
                    e31.randomNastavak(true);
                    e31.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.13 + 0.5), (int)( scale * 190 + 0.5), (int)( scale * 310  + 0.5), false);
                    e31.alfa(true, 1000, 255, 1);
                    e31.scale(false, 5000, 0.9f, 0);
                    e31.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e32 = new Elements(img);
                    e32.randomNastavak(true);
                    e32.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.35 + 0.5), (int)( scale * 200 + 0.5), (int)( scale * 320  + 0.5), true);
                    e32.alfa(true, 1500, 200, 1);
                    e32.scale(false, 5000, 1, 0);
                    e32.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e5);
                    Elements e33 = new Elements(img);
                    e33.randomNastavak(true);
                    e33.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0 + 0.5), (int)( scale * 200 + 0.5), (int)( scale * 120  + 0.5), true);
                    e33.alfa(true, 1500, 200, 1);
                    e33.scale(false, 5000, 1, 0);
                    e33.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements e34 = new Elements(img);
                    e34.randomNastavak(true);
                    e34.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.16 + 0.5), (int)( scale * 210 + 0.5), (int)( scale * 334  + 0.5), false);
                    e34.alfa(true, 1300, 200, 1);
                    e34.scale(false, 5000, 0.9f, 0);
                    e34.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e9);
                    Elements e35 = new Elements(img);
                    e35.randomNastavak(true);
                    e35.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.06 + 0.5), (int)( scale * 220 + 0.5), (int)( scale * 80  + 0.5), true);
                    e35.alfa(true, 2400, 205, 1);
                    e35.scale(false, 5000, 1, 0);
                    e35.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements e36 = new Elements(img);
                    e36.randomNastavak(true);
                    e36.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.1 + 0.5), (int)( scale * 220 + 0.5), (int)( scale * 240  + 0.5), true);
                    e36.alfa(true, 1800, 205, 1);
                    e36.scale(false, 5000, 1, 0);
                    e36.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements e37 = new Elements(img);
                    e37.randomNastavak(true);
                    e37.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.11 + 0.5), (int)( scale * 240 + 0.5), (int)( scale * 170  + 0.5), false);
                    e37.alfa(true, 2100, 255, 1);
                    e37.scale(false, 5000, 0.9f, 0);
                    e37.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e11);
                    Elements e38 = new Elements(img);
                    e38.randomNastavak(true);
                    e38.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.2 + 0.5), (int)( scale * 240 + 0.5), (int)( scale * 40  + 0.5), true);
                    e38.alfa(true, 1800, 205, 1);
                    e38.scale(false, 5000, 1, 0);
                    e38.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e10);
                    Elements e39 = new Elements(img);
                    e39.randomNastavak(true);
                    e39.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.13 + 0.5), (int)( scale * 240 + 0.5), (int)( scale * 320  + 0.5), false);
                    e39.alfa(true, 2100, 255, 1);
                    e39.scale(false, 5000, 0.9f, 0);
                    e39.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e40 = new Elements(img);
                    e40.randomNastavak(true);
                    e40.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.17 + 0.5), (int)( scale * 250 + 0.5), (int)( scale * 50  + 0.5), true);
                    e40.alfa(true, 1000, 255, 1);
                    e40.scale(false, 2000, 1, 0);
                    e40.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e3);
                    Elements e41 = new Elements(img);
                    e41.randomNastavak(true);
                    e41.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.14 + 0.5), (int)( scale * 250 + 0.5), (int)( scale * 180  + 0.5), false);
                    e41.alfa(true, 2500, 200, 1);
                    e41.scale(false, 5000, 0.9f, 0);
                    e41.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e42 = new Elements(img);
                    e42.randomNastavak(true);
                    e42.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.08 + 0.5), (int)( scale * 250 + 0.5), (int)( scale * 280  + 0.5), false);
                    e42.alfa(true, 900, 255, 1);
                    e42.scale(false, 5000, 0.9f, 0);
                    e42.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e14);
                    Elements e43 = new Elements(img);
                    e43.randomNastavak(true);
                    e43.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.12 + 0.5), (int)( scale * 50 + 0.5), (int)( scale * 280  + 0.5), false);
                    e43.alfa(true, 900, 255, 1);
                    e43.scale(false, 5000, 0.9f, 0);
                    e43.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements e44 = new Elements(img);
                    e44.randomNastavak(true);
                    e44.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.07 + 0.5), (int)( scale * 270 + 0.5), (int)( scale * 170  + 0.5), false);
                    e44.alfa(true, 800, 255, 1);
                    e44.scale(false, 5000, 0.9f, 0);
                    e44.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e19);
                    Elements e45 = new Elements(img);
                    e45.randomNastavak(true);
                    e45.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.35 + 0.5), (int)( scale * 270 + 0.5), (int)( scale * 300  + 0.5), true);
                    e45.alfa(true, 3000, 200, 1);
                    e45.scale(false, 5000, 1, 0);
                    e45.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e13);
                    Elements e46 = new Elements(img);
                    e46.randomNastavak(true);
                    e46.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.29 + 0.5), (int)( scale * 170 + 0.5), (int)( scale * 170  + 0.5), false);
                    e46.alfa(true, 800, 255, 1);
                    e46.scale(false, 5000, 0.9f, 0);
                    e46.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e7);
                    Elements e47 = new Elements(img);
                    e47.randomNastavak(true);
                    e47.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.2 + 0.5), (int)( scale * 290 + 0.5), (int)( scale * 30  + 0.5), true);
                    e47.alfa(true, 1700, 255, 1);
                    e47.scale(false, 5000, 1, 0);
                    e47.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e4);
                    Elements e48 = new Elements(img);
                    e48.randomNastavak(true);
                    e48.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.45 + 0.5), (int)( scale * 300 + 0.5), (int)( scale * 470  + 0.5), true);
                    e48.alfa(true, 3000, 200, 1);
                    e48.scale(false, 5000, 1, 0);
                    e48.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements e49 = new Elements(img);
                    e49.randomNastavak(true);
                    e49.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.29 + 0.5), (int)( scale * 310 + 0.5), (int)( scale * 320  + 0.5), false);
                    e49.alfa(true, 1300, 200, 1);
                    e49.scale(false, 5000, 0.9f, 0);
                    e49.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e8);
                    Elements e50 = new Elements(img);
                    e50.randomNastavak(true);
                    // For scale up to 4 the sum is brzinaRainDrops plus at most 0.54, so the cast
                    // leaves exactly brzinaRainDrops.
                    e50.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.01 + 0.5), (int)( scale * 110 + 0.5), (int)( scale * 320  + 0.5), false);
                    e50.alfa(true, 1300, 200, 1);
                    e50.scale(false, 5000, 0.9f, 0);
                    e50.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e21);
                    Elements e51 = new Elements(img);
                    e51.randomNastavak(true);
                    e51.kretanje(false, 90, (int)(brzinaRainDrops + scale * 0.27 + 0.5), (int)( scale * 300 + 0.5), (int)( scale * 100  + 0.5), false);
                    e51.alfa(true, 1800, 200, 1);
                    e51.scale(false, 5000, 0.9f, 0);
                    e51.rotacija(false, 2000, 0, false);

                    img = BitmapFactory.decodeResource(getResources(), R.drawable.e20);
                    Elements e52 = new Elements(img);
                    e52.randomNastavak(true);
                    e52.kretanje(true, 90, (int)(brzinaRainDrops + scale * 0.2 + 0.5), (int)( scale * 320 + 0.5), (int)( scale * 40  + 0.5), true);
                    e52.alfa(true, 1500, 200, 1);
                    e52.scale(false, 5000, 1, 0);
                    e52.rotacija(false, 2000, 0, false);

                    // Add order is draw order, so e draws first and e20 last, on top of the rest.
                    this.elements.add(e);
                    this.elements.add(e6);
                    this.elements.add(e12);
                    this.elements.add(e24);
                    this.elements.add(e13);
                    this.elements.add(e32);
                    this.elements.add(e15);
                    this.elements.add(e27);
                    this.elements.add(e2);
                    this.elements.add(e29);
                    this.elements.add(e50);
                    this.elements.add(e35);
                    this.elements.add(e3);
                    this.elements.add(e39);
                    this.elements.add(e21);
                    this.elements.add(e1);
                    this.elements.add(e44);
                    this.elements.add(e42);
                    this.elements.add(e31);
                    this.elements.add(e16);
                    this.elements.add(e5);
                    this.elements.add(e4);
                    this.elements.add(e45);
                    this.elements.add(e28);
                    this.elements.add(e52);
                    this.elements.add(e25);
                    this.elements.add(e23);
                    this.elements.add(e10);
                    this.elements.add(e40);
                    this.elements.add(e41);
                    this.elements.add(e48);
                    this.elements.add(e11);
                    this.elements.add(e33);
                    this.elements.add(e17);
                    this.elements.add(e26);
                    this.elements.add(e18);
                    this.elements.add(e47);
                    this.elements.add(e49);
                    this.elements.add(e19);
                    this.elements.add(e51);
                    this.elements.add(e37);
                    this.elements.add(e38);
                    this.elements.add(e0);
                    this.elements.add(e46);
                    this.elements.add(e43);
                    this.elements.add(e9);
                    this.elements.add(e34);
                    this.elements.add(e30);
                    this.elements.add(e7);
                    this.elements.add(e22);
                    this.elements.add(e36);
                    this.elements.add(e14);
                    this.elements.add(e8);
                    this.elements.add(e20);
            }
            }
        }

        private boolean isNetworkAvailable() {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }

        /**
         * Acts only on ACTION_UP. It resumes a stopped sound and, when the settings shortcut is
         * on, opens WallpaperSettings for a lift inside the top-left 155x155 pixels.
         */
        public void onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // A lift restarts a sound that a preference reload left stopped, as long as
                    // this engine has sound on.
                    if (soundEnabled && mediaPlayer != null  && !mediaPlayer.isPlaying()){
                        mediaPlayer.start();
                    }

                    SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));

                    eventX = event.getX();
                    eventY = event.getY();

                    // Both coordinates must be at most 155 raw pixels, not scaled by density.
                    // Example: a lift at (100, 40) opens the settings, one at (100, 200) does
                    // nothing.
                    if(eventX > 155 || eventY > 155)
                    {
                    }else{
                        if (SettShort) {
                            Intent i = new Intent(GifDropsSoundWallpaperActivity.this, WallpaperSettings.class);
                            // A Service context has no task of its own, so startActivity from it
                            // needs FLAG_ACTIVITY_NEW_TASK.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }

                    break;
            }
        }

        /**
         * Adds the engine to UIApplication.listOfEngines, which onVisibilityChanged scans to keep
         * the sound playing while any engine is shown. onDestroy removes it.
         */
        public void onCreate(SurfaceHolder surfaceHolder) {

            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);

            UIApplication.listOfEngines.add(this);
        }

        /**
         * Stops this engine's frames and preference listener, recycles its sprite bitmaps, then
         * releases the service's shared player.
         */
        public void onDestroy() {
            super.onDestroy();
            mHandler.removeCallbacks(mDraw);
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);

            // Frames are cancelled above first, because drawAll and update read every b and would
            // fail on a recycled or null bitmap.
            for(int i = 0; i < elements.size(); i++){
                if (elements.get(i).b != null){
                    elements.get(i).b.recycle();
                    elements.get(i).b = null;
                }
            }

            // With mediaPlayer set to null, another engine's next drawFrame builds and starts a
            // fresh player if its sound is on.
            if (mediaPlayer != null){
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (UIApplication.listOfEngines != null){
                UIApplication.listOfEngines.remove(this);
            }
        }

        /**
         * Showing restarts the frame loop and the sound. Hiding stops this engine's frames and
         * pauses the shared player, then starts it again if a registered engine is still visible.
         */
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                // drawFrame removes any pending mDraw before posting, so repeated show events
                // still leave one loop.
                drawFrame();
                if (mediaPlayer != null  && !mediaPlayer.isPlaying() && soundEnabled){
                    mediaPlayer.start();
                }
            } else {
                mHandler.removeCallbacks(mDraw);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                // The scan runs only when more than one engine is registered. Example: a preview
                // that closes while the home-screen engine is visible pauses the sound and then
                // resumes it.
                if ((UIApplication.listOfEngines != null) && UIApplication.listOfEngines.size() > 1){
                    for(int i = 0; i < UIApplication.listOfEngines.size(); i++){
                        if (UIApplication.listOfEngines.get(i).isVisible()){
                            if (mediaPlayer != null && !mediaPlayer.isPlaying() && soundEnabled) {
                                mediaPlayer.start();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Rereads the display settings and the speed, moves sprites between portrait and landscape
         * positions, stores the new surface size in the service and rescales the movie. It does
         * not rebuild elements, so a new brzinaRainDrops reaches the sprites only at the next
         * AddElements.
         */
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);

            shape = mPrefs.getString("optionBackground", getString(R.string.firstPicture));
            RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
            RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
            SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
            Rain = mPrefs.getBoolean("Rain", true);
            Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

            visina = getResources().getDisplayMetrics().heightPixels;
            sirina = getResources().getDisplayMetrics().widthPixels;

            if (RainDropSpeed.equals("normal")){
                brzinaRainDrops = 2;
            }else if (RainDropSpeed.equals("slow")){
                brzinaRainDrops = 0;
            }else if (RainDropSpeed.equals("fast")){
                brzinaRainDrops = 4;
            }

            // AddElements gives portrait positions. Turning landscape (width greater than height)
            // doubles every element's startX, and turning back to portrait halves it; a call in
            // the orientation startX already holds changes nothing.
            // Example: startX 100 becomes 200 on a landscape call, and a following portrait call
            // brings it back to 100. x is snapped to the new startX, so moving sprites jump.
            if (width > height){
                RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
                RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
                SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
                Rain = mPrefs.getBoolean("Rain", true);
                Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

                if (!startXLandscape && firstTime){
                    for (int i = 0; i < elements.size(); i++){
                        elements.get(i).startX = elements.get(i).startX * 2;
                        elements.get(i).x = elements.get(i).startX;
                    }
                }else if (!startXLandscape){
                    for (int i = 0; i < elements.size(); i++){
                        elements.get(i).startX = elements.get(i).startX * 2;
                        elements.get(i).x = elements.get(i).startX;
                    }
                }
                firstTime = true;
                startXLandscape = true;
            }else{
                RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
                RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
                SettShort = mPrefs.getBoolean("optionSettings", Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
                Rain = mPrefs.getBoolean("Rain", true);
                Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
                if (startXLandscape && firstTime){
                    for (int i = 0; i < elements.size(); i++){
                        elements.get(i).startX = elements.get(i).startX / 2;
                        elements.get(i).x = elements.get(i).startX;
                    }
                }else if (startXLandscape){
                    for (int i = 0; i < elements.size(); i++){
                        elements.get(i).startX = elements.get(i).startX / 2;
                        elements.get(i).x = elements.get(i).startX;
                    }
                }
                firstTime = true;
                startXLandscape = false;
            }
            // The surface width and height are replaced on every call.
            // Example: a 1080x1920 portrait surface followed by a 1920x1080 landscape one leaves
            // width 1920 and height 1080, which the movie scale and the respawn bounds then use.
            GifDropsSoundWallpaperActivity.this.height = height;
            GifDropsSoundWallpaperActivity.this.width = width;

            getSurfaceHolder();
            c = null;

            // The movie is stretched to the service-wide size, the latest surface's.
            mScaleX = (float) GifDropsSoundWallpaperActivity.this.width / mGif.width();
            mScaleY = (float) GifDropsSoundWallpaperActivity.this.height / mGif.height();
        }

        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing the shared mVisible lets the next onOffsetsChanged restart drawing.
            mVisible = false;
            mHandler.removeCallbacks(mDraw);
        }

        /**
         * Offsets change as the home screen scrolls. Here they only restart the frame loop while
         * mVisible is false, and the offset values are not read.
         */
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            if (!mVisible) {
                mVisible = true;
                drawFrame();
            }
        }
    }
}
