/*
 * Receives the button a BellDialog closed with: 1 for ok, 2 for cancel, 3 for background.
 */
package lanvavia.busbell2.view;

public interface DialogCallback {
	public void onChoice(int type) ;
}
