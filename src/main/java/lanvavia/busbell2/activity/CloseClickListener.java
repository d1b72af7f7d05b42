/*
 * Closes the in-app billing screen. It first asks the activity held by AppState to schedule a
 * refresh, then finishes with a slide-right transition. AppState must hold an activity at that
 * point.
 */
package lanvavia.busbell2.activity;

import android.view.View;

import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppState;

// Close button click listener
class CloseClickListener implements View.OnClickListener {
    final IabActivity activity;

    CloseClickListener(IabActivity _iabactivity) {
        activity = _iabactivity;
    }

    @Override
    public void onClick(View view) { 
        AppState.getInstance().getActivity().scheduleRefresh();
        
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
    } 
}
