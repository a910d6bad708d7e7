package net.youmi.android.offers.banner;

public class PageLoadThread extends Thread
{

	OffersBannerView owner;

	private boolean running = false;

	public PageLoadThread(OffersBannerView owner)
	{
		this.owner = owner;
	}

	public void stopLoading()
	{
		try
		{
			running = false;
		}
		catch (Throwable e)
		{
		}
	}

	@Override
	public void run()
	{
		try
		{
			if (owner == null)
			{
				return;
			}

			running = true;

			int count = 0;

			// 在广告加载完成或停止前，每隔20秒在UI线程中重试加载
			while (!owner.isFinished() && running)
			{

				count++;

				net.youmi.android.common.thread.UiThreadRunner.getInstance().post(new RetryLoadTask(this));

				try
				{
					Thread.sleep(1000 * 20);
				}
				catch (Throwable localThrowable)
				{
				}

			}

		}
		catch (Throwable localThrowable1)
		{
		}
		// Cleared on every exit path, including early returns and exceptions.
		running = false;
	}
}
