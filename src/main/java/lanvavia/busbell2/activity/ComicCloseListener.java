/*
 * Click handler that logs the click, then finishes the comic activity with a fade-in and fade-out
 * transition in place of the default one.
 */
package lanvavia.busbell2.activity;

import android.util.Log;
import android.view.View;

import lanvavia.busbell2.R;

class ComicCloseListener implements View.OnClickListener
{
	final ComicActivity	comicActivity;

	ComicCloseListener(ComicActivity ca)
	{
		comicActivity = ca;
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(View v)
	{
		Log.e("", "close");

		comicActivity.finish();
		// Called right after finish() so Android applies the fade to this exit.
		comicActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
