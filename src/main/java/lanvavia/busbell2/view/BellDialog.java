/*
 * A translucent custom dialog with five layouts chosen by an int type: 1 normal, 2 error, 3
 * yes/no, 4 three answers, 5 group. The static show methods set the shared title, build the
 * dialog, fill in the message, dim the window behind and keep the instance in current. Each button
 * gets a small listener class that dismisses the dialog, reports a choice code (1 ok, 2 cancel, 3
 * background) to the optional DialogCallback and clears current.
 */
package lanvavia.busbell2.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanvavia.busbell2.R;

public class BellDialog extends Dialog {
	/**
	 * Optional: set only by showDialogWithListener and left null by showDialog.
	 */
	DialogCallback listener;
	/**
	 * The dialog last shown through a static method; every button listener sets it back to null.
	 */
	static BellDialog current=null;
	/**
	 * Static, so it must be set before the constructor reads it; both show methods assign it
	 * first.
	 */
	private static String title=null;
	private TextView messageView=null;

	/**
	 * Each type from 1 to 5 picks a layout, and that layout must contain the ids looked up below.
	 */
	protected BellDialog(Context context, int type) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		switch(type) {
		case 1:
			setContentView(R.layout.normal_dialog);
			break;
		case 2:
			setContentView(R.layout.error_dialog);
			break;
		case 3:
			setContentView(R.layout.yesno_dialog);
			break;
		case 4:
			setContentView(R.layout.trianswers_dialog);
			break;
		case 5:
			setContentView(R.layout.group_dialog);
			break;
		}
		
		// The background has three layers: a white 2px rounded border, the fill inset 2px so the
		// border shows around it, and the gloss on top.
		Drawable[] layers = new Drawable[3];
		// The eight values are the x and y radii of the four corners, giving 8px rounding
		// everywhere.
		float[] outR = new float[] { 8, 8, 8, 8, 8, 8, 8 ,8 };
		GradientDrawable border = new GradientDrawable();
		border.setShape(GradientDrawable.RECTANGLE);
		border.setCornerRadii(outR);
		border.setStroke(2, Color.WHITE);
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.RECTANGLE);
		background.setCornerRadii(outR);
		if(type == 1) {
			// ARGB value with alpha 0xfa = 250, the same alpha as the red error fill.
			background.setColor(0xfa28375f);
		} else if(type == 2) {
			background.setColor(Color.argb(250, 127, 0, 0));
		} else if(type == 3) {
			background.setColor(0xfa28375f);
		} else if(type == 4) {
			background.setColor(0xfa28375f);
		} else if(type == 5) {
			background.setColor(0xfa28375f);
		}
        
		GlossDrawable gloss = new GlossDrawable(this);

		layers[0] = border;
		layers[1] = background;
		layers[2] = gloss;

		LayerDrawable drawable = new LayerDrawable(layers);
		// 154 of 255, so the whole layered background is roughly 60% opaque.
		drawable.setAlpha(154);
		// Insets layer 1, the fill, by 2px on each side to match the 2px stroke.
		drawable.setLayerInset(1, 2 ,2, 2, 2); 
		
		LinearLayout l = (LinearLayout)findViewById(R.id.alert_wrapper);
		l.setBackgroundDrawable(drawable);

		TextView textView = (TextView)findViewById(R.id.dialog_title);
		textView.setText(title);

		messageView = (TextView)findViewById(R.id.dialog_message);
		if(messageView!=null) {
			messageView.setMovementMethod(new ScrollingMovementMethod());
		}
		
		// Every type except 5 has an ok button in its layout.
		if(type != 5) {
			Button ok = (Button)findViewById(R.id.ok);
			OkClickListener ok_click = new OkClickListener(this);
			ok.setOnClickListener(ok_click);
		}

		// For type 1 this replaces the OkClickListener set just above; both report choice 1.
		if(type == 1) {
			Button ok2 = (Button)findViewById(R.id.ok);
			OkAltClickListener ok_alt_click = new OkAltClickListener(this);
			ok2.setOnClickListener(ok_alt_click);
		}
		
		// Cancel reports choice 2 here; type 5 uses GroupCancelClickListener, which also reports
		// 2.
		if(type == 3||type == 4) {
			Button cancel = (Button)findViewById(R.id.cancel);
			CancelClickListener cancel_click = new CancelClickListener(this);
			cancel.setOnClickListener(cancel_click);
		}

		if(type == 4) {
			Button background_task = (Button)findViewById(R.id.background);
			BackgroundClickListener background_click = new BackgroundClickListener(this);
			background_task.setOnClickListener(background_click);
		}
		
		if(type == 5) {
			Button cancel = (Button)findViewById(R.id.cancel);
			GroupCancelClickListener cancel_click = new GroupCancelClickListener(this);
			cancel.setOnClickListener(cancel_click);
		}
	}

	/**
	 * Both show methods are static synchronized on the class, so setting title and building
	 * current cannot interleave between two callers.
	 */
	public synchronized static void showDialog(final Context context, final int type, final String title1, final String message) {
		title = title1;
		current = new BellDialog(context, type);
		current.setMessage(message);
		WindowManager.LayoutParams lp = current.getWindow().getAttributes();
		// Dims the content behind the dialog to half.
		lp.dimAmount=0.5f;
		current.getWindow().setAttributes(lp);
		current.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		current.show();
	}

	public synchronized static void showDialogWithListener(final Context context, final int type, final String title2, final String message, final DialogCallback listener) {
		title = title2;
		current = new BellDialog(context, type);
		current.setMessage(message);
		current.listener = listener;
		
		WindowManager.LayoutParams lp = current.getWindow().getAttributes();
		lp.dimAmount=0.5f;
		current.getWindow().setAttributes(lp);
		current.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		current.show();
	}

	
	/**
	 * Layouts without a dialog_message view ignore the message.
	 */
	private void setMessage(String message) {
		if(messageView != null) {
			messageView.setText(message);
		}
	}
}
