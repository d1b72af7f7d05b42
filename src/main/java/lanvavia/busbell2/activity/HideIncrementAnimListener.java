/*
 * Animation listener that sets the increment scroll view to GONE when its animation ends; the
 * start and repeat callbacks do nothing.
 */
package lanvavia.busbell2.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;

import lanvavia.busbell2.R;

/**
 * Hides the increment scroll view when the animation ends.
 */
class HideIncrementAnimListener implements Animation.AnimationListener {
    final BellActivity activity;

    HideIncrementAnimListener(BellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ScrollView v = (ScrollView) activity.findViewById(R.id.increment_scrollview);
        // GONE, unlike INVISIBLE, also gives up the view's space in the layout.
        v.setVisibility(View.GONE);
    }
}
