// Stands in for the in-app billing helper library: a plain client that answers unpaid.
package lanvavia.billing.util;

/** An owned item: its sku, the signed purchase data and the data's signature. */
public class Purchase {
	private final String sku;
	private final String data;
	private final String signature;

	public Purchase(String sku, String data, String signature) {
		this.sku = sku;
		this.data = data;
		this.signature = signature;
	}

	public String getSku() { return sku; }
	public String getData() { return data; }
	public String getSignature() { return signature; }

	@Override
	public String toString() { return "Purchase(" + sku + "): " + data; }
}
