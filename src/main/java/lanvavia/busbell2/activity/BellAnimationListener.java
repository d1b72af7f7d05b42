/*
 * Hides the bell list when a bell activity animation ends. GONE also frees the scroll view's
 * layout space, unlike INVISIBLE.
 */
package lanvavia.busbell2.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;

import lanvavia.busbell2.R;

// Hides the bell list once its animation has ended
class BellAnimationListener implements Animation.AnimationListener {
    final BellActivity activity;
    
    BellAnimationListener(BellActivity b) {
        activity = b;
    }
    
        /**
         * Fires once per run of the animation. The start and repeat events below are deliberately
         * empty.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            ((ScrollView)activity.findViewById(R.id.belllist_scrollview)).setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
}
