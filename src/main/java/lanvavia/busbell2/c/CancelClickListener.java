/*
 * Cancel-button handler that does nothing; the AlertDialog closes itself.
 */
package lanvavia.busbell2.c;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
