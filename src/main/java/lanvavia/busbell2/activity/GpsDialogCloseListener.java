/*
 * Click handler that closes the GpsWeakDialog it holds by finishing it.
 */
package lanvavia.busbell2.activity;

import android.view.View;

class GpsDialogCloseListener implements View.OnClickListener
{
	final GpsWeakDialog	dialog;

	GpsDialogCloseListener(GpsWeakDialog pDg)
	{
		dialog = pDg;
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(View p0)
	{
		dialog.finish();
	}
}
