// Stands in for the in-app billing helper library: a plain client that answers unpaid.
package lanvavia.billing.util;

/** A product offered for sale and its display price. */
public class ProductDetails {
	private final String price;

	public ProductDetails(String price) {
		this.price = price;
	}

	public String getPrice() { return price; }
}
