/*
 * An ImageView whose background is the search_satellite animation, set up in every constructor.
 * Starting the animation is posted to the view's queue through AnimationStarter rather than done
 * directly, so it runs later on the UI thread instead of during construction.
 */
package lanvavia.busbell2.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import lanvavia.busbell2.R;

public class AnimationImageView extends ImageView   {

	public AnimationImageView(Context context) {
		super(context);
		initAnimation();
	}
	
	private void initAnimation() {
		setBackgroundResource(R.drawable.search_satellite);
		// The cast requires search_satellite to be an animation-list drawable.
		AnimationDrawable anim = (AnimationDrawable)getBackground();
		
		post(new AnimationStarter(this, anim));
	}
	
	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimation();
	}

	public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimation();
	}
}
