// Stand-in for the quick-action popup library: a popup window by the anchor listing the action items.
package a.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import popup.lib.core.PopupCallback;
import popup.lib.core.PopupHelper;

public class d implements PopupHelper {
	private final Context context;
	private final List<a_2> items = new ArrayList<a_2>();
	private h itemListener;
	private PopupCallback dismissListener;
	private View anchor;
	private PopupWindow window;

	public d(Context context) {
		this.context = context;
	}

	/** Animation style; this stand-in does not animate. */
	public void c(int style) {
	}

	public void a(h listener) {
		itemListener = listener;
	}

	public void a(a_2 item) {
		items.add(item);
	}

	public void a(PopupCallback listener) {
		dismissListener = listener;
	}

	/** The anchor the popup was last shown by. */
	public View d() {
		return anchor;
	}

	/** Shows the items in a popup below the anchor; each row is a clickable TextView of the content view. */
	@Override
	public void show(View anchor) {
		this.anchor = anchor;
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.size(); i++) {
			final int pos = i;
			final a_2 item = items.get(i);
			TextView row = new TextView(context);
			row.setText(item.title);
			row.setTextColor(Color.BLACK);
			row.setPadding(24, 16, 24, 16);
			row.setCompoundDrawablePadding(12);
			row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) itemListener.a(d.this, pos, item.actionId);
					window.dismiss();
				}
			});
			list.addView(row);
		}
		window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissListener != null) dismissListener.onEvent();
			}
		});
		window.showAsDropDown(anchor);
	}
}
