// Stands in for the in-app billing helper library: a plain client that answers unpaid.
// No billing service can be reached here: setup succeeds, the inventory owns nothing and every
// purchase fails. Only a test's own call (setOwnedForTest, setProductForTest) adds items.
package lanvavia.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {
	private static final int RESULT_OK = 0;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_ALREADY_OWNED = 7;
	private static final int ITEM_NOT_OWNED = 8;

	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static final Map<String, ProductDetails> products = new HashMap<String, ProductDetails>();

	private boolean disposed = false;

	public BillingHelper(Context context) {
	}

	/** For tests only: the store then reports this purchase as owned. */
	public static synchronized void setOwnedForTest(Purchase purchase) {
		owned.put(purchase.getSku(), purchase);
	}

	/** For tests only: the store then lists this product with this price. */
	public static synchronized void setProductForTest(String sku, String price) {
		products.put(sku, new ProductDetails(price));
	}

	/** For tests only: forget all owned items and products. */
	public static synchronized void resetForTest() {
		owned.clear();
		products.clear();
	}

	private void checkNotDisposed() {
		if (disposed) throw new IllegalStateException("BillingHelper was disposed");
	}

	public void startSetup(OnSetupFinishedListener listener) {
		checkNotDisposed();
		listener.onSetupFinished(new BillingResult(RESULT_OK, "Setup successful."));
	}

	/** Owned purchases, plus the details of the given skus when querySkuDetails is set. */
	public void queryInventory(boolean querySkuDetails, List<String> moreSkus, InventoryQueryCallback listener) {
		checkNotDisposed();
		Inventory inventory = new Inventory();
		synchronized (BillingHelper.class) {
			inventory.purchases.putAll(owned);
			if (querySkuDetails && moreSkus != null) {
				for (String sku : moreSkus) {
					if (products.containsKey(sku)) inventory.details.put(sku, products.get(sku));
				}
			}
		}
		listener.onQueryInventoryFinished(new BillingResult(RESULT_OK, "Inventory refresh successful."), inventory);
	}

	/** There is no store to pay at, so a purchase always fails (already owned, or unavailable). */
	public void purchase(Activity activity, String sku, int requestCode, PurchaseFinishedCallback listener, String payload) {
		checkNotDisposed();
		BillingResult result;
		synchronized (BillingHelper.class) {
			result = owned.containsKey(sku)
					? new BillingResult(ITEM_ALREADY_OWNED, "Item already owned.")
					: new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
		}
		listener.onPurchaseFinished(result, null);
	}

	public void consume(Purchase purchase, ConsumeFinishedCallback listener) {
		checkNotDisposed();
		BillingResult result;
		synchronized (BillingHelper.class) {
			result = owned.remove(purchase.getSku()) != null
					? new BillingResult(RESULT_OK, "Successful consume of sku " + purchase.getSku())
					: new BillingResult(ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
		}
		listener.onConsumeFinished(purchase, result);
	}

	/** No purchase screen is ever started by this client, so no result is its to handle. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}
}
