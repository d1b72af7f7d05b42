// Stands in for the in-app billing helper library: a plain client that answers unpaid.
package lanvavia.billing.util;

/** Outcome of a billing call: response 0 is success, any other code a failure. */
public class BillingResult {
	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() { return response == 0; }
	public boolean isFailure() { return !isSuccess(); }
	public int getResponse() { return response; }

	@Override
	public String toString() { return message + " (response: " + response + ")"; }
}
