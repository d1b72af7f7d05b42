/*
 * Delayed task that stops the preview Ringtone it was created with when it runs.
 */
package lanvavia.busbell2.activity;

import android.media.Ringtone;

class RingtoneStopTask implements Runnable
{
	final RingtonePreviewListener	parent;
	private final Ringtone			ringtone;

	RingtoneStopTask(RingtonePreviewListener pParent, Ringtone r)
	{
		parent = pParent;
		ringtone = r;
	}

	//-------------------------------------------------------------

	@Override
	public void run()
	{
		ringtone.stop();
	}
}
