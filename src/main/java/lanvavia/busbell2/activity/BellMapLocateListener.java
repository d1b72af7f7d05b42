package lanvavia.busbell2.activity;

import android.view.View;

/**
 * Click handler that passes the result of CameraUpdateFactory.zoomOut() to the bell activity's map.
 */
class BellMapLocateListener implements View.OnClickListener
{
	final BellActivity	bellActivity;

	BellMapLocateListener(BellActivity ba)
	{
		bellActivity = ba;
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(View pV)
	{
		bellActivity.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomOut());
	}
}
