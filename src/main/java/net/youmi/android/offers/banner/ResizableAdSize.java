package net.youmi.android.offers.banner;

import net.youmi.android.offers.OffersAdSize;

/**
 * An OffersAdSize whose width and height can be changed, so OffersAdView can swap them to match
 * the screen orientation.
 */
public class ResizableAdSize extends OffersAdSize
{
    public ResizableAdSize(int width, int height)
    {
        super(width, height);
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
}
