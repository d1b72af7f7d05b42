/*
 * Background task that sleeps one second while holding the lock object, then posts SplashFinisher
 * to the UI thread. The finally block posts it even when the sleep is interrupted.
 */
package lanvavia.busbell2.activity;

class SplashWaiter implements Runnable {
    private final Splash lock;
    final Splash activity;
    
    SplashWaiter(Splash s, Splash lock) {
        activity = s;
        this.lock = lock;
    }
    
    @Override
    public void run() {
        synchronized(lock) {
            try {
                Thread.sleep(1000);
            } catch(InterruptedException exc) {
                return;
            } finally {
                activity.runOnUiThread(new SplashFinisher(this));
            }
        }
    }
}
