package lanvavia.busbell2.activity;

/**
 * Same polling as ProgressPoller: every 100 ms while loading, then hide the spinner and complete
 * settingsHelper.
 */
class SettingsProgressPoller implements Runnable { 
    final SettingsActivity activity;

	SettingsProgressPoller(SettingsActivity _activity) { 
		activity = _activity; 
	} 

    @Override
    public void run() { 
    	// Do progress bar stuff
    	activity.handler.removeCallbacks(activity.progressTask);
    	// Earlier callbacks were removed first, so only one progressTask stays queued.
    	if(activity.loading) {
    		// keep polling
    		activity.handler.postDelayed(activity.progressTask, 100);
    	}
    	else {
    		activity.setProgressBarIndeterminateVisibility(false);
    		if(activity.settingsHelper != null) { 
    			activity.settingsHelper.onComplete(); 
    			activity.settingsHelper = null; 
    		} 
    	}
    } 
}
