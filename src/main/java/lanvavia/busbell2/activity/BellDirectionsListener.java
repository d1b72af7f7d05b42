package lanvavia.busbell2.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.util.Locale;


class BellDirectionsListener implements View.OnClickListener
{
	final BellActivity	bellActivity;

	BellDirectionsListener(BellActivity ba)
	{
		bellActivity = ba;
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(View v)
	{
		// selectedIndex must point to an existing bell, or these lookups throw.
		Log.d("",
				bellActivity.bells.get(bellActivity.selectedIndex).getLatLng().latitude
						+ " ," +
						bellActivity.bells.get(bellActivity.selectedIndex).getLatLng().longitude);

		// Coordinates are written with six decimals and the heading from orientation[0] with two,
		// e.g. 12.3 gives "12.30", with a '.' decimal point in every locale.
		String uri = String.format(Locale.US, "google.streetview:cbll=%.6f,%.6f &cbp=1,%.2f,,1,0&mz=21&sensor=true",
				bellActivity.bells.get(bellActivity.selectedIndex).getLatLng().latitude,
				bellActivity.bells.get(bellActivity.selectedIndex).getLatLng().longitude,
				bellActivity.orientation[0]);

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		bellActivity.startActivity(intent);
	}
}
