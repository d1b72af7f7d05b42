/*
 * One no-argument notification that a piece of work has finished.
 */
package lanvavia.busbell2.c;

public interface Callback {
	public void onComplete();
}
