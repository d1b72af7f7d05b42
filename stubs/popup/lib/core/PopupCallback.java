// Stand-in for the quick-action popup library: told when the popup is dismissed.
package popup.lib.core;

public interface PopupCallback {
	void onEvent();
}
