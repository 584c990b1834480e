/*
 * Runs an Android live wallpaper that stretches an animated GIF over the surface and draws bitmap
 * elements on top of it. The engine reads its options from shared preferences, decodes the GIF
 * from a raw resource and builds the element list in AddElements, and every preference change
 * repeats that work. A Handler loop calls drawFrame about every 20 ms: drawFrame draws the current
 * GIF frame and the elements, then update moves, spins, scales, fades or relocates each element
 * for the next frame. The service holds state that all its engines share, such as scale, surface
 * size, preferences and the visible flag.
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
 * The service works out its size factors once in onCreate, before any engine is built, so every
 * engine reads the final values. On screens with a diagonal above 9 inches these values are
 * already adjusted when the engines read them.
 */
public class GifDropsWallpaperActivity extends WallpaperService {
	/**
	 * Built together with the service, so runnables posted here run on that thread. drawFrame,
	 * onVisibilityChanged, onSurfaceDestroyed and the engine's onDestroy all add or remove mDraw
	 * through this one handler.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Starts at the display density and is doubled on screens above 9 inches. At density 2.0 it is
	 * 2.0 on a phone and 4.0 on such a tablet.
	 */
	public float scaleBrzina;
	/**
	 * Starts at the density like scaleBrzina, but is cut to 60% on screens above 9 inches, so
	 * density 1.0 becomes 0.6 there.
	 */
	public float scaleRotacija;
	public static String SHARED_PREFS_NAME;
	private SharedPreferences mPrefs;
	/**
	 * Lives on the service rather than on the engine, so every engine this service creates reads
	 * and writes the same flag. onOffsetsChanged restarts drawing only while it is false.
	 */
	private boolean mVisible;
	BitmapFactory.Options options;
	/**
	 * Shared by all engines. update draws every random respawn position from it.
	 */
	Random randomGenerator;
	/**
	 * The density factor that AddElements multiplies its per-element numbers by, doubled on
	 * screens above 9 inches. Density 1.5 gives 1.5 on a phone and 3.0 on a large tablet.
	 */
	public float scale;
	/**
	 * The latest surface height, set by onSurfaceChanged. update falls back to the display height
	 * while this is still 0, and uses it as the bottom bound for movement and random positions.
	 */
	int height;
	/**
	 * The latest surface width, handled like height. It bounds horizontal movement and the random
	 * x positions in update.
	 */
	int width;
	int visina, sirina;
	double inches = 0.0;
	/**
	 * Set to true by onSurfaceChanged the first time it switches the start positions between
	 * orientations. Nothing here sets it back to false.
	 */
	boolean firstTime = false;
	public static boolean klik=false; // true - settings klik, false - long click

	/**
	 * Derives the shared scale factors from the display before any engine exists. Tablets above 9
	 * inches get larger position scaling and slower rotation scaling than phones.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		scaleBrzina = this.getResources().getDisplayMetrics().density;
		scaleRotacija = this.getResources().getDisplayMetrics().density;
		randomGenerator = new Random();
		options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		options.inPurgeable = true;
		options.inInputShareable = true;
		scale = this.getResources().getDisplayMetrics().density;
		visina = this.getResources().getDisplayMetrics().heightPixels;
		sirina = this.getResources().getDisplayMetrics().widthPixels;
		DisplayMetrics metrics = getBaseContext().getResources()
				.getDisplayMetrics();
		// Diagonal in inches is the pixel diagonal over the dots per inch. A 1080x1920 screen at
		// 480 dpi gives about 2203/480 ≈ 4.6 and keeps the plain density. A 2560x1600 screen at
		// 160 dpi gives about 3019/160 ≈ 18.9 and takes the branch below.
		double screenInches = Math.sqrt(metrics.widthPixels
				* metrics.widthPixels + metrics.heightPixels
				* metrics.heightPixels)
				/ metrics.densityDpi;
		// Above 9 inches, scale and scaleBrzina double and scaleRotacija drops to 60%. Density 1.0
		// then becomes 2.0, 2.0 and 0.6.
		if (screenInches > 9.0) {
			scale = scale * 2;
			scaleBrzina = scaleBrzina * 2;
			scaleRotacija = (float) (scaleRotacija * 0.6);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each call returns a new engine with its own GIF, paints and element list. All engines share
	 * the service fields such as mPrefs, width, height and mVisible.
	 */
	@Override
	public Engine onCreateEngine() {
		return new GifDropsEngine();
	}

	/**
	 * Each engine owns its GIF, element list and paints, and reloads them from preferences in its
	 * constructor and on every preference change. The constructor must load the GIF before
	 * onSurfaceChanged runs, because that method divides by the GIF size. Elements start with
	 * portrait positions, which onSurfaceChanged doubles for landscape. Drawing is a single
	 * self-reposting mDraw task, so removing the pending callback stops it.
	 */
	class GifDropsEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		public String RainbowType;
		public float eventX;
		public float eventY;
		private Runnable mNyanNyan;
		/**
		 * Surface size over GIF size for each axis, applied to the canvas in drawAll so the GIF
		 * fills the surface. The GIF is stretched unevenly when the aspect ratios differ: a
		 * 1080x1920 surface and a 540x1080 GIF give 2.0 and about 1.78.
		 */
		float mScaleX;
		float mScaleY;
		/**
		 * Uptime in milliseconds when the current GIF loop began. tick measures the elapsed
		 * playback from it.
		 */
		long mStart;
		/**
		 * Playback position in milliseconds, handed to Movie.setTime. The value -1 tells the next
		 * tick to restart the clock at 0.
		 */
		int mWhen;
		private int mGifDuration;
		/**
		 * The GIF decoded from the raw resource that shape selects. It is replaced on each
		 * preference change.
		 */
		private Movie mGif;
		SurfaceHolder holder;
		/**
		 * The canvas from the latest lockCanvas, or null when the surface could not be locked.
		 */
		Canvas c;
		public Bitmap slikaElement22, slikaElement23, slikaElement24;
		public int ugaoKise;
		public InputStream is;
		/**
		 * Drawn in list order, so later entries paint over earlier ones. Each preference change
		 * replaces it with a freshly built list.
		 */
		public ArrayList<Elements> elements = new ArrayList<Elements>();
		/**
		 * Shared by every element draw. drawAll sets its alpha before each bitmap, so one
		 * element's fade never carries into the next.
		 */
		private final Paint mPaint = new Paint();
		private final Paint mPaintBG = new Paint();
		/**
		 * One animation step. drawFrame posts this runnable to mHandler again after each frame, so
		 * removing it from the handler is what stops the animation.
		 */
		private final Runnable mDraw = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		/**
		 * brzinaRainDrops maps RainDropSpeed as slow 0, normal 2 and fast 4, and is added into the
		 * third kretanje argument of every drop. It must be set before AddElements runs, because
		 * the value is fixed into each element when the element is built.
		 */
		public float brzinaRain, brzinaRainDrops;
		Matrix m = new Matrix();
		public String shape, RainDropDensity, RainDropSpeed;
		public boolean SettShort, Rain, Raindrops;
		// true while startX holds the landscape (doubled) positions
		boolean startXLandscape;

		/**
		 * Sets up the paints, registers for preference changes, loads the options, GIF and
		 * elements, and then starts the draw loop. The listener registered here stays registered
		 * until onDestroy.
		 */
		GifDropsEngine() {
			mPaint.setTextSize(72);
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
			mPaint.setDither(false);
			mPaintBG.setAntiAlias(true);
			mPaintBG.setFilterBitmap(true);
			mPaintBG.setDither(true);
			// Registering before the first read means any later change rebuilds the engine. The
			// call with a null key already performs the full load once, since
			// onSharedPreferenceChanged ignores the key. The steps below then read the options,
			// load the GIF and build the list again.
			mPrefs = GifDropsWallpaperActivity.this.getSharedPreferences(
					SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPrefs, null);
			// desavanje promene teksture, preuzimanje parametra iz prefs
			shape = mPrefs.getString("optionBackground",
					getString(R.string.firstPicture));
			RainDropDensity = mPrefs.getString("optionRainDropsDensity",
					getString(R.string.firstRainDropsDensity));
			RainDropSpeed = mPrefs.getString("optionRainDropsSpeed",
					getString(R.string.firstRainDropsSpeed));
			SettShort = mPrefs.getBoolean(
					"optionSettings",
					Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));

			Rain = mPrefs.getBoolean("Rain", true);
			Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

