package lanvavia.busbell2.activity;

import java.util.ArrayList;
import java.util.List;

import lanvavia.billing.util.BillingResult;
import lanvavia.billing.util.OnSetupFinishedListener;

// This listener is called when setup has been completed.
class IabSetupListener implements OnSetupFinishedListener { 
    /**
     * Setup result handler: on success it asks for inventory, and on failure it only reports an
     * error.
     */
    final IabActivity activity; 

    IabSetupListener(IabActivity _iabactivity) { 
        activity = _iabactivity; 
    } 

    @Override
    public void onSetupFinished(BillingResult result) {   
    	activity.log("Setup finished.");
    
        if (!result.isSuccess()) {
             activity.showError("Problem setting up in-app billing: " + result);
             return;
        }
        
        // The helper can be cleared while setup is still pending; without it there is nothing to
        // query.
        if (activity.helper == null) return;
    
        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        activity.log("Setup successful. Querying inventory.");
        List additionalSkuList = new ArrayList();
        additionalSkuList.add("busbell.remove.ad");
        // Results arrive in activity.inventoryListener, not here.
        activity.helper.queryInventory(true, additionalSkuList , activity.inventoryListener);
    } 
}
