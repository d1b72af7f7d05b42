/*
 * Click handler that finishes the comic activity, returning to the previous screen with a fade
 * transition.
 */
package lanvavia.busbell2.activity;

import android.view.View;

import lanvavia.busbell2.R;

class ComicFinishListener implements View.OnClickListener
{
	final ComicActivity	comicActivity;

	ComicFinishListener(ComicActivity ca)
	{
		comicActivity = ca;
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(View pV)
	{
		// return to previous screen
		comicActivity.finish();
		// Placed directly after finish() so the fade applies to this exit.
		comicActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
