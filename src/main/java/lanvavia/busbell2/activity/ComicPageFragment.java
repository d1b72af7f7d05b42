/*
 * Shows one comic page as a single image and forwards taps on that image to the static
 * ComicActivity.pageClickListener. Pages are made through newInstance, which sets the index and
 * title fields directly on the new fragment. onCreateView then uses pageIndex to pick the drawable
 * from ComicActivity.comicImages and registers the fragment as the image's click listener.
 */
package lanvavia.busbell2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lanvavia.busbell2.R;

public final class ComicPageFragment extends Fragment implements
		View.OnClickListener
{
	/**
	 * The page number this fragment represents.
	 */
	public int		pageIndex	= -1;

	/**
	 * The fragment's page title.
	 */
	private String	title;

	//-------------------------------------------------------------

	public static ComicPageFragment newInstance(int pPageIndex, String pTitle)
	{
		ComicPageFragment view = new ComicPageFragment();
		view.pageIndex = pPageIndex;
		view.title = pTitle;
		return view;
	}

	//-------------------------------------------------------------

	@Override
	public View onCreateView(
			LayoutInflater pInflater,
			ViewGroup pContainer,
			Bundle pSavedInstanceState)
	{
		View view = pInflater.inflate(R.layout.comic_single, null);

		ImageView iv = (ImageView) view.findViewById(R.id.image);

		// pageIndex must be a valid index into ComicActivity.comicImages; the default of -1 on a
		// fragment not built by newInstance would throw here.
		iv.setImageResource(ComicActivity.comicImages[pageIndex]);
		iv.setOnClickListener(this);

		return view;
	}

	//-------------------------------------------------------------

	@Override
	public void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
	}

	//-------------------------------------------------------------

	@Override
	public void onSaveInstanceState(Bundle pBundle)
	{
		super.onSaveInstanceState(pBundle);
	}

	//-------------------------------------------------------------

	@Override
	public void onClick(View pV)
	{
		// All pages pass taps to the one static listener, so every page reacts to a tap the same
		// way.
		ComicActivity.pageClickListener.onClick(pV);
	}
}
