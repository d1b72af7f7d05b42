/*
 * Receives each row index as it is tapped in a choice dialog.
 */
package lanvavia.busbell2.c;

public interface ItemListener {
	void onItemSelected(int index);
}
