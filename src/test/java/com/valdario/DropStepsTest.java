/*
 * Checks, for both wallpapers, the per-frame steps an engine's update applies to its drops:
 * fading, scaling, and respawning a drop that has left the screen. Each test builds still drops
 * with drop(), switches on one behaviour, makes them the engine's only drops through step(), runs
 * one update and reads the fields back. The fade and scale tests expect type 0 to turn at either
 * end and types 1 and 2 to snap back to one end. Host.media() runs first so that any player an
 * engine creates has a sound to open.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.service.wallpaper.WallpaperService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frame steps that both engines' update applies to each drop (Elements) on a 1080 x 1920 surface. */
@RunWith(RobolectricTestRunner.class)
public class DropStepsTest {


    @Before
    public void setUp() {
        Host.media();
    }

    /** A still, unscaled, unrotated drop; each setter below switches on one step. */
    private static Elements drop() {
        // The bitmap's width and height set the edges that the respawn test measures against.
        Elements e = new Elements(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.e3));
        e.randomNastavak(false);
        // The start point (100, 200) is what a respawn without randomNastavak is expected to
        // restore.
        e.kretanje(false, 90, 0, 100, 200, true);
        // With the fade off, the step is still derived: 255 * 20 / 1000 = 5 a frame.
        e.alfa(false, 1000, 255, 0);
        // The scale step is derived here as 20 / 1000 = 0.02 a frame.
        e.scale(false, 1000, 1, 0);
        e.rotacija(false, 0, 0, false);
        return e;
    }

    /** Runs one frame of the wallpaper's engine over the given drops alone. */
    private static void step(Class<? extends WallpaperService> wallpaper, Elements... drops) {
        // Each call builds a new service and engine on a 1080 x 1920 surface, so no state carries
        // over between frames of different calls.
        WallpaperService.Engine engine = Host.engine(wallpaper);
        // The list is the engine's own field, read through reflection, so clearing and refilling
        // it changes what update steps.
        Host.drops(engine).clear();
        Host.drops(engine).addAll(List.of(drops));
        Host.update(engine);
    }

    @Test
    public void aFadeTurnsAtItsEndsOrSnapsBackByType() {
        for (Class<? extends WallpaperService> wallpaper : Host.WALLPAPERS) {
            Elements top = drop(), bottom = drop(), snapUp = drop(), snapDown = drop();
            // top starts at 255 and is expected to step down by 5; bottom sits at 5 and is
            // expected to turn and rise to 10 rather than fall below 0.
            top.alfa(true, 1000, 255, 0);
            bottom.alfa(true, 1000, 255, 0);
            bottom.alfa = 5;
            // Type 1 at the low end is expected to snap back to 255 and step down once, giving
            // 250.
            snapUp.alfa(true, 1000, 255, 1);
            snapUp.alfa = 5;
            // Type 2 at 255 is expected to snap to 0 and step up once, giving 5.
            snapDown.alfa(true, 1000, 255, 2);
            step(wallpaper, top, bottom, snapUp, snapDown);
            // 255 over 1000 ms steps by 5 a 20 ms frame
            assertEquals(wallpaper.getSimpleName(), 250, top.alfa);
            assertEquals(10, bottom.alfa);
            assertEquals(250, snapUp.alfa);
            assertEquals(5, snapDown.alfa);
        }
    }

    @Test
    public void aScaleTurnsAtItsEndsOrSnapsBackByType() {
        for (Class<? extends WallpaperService> wallpaper : Host.WALLPAPERS) {
            Elements top = drop(), bottom = drop(), snapUp = drop(), snapDown = drop();
            // top goes 1 - 0.02 = 0.98 and bottom 0 + 0.02 = 0.02, while type 1 at 0 snaps to 1
            // and type 2 at 1 snaps to 0, each then taking one step.
            top.scale(true, 1000, 1, 0);
            bottom.scale(true, 1000, 0, 0);
            snapUp.scale(true, 1000, 0, 1);
            snapDown.scale(true, 1000, 1, 2);
            step(wallpaper, top, bottom, snapUp, snapDown);
            // 1000 ms steps by 0.02 a frame
            assertEquals(wallpaper.getSimpleName(), 0.98f, top.scale, 1e-6);
            assertEquals(0.02f, bottom.scale, 1e-6);
            assertEquals(0.98f, snapUp.scale, 1e-6);
            assertEquals(0.02f, snapDown.scale, 1e-6);
        }
    }

    @Test
    public void aDropLeavingTheScreenRespawnsWithItsStartValues() {
        for (Class<? extends WallpaperService> wallpaper : Host.WALLPAPERS) {
            Elements back = drop(), random = drop();
            for (Elements e : new Elements[] {back, random}) {
                e.kretanje(true, 90, 10, 100, 200, true);
                // Five pixels short of a full bitmap height below the 1920 bottom, so one step of
                // 10 is expected to carry the drop past that edge.
                e.y = 1920 + e.b.getHeight() - 5;
                e.alfa = 20;
                e.scale = 0.5f;
                e.rotacija = 30;
            }
            random.randomNastavak(true);
            step(wallpaper, back, random);
            assertEquals(wallpaper.getSimpleName(), 100, back.x, 0);
            assertEquals(200, back.y, 0);
            // A random respawn is expected to land left of, and above, the point half a bitmap
            // from the right and bottom edges.
            assertTrue(random.x < 1080 - random.b.getWidth() * 0.5f && random.y < 1920 - random.b.getHeight() * 0.5f);
            for (Elements e : new Elements[] {back, random}) {
                // Both kinds of respawn are expected to restore the start alpha, scale and
                // rotation and mark the drop as on screen.
                assertEquals(255, e.alfa);
                assertEquals(1, e.scale, 0);
                assertEquals(0, e.rotacija, 0);
                assertTrue(e.bioNaEkranu);
            }
        }
    }
}
