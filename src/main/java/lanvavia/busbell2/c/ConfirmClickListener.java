/*
 * OK-button handler that reports the last recorded AppUtils.selectedIndex, not the button
 * argument, to the ConfirmListener.
 */
package lanvavia.busbell2.c;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final ConfirmListener listener;
	ConfirmClickListener(ConfirmListener listener) {this.listener = listener;}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		listener.onConfirmed(AppUtils.selectedIndex);
	}
}
