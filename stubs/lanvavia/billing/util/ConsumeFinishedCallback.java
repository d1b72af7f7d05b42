// Stands in for the in-app billing helper library: a plain client that answers unpaid.
package lanvavia.billing.util;

public interface ConsumeFinishedCallback {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
