// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.offers;

/** An ad's width and height; -3 stands for the screen's size. */
public class OffersAdSize {
    /** As wide as the screen, 60 high. */
    public static final OffersAdSize SIZE_MATCH_SCREENx60 = new OffersAdSize(-3, 60);

    protected int width;
    protected int height;

    protected OffersAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
