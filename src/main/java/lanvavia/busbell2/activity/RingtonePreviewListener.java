/*
 * Plays the ringtone at the chosen index of CustomSetting.ringtoneUris as a preview and schedules
 * a RingtoneStopTask to stop it. Any exception while looking up or playing the ringtone is
 * ignored.
 */
package lanvavia.busbell2.activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;

import lanvavia.busbell2.c.ItemListener;

class RingtonePreviewListener implements ItemListener
{
	final RingtonePickerClickListener	parent;

	RingtonePreviewListener(RingtonePickerClickListener pParent)
	{
		parent = pParent;
	}

	//-------------------------------------------------------------

	@Override
	public void onItemSelected(int pWhich)
	{
		try
		{
			final Ringtone ringtone = RingtoneManager.
					getRingtone(CustomSetting.instance, CustomSetting.ringtoneUris[pWhich]);

			ringtone.play();
			// stop the preview after three seconds
			new Handler()
					.postDelayed(new RingtoneStopTask(this, ringtone), 3000);
		}
		catch (Exception e)
		{

		}

	}
}
