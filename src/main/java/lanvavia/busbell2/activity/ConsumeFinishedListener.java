/*
 * Handles the end of consuming a gas purchase. After logging, it stops if the billing helper is
 * null. On success it adds one quarter tank and provisions the purchase; on failure it shows an
 * error. Either way it refreshes the UI and clears the loading state.
 */
package lanvavia.busbell2.activity;

import lanvavia.billing.util.BillingResult;
import lanvavia.billing.util.ConsumeFinishedCallback;
import lanvavia.billing.util.Purchase;

class ConsumeFinishedListener implements ConsumeFinishedCallback
{
	final IabActivity	iabActivity;

	ConsumeFinishedListener(IabActivity ig)
	{
		iabActivity = ig;
	}

	//-------------------------------------------------------------

	@Override
	public void onConsumeFinished(Purchase purchase,
			BillingResult result)
	{
		iabActivity.log("Consumption finished. Purchase: " + purchase + ", result: " + result);

		if (iabActivity.helper == null)
		{
			return;
		}

		if (result.isSuccess())
		{
			// fill the tank by a quarter, at most up to full
			iabActivity.log("Consumption successful. Provisioning.");
			// Capped at 4 quarters: 3 becomes 4, and 4 stays 4.
			iabActivity.gasTanks = iabActivity.gasTanks == 4 ? 4 : iabActivity.gasTanks + 1;
			iabActivity.provision(purchase);
			iabActivity.log("You filled 1/4 tank. Your tank is now " +
					String.valueOf(iabActivity.gasTanks) + "/4 full!");
		}
		else
		{
			iabActivity.showError("Error while consuming: " + result);
		}

		iabActivity.updateUi();
		iabActivity.setLoading(false);

		iabActivity.log("End consumption flow.");
	}
}
