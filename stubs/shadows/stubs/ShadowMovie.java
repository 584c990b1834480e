/*
 * Stand-in for the host's part of android.graphics.Movie, whose native GIF decoder Robolectric
 * lacks: decodes the GIF's frames and delays with GifFrames and draws the frame for setTime() with
 * canvas.drawBitmap. Every run gets it through robolectric.properties.
 */
package stubs;

import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Movie.class)
public class ShadowMovie {

    private GifFrames frames;
    private int frame;

    @Implementation
    protected static Movie decodeStream(InputStream is) {
        if (is == null) {
            return null;
        }
        GifFrames frames;
        try {
            frames = new GifFrames(is);
        } catch (IOException e) {
            return null;
        }
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
        ShadowMovie shadow = Shadow.extract(movie);
        shadow.frames = frames;
        return movie;
    }

    @Implementation
    protected int width() {
        return frames.width;
    }

    @Implementation
    protected int height() {
        return frames.height;
    }

    @Implementation
    protected int duration() {
        int duration = 0;
        for (int delay : frames.delays) {
            duration += delay;
        }
        return duration;
    }

    /** Picks the frame shown at the given time; true when it is another frame than before. */
    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        int shown = 0;
        int end = frames.delays.get(0);
        while (shown < frames.delays.size() - 1 && relativeMilliseconds >= end) {
            shown++;
            end += frames.delays.get(shown);
        }
        boolean changed = shown != frame;
        frame = shown;
        return changed;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        canvas.drawBitmap(frames.bitmap(frame), x, y, null);
    }

    @Implementation
    protected static void nativeDestructor(long nativeMovie) {
    }
}
