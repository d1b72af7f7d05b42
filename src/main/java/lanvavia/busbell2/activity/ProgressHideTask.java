/*
 * Polls every 100 ms while CustomSetting is loading. Once loading ends, it hides the indeterminate
 * progress indicator and fires the pending bellStore completion a single time, clearing it.
 */
package lanvavia.busbell2.activity;

class ProgressHideTask implements Runnable
{
	final CustomSetting	customSetting;

	ProgressHideTask(CustomSetting cs)
	{
		customSetting = cs;
	}

	//-------------------------------------------------------------

	@Override
	public void run()
	{
		// Removing pending runs first keeps at most one poll queued.
		customSetting.handler.removeCallbacks(customSetting.progressRunnable);

		if (customSetting.loading)
		{
			// check again shortly
			customSetting.handler.
					postDelayed(customSetting.progressRunnable, 100);
		}
		else
		{
			customSetting.setProgressBarIndeterminateVisibility(false);

			if (customSetting.bellStore != null)
			{
				customSetting.bellStore.onComplete();
				customSetting.bellStore = null;
			}
		}
	}
}
