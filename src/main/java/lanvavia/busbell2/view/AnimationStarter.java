/*
 * A Runnable that starts an AnimationDrawable when run; AnimationImageView posts it so the
 * animation begins after the view's constructor returns.
 */
package lanvavia.busbell2.view;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {
	final AnimationImageView view;
	private final AnimationDrawable drawable;

	AnimationStarter( AnimationImageView animationImageView, AnimationDrawable animationdrawable )
	{
		view = animationImageView;
		drawable = animationdrawable;
	}
	public void run() {
		drawable.start();
	}
}
