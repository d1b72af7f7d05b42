/*
 * Feeds the comic ViewPager with one ComicPageFragment per page and supplies thumbnail icons to
 * the page indicator. The page count is fixed in the constructor from the length of pageTitles.
 * getItem builds each fragment from its position and that position's title.
 */
package lanvavia.busbell2.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class ComicPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements
		com.viewpagerindicator.IconPagerAdapter
{
	private Context									context;

	private int										count	= -1;

	protected static String[]						pageTitles;

	//-------------------------------------------------------------

	public ComicPagerAdapter(Context context, android.support.v4.app.FragmentManager fm)
	{
		super(fm);

		this.context = context;

		// Four entries fix the page count at four; every title is empty.
		pageTitles = new String[] { "", "", "", "" };

		count = pageTitles.length;
	}

	//-------------------------------------------------------------

	@Override
	public Fragment getItem(int pPosition)
	{
		return ComicPageFragment
				.newInstance(pPosition, getPageTitle(pPosition).toString());
	}

	//-------------------------------------------------------------

	@Override
	public int getCount()
	{
		return count;
	}

	//-------------------------------------------------------------

	@Override
	public int getIconResId(int pIndex)
	{
		// The modulo keeps any index inside permComicImages; if it held 4 images, index 5 would
		// give image 1.
		return ComicActivity.permComicImages[
				pIndex % ComicActivity.permComicImages.length];
	}

	//-------------------------------------------------------------

	@Override
	public CharSequence getPageTitle(int pPosition)
	{
		return pageTitles[pPosition];
	}
}
