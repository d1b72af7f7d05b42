/*
 * Handles the answer from a bell activity dialog. Choice 1 opens IabActivity with a slide-left
 * transition.
 */
package lanvavia.busbell2.activity;

import android.content.Intent;

import lanvavia.busbell2.R;
import lanvavia.busbell2.view.DialogCallback;

class BellBillingCallback implements DialogCallback { 
    final BellActivity activity;

    BellBillingCallback(BellActivity b) { 
        activity = b;
    }
    
    @Override
    public void onChoice(int which) {
        // Any other choice value does nothing here.
        if(which == 1) {
            Intent intent = new Intent();
            intent.setClass(activity.context, IabActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
        } 
    }
}
