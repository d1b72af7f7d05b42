package lanvavia.busbell2.activity;

import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.c.ConfirmListener;

class RingtoneChoiceListener implements ConfirmListener
{
	final RingtonePickerClickListener	parent;

	RingtoneChoiceListener(RingtonePickerClickListener pParent)
	{
		parent = pParent;
	}

	//-------------------------------------------------------------

	@Override
	public void onConfirmed(int pWhich)
	{
		parent.fragment.soundPreference.setSummary(CustomSetting.ringtoneTitles[pWhich]);

		// Index 0 stores "" and 1 stores "0"; from 2 on, the URI at the same index is stored, so
		// ringtoneTitles and ringtoneUris must line up.
		switch (pWhich)
		{
			case 0: // default
				AppUtils.putStringPref("pref_custom_sound", "");
				parent.fragment.bell.setPlaySound("");
			break;
			case 1: // silent
				AppUtils.putStringPref("pref_custom_sound", "0");
				parent.fragment.bell.setPlaySound("0");
			break;

			default:
				AppUtils.putStringPref("pref_custom_sound", CustomSetting.ringtoneUris[pWhich].toString());
				parent.fragment.bell.setPlaySound(CustomSetting.ringtoneUris[pWhich].toString());
			break;
		}

		CustomSetting.bellCode = CustomSetting.ringtoneTitles[pWhich];

		// Called after every choice, once the sound is set on the bell.
		parent.fragment.bell.update();
	}
}
