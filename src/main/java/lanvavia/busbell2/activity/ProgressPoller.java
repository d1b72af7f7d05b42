package lanvavia.busbell2.activity;

/**
 * While activity.loading is true, reposts itself every 100 ms. Once loading is false, it hides the
 * spinner and completes loadingHelper.
 */
class ProgressPoller implements Runnable { 
    final IabActivity activity;

    ProgressPoller(IabActivity _iabactivity) { 
        activity = _iabactivity; 
    } 

    @Override
    public void run() { 
        // Do progress bar stuff
        activity.handler.removeCallbacks(activity.progressTask);
        // Earlier callbacks are removed first, so at most one progressTask stays queued.
        if(activity.loading) {
            // keep polling
            activity.handler.postDelayed(activity.progressTask, 100);
        }
        else {
            activity.setProgressBarIndeterminateVisibility(false);
            if(activity.loadingHelper != null) { 
                activity.loadingHelper.onComplete(); 
                activity.loadingHelper = null; 
            } 
        }
    } 
}
