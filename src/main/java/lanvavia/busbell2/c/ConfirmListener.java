/*
 * Receives the chosen index when a choice dialog is confirmed.
 */
package lanvavia.busbell2.c;

public interface ConfirmListener {
	void onConfirmed(int index);
}
