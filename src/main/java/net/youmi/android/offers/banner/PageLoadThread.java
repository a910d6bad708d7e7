/*
 * Runs the retry loop for a banner view. startLoading starts a worker thread over this object's
 * run() only when no worker is alive; a second call while the loop runs just keeps running set.
 * Each pass of the loop posts a retry task to the UI thread and sleeps 20 seconds. The loop ends
 * when the owner reports finished or stopLoading clears running.
 */
package net.youmi.android.offers.banner;

public class PageLoadThread extends Thread
{

	OffersBannerView owner;

	private volatile boolean running = false;

	// 运行重试循环的线程
	private Thread worker;

	public PageLoadThread(OffersBannerView owner)
	{
		this.owner = owner;
	}

	// 重试循环：新线程运行本对象的 run()（Thread 对象不能启动两次）；循环还在运行时让它继续
	public synchronized void startLoading()
	{
		running = true;
		if (worker == null || !worker.isAlive())
		{
			worker = new Thread(this);
			worker.start();
		}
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

			// 在广告加载完成或停止前，每隔20秒在UI线程中重试加载
			while (!owner.isFinished() && running)
			{

				net.youmi.android.common.thread.UiThreadRunner.getInstance().post(new RetryLoadTask(this));

				try
				{
					Thread.sleep(1000 * 20);
				}
				catch (Throwable t)
				{
				}

			}

		}
		catch (Throwable t)
		{
		}
		running = false;
	}
}
