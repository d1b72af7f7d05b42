/*
 * Processes the result of the initial billing inventory query. It reads the busbell.remove.ad
 * price into IabActivity.price and sets isPremium and hasInfiniteGas from verified purchases,
 * provisioning the premium purchase. If a verified gas purchase is found, it starts consuming it
 * and returns, leaving the UI update and the loading reset to the consume callback. Otherwise it
 * updates the UI and clears loading here.
 */
package lanvavia.busbell2.activity;

import lanvavia.billing.util.BillingResult;
import lanvavia.billing.util.Inventory;
import lanvavia.billing.util.InventoryQueryCallback;
import lanvavia.billing.util.ProductDetails;
import lanvavia.billing.util.Purchase;

class InventoryQueryListener implements InventoryQueryCallback
{
	final IabActivity	iabActivity;

	InventoryQueryListener(IabActivity ig)
	{
		iabActivity = ig;
	}

	//-------------------------------------------------------------

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory)
	{
		iabActivity.log("Query inventory finished.");

		if (iabActivity.helper == null)
		{
			return;
		}
		else
		{
			// Is it a failure?
			if (result.isFailure())
			{
				iabActivity.showError("Failed to query inventory: " + result);
				return;
			}
			else
			{
				iabActivity.log("Query inventory was successful.");

				// An exception while reading product details is logged and skipped, so a failed
				// price lookup does not stop the ownership checks below.
				try
				{
					iabActivity.log("1");
					ProductDetails pr = inventory.getProductDetails("busbell.remove.ad");
					inventory.getProductDetails("busbell.remove.ad");
					inventory.getProductDetails("busbell.product.p03");
					iabActivity.log("2");
					pr.getPrice();
					iabActivity.log("3 <<" + pr.getPrice() + ">>");
					IabActivity.price = inventory
							.getProductDetails("busbell.remove.ad").getPrice();
					iabActivity.log("price :" +
							IabActivity.price);
				}
				catch (Exception e)
				{
					iabActivity.log("Can't get Price !!");
					e.printStackTrace();
				}
				/*
				 * Check for items we own
				 */
				Purchase premiumPurchase = inventory.getPurchase("busbell.remove.ad");
				// Premium needs both an owned purchase and a passing verifyPurchase check; a null
				// purchase short-circuits before verification is called.
				iabActivity.isPremium = (premiumPurchase != null &&
						iabActivity.verifyPurchase(premiumPurchase));
				iabActivity.log("User is " + (iabActivity.isPremium ? "PREMIUM" : "NOT PREMIUM"));
				if (iabActivity.isPremium)
				{
					iabActivity.provision(premiumPurchase);
				}

				Purchase infiniteGas
						= inventory.getPurchase("infinite_gas");
				iabActivity.hasInfiniteGas = (infiniteGas != null &&
						iabActivity.
								verifyPurchase(infiniteGas));
				iabActivity.log("User " +
						(iabActivity.hasInfiniteGas ? "HAS" : "DOES NOT HAVE") +
						" infinite gas subscription.");

				if (iabActivity.hasInfiniteGas)
				{
					// An infinite gas subscription sets the tank to full, 4 quarters.
					iabActivity.gasTanks = 4;
				}

				/*
				 * Gas found in the inventory is consumed right away.
				 */
				Purchase gasPurchase =
						inventory.getPurchase("gas");
				if (gasPurchase != null)
				{
					iabActivity.log(gasPurchase.getData());
				}
				if (gasPurchase != null && iabActivity.verifyPurchase(gasPurchase))
				{
					iabActivity.log("We have gas. Consuming it.");
					// Returning here skips updateUi and setLoading(false) below; the consume
					// callback handles them once consumption ends.
					iabActivity.helper.consume(inventory.getPurchase("gas"), iabActivity.consumeListener);
					return;
				}

				iabActivity.updateUi();
				iabActivity.setLoading(false);
				iabActivity.log(
						"Initial inventory query finished; enabling main UI.");
			}
		}
	}
}
