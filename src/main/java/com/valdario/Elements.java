package com.valdario;

import android.graphics.Bitmap;

/**
 * One sprite of a wallpaper: its bitmap and the motion, fade, scale and rotation state that the
 * engines' update steps once per 20 ms frame and drawAll paints.
 */
public class Elements {

    /** The frame interval the engines' draw loop runs at, in ms. */
    private static final int FRAME_MS = 20;

    public Bitmap b;

    // motion: position, its start, angle in degrees and speed in pixels per frame
    public float x, y, startX, startY;
    public int ugao;
    public float brzina;
    public boolean kretanje;
    public boolean randomNastavak;
    public boolean bioNaEkranu, startBioNaEkranu;

    // fade: alpha 0..255, stepped by brzinaAlfa each frame while alfaF is on
    public int alfa, startAlfa, brzinaAlfa, alfaType;
    public boolean alfaF, alfaTag;

    // scale: stepped by brzinaScale each frame while scaleF is on
    public float scale, startScale, brzinaScale;
    public int scaleType;
    public boolean scaleF, scaleTag;

    // rotation in degrees, stepped by brzinaRotacije each frame while rotacijaF is on
    public float rotacija, startRotacija, brzinaRotacije;
    public boolean rotacijaF, smerRotacijePozitivan;

    // timed jumps to a random spot every brzinaVremenskePromene ms
    public boolean vremenskaPromena;
    public int vremenskiPeriod, brzinaVremenskePromene;

    public Elements(Bitmap b) {
        this.b = b;
    }

    /** Whether a respawn picks a random spot (true) or returns to the start point (false). */
    public void randomNastavak(boolean randomNastavak) {
        this.randomNastavak = randomNastavak;
    }

    public void kretanje(boolean kretanje, int ugao, int brzina, int startX, int startY, boolean bioNaEkranu) {
        this.kretanje = kretanje;
        this.ugao = ugao;
        this.brzina = brzina;
        this.startX = this.x = startX;
        this.startY = this.y = startY;
        this.startBioNaEkranu = this.bioNaEkranu = bioNaEkranu;
    }

    /** One fade from startAlfa to 0 takes msAnim: 255 over 1000 ms steps by 5 a frame. */
    public void alfa(boolean alfaF, int msAnim, int startAlfa, int alfaType) {
        this.alfaF = alfaF;
        this.startAlfa = this.alfa = startAlfa;
        this.brzinaAlfa = startAlfa * FRAME_MS / msAnim;
        this.alfaType = alfaType;
    }

    /** One change of scale by 1 takes msAnim: 1000 ms steps by 0.02 a frame. */
    public void scale(boolean scaleF, int msAnim, float startScale, int scaleType) {
        this.scaleF = scaleF;
        this.startScale = this.scale = startScale;
        this.brzinaScale = (float) FRAME_MS / msAnim;
        this.scaleType = scaleType;
    }

    public void rotacija(boolean rotacijaF, float brzinaRotacije, float startRotacija, boolean smerRotacijePozitivan) {
        this.rotacijaF = rotacijaF;
        this.brzinaRotacije = brzinaRotacije;
        this.startRotacija = this.rotacija = startRotacija;
        this.smerRotacijePozitivan = smerRotacijePozitivan;
    }
}
