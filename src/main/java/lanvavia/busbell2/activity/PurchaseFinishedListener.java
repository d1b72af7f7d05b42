/*
 * Handles the end of a purchase flow. Failed purchases, and purchases that fail verifyPurchase,
 * show an error and clear loading. A verified purchase is then routed by SKU: gas is sent for
 * consumption, busbell.remove.ad sets premium and schedules a refresh of the main activity, and
 * infinite_gas sets the subscription and fills the tank. Any other SKU changes nothing here.
 */
package lanvavia.busbell2.activity;

import lanvavia.billing.util.BillingResult;
import lanvavia.billing.util.Purchase;
import lanvavia.billing.util.PurchaseFinishedCallback;
import lanvavia.busbell2.c.AppState;

class PurchaseFinishedListener implements PurchaseFinishedCallback
{
	final IabActivity	iabActivity;

	PurchaseFinishedListener(IabActivity ig)
	{
		iabActivity = ig;
	}

	//-------------------------------------------------------------

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase)
	{
		iabActivity.log("Purchase finished: " + result + ", purchase: " + purchase);

		if (iabActivity.helper == null)
		{
			return;
		}
		else
		{
			iabActivity.log("1");

			if (result.isFailure())
			{
				// A response code of 7 also clears the status text before the error is shown.
				if (result.getResponse() == 7)
				{
					iabActivity.setStatus("");
				}

				iabActivity.showError("Error purchasing: " + result);
				iabActivity.setLoading(false);
				// On failure the main activity still schedules a refresh and the UI is updated,
				// while a failed verification below only clears loading.
				AppState.getInstance().getActivity().scheduleRefresh();
				iabActivity.updateUi();
				return;
			}

			iabActivity.log("2");

			if (!iabActivity.verifyPurchase(purchase))
			{
				iabActivity.showError("Error purchasing. Authenticity verification failed.");
				iabActivity.setLoading(false);
				return;
			}

			iabActivity.log("Purchase successful.");

			if (purchase.getSku().equals("gas"))
			{
				// bought 1/4 tank of gas. So consume it.
				iabActivity.log("Purchase is gas. Starting gas consumption.");
				iabActivity.log("Purchase is gas. Starting gas consumption.");
				// Loading is not cleared here; the consume callback finishes the flow.
				iabActivity.helper.consume(purchase, iabActivity.consumeListener);
			}
			else if (purchase.getSku().equals("busbell.remove.ad"))
			{
				// bought the premium upgrade!
				iabActivity.log("Purchase is premium upgrade. Congratulating user.");
				iabActivity.log("Thank you for upgrading to premium!");
				iabActivity.isPremium = true;
				iabActivity.setStatus("");

				AppState.getInstance().getActivity().scheduleRefresh();

				iabActivity.updateUi();
				iabActivity.setLoading(false);
			}
			else if (purchase.getSku().equals("infinite_gas"))
			{
				// bought the infinite gas subscription
				iabActivity.log("Infinite gas subscription purchased.");
				iabActivity
						.log(
								"Thank you for subscribing to infinite gas!");
				iabActivity.hasInfiniteGas = true;
				iabActivity.gasTanks = 4;
				iabActivity.updateUi();
				iabActivity.setLoading(false);
			}
		}

	}
}
