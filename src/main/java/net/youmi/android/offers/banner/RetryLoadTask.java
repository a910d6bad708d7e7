package net.youmi.android.offers.banner;

/**
 * One retry of the ad load, posted to the UI thread by PageLoadThread.
 */
public class RetryLoadTask implements Runnable
{
    PageLoadThread owner;

    public RetryLoadTask(PageLoadThread owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.owner.retryLoad();
    }
}
