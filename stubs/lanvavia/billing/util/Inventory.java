// Stands in for the in-app billing helper library: a plain client that answers unpaid.
package lanvavia.billing.util;

import java.util.HashMap;
import java.util.Map;

/** The owned purchases and product details a query returned, by sku; null for an unknown sku. */
public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	final Map<String, ProductDetails> details = new HashMap<String, ProductDetails>();

	public Purchase getPurchase(String sku) { return purchases.get(sku); }
	public ProductDetails getProductDetails(String sku) { return details.get(sku); }
}
