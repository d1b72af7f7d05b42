/*
 * Runs one billing session per activity. onCreate shows the cached price and a spinner, then sets
 * up BillingHelper with IabSetupListener. The buy button starts the purchase with
 * PurchaseFinishedListener, and the purchase result comes back through onActivityResult. onDestroy
 * disposes of the helper and nulls it, after which every result goes to the superclass. The static
 * price carries the last known value over to later instances.
 */
package lanvavia.busbell2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import lanvavia.billing.util.BillingHelper;
import lanvavia.billing.util.ConsumeFinishedCallback;
import lanvavia.billing.util.InventoryQueryCallback;
import lanvavia.billing.util.Purchase;
import lanvavia.billing.util.PurchaseFinishedCallback;
import lanvavia.busbell2.R;
import lanvavia.busbell2.c.Callback;
import lanvavia.busbell2.places.AccountKeys;
import lanvavia.busbell2.view.BellDialog;

/**
 * Offers the ad removal (sku busbell.remove.ad): sets up billing, reads the inventory and price,
 * and starts the purchase. The billing listeners drive the screen.
 */
public class IabActivity extends Activity implements View.OnClickListener {
	static final String SKU_REMOVE_AD = "busbell.remove.ad";
	static final int PURCHASE_REQUEST = 10001;

	/** Shared by every IabActivity; null until an inventory query finds it. */
	static String price = null;

	BillingHelper helper = null;
	boolean isPremium = false;
	boolean hasInfiniteGas = false;
	int gasTanks = 0;
	ConsumeFinishedCallback consumeListener = new ConsumeFinishedListener(this);
	InventoryQueryCallback inventoryListener = new InventoryQueryListener(this);
	PurchaseFinishedCallback purchaseListener = new PurchaseFinishedListener(this);
	Handler handler = new Handler();
	Runnable progressTask;
	boolean loading = false;
	Callback loadingHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, since window features must come
		// before content.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iab);
		findViewById(R.id.btn_iab_buy).setOnClickListener(this);
		findViewById(R.id.btn_iab_close).setOnClickListener(new CloseClickListener(this));
		// updateUi and setLoading run before the helper exists, and neither uses it.
		updateUi();
		setLoading(true);
		helper = new BillingHelper(this);
		helper.startSetup(new IabSetupListener(this));
	}

	/** The buy button: starts the ad-removal purchase. */
	@Override
	public void onClick(View view) {
		setLoading(true);
		// The request code lets handleActivityResult recognise this purchase's result; the payload
		// is empty.
		helper.purchase(this, SKU_REMOVE_AD, PURCHASE_REQUEST, purchaseListener, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Once onDestroy has run, helper is null and every result goes to the superclass; results
		// the helper doesn't claim go there too.
		if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}

	void log(String message) {
		Log.d("IabActivity", message);
	}

	void showError(String message) {
		Log.e("IabActivity", message);
		// Logged as an error and shown in a BellDialog titled with the app name.
		BellDialog.showDialog(this, 2, getString(R.string.app_name), message);
	}

	void setStatus(String status) {
		((TextView) findViewById(R.id.txt_iab_status)).setText(status);
	}

	/** True shows the title spinner and polls (ProgressPoller) until loading is false again. */
	void setLoading(boolean loading) {
		this.loading = loading;
		if (loading) {
			setProgressBarIndeterminateVisibility(true);
			// A new ProgressPoller is created on every call and posted with no delay, so its first
			// run follows the current message.
			progressTask = new ProgressPoller(this);
			handler.removeCallbacks(progressTask);
			handler.postDelayed(progressTask, 0);
		}
	}

	/** Price, status and the buy button, from the ownership flags. */
	void updateUi() {
		((TextView) findViewById(R.id.txt_iab_price)).setText(price == null ? "" : price);
		// The status is set only for premium; otherwise whatever setStatus last wrote stays.
		if (isPremium) {
			setStatus(getString(R.string.iab_premium));
		}
		((Button) findViewById(R.id.btn_iab_buy)).setEnabled(!isPremium);
	}

	/** Keeps a verified purchase so the premium check (AccountKeys) finds it. */
	void provision(Purchase purchase) {
		AccountKeys.storePurchase(purchase.getData(), purchase.getSignature());
	}

	boolean verifyPurchase(Purchase purchase) {
		return AccountKeys.verifyPurchase(purchase.getData(), purchase.getSignature());
	}
}
