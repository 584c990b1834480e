/*
 * Turns numbered GIF resources into scaled preview bitmaps, caches them as numbered files in an
 * app-private directory and reads them back by index, with small context and unit helpers besides.
 * LoadBitmapsTask runs extraction then saving off the UI thread. Loading finds files only if
 * saving ran first for at least as many images, since both sides build the same image1…imageN
 * names.
 */
package com.valdario;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class Utils {

    /**
     * Walks down the chain of base contexts until it meets an Activity; a context that is not a
     * ContextWrapper ends the search with null.
     */
    public static Activity getActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            else
                return getActivity(((ContextWrapper)context).getBaseContext());
        }

        return null;
    }

    public static int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by screen density and rounds, e.g. 16 dip at density 2.0 gives 32 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics));
    }

    public static void saveToInternalStorage(Context context, Bitmap[] bitmaps) {

        ContextWrapper wrapper = new ContextWrapper(context);

        // app-private directory "app_imagesDir"
        File directory = wrapper.getDir("imagesDir", Context.MODE_PRIVATE);

        for(int i = 0; i < bitmaps.length; i++) {

            // Index i maps to imageN with N = i + 1, the same naming loadImagesFromStorage reads
            // back.
            File file = new File(directory, "image" + (i+1) +".jpg");

            FileOutputStream fileOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(file);
                // A null array entry throws here; the broad catch only logs it and the loop goes
                // on to the next image.
                bitmaps[i].compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static Bitmap[] loadImagesFromStorage(Context context, int numOfGifs) {

        Bitmap[] bitmaps = new Bitmap[numOfGifs];

        ContextWrapper wrapper = new ContextWrapper(context);

        File directory = wrapper.getDir("imagesDir", Context.MODE_PRIVATE);

        for (int i = 0; i < bitmaps.length; i++) {
            try {
                File file = new File(directory, "image" + (i+1) +".jpg");
                // A missing file raises FileNotFoundException, an IOException, so that slot of the
                // result stays null.
                FileInputStream in = new FileInputStream(file);
                bitmaps[i] = BitmapFactory.decodeStream(in);
                in.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmaps;
    }

    public static Bitmap[] loadBitmapsFromGifs(Context context, int numOfGifs) {

        Integer[] gifs = new Integer[numOfGifs];
        Bitmap[] bitmaps = new Bitmap[numOfGifs];

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Thumbnails are a sixth of the screen height, e.g. 1920 pixels gives 320.
        int height = Math.round((float)screenHeight / 6);

        // Keeps the GIF aspect ratio: width = gifWidth × height / gifHeight, rounded.
        int width = Math.round((float)(UIApplication.gifWidth * height) / UIApplication.gifHeight);

        for(int i = 0; i < bitmaps.length; i++) {

            // Looks up raw resources named s1, s2, … by name at run time.
            gifs[i] = context.getResources().getIdentifier("s" + (i + 1), "raw", context.getPackageName());

            try {

                GifDrawable gifFromResource = new GifDrawable( context.getResources(), gifs[i] );

                // Frame 10 of each GIF is taken as its still image.
                bitmaps[i] = ScalingPhotos.scaleBitmapToDimension(context, gifFromResource.seekToFrameAndGet(10), width, height);

                // Frees the decoder's native memory once the frame is copied out by scaling.
                if(!gifFromResource.isRecycled())
                    gifFromResource.recycle();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bitmaps;
    }

    public static class LoadBitmapsTask extends AsyncTask<Integer[], Void, Void> {

        Activity context;
        View view;
        ProgressDialog loading;

        public LoadBitmapsTask(Activity context) {
            this.context = context;
        }


        @Override
        protected Void doInBackground(Integer[]... params) {

            // Runs on a background thread; the Integer[] params are not read, and the count comes
            // from TOTAL_NUM_OF_GIFS.
            Utils.saveToInternalStorage(context, Utils.loadBitmapsFromGifs(context, UIApplication.TOTAL_NUM_OF_GIFS));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