			visina = getResources().getDisplayMetrics().heightPixels;
			sirina = getResources().getDisplayMetrics().widthPixels;
			is = getResources().openRawResource(
					getResources().getIdentifier("raw/s"
							+ Integer.parseInt(shape.substring(2)), "raw", getPackageName()));
			// The stream opened just above is named "s" plus the integer parsed from shape
			// starting at index 2, so shape "bg7" opens raw/s7. If those characters are not an
			// integer, parseInt throws NumberFormatException. A name with no matching resource
			// gives identifier 0, which openRawResource rejects with Resources.NotFoundException.
			if (is != null) {
				mGif = Movie.decodeStream(is);
				// A duration of 0 is replaced by 1, so the modulo in tick always has a nonzero
				// divisor and a GIF with a single frame stays at time 0.
				mGifDuration = mGif.duration() > 0 ? mGif.duration() : 1;
				// The stream is closed once Movie has read it. Setting the field to null keeps a
				// closed stream out of the shared field.
				try { is.close(); } catch (IOException e) { e.printStackTrace(); }
				is = null;
			}
			// With -1, the first tick after loading starts playback from the GIF's first frame.
			mWhen = -1;
			// Any RainDropSpeed other than the three strings keeps the previous value, which is 0
			// in a new engine because float fields start at 0.
			if (RainDropSpeed.equals("normal")) {
				brzinaRainDrops = 2;
			} else if (RainDropSpeed.equals("slow")) {
				brzinaRainDrops = 0;
			} else if (RainDropSpeed.equals("fast")) {
				brzinaRainDrops = 4;
			}
			// The old list is dropped and an empty one is made first, because AddElements only
			// appends. Building into the old list would stack a second set of elements.
			if (elements != null) {
				elements = null;
			}
			elements = new ArrayList<Elements>();
			AddElements();
			// Starts the 20 ms loop at once. Until the surface exists, lockCanvas returns null, so
			// nothing is drawn, but update still advances the elements and the next step is
			// posted.
			drawFrame();
		}

		/**
		 * Appends elements according to SettShort, Raindrops and RainDropDensity, so callers must
		 * hand it an empty list. Every element gets the same calls: randomNastavak, kretanje,
		 * alfa, scale and rotacija. Only the drawable and the numbers differ. The positions it
		 * creates are portrait ones, so the landscape flag is cleared first.
		 */
		void AddElements() {
			startXLandscape = false;
			// The settings icon, if enabled, goes in before any drop, so drops paint over it. Its
			// kretanje numbers 5 and 55 are not multiplied by scale, unlike the drops' numbers.
			// onTouchEvent opens settings for a lift inside the top-left 155x155 pixels.
			if (SettShort == true) {
				Elements e = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.settings));

				e.randomNastavak(false);
				e.kretanje(false, 0, 0, 5, 55, true);
				// (!alfaF,msAnim,startAlfa,type)
				e.alfa(false, 5000, 180, 1);
				// (!scaleF,msAnim,startScale,type)
				e.scale(false, 5000, (float) 1.0, 0);
				// (!rotacijaF,brzinaRotacije,startRotacija,smer)
				e.rotacija(false, (float) 2000.0, 0, false);
				elements.add(e);
			}
			// With Raindrops off, the list holds only the icon or nothing. A density string other
			// than low, normal or high also adds no drops.
			if (Raindrops == true) {
				if (RainDropDensity.equals("low")) {
					Elements myFirstElement = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e14));
					// The third kretanje argument is coefficient × scale + brzinaRainDrops + 0.5,
					// truncated to int, which rounds these positive values. Here the coefficient
					// is 0, so at normal speed it is (int)2.5 = 2 and at slow speed (int)0.5 = 0.
					// The other numbers become position × scale rounded: 50 and 100 at scale 2.0
					// give 100 and 200.
					myFirstElement.randomNastavak(false);
					myFirstElement.kretanje(false, 45, (int) (0.0f * scale
							+ brzinaRainDrops + 0.5f), (int) (50 * scale + 0.5f),
							(int) (100 * scale + 0.5f), true);
					// (!alfaF,msAnim,startAlfa,type)
					myFirstElement.alfa(false, 5000, 180, 1);
					// (!scaleF,msAnim,startScale,type)
					myFirstElement.scale(false, 5000, (float) 1.0, 0);
					// (!rotacijaF,brzinaRotacije,startRotacija,smer)
					myFirstElement.rotacija(false, (float) 2000.0, 0, false);

					// Each element decodes its own bitmap, even when the drawable repeats as with
					// e3 here. Each copy holds separate memory, and onDestroy recycles them one at
					// a time.
					Elements myElement3 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3));
					myElement3.randomNastavak(true);
					// At scale 2.0 and normal speed the third value is (int)(0.5 + 2 + 0.5) = 3.
					// Fast speed gives 5.
					myElement3.kretanje(true, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (50 * scale + 0.5f),
							(int) (50 * scale + 0.5f), true);
					myElement3.alfa(true, 1000, 255, 1);
					myElement3.scale(false, 2000, (float) 1.0, 0);
					myElement3.rotacija(false, (float) 2000.0, 0, false);

					// update reads an element's randomNastavak field. After such an element leaves
					// the screen, or ends a fade or shrink cycle, it is placed at a random
					// position, while an element with the field false returns to its start
					// position.
					Elements myElement3b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3));
					myElement3b.randomNastavak(true);
					myElement3b.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (250 * scale + 0.5f),
							(int) (250 * scale + 0.5f), false);
					myElement3b.alfa(true, 2500, 200, 1);
					myElement3b.scale(false, 5000, (float) 0.9, 0);
					myElement3b.rotacija(false, (float) 2000.0, 0, false);

					// A larger coefficient: at scale 2.0 and normal speed, (int)(0.9 + 2 + 0.5) =
					// 3. Positions 300 and 470 become 600 and 940.
					Elements myElement4 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e4));
					myElement4.randomNastavak(true);
					myElement4.kretanje(true, 90, (int) (0.45 * scale
							+ brzinaRainDrops + 0.5f), (int) (300 * scale + 0.5f),
							(int) (470 * scale + 0.5f), true);
					myElement4.alfa(true, 3000, 200, 1);
					myElement4.scale(false, 5000, (float) 1, 0);
					myElement4.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement4b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e4));
					myElement4b.randomNastavak(true);
					myElement4b.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (440 * scale + 0.5f), false);
					myElement4b.alfa(true, 2000, 200, 1);
					myElement4b.scale(false, 5000, (float) 0.9, 0);
					myElement4b.rotacija(false, (float) 2000.0, 0, false);

					// With scale 1.0 and fast speed, 0.35 + 4 + 0.5 gives 4, so at small densities
					// the coefficient often vanishes in the rounding and the speed step decides
					// the value.
					Elements myElement5 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5));
					myElement5.randomNastavak(true);
					myElement5.kretanje(true, 90, (int) (0.35 * scale
							+ brzinaRainDrops + 0.5f), (int) (200 * scale + 0.5f),
							(int) (320 * scale + 0.5f), true);
					myElement5.alfa(true, 1500, 200, 1);
					myElement5.scale(false, 5000, (float) 1, 0);
					myElement5.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement5b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5));
					myElement5b.randomNastavak(true);
					myElement5b.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (440 * scale + 0.5f), false);
					myElement5b.alfa(true, 2300, 200, 1);
					myElement5b.scale(false, 5000, (float) 0.9, 0);
					myElement5b.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement6 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6));
					myElement6.randomNastavak(true);
					myElement6.kretanje(true, 90, (int) (0.2 * scale
							+ brzinaRainDrops + 0.5f), (int) (180 * scale + 0.5f),
							(int) (260 * scale + 0.5f), true);
					myElement6.alfa(true, 1100, 255, 1);
					myElement6.scale(false, 5000, (float) 1, 0);
					myElement6.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement6b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6));
					myElement6b.randomNastavak(true);
					myElement6b.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (20 * scale + 0.5f),
							(int) (390 * scale + 0.5f), false);
					myElement6b.alfa(true, 1800, 200, 1);
					myElement6b.scale(false, 5000, (float) 0.9, 0);
					myElement6b.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement7 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e7));
					myElement7.randomNastavak(true);
					myElement7.kretanje(true, 90, (int) (0.5 * scale
							+ brzinaRainDrops + 0.5f), (int) (90 * scale + 0.5f),
							(int) (30 * scale + 0.5f), true);
					myElement7.alfa(true, 1700, 255, 1);
					myElement7.scale(false, 5000, (float) 1, 0);
					myElement7.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement8 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e8));
					myElement8.randomNastavak(true);
					myElement8.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (310 * scale + 0.5f),
							(int) (320 * scale + 0.5f), false);
					myElement8.alfa(true, 1300, 200, 1);
					myElement8.scale(false, 5000, (float) 0.9, 0);
					myElement8.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement9 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e9));
					myElement9.randomNastavak(true);
					myElement9.kretanje(true, 90, (int) (0.5 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (80 * scale + 0.5f), true);
					myElement9.alfa(true, 2400, 205, 1);
					myElement9.scale(false, 5000, (float) 1, 0);
					myElement9.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement21 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e21));
					myElement21.randomNastavak(true);
					myElement21.kretanje(false, 90, (int) (0.15 * scale
							+ brzinaRainDrops + 0.5f), (int) (20 * scale + 0.5f),
							(int) (100 * scale + 0.5f), false);
					myElement21.alfa(true, 1800, 200, 1);
					myElement21.scale(false, 5000, (float) 0.9, 0);
					myElement21.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement10 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e10));
					myElement10.randomNastavak(true);
					myElement10.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (240 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					myElement10.alfa(true, 2100, 255, 1);
					myElement10.scale(false, 5000, (float) 0.9, 0);
					myElement10.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement11 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e11));
					myElement11.randomNastavak(true);
					myElement11.kretanje(true, 90, (int) (0.2 * scale
							+ brzinaRainDrops + 0.5f), (int) (140 * scale + 0.5f),
							(int) (40 * scale + 0.5f), true);
					myElement11.alfa(true, 1800, 205, 1);
					myElement11.scale(false, 5000, (float) 1, 0);
					myElement11.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement12 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e12));
					myElement12.randomNastavak(true);
					myElement12.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (20 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					myElement12.alfa(true, 1200, 255, 1);
					myElement12.scale(false, 5000, (float) 0.9, 0);
					myElement12.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement13 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e13));
					myElement13.randomNastavak(true);
					myElement13.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (270 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					myElement13.alfa(true, 800, 255, 1);
					myElement13.scale(false, 5000, (float) 0.9, 0);
					myElement13.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement14 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e14));
					myElement14.randomNastavak(true);
					myElement14.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (250 * scale + 0.5f),
							(int) (280 * scale + 0.5f), false);
					myElement14.alfa(true, 900, 255, 1);
					myElement14.scale(false, 5000, (float) 0.9, 0);
					myElement14.rotacija(false, (float) 2000.0, 0, false);

					// Low density puts these seven in the list: the angled e14 element, then the
					// e3, e4 and e5 pairs. The order of these adds is the order they are painted.
					elements.add(myFirstElement);
					elements.add(myElement3);
					elements.add(myElement3b);
					elements.add(myElement4);
					elements.add(myElement4b);
					elements.add(myElement5);
					elements.add(myElement5b);
				} else if (RainDropDensity.equals("normal")) {
					// Normal density builds 27 elements. It starts with an angled e14 whose scaled
					// positions are both 0 at any scale, because (int)(0 × scale + 0.5) is 0.
					Elements fallingEl2 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e14));
					fallingEl2.randomNastavak(false);
					fallingEl2.kretanje(false, 45, (int) (0.0f * scale
							+ brzinaRainDrops + 0.5f), (int) (0 * scale + 0.5f),
							(int) (0 * scale + 0.5f), true);
					// (!alfaF,msAnim,startAlfa,type)
					fallingEl2.alfa(false, 5000, 180, 1);
					// (!scaleF,msAnim,startScale,type)
					fallingEl2.scale(false, 5000, (float) 1.0, 0);
					// (!rotacijaF,brzinaRotacije,startRotacija,smer)
					fallingEl2.rotacija(false, (float) 2000.0, 0, false);

					Elements myFirstElement = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3));
					myFirstElement.randomNastavak(true);
					myFirstElement.kretanje(true, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (50 * scale + 0.5f),
							(int) (50 * scale + 0.5f), true);
					myFirstElement.alfa(true, 1000, 255, 1);
					myFirstElement.scale(false, 2000, (float) 1.0, 0);
					myFirstElement.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement3 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3));
					myElement3.randomNastavak(true);
					myElement3.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (250 * scale + 0.5f),
							(int) (250 * scale + 0.5f), false);
					myElement3.alfa(true, 2500, 200, 1);
					myElement3.scale(false, 5000, (float) 0.9, 0);
					myElement3.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement4 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e4));
					myElement4.randomNastavak(true);
					myElement4.kretanje(true, 90, (int) (0.45 * scale
							+ brzinaRainDrops + 0.5f), (int) (300 * scale + 0.5f),
							(int) (470 * scale + 0.5f), true);
					myElement4.alfa(true, 3000, 200, 1);
					myElement4.scale(false, 5000, (float) 1, 0);
					myElement4.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement4b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e4));
					myElement4b.randomNastavak(true);
					myElement4b.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (440 * scale + 0.5f), false);
					myElement4b.alfa(true, 2000, 200, 1);
					myElement4b.scale(false, 5000, (float) 0.9, 0);
					myElement4b.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement5 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5));
					myElement5.randomNastavak(true);
					myElement5.kretanje(true, 90, (int) (0.35 * scale
							+ brzinaRainDrops + 0.5f), (int) (200 * scale + 0.5f),
							(int) (320 * scale + 0.5f), true);
					myElement5.alfa(true, 1500, 200, 1);
					myElement5.scale(false, 5000, (float) 1, 0);
					myElement5.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement5b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5));
					myElement5b.randomNastavak(true);
					myElement5b.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (440 * scale + 0.5f), false);
					myElement5b.alfa(true, 2300, 200, 1);
					myElement5b.scale(false, 5000, (float) 0.9, 0);
					myElement5b.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement6 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6));
					myElement6.randomNastavak(true);
					myElement6.kretanje(true, 90, (int) (0.20 * scale
							+ brzinaRainDrops + 0.5f), (int) (180 * scale + 0.5f),
							(int) (260 * scale + 0.5f), true);
					myElement6.alfa(true, 1100, 255, 1);
					myElement6.scale(false, 5000, (float) 1, 0);
					myElement6.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement6b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6));
					myElement6b.randomNastavak(true);
					myElement6b.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (20 * scale + 0.5f),
							(int) (390 * scale + 0.5f), false);
					myElement6b.alfa(true, 1800, 200, 1);
					myElement6b.scale(false, 5000, (float) 0.9, 0);
					myElement6b.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement7 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e7));
					myElement7.randomNastavak(true);
					myElement7.kretanje(true, 90, (int) (0.5 * scale
							+ brzinaRainDrops + 0.5f), (int) (90 * scale + 0.5f),
							(int) (30 * scale + 0.5f), true);
					myElement7.alfa(true, 1700, 255, 1);
					myElement7.scale(false, 5000, (float) 1.0, 0);
					myElement7.rotacija(false, (float) 2000.0, 0, false);

					// From here on the variable numbers do not follow the drawable numbers;
					// myElement9 holds e8, for example. Go by the R.drawable argument when
					// changing a look.
					Elements myElement9 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e8));
					myElement9.randomNastavak(true);
					myElement9.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (310 * scale + 0.5f),
							(int) (320 * scale + 0.5f), false);
					myElement9.alfa(true, 1300, 200, 1);
					myElement9.scale(false, 5000, (float) 0.9, 0);
					myElement9.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement10 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e9));
					myElement10.randomNastavak(true);
					myElement10.kretanje(true, 90, (int) (0.5 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (80 * scale + 0.5f), true);
					myElement10.alfa(true, 2400, 205, 1);
					myElement10.scale(false, 5000, (float) 1, 0);
					myElement10.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement21 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e21));
					myElement21.randomNastavak(true);
					myElement21.kretanje(false, 90, (int) (0.15 * scale
							+ brzinaRainDrops + 0.5f), (int) (20 * scale + 0.5f),
							(int) (100 * scale + 0.5f), false);
					myElement21.alfa(true, 1800, 200, 1);
					myElement21.scale(false, 5000, (float) 0.9, 0);
					myElement21.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement11 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e10));
					myElement11.randomNastavak(true);
					myElement11.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (240 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					myElement11.alfa(true, 2100, 255, 1);
					myElement11.scale(false, 5000, (float) 0.9, 0);
					myElement11.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement12 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e11));
					myElement12.randomNastavak(true);
					myElement12.kretanje(true, 90, (int) (0.2 * scale
							+ brzinaRainDrops + 0.5f), (int) (140 * scale + 0.5f),
							(int) (40 * scale + 0.5f), true);
					myElement12.alfa(true, 1800, 205, 1);
					myElement12.scale(false, 5000, (float) 1, 0);
					myElement12.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement13 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e12));
					myElement13.randomNastavak(true);
					myElement13.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (20 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					myElement13.alfa(true, 1200, 255, 1);
					myElement13.scale(false, 5000, (float) 0.9, 0);
					myElement13.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement14 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e13));
					myElement14.randomNastavak(true);
					myElement14.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (270 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					myElement14.alfa(true, 800, 255, 1);
					myElement14.scale(false, 5000, (float) 0.9, 0);
					myElement14.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement15 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e14));
					myElement15.randomNastavak(true);
					myElement15.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (250 * scale + 0.5f),
							(int) (280 * scale + 0.5f), false);
					myElement15.alfa(true, 900, 255, 1);
					myElement15.scale(false, 5000, (float) 0.9, 0);
					myElement15.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement16 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e15));
					myElement16.randomNastavak(true);
					myElement16.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (190 * scale + 0.5f),
							(int) (310 * scale + 0.5f), false);
					myElement16.alfa(true, 1000, 255, 1);
					myElement16.scale(false, 5000, (float) 0.9, 0);
					myElement16.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement17 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e16));
					myElement17.randomNastavak(true);
					myElement17.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (190 * scale + 0.5f),
							(int) (40 * scale + 0.5f), false);
					myElement17.alfa(true, 1100, 255, 1);
					myElement17.scale(false, 5000, (float) 0.9, 0);
					myElement17.rotacija(false, (float) 2000.0, 0, false);

					// The e17 and e19 to e21 drawables appear only at normal and high density. The
					// low branch puts no e17 or e19 to e21 element in its list.
					Elements myElement19 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e17));
					myElement19.randomNastavak(true);
					myElement19.kretanje(true, 90, (int) (0.15 * scale
							+ brzinaRainDrops + 0.5f), (int) (50 * scale + 0.5f),
							(int) (460 * scale + 0.5f), true);
					myElement19.alfa(true, 1000, 255, 1);
					myElement19.scale(false, 2000, (float) 1.0, 0);
					myElement19.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement20 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e17));
					myElement20.randomNastavak(true);
					myElement20.kretanje(false, 90, (int) (0.15 * scale
							+ brzinaRainDrops + 0.5f), (int) (30 * scale + 0.5f),
							(int) (270 * scale + 0.5f), false);
					myElement20.alfa(true, 2500, 200, 1);
					myElement20.scale(false, 5000, (float) 0.9, 0);
					myElement20.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement20b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e19));
					myElement20b.randomNastavak(true);
					myElement20b.kretanje(true, 90, (int) (0.35 * scale
							+ brzinaRainDrops + 0.5f), (int) (270 * scale + 0.5f),
							(int) (300 * scale + 0.5f), true);
					myElement20b.alfa(true, 3000, 200, 1);
					myElement20b.scale(false, 5000, (float) 1, 0);
					myElement20b.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement21b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e19));
					myElement21b.randomNastavak(true);
					myElement21b.kretanje(false, 90, (int) (0.15 * scale
							+ brzinaRainDrops + 0.5f), (int) (190 * scale + 0.5f),
							(int) (430 * scale + 0.5f), false);
					myElement21b.alfa(true, 2000, 200, 1);
					myElement21b.scale(false, 5000, (float) 0.9, 0);
					myElement21b.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement22 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e20));
					myElement22.randomNastavak(true);
					myElement22.kretanje(true, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (320 * scale + 0.5f),
							(int) (40 * scale + 0.5f), true);
					myElement22.alfa(true, 1500, 200, 1);
					myElement22.scale(false, 5000, (float) 1, 0);
					myElement22.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement23 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e20));
					myElement23.randomNastavak(true);
					myElement23.kretanje(false, 90, (int) (0.15 * scale
							+ brzinaRainDrops + 0.5f), (int) (170 * scale + 0.5f),
							(int) (440 * scale + 0.5f), false);
					myElement23.alfa(true, 2300, 200, 1);
					myElement23.scale(false, 5000, (float) 0.9, 0);
					myElement23.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement24 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e21));
					myElement24.randomNastavak(true);
					myElement24.kretanje(true, 90, (int) (0.1 * scale
							+ brzinaRainDrops + 0.5f), (int) (220 * scale + 0.5f),
							(int) (50 * scale + 0.5f), true);
					myElement24.alfa(true, 1100, 255, 1);
					myElement24.scale(false, 5000, (float) 1, 0);
					myElement24.rotacija(false, (float) 2000.0, 0, false);

					// Each of the 27 normal-density elements is added exactly once, in the order
					// it was created. The angled e14 is therefore painted first and the rest over
					// it.
					elements.add(fallingEl2);
					elements.add(myFirstElement);
					elements.add(myElement3);
					elements.add(myElement4);
					elements.add(myElement4b);
					elements.add(myElement5);
					elements.add(myElement5b);
					elements.add(myElement6);

					elements.add(myElement6b);
					elements.add(myElement7);
					elements.add(myElement9);
					elements.add(myElement10);
					elements.add(myElement21);

					elements.add(myElement11);
					elements.add(myElement12);
					elements.add(myElement13);
					elements.add(myElement14);
					elements.add(myElement15);
					elements.add(myElement16);
					elements.add(myElement17);

					elements.add(myElement19);
					elements.add(myElement20);
					elements.add(myElement20b);
					elements.add(myElement21b);
					elements.add(myElement22);
					elements.add(myElement23);
					elements.add(myElement24);
				} else if (RainDropDensity.equals("high")) {
					// High density builds 54 elements. Their coefficients are mostly smaller, from
					// 0.0 to 0.5, and this angled e14 sits at 115 and 100 scaled, which is 230 and
					// 200 at scale 2.0.
					Elements fallingEl2 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e14));
					fallingEl2.randomNastavak(false);
					fallingEl2.kretanje(false, 45, (int) (0.0f * scale
							+ brzinaRainDrops + 0.5f), (int) (115 * scale + 0.5f),
							(int) (100 * scale + 0.5f), true);
					// (!alfaF,msAnim,startAlfa,type)
					fallingEl2.alfa(false, 5000, 180, 1);
					// (!scaleF,msAnim,startScale,type)
					fallingEl2.scale(false, 5000, (float) 1.0, 0);
					// (!rotacijaF,brzinaRotacije,startRotacija,smer)
					fallingEl2.rotacija(false, (float) 2000.0, 0, false);

					// At scale 2.0 and normal speed, 0.14 gives (int)(0.28 + 2 + 0.5) = 2. Because
					// of the truncation, elements with different small coefficients often end with
					// the same value.
					Elements myFirstElement = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e12));
					myFirstElement.randomNastavak(true);
					myFirstElement.kretanje(false, 90, (int) (0.14 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					// (!alfaF,msAnim,startAlfa)
					myFirstElement.alfa(true, 1200, 255, 1);
					myFirstElement.scale(false, 5000, (float) 0.9, 0);
					myFirstElement.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement3 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e12));
					myElement3.randomNastavak(true);
					myElement3.kretanje(false, 90, (int) (0.06 * scale
							+ brzinaRainDrops + 0.5f), (int) (30 * scale + 0.5f),
							(int) (250 * scale + 0.5f), false);
					// (!alfaF,msAnim,startAlfa)
					myElement3.alfa(true, 1200, 255, 1);
					myElement3.scale(false, 5000, (float) 0.9, 0);
					myElement3.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement4 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6));
					myElement4.randomNastavak(true);
					myElement4.kretanje(false, 90, (int) (0.27 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (390 * scale + 0.5f), false);
					myElement4.alfa(true, 1800, 200, 1);
					myElement4.scale(false, 5000, (float) 0.9, 0);
					myElement4.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement21 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e21));
					myElement21.randomNastavak(true);
					myElement21.kretanje(false, 90, (int) (0.06 * scale
							+ brzinaRainDrops + 0.5f), (int) (220 * scale + 0.5f),
							(int) (80 * scale + 0.5f), false);
					// (!alfaF,msAnim,startAlfa)
					myElement21.alfa(true, 1800, 200, 1);
					myElement21.scale(false, 5000, (float) 0.9, 0);
					myElement21.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement11 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e17));
					myElement11.randomNastavak(true);
					// A coefficient of 0.0 leaves just brzinaRainDrops rounded: 0, 2 or 4 for
					// slow, normal or fast.
					myElement11.kretanje(false, 90, (int) (0.0 * scale
							+ brzinaRainDrops + 0.5f), (int) (230 * scale + 0.5f),
							(int) (270 * scale + 0.5f), false);
					myElement11.alfa(true, 2500, 200, 1);
					myElement11.scale(false, 5000, (float) 0.9, 0);
					myElement11.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement12 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e17));
					myElement12.randomNastavak(true);
					myElement12.kretanje(true, 90, (int) (0.09 * scale
							+ brzinaRainDrops + 0.5f), (int) (50 * scale + 0.5f),
							(int) (460 * scale + 0.5f), true);
					myElement12.alfa(true, 1000, 255, 1);
					myElement12.scale(false, 2000, (float) 1.0, 0);
					myElement12.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement13 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3));
					myElement13.randomNastavak(true);
					myElement13.kretanje(true, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (280 * scale + 0.5f),
							(int) (50 * scale + 0.5f), true);
					myElement13.alfa(true, 1000, 255, 1);
					myElement13.scale(false, 2000, (float) 1.0, 0);
					myElement13.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement14 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e21));
					myElement14.randomNastavak(true);
					myElement14.kretanje(false, 90, (int) (0.27 * scale
							+ brzinaRainDrops + 0.5f), (int) (50 * scale + 0.5f),
							(int) (200 * scale + 0.5f), false);
					myElement14.alfa(true, 1800, 200, 1);
					myElement14.scale(false, 5000, (float) 0.9, 0);
					myElement14.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement15 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e13));
					myElement15.randomNastavak(true);
					myElement15.kretanje(false, 90, (int) (0.12 * scale
							+ brzinaRainDrops + 0.5f), (int) (80 * scale + 0.5f),
							(int) (130 * scale + 0.5f), false);
					myElement15.alfa(true, 800, 255, 1);
					myElement15.scale(false, 5000, (float) 0.9, 0);
					myElement15.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement16 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e7));
					myElement16.randomNastavak(true);
					myElement16.kretanje(true, 90, (int) (0.5 * scale
							+ brzinaRainDrops + 0.5f), (int) (90 * scale + 0.5f),
							(int) (230 * scale + 0.5f), true);
					myElement16.alfa(true, 1700, 255, 1);
					myElement16.scale(false, 5000, (float) 1.0, 0);
					myElement16.rotacija(false, (float) 2000.0, 0, false);

					// A second angled element at 45 with randomNastavak off, like the first one.
					// It therefore comes back to its own start position, 200 and 80 at scale 2.0,
					// after leaving the screen.
					Elements myElement17 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e14));
					myElement17.randomNastavak(false);
					myElement17.kretanje(false, 45,
							(int) (0.0f * scale + brzinaRainDrops + 0.5f),
							(int) (100 * scale + 0.5f), (int) (40 * scale + 0.5f),
							true);
					// (!alfaF,msAnim,startAlfa)
					myElement17.alfa(false, 5000, 180, 1);
					myElement17.scale(false, 5000, (float) 1.0, 0);
					myElement17.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement18 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e4));
					myElement18.randomNastavak(true);
					myElement18.kretanje(false, 90, (int) (0.13 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (440 * scale + 0.5f), false);
					myElement18.alfa(true, 2000, 200, 1);
					myElement18.scale(false, 5000, (float) 0.9, 0);
					myElement18.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement19 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3));
					myElement19.randomNastavak(true);
					myElement19.kretanje(false, 90, (int) (0.3 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (120 * scale + 0.5f), false);
					myElement19.alfa(true, 2500, 200, 1);
					myElement19.scale(false, 5000, (float) 0.9, 0);
					myElement19.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement20 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3));
					myElement20.randomNastavak(true);
					myElement20.kretanje(false, 90, (int) (0.25 * scale
							+ brzinaRainDrops + 0.5f), (int) (120 * scale + 0.5f),
							(int) (270 * scale + 0.5f), false);
					myElement20.alfa(true, 2000, 200, 1);
					myElement20.scale(false, 5000, (float) 0.9, 0);
					myElement20.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement21b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e12));
					myElement21b.randomNastavak(true);
					myElement21b.kretanje(false, 90, (int) (0.3 * scale
							+ brzinaRainDrops + 0.5f), (int) (320 * scale + 0.5f),
							(int) (70 * scale + 0.5f), false);
					// (!alfaF,msAnim,startAlfa)
					myElement21b.alfa(true, 1200, 255, 1);
					myElement21b.scale(false, 5000, (float) 0.9, 0);
					myElement21b.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement22 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5));
					myElement22.randomNastavak(true);
					myElement22.kretanje(false, 90, (int) (0.22 * scale
							+ brzinaRainDrops + 0.5f), (int) (20 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					myElement22.alfa(true, 2300, 200, 1);
					myElement22.scale(false, 5000, (float) 0.9, 0);
					myElement22.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement23 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e16));
					myElement23.randomNastavak(true);
					myElement23.kretanje(false, 90, (int) (0.19 * scale
							+ brzinaRainDrops + 0.5f), (int) (220 * scale + 0.5f),
							(int) (40 * scale + 0.5f), false);
					myElement23.alfa(true, 1100, 255, 1);
					myElement23.scale(false, 5000, (float) 0.9, 0);
					myElement23.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement24 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5));
					myElement24.randomNastavak(true);
					myElement24.kretanje(false, 90, (int) (0.16 * scale
							+ brzinaRainDrops + 0.5f), (int) (173 * scale + 0.5f),
							(int) (240 * scale + 0.5f), false);
					myElement24.alfa(true, 2300, 200, 1);
					myElement24.scale(false, 5000, (float) 0.9, 0);
					myElement24.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement25 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6));
					myElement25.randomNastavak(true);
					myElement25.kretanje(false, 90, (int) (0.0 * scale
							+ brzinaRainDrops + 0.5f), (int) (370 * scale + 0.5f),
							(int) (390 * scale + 0.5f), false);
					myElement25.alfa(true, 1800, 200, 1);
					myElement25.scale(false, 5000, (float) 0.9, 0);
					myElement25.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement26 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e9));
					myElement26.randomNastavak(true);
					myElement26.kretanje(true, 90, (int) (0.0 * scale
							+ brzinaRainDrops + 0.5f), (int) (70 * scale + 0.5f),
							(int) (80 * scale + 0.5f), true);
					myElement26.alfa(true, 2400, 205, 1);
					myElement26.scale(false, 5000, (float) 1, 0);
					myElement26.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement27 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e14));
					myElement27.randomNastavak(true);
					myElement27.kretanje(false, 90, (int) (0.27 * scale
							+ brzinaRainDrops + 0.5f), (int) (281 * scale + 0.5f),
							(int) (300 * scale + 0.5f), false);
					myElement27.alfa(true, 900, 255, 1);
					myElement27.scale(false, 5000, (float) 0.9, 0);
					myElement27.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement11b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e11));
					myElement11b.randomNastavak(true);
					myElement11b.kretanje(true, 90, (int) (0.09 * scale
							+ brzinaRainDrops + 0.5f), (int) (140 * scale + 0.5f),
							(int) (40 * scale + 0.5f), true);
					myElement11b.alfa(true, 1800, 205, 1);
					myElement11b.scale(false, 5000, (float) 1, 0);
					myElement11b.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement28 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e10));
					myElement28.randomNastavak(true);
					myElement28.kretanje(false, 90, (int) (0.18 * scale
							+ brzinaRainDrops + 0.5f), (int) (140 * scale + 0.5f),
							(int) (235 * scale + 0.5f), false);
					myElement28.alfa(true, 2100, 255, 1);
					myElement28.scale(false, 5000, (float) 0.9, 0);
					myElement28.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement29 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e21));
					myElement29.randomNastavak(true);
					myElement29.kretanje(true, 90, (int) (0.16 * scale
							+ brzinaRainDrops + 0.5f), (int) (150 * scale + 0.5f),
							(int) (250 * scale + 0.5f), true);
					// (!alfaF,msAnim,startAlfa)
					myElement29.alfa(true, 1100, 255, 1);
					myElement29.scale(false, 5000, (float) 1.0, 0);
					myElement29.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement30 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e4));
					myElement30.randomNastavak(true);
					myElement30.kretanje(true, 90, (int) (0.45 * scale
							+ brzinaRainDrops + 0.5f), (int) (160 * scale + 0.5f),
							(int) (470 * scale + 0.5f), true);
					myElement30.alfa(true, 3000, 200, 1);
					myElement30.scale(false, 5000, (float) 1, 0);
					myElement30.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement31 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e20));
					myElement31.randomNastavak(true);
					myElement31.kretanje(false, 90, (int) (0.0 * scale
							+ brzinaRainDrops + 0.5f), (int) (170 * scale + 0.5f),
							(int) (440 * scale + 0.5f), false);
					myElement31.alfa(true, 2300, 200, 1);
					myElement31.scale(false, 5000, (float) 0.9, 0);
					myElement31.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement32 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6));
					myElement32.randomNastavak(true);
					myElement32.kretanje(true, 90, (int) (0.3 * scale
							+ brzinaRainDrops + 0.5f), (int) (180 * scale + 0.5f),
							(int) (80 * scale + 0.5f), true);
					myElement32.alfa(true, 1100, 255, 1);
					myElement32.scale(false, 5000, (float) 1, 0);
					myElement32.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement33 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e6));
					myElement33.randomNastavak(true);
					myElement33.kretanje(true, 90, (int) (0.18 * scale
							+ brzinaRainDrops + 0.5f), (int) (180 * scale + 0.5f),
							(int) (260 * scale + 0.5f), true);
					myElement33.alfa(true, 1100, 255, 1);
					myElement33.scale(false, 5000, (float) 1, 0);
					myElement33.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement34 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e19));
					myElement34.randomNastavak(true);
					myElement34.kretanje(false, 90, (int) (0.21 * scale
							+ brzinaRainDrops + 0.5f), (int) (190 * scale + 0.5f),
							(int) (430 * scale + 0.5f), false);
					myElement34.alfa(true, 2000, 200, 1);
					myElement34.scale(false, 5000, (float) 0.9, 0);
					myElement34.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement35 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e7));
					myElement35.randomNastavak(true);
					myElement35.kretanje(true, 90, (int) (0.5 * scale
							+ brzinaRainDrops + 0.5f), (int) (190 * scale + 0.5f),
							(int) (30 * scale + 0.5f), true);
					myElement35.alfa(true, 1700, 255, 1);
					myElement35.scale(false, 5000, (float) 1.0, 0);
					myElement35.rotacija(false, (float) 2000.0, 0, false);

					Elements myElement36 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e9));
					myElement36.randomNastavak(true);
					myElement36.kretanje(true, 90, (int) (0.13 * scale
							+ brzinaRainDrops + 0.5f), (int) (190 * scale + 0.5f),
							(int) (180 * scale + 0.5f), true);
					myElement36.alfa(true, 2400, 205, 1);
					myElement36.scale(false, 5000, (float) 1, 0);
					myElement36.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement37 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e15));
					mlyElement37.randomNastavak(true);
					mlyElement37.kretanje(false, 90, (int) (0.13 * scale
							+ brzinaRainDrops + 0.5f), (int) (190 * scale + 0.5f),
							(int) (310 * scale + 0.5f), false);
					mlyElement37.alfa(true, 1000, 255, 1);
					mlyElement37.scale(false, 5000, (float) 0.9, 0);
					mlyElement37.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement39 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5));
					mlyElement39.randomNastavak(true);
					mlyElement39.kretanje(true, 90, (int) (0.35 * scale
							+ brzinaRainDrops + 0.5f), (int) (200 * scale + 0.5f),
							(int) (320 * scale + 0.5f), true);
					mlyElement39.alfa(true, 1500, 200, 1);
					mlyElement39.scale(false, 5000, (float) 1, 0);
					mlyElement39.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement39b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e5));
					mlyElement39b.randomNastavak(true);
					mlyElement39b.kretanje(true, 90, (int) (0.0 * scale
							+ brzinaRainDrops + 0.5f), (int) (200 * scale + 0.5f),
							(int) (120 * scale + 0.5f), true);
					mlyElement39b.alfa(true, 1500, 200, 1);
					mlyElement39b.scale(false, 5000, (float) 1, 0);
					mlyElement39b.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement40 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e8));
					mlyElement40.randomNastavak(true);
					mlyElement40.kretanje(false, 90, (int) (0.16 * scale
							+ brzinaRainDrops + 0.5f), (int) (210 * scale + 0.5f),
							(int) (334 * scale + 0.5f), false);
					mlyElement40.alfa(true, 1300, 200, 1);
					mlyElement40.scale(false, 5000, (float) 0.9, 0);
					mlyElement40.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement41 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e9));
					mlyElement41.randomNastavak(true);
					mlyElement41.kretanje(true, 90, (int) (0.06 * scale
							+ brzinaRainDrops + 0.5f), (int) (220 * scale + 0.5f),
							(int) (80 * scale + 0.5f), true);
					mlyElement41.alfa(true, 2400, 205, 1);
					mlyElement41.scale(false, 5000, (float) 1, 0);
					mlyElement41.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement42 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e11));
					mlyElement42.randomNastavak(true);
					mlyElement42.kretanje(true, 90, (int) (0.1 * scale
							+ brzinaRainDrops + 0.5f), (int) (220 * scale + 0.5f),
							(int) (240 * scale + 0.5f), true);
					mlyElement42.alfa(true, 1800, 205, 1);
					mlyElement42.scale(false, 5000, (float) 1, 0);
					mlyElement42.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement42b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e10));
					mlyElement42b.randomNastavak(true);
					mlyElement42b.kretanje(false, 90, (int) (0.11 * scale
							+ brzinaRainDrops + 0.5f), (int) (240 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					mlyElement42b.alfa(true, 2100, 255, 1);
					mlyElement42b.scale(false, 5000, (float) 0.9, 0);
					mlyElement42b.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement43 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e11));
					mlyElement43.randomNastavak(true);
					mlyElement43.kretanje(true, 90, (int) (0.2 * scale
							+ brzinaRainDrops + 0.5f), (int) (240 * scale + 0.5f),
							(int) (40 * scale + 0.5f), true);
					mlyElement43.alfa(true, 1800, 205, 1);
					mlyElement43.scale(false, 5000, (float) 1, 0);
					mlyElement43.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement43b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e10));
					mlyElement43b.randomNastavak(true);
					mlyElement43b.kretanje(false, 90, (int) (0.13 * scale
							+ brzinaRainDrops + 0.5f), (int) (240 * scale + 0.5f),
							(int) (320 * scale + 0.5f), false);
					mlyElement43b.alfa(true, 2100, 255, 1);
					mlyElement43b.scale(false, 5000, (float) 0.9, 0);
					mlyElement43b.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement44 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3));
					mlyElement44.randomNastavak(true);
					mlyElement44.kretanje(true, 90, (int) (0.17 * scale
							+ brzinaRainDrops + 0.5f), (int) (250 * scale + 0.5f),
							(int) (50 * scale + 0.5f), true);
					mlyElement44.alfa(true, 1000, 255, 1);
					mlyElement44.scale(false, 2000, (float) 1.0, 0);
					mlyElement44.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement44b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e3));
					mlyElement44b.randomNastavak(true);
					mlyElement44b.kretanje(false, 90, (int) (0.14 * scale
							+ brzinaRainDrops + 0.5f), (int) (250 * scale + 0.5f),
							(int) (180 * scale + 0.5f), false);
					mlyElement44b.alfa(true, 2500, 200, 1);
					mlyElement44b.scale(false, 5000, (float) 0.9, 0);
					mlyElement44b.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement45 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e14));
					mlyElement45.randomNastavak(true);
					mlyElement45.kretanje(false, 90, (int) (0.08 * scale
							+ brzinaRainDrops + 0.5f), (int) (250 * scale + 0.5f),
							(int) (280 * scale + 0.5f), false);
					mlyElement45.alfa(true, 900, 255, 1);
					mlyElement45.scale(false, 5000, (float) 0.9, 0);
					mlyElement45.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement46 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e14));
					mlyElement46.randomNastavak(true);
					mlyElement46.kretanje(false, 90, (int) (0.12 * scale
							+ brzinaRainDrops + 0.5f), (int) (50 * scale + 0.5f),
							(int) (280 * scale + 0.5f), false);
					mlyElement46.alfa(true, 900, 255, 1);
					mlyElement46.scale(false, 5000, (float) 0.9, 0);
					mlyElement46.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement47 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e13));
					mlyElement47.randomNastavak(true);
					mlyElement47.kretanje(false, 90, (int) (0.07 * scale
							+ brzinaRainDrops + 0.5f), (int) (270 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					mlyElement47.alfa(true, 800, 255, 1);
					mlyElement47.scale(false, 5000, (float) 0.9, 0);
					mlyElement47.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement47b = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e19));
					mlyElement47b.randomNastavak(true);
					mlyElement47b.kretanje(true, 90, (int) (0.35 * scale
							+ brzinaRainDrops + 0.5f), (int) (270 * scale + 0.5f),
							(int) (300 * scale + 0.5f), true);
					mlyElement47b.alfa(true, 3000, 200, 1);
					mlyElement47b.scale(false, 5000, (float) 1, 0);
					mlyElement47b.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement47c = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e13));
					mlyElement47c.randomNastavak(true);
					mlyElement47c.kretanje(false, 90, (int) (0.29 * scale
							+ brzinaRainDrops + 0.5f), (int) (170 * scale + 0.5f),
							(int) (170 * scale + 0.5f), false);
					mlyElement47c.alfa(true, 800, 255, 1);
					mlyElement47c.scale(false, 5000, (float) 0.9, 0);
					mlyElement47c.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement48 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e7));
					mlyElement48.randomNastavak(true);
					mlyElement48.kretanje(true, 90, (int) (0.2 * scale
							+ brzinaRainDrops + 0.5f), (int) (290 * scale + 0.5f),
							(int) (30 * scale + 0.5f), true);
					mlyElement48.alfa(true, 1700, 255, 1);
					mlyElement48.scale(false, 5000, (float) 1.0, 0);
					mlyElement48.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement49 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e4));
					mlyElement49.randomNastavak(true);
					mlyElement49.kretanje(true, 90, (int) (0.45 * scale
							+ brzinaRainDrops + 0.5f), (int) (300 * scale + 0.5f),
							(int) (470 * scale + 0.5f), true);
					mlyElement49.alfa(true, 3000, 200, 1);
					mlyElement49.scale(false, 5000, (float) 1, 0);
					mlyElement49.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement50 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e8));
					mlyElement50.randomNastavak(true);
					mlyElement50.kretanje(false, 90, (int) (0.29 * scale
							+ brzinaRainDrops + 0.5f), (int) (310 * scale + 0.5f),
							(int) (320 * scale + 0.5f), false);
					mlyElement50.alfa(true, 1300, 200, 1);
					mlyElement50.scale(false, 5000, (float) 0.9, 0);
					mlyElement50.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement51 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e8));
					mlyElement51.randomNastavak(true);
					// With a coefficient of 0.01 the product stays under 0.5 until scale reaches
					// 50, so for any real density the value equals the speed step alone.
					mlyElement51
							.kretanje(false, 90, (int) (0.01 * scale
									+ brzinaRainDrops + 0.5f),
									(int) (110 * scale + 0.5f),
									(int) (320 * scale + 0.5f), false);
					mlyElement51.alfa(true, 1300, 200, 1);
					mlyElement51.scale(false, 5000, (float) 0.9, 0);
					mlyElement51.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement52 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e21));
					mlyElement52.randomNastavak(true);
					mlyElement52.kretanje(false, 90, (int) (0.27 * scale
							+ brzinaRainDrops + 0.5f), (int) (300 * scale + 0.5f),
							(int) (100 * scale + 0.5f), false);
					// (!alfaF,msAnim,startAlfa)
					mlyElement52.alfa(true, 1800, 200, 1);
					mlyElement52.scale(false, 5000, (float) 0.9, 0);
					mlyElement52.rotacija(false, (float) 2000.0, 0, false);

					Elements mlyElement53 = new Elements(BitmapFactory.decodeResource(getResources(), R.drawable.e20));
					mlyElement53.randomNastavak(true);
					mlyElement53.kretanje(true, 90, (int) (0.2 * scale
							+ brzinaRainDrops + 0.5f), (int) (320 * scale + 0.5f),
							(int) (40 * scale + 0.5f), true);
					mlyElement53.alfa(true, 1500, 200, 1);
					mlyElement53.scale(false, 5000, (float) 1, 0);
					mlyElement53.rotacija(false, (float) 2000.0, 0, false);

					// The 54 high-density elements are added once each, but in a mixed order
					// rather than their creation order. Moving a line here changes which drops
					// paint over which.
					this.elements.add(fallingEl2);
					this.elements.add(myElement13);
					this.elements.add(myElement19);
					this.elements.add(myElement30);
					this.elements.add(myElement20);
					this.elements.add(mlyElement39);
					this.elements.add(myElement22);
					this.elements.add(myElement33);
					this.elements.add(myElement4);
					this.elements.add(myElement35);
					this.elements.add(mlyElement51);
					this.elements.add(mlyElement41);
					this.elements.add(myElement21);
					this.elements.add(mlyElement43b);
					this.elements.add(myElement11b);
					this.elements.add(myElement3);
					this.elements.add(mlyElement47);
					this.elements.add(mlyElement45);
					this.elements.add(mlyElement37);
					this.elements.add(myElement23);
					this.elements.add(myElement12);
					this.elements.add(myElement11);
					this.elements.add(mlyElement47b);
					this.elements.add(myElement34);
					this.elements.add(mlyElement53);
					this.elements.add(myElement31);
					this.elements.add(myElement29);
					this.elements.add(myElement17);
					this.elements.add(mlyElement44);
					this.elements.add(mlyElement44b);
					this.elements.add(mlyElement49);
					this.elements.add(myElement18);
					this.elements.add(mlyElement39b);
					this.elements.add(myElement24);
					this.elements.add(myElement32);
					this.elements.add(myElement25);
					this.elements.add(mlyElement48);
					this.elements.add(mlyElement50);
					this.elements.add(myElement26);
					this.elements.add(mlyElement52);
					this.elements.add(mlyElement42b);
					this.elements.add(mlyElement43);
					this.elements.add(myFirstElement);
					this.elements.add(mlyElement47c);
					this.elements.add(mlyElement46);
					this.elements.add(myElement16);
					this.elements.add(mlyElement40);
					this.elements.add(myElement36);
					this.elements.add(myElement14);
					this.elements.add(myElement28);
					this.elements.add(mlyElement42);
					this.elements.add(myElement21b);
					this.elements.add(myElement15);
					this.elements.add(myElement27);
				}
			}
		}

		/**
		 * Reports true only when the connectivity service has an active network and that network
		 * says it is connected.
		 */
		private boolean isNetworkAvailable() {
			ConnectivityManager cm = (ConnectivityManager) GifDropsWallpaperActivity.this
					.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
			// if no network is available networkInfo will be null, otherwise
			// check if we are connected
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				return true;
			}
			return false;
		}

		/**
		 * Acts only on ACTION_UP, so a tap is handled once when the finger lifts. optionSettings
		 * is read fresh at each lift, so the shortcut follows the current preference even between
		 * rebuilds.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				SettShort = mPrefs.getBoolean("optionSettings",
						Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
				eventX = event.getX();
				eventY = event.getY();

				// The area is 155 raw pixels and is not multiplied by scale. That is about 0.97
				// inch at 160 dpi, but only about 0.32 inch at 480 dpi.
				if (eventX <= 155 && eventY <= 155) {
					if (SettShort == true)
					{
						// long click (wallpapersettings) ili klik (klasicno
						// podesavanje)
						klik = true; // ova klikom
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
						// service context and not from an activity.
						Intent LiveWallpaper = new Intent(GifDropsWallpaperActivity.this,WallpaperSettings.class);
						LiveWallpaper.setFlags(Intent
								.FLAG_ACTIVITY_NEW_TASK);
						startActivity(LiveWallpaper);
						return;
					}
				}
			}
		}

		/**
		 * Without setTouchEventsEnabled(true), the framework never delivers touches to
		 * onTouchEvent, and the settings shortcut would not respond.
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		/**
		 * Stops the loop before recycling, so no queued mDraw can draw a recycled bitmap. The
		 * listener is removed so a later preference change cannot rebuild a destroyed engine.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDraw);
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			for (int i = 0; i < elements.size(); i++)
			{
				// The null check and reset make a repeated pass skip bitmaps that are already
				// recycled.
				if (elements.get(i).b != null) {
					elements.get(i).b.recycle();
					elements.get(i).b = null;
				}
			}
		}

		/**
		 * Showing restarts the loop through drawFrame, which first clears any pending step, so two
		 * loops never run. Hiding removes the pending step, and since only drawFrame reposts,
		 * drawing stops.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDraw);
			}
		}

		/**
		 * Re-reads the options and the speed step but does not rebuild the list. A new density or
		 * speed reaches the elements only through onSharedPreferenceChanged. It then moves start
		 * positions for the orientation and recomputes the GIF scale for the new surface size.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);

			shape = mPrefs.getString("optionBackground", getString(R.string.firstPicture));
			RainDropDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
			RainDropSpeed = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
			SettShort = mPrefs.getBoolean("optionSettings",
					Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));

			Rain = mPrefs.getBoolean("Rain", true);
			Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

			visina = getResources().getDisplayMetrics().heightPixels;
			sirina = getResources().getDisplayMetrics().widthPixels;
			if (RainDropSpeed.equals("normal")) {
				brzinaRainDrops = 2;
			} else if (RainDropSpeed.equals("slow")) {
				brzinaRainDrops = 0;
			} else if (RainDropSpeed.equals("fast")) {
				brzinaRainDrops = 4;
			}

			// AddElements gives portrait start positions. They are doubled when the surface turns
			// wider than tall and halved when it turns back, and x jumps to the new start. A start
			// of 150 becomes 300 in landscape and 150 again in portrait. y and startY are left
			// alone. A call in the orientation the positions already hold changes nothing.
			if (width > height) {
				// landscape
				RainDropDensity = mPrefs.getString("optionRainDropsDensity",getString(R.string.firstRainDropsDensity));
				RainDropSpeed = mPrefs.getString("optionRainDropsSpeed",getString(R.string.firstRainDropsSpeed));
				SettShort = mPrefs.getBoolean("optionSettings",Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
				Rain = mPrefs.getBoolean("Rain", true);
				Raindrops = mPrefs.getBoolean("Raindrops",Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));
				// Both branches double startX only while the positions are still portrait. The
				// second branch also records that a switch has happened; a repeated landscape call
				// leaves the positions alone.
				if (!startXLandscape && firstTime == true) {
					for (int i = 0; i < elements.size(); i++) {
						elements.get(i).startX = elements.get(i).startX * 2;
						elements.get(i).x = elements.get(i).startX;
					}
				} else if (!startXLandscape) {
					for (int i = 0; i < elements.size(); i++) {
						elements.get(i).startX = elements.get(i).startX * 2;
						elements.get(i).x = elements.get(i).startX;
					}
					firstTime = true;
				}
				startXLandscape = true;
			} else {
				// portrait
				RainDropDensity = mPrefs.getString("optionRainDropsDensity",getString(R.string.firstRainDropsDensity));
				RainDropSpeed = mPrefs.getString("optionRainDropsSpeed",getString(R.string.firstRainDropsSpeed));
				SettShort = mPrefs.getBoolean("optionSettings",Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));
				Rain = mPrefs.getBoolean("Rain", true);
				Raindrops = mPrefs.getBoolean("Raindrops",Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

				// The mirror of the landscape case: positions are halved only while they are in
				// the landscape state, so 300 returns to 150.
				if (startXLandscape && firstTime == true) {
					for (int i = 0; i < elements.size(); i++) {
						elements.get(i).startX = elements.get(i).startX / 2;
						elements.get(i).x = elements.get(i).startX;
					}
				} else if (startXLandscape) {
					for (int i = 0; i < elements.size(); i++) {	
						elements.get(i).startX = elements.get(i).startX / 2;
						elements.get(i).x = elements.get(i).startX;
					}
					firstTime = true;
				}
				startXLandscape = false;
			}

			// width and height take the latest surface, so after rotating from a 1920-pixel-tall
			// portrait surface to a 1080-pixel-tall landscape one, the background is scaled to 1080.
			GifDropsWallpaperActivity.this.height = height;
			// Both size fields are on the service, so another engine's surface change overwrites
			// them for this engine too.
			GifDropsWallpaperActivity.this.width = width;
			getSurfaceHolder();
			c = null;
			// This needs mGif loaded, which the constructor does. With a 1080-pixel-wide surface
			// and a 540-pixel-wide GIF, mScaleX is 2.0.
			mScaleX = GifDropsWallpaperActivity.this.width / (1.f * mGif.width());
			// The GIF is stretched on each axis to the latest surface. A 1920-pixel-tall surface
			// with a 960-pixel-tall GIF gives mScaleY 2.0.
			mScaleY = GifDropsWallpaperActivity.this.height / (1.f * mGif.height());
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		/**
		 * The loop is stopped so that no step tries to lock a destroyed surface. Clearing mVisible
		 * lets the next onOffsetsChanged restart drawing.
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDraw);
		}

		/**
		 * Only the first offset change after mVisible became false redraws and restarts the loop.
		 * While the flag stays true, scrolling does nothing here, because the running loop already
		 * redraws.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			if (mVisible == false) {
				mVisible = true;
				drawFrame();
			}
		}

		// advances the GIF playback position
		void tick() {
			// The first tick after a reset anchors mStart to the current uptime and shows time 0.
			// Later ticks compute the position from that anchor, so a delayed frame shows the
			// correct GIF time instead of falling behind.
			if (mWhen == -1) {
				mWhen = 0;
				mStart = SystemClock.uptimeMillis();
			} else {
				// Playback wraps with modulo, and mGifDuration is at least 1, so this never
				// divides by zero. With a 1200 ms GIF and 3500 ms elapsed, the frame shown is at
				// 1100 ms.
				mWhen = (int) ((SystemClock.uptimeMillis() - mStart) % mGifDuration);
			}
		}

		/**
		 * One frame: advance the GIF time, draw the GIF and elements if the surface can be locked,
		 * post the canvas, advance the element state, and schedule the next call. Callers may
		 * invoke it at any time, because it clears the pending step before posting a new one.
		 */
		void drawFrame() {
			tick();
			holder = getSurfaceHolder();
			c = null;
			try {
				// lockCanvas returns null while the surface is not ready. Drawing is then skipped,
				// but the steps after the try still run.
				c = holder.lockCanvas();
				if (c != null) {
					drawAll(c);
					drawTouchPoint(c);
				}
			} catch (Exception e) {
				// Any exception from drawing is printed and swallowed, so one bad frame does not
				// stop the loop, which continues below.
				e.printStackTrace();
			} finally {
				// Unlocking in finally posts the canvas even when drawing threw. Otherwise the
				// surface would stay locked and later frames could not lock it.
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);
					} catch (IllegalArgumentException e) {}
				}
			}
			// Removing before posting keeps at most one mDraw pending. drawFrame is also called
			// from the constructor, onVisibilityChanged and onOffsetsChanged while a step may
			// already be queued.
			mHandler.removeCallbacks(mDraw);
			// State advances after the frame is posted, so each frame shows the state computed
			// during the previous call.
			update(c);
			// A 20 ms delay after the work of each frame caps the rate at about 50 frames per
			// second. It is slower when drawing takes longer.
			mHandler.postDelayed(mDraw, 20);
		}

		/**
		 * Paints a solid fill, then the current GIF frame scaled to the surface, then every
		 * element with its own scale, rotation, position and alpha, in list order.
		 */
		void drawAll(Canvas c) {
			// save and restore limit the GIF scaling to the GIF. Elements are then drawn in plain
			// surface pixels, where their x and y live.
			c.save();
			// The pink fill shows wherever the GIF frame is transparent. It also clears the
			// previous frame, since the canvas is not cleared otherwise.
			c.drawColor(Color.parseColor("#F772A7"));
			c.scale(mScaleX, mScaleY);
			// mWhen comes from the tick call at the start of drawFrame, so the GIF time and the
			// element state belong to the same frame.
			mGif.setTime(mWhen);
			mGif.draw(c, 0, 0);
			c.restore();
			if (elements != null) {
				for (int i = 0; i < this.elements.size(); i++) {
					// The matrix ops apply in order. First the bitmap is scaled and rotated about
					// its own centre, then the result is moved so the bitmap's box starts at x and
					// y. For a 40x60 bitmap at scale 0.9 the pivot is (20,30), and an odd width of
					// 41 gives a pivot x of 20 by integer division.
					Matrix m = new Matrix();
					m.postScale(this.elements.get(i).scale,
							this.elements.get(i).scale,
							this.elements.get(i).b.getWidth() / 2,
							this.elements.get(i).b.getHeight() / 2);
					m.postRotate(this.elements.get(i).rotacija,
							this.elements.get(i).b.getWidth() / 2,
							this.elements.get(i).b.getHeight() / 2);
					m.postTranslate(this.elements.get(i).x,
							this.elements.get(i).y);
					// Alpha runs from 0 to 255. It is set just before each draw because mPaint is
					// shared across elements.
					mPaint.setAlpha(elements.get(i).alfa);
					c.drawBitmap(this.elements.get(i).b, m, mPaint);
				}
			} else {
				Toast.makeText(GifDropsWallpaperActivity.this, "error: no elements", Toast.LENGTH_SHORT).show();
			}
		}

		void drawTouchPoint(Canvas c) {}

		/**
		 * Advances every element by one frame. A timed element only waits and jumps to random
		 * spots. Every other element may move, with wrap-around handling, then rotate, pulse its
		 * scale and pulse its alpha, each step gated by its own flag.
		 */
		public void update(Canvas canvas) {
			// Until onSurfaceChanged has stored a size, the display size stands in, so the bounds
			// and random positions below never start from zero.
			if (width == 0)	{
				width = GifDropsWallpaperActivity.this.getResources().getDisplayMetrics().widthPixels;
			}
			if (height == 0) {
				height = GifDropsWallpaperActivity.this.getResources().getDisplayMetrics().heightPixels;
			}
			for (int i = 0; i < elements.size(); i++) {	
				if (elements.get(i).vremenskaPromena == false) {
					// ugao is treated as degrees measured from the positive x axis, and y grows
					// downward, so angles between 0 and 180 move elements down the screen.
					if (elements.get(i).kretanje == true) {
						// π/180 turns ugao from degrees into radians. An angle of 90 moves the
						// element (0, brzina) per frame, straight down. An angle of 45 moves it
						// about 0.707·brzina along each axis.
						float moveX = (float) Math.cos(elements.get(i).ugao * (Math.PI / 180))
								* elements.get(i).brzina;
						float moveY = (float) Math.sin(elements.get(i).ugao * (Math.PI / 180))
								* elements.get(i).brzina;
						elements.get(i).x += moveX;
						elements.get(i).y += moveY;

						// Each edge allows one full bitmap size of margin, so an element counts as
						// gone only once it is wholly outside. For a 1080-pixel-wide surface and a
						// 60-pixel bitmap, that means x of 1140 or more, or x below -60.
						if ((elements.get(i).x >= width + elements.get(i).b.getWidth())
								|| (elements.get(i).y >= height + elements.get(i).b.getHeight())
								|| (elements.get(i).x < 0 - elements.get(i).b.getWidth())
								|| (elements.get(i).y < 0 - elements.get(i).b.getHeight())) {

							// Only an element that has been on screen is sent back. When both the
							// flag and startBioNaEkranu are false, the element keeps travelling
							// outside until it enters, and the else branch below then marks it as
							// on screen.
							if (elements.get(i).bioNaEkranu == true) {
								if (elements.get(i).randomNastavak == true) {
									// Random.nextInt needs a positive bound, so the scaled bitmap
									// must be narrower and shorter than the surface. For width
									// 1080, a 60-pixel bitmap and scale 0.9, the bound is 1080 −
									// 54 = 1026, which gives x from 0 to 1025.
									elements.get(i).x = randomGenerator.nextInt((int) (width
											- elements.get(i).b.getWidth() * elements.get(i).scale));
									elements.get(i).y = randomGenerator.nextInt((int) (height
											- elements.get(i).b.getHeight() * elements.get(i).scale));
									elements.get(i).bioNaEkranu = true;
								} else {
									// A start position outside the bounds keeps the flag false, so
									// the element travels in from there before it can be sent back
									// again.
									elements.get(i).x = elements.get(i).startX;
									elements.get(i).y = elements.get(i).startY;
									if ((elements.get(i).x >= width + elements.get(i).b.getWidth())
											|| (elements.get(i).y >= height + elements.get(i).b.getHeight())
											|| (elements.get(i).x < 0 - elements.get(i).b.getWidth())
											|| (elements.get(i).y < 0 - elements.get(i).b.getHeight())) {
										elements.get(i).bioNaEkranu = false;
									} else {
										elements.get(i).bioNaEkranu = true;
									}
								}
							}
							// Every pass through this off-screen branch, whether or not the
							// element was moved, restores the start rotation, scale and alpha and
							// sets the on-screen flag to its start value. An element outside the
							// bounds is therefore held at its starting look.
							elements.get(i).rotacija = elements.get(i).startRotacija;
							elements.get(i).scale = elements.get(i).startScale;
							elements.get(i).alfa = elements.get(i).startAlfa;
							elements.get(i).bioNaEkranu = elements.get(i).startBioNaEkranu;
						} else {
							elements.get(i).bioNaEkranu = true;
						}
					}
					// Rotation is in degrees, the unit postRotate takes in drawAll. It changes by
					// brzinaRotacije per frame, and the smerRotacijePozitivan flag picks the sign.
					if (elements.get(i).rotacijaF == true) {
						if (elements.get(i).smerRotacijePozitivan == true) {
							elements.get(i).rotacija += elements.get(i).brzinaRotacije;
						} else {
							elements.get(i).rotacija -= elements.get(i).brzinaRotacije;
						}
					}
					// scaleTag holds the direction, with true meaning grow, and the scale moves by
					// brzinaScale per frame between 0 and 1. Type 1 jumps back to 1.0 on reaching
					// 0, so it only shrinks. Type 2 jumps to 0 on reaching 1, so it only grows.
					// Other types go back and forth. With a step of 0.05, a type 1 element shrinks
					// from 1.0 to about 0 in 20 frames, then snaps back.
					if (elements.get(i).scaleF == true) {
						if (elements.get(i).scale <= 0.0f) {
							// vrednost je 0
							if (elements.get(i).randomNastavak == true) {
								// When the size reaches 0, an element with randomNastavak set is
								// given a random position. With scale at or below 0, the bound
								// equals or exceeds the full width or height.
								elements.get(i).x = randomGenerator
										.nextInt((int) (width
												- elements.get(i).b.getWidth()
												* elements.get(i).scale));
								elements.get(i).y = randomGenerator
										.nextInt((int) (height
												- elements.get(i).b.getHeight()
												* elements.get(i).scale));
							}
							elements.get(i).scaleTag = true;
							if (elements.get(i).scaleType == 1) {
								elements.get(i).scaleTag = false;
								elements.get(i).scale = 1.0f;
							}
						} else if (elements.get(i).scale >= 1.0f) {
							// vrednost je 1
							elements.get(i).scaleTag = false;
							if (elements.get(i).scaleType == 2) {
								elements.get(i).scaleTag = true;
								elements.get(i).scale = 0.0f;
							}
						}
						if (elements.get(i).scaleTag == true) {
							elements.get(i).scale += elements.get(i).brzinaScale;
						} else {
							elements.get(i).scale -= elements.get(i).brzinaScale;
						}
					}

					// Alpha pulses between its start value and 0 by brzinaAlfa per frame. The
					// one-step margins in both tests keep it above 0 and below startAlfa for a
					// positive step. With start 255 and step 5, a type 0 element runs 255, 250, …
					// 5, 10, … 250, 245. Type 1 jumps from 5 back to 255 and continues at 250.
					// Type 2 jumps to 0 and rises.
					if (elements.get(i).alfaF == true) {
						if (elements.get(i).alfa <= elements.get(i).brzinaAlfa) {
							// The same random repositioning as in the scale pulse, done at the
							// faintest point of the fade.
							if (elements.get(i).randomNastavak == true) {
								elements.get(i).x = randomGenerator
										.nextInt((int) (width
												- elements.get(i).b.getWidth()
												* elements.get(i).scale));
								elements.get(i).y = randomGenerator
										.nextInt((int) (height
												- elements.get(i).b.getHeight()
												* elements.get(i).scale));
							}
							elements.get(i).alfaTag = true;
							if (elements.get(i).alfaType == 1) {
								elements.get(i).alfaTag = false;
								elements.get(i).alfa = elements.get(i).startAlfa;
							}
						} else if (elements.get(i).alfa >= elements.get(i).startAlfa
								- elements.get(i).brzinaAlfa) {
							elements.get(i).alfaTag = false;
							if (elements.get(i).alfaType == 2) {
								elements.get(i).alfaTag = true;
								elements.get(i).alfa = 0;
							}
						}
						if (elements.get(i).alfaTag == true) {
							elements.get(i).alfa += elements.get(i).brzinaAlfa;
						} else {
							elements.get(i).alfa -= elements.get(i).brzinaAlfa;
						}
					}
				} else {
					// Timed elements skip every other step and jump to a random spot each time
					// vremenskiPeriod runs out. With brzinaVremenskePromene 1000, the period is
					// refilled to 1000 and drops to 980 in the same frame, so the next jump comes
					// 49 frames later, about a second if frames arrive on time.
					if (elements.get(i).vremenskiPeriod <= 0) {
						elements.get(i).x = randomGenerator
								.nextInt((int) (width - elements.get(i).b
										.getWidth() * elements.get(i).scale));
						elements.get(i).y = randomGenerator
								.nextInt((int) (height - elements.get(i).b
										.getHeight() * elements.get(i).scale));
						elements.get(i).vremenskiPeriod = elements.get(i).brzinaVremenskePromene;
					}
					// The countdown uses 20 per frame to match the 20 ms post delay in drawFrame,
					// so the period is roughly in milliseconds.
					elements.get(i).vremenskiPeriod -= 20;
				}
			}
		}

		/**
		 * Reloads everything whatever the key, which is why the constructor can pass null. It
		 * re-reads the options, decodes the GIF again, recomputes its scale, restarts playback,
		 * remaps the speed step and rebuilds the element list.
		 */
		public void onSharedPreferenceChanged(SharedPreferences pref,String key) 
		{
			// desavanje promene prefs
			shape = pref.getString("optionBackground",getString(R.string.firstPicture));
			RainDropDensity = pref.getString("optionRainDropsDensity",getString(R.string.firstRainDropsDensity));
			RainDropSpeed = pref.getString("optionRainDropsSpeed",getString(R.string.firstRainDropsSpeed));
			SettShort = pref.getBoolean("optionSettings",Boolean.parseBoolean(getString(R.string.firstSettingsShortcut)));

			Rain = mPrefs.getBoolean("Rain", true);
			Raindrops = mPrefs.getBoolean("Raindrops", Boolean.parseBoolean(getString(R.string.firstRainDropsEnabled)));

			visina = getResources().getDisplayMetrics().heightPixels;
			sirina = getResources().getDisplayMetrics().widthPixels;		
			is = getResources().openRawResource(getResources().getIdentifier("raw/s" + Integer.parseInt(shape.substring(2)), "raw", getPackageName()));

			// Unlike the constructor, this also recomputes the GIF scale. A new background with a
			// different size still fills the last stored surface, without waiting for
			// onSurfaceChanged.
			if (is != null) {
				mGif = Movie.decodeStream(is);
				mGifDuration = mGif.duration() > 0 ? mGif.duration() : 1;
				try { is.close(); } catch (IOException e) { e.printStackTrace(); }
				is = null;
			}
			mScaleX = width / (1.f * mGif.width());
			mScaleY = height / (1.f * mGif.height());
			// Playback restarts from the first frame of the newly loaded GIF on the next tick.
			mWhen = -1;

			// The step is remapped here, before AddElements below, because each element takes the
			// current brzinaRainDrops when it is built.
			if (RainDropSpeed.equals("normal")) {
				brzinaRainDrops = 2;
			} else if (RainDropSpeed.equals("slow")) {
				brzinaRainDrops = 0;
			} else if (RainDropSpeed.equals("fast")) {
				brzinaRainDrops = 4;
			}

			if (elements != null) {
				elements = null;
			}
			elements = new ArrayList<Elements>();
			// AddElements clears startXLandscape and creates portrait positions, so after a change
			// made in landscape the elements use portrait starts until the next onSurfaceChanged
			// doubles them.
			AddElements();
		}
	}
}
