/*
 * Stand-in for android-gif-drawable's GifDrawable, whose native decoder does not load on this
 * host: only the members the app calls. It decodes the GIF resource with javax.imageio and hands
 * out the real frame asked for.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

import stubs.GifFrames;

public class GifDrawable {

    private final GifFrames frames;
    private boolean recycled;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        InputStream in = res.openRawResource(id);
        try {
            frames = new GifFrames(in);
        } finally {
            in.close();
        }
    }

    public Bitmap seekToFrameAndGet(int frameIndex) {
        return frames.bitmap(frameIndex);
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
    }
}
