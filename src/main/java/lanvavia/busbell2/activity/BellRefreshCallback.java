/*
 * Dialog callback for the bell activity: choice 1 shows tutorial step 5, and any other choice does
 * nothing.
 */
package lanvavia.busbell2.activity;

import lanvavia.busbell2.view.DialogCallback;

class BellRefreshCallback implements DialogCallback {
    
    final BellActivity activity;

    BellRefreshCallback(BellActivity b) { 
        activity = b;
    }

    @Override
    public void onChoice(int which) {
        if(which == 1)
            activity.showTutorial(5);
    }
}
