/*
 * Runnable that calls finish() on the given ReachedDialog whenever it is run.
 */
package lanvavia.busbell2.activity;

class FinishRunnable implements Runnable {
    final ReachedDialog dialog;
    
    FinishRunnable(ReachedDialog _reacheddialog) { 
        dialog = _reacheddialog;
    } 

    @Override
    public void run() { 
        dialog.finish(); 
    } 
}
