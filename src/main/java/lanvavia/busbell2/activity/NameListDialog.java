/*
 * Holds only a list of names and the chosen one; nothing here fills them, so they start empty and
 * null.
 */
package lanvavia.busbell2.activity;

import android.app.Activity;

import java.util.ArrayList;

/** A list of names to pick from; NameListClickListener returns the tapped one. */
public class NameListDialog extends Activity {
	ArrayList<String> names = new ArrayList<String>();
	String selectedName = null;
}
