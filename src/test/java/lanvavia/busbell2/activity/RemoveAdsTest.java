/*
 * Robolectric tests of the remove-ads purchase flow. IabActivity is reached either from the
 * settings preference or from the purchase prompt shown at start after ten days of use, and the
 * tests check the price label, a failed purchase, the ad container's visibility and purchase
 * verification. setUp resets app state, BillingHelper's test state and the static
 * IabActivity.price, so no test sees a price or billing state left by another. launchBell keeps
 * the launched BellActivity in bell, which adShown reads, so a test must launch before calling
 * adShown. Started activities are only recorded, so the helpers build each one from its recorded
 * intent.
 */
package lanvavia.busbell2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;

import lanvavia.billing.util.BillingHelper;
import lanvavia.billing.util.Purchase;
import lanvavia.busbell2.R;
import lanvavia.busbell2.c.AppUtils;
import lanvavia.busbell2.places.AccountKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
	BellActivity bell;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		BillingHelper.resetForTest();
		IabActivity.price = null;
	}

	private BellActivity launchBell() {
		return bell = AppTestSupport.launch();
	}

	/** The host's part: launches the recorded intent. */
	private IabActivity launchIab(Intent intent) {
		// Fails at once if the recorded intent targets another activity, instead of building the
		// wrong one.
		assertEquals(IabActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(IabActivity.class, intent).setup().get();
	}

	private String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private boolean adShown() {
		// Runs pending main-looper work first, so UI updates to the ad container are applied
		// before its visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		return bell.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE;
	}

	@Test
	public void settingsPreferenceOpensIabWhichReadsAnUnpaidInventory() {
		// Gives billing a product and price to report; this exact string must then appear in the
		// price label once inventory is read.
		BillingHelper.setProductForTest("busbell.remove.ad", "$0.99");
		launchBell().findViewById(R.id.btn_setting).performClick();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(bell).getNextStartedActivity()).setup().get();
		// The preference lives in the fragment placed in android.R.id.content, and its click
		// listener is called directly rather than through a tap on the list.
		Preference pref = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content)).findPreference("pref_in_app_billing");
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);

		IabActivity iab = launchIab(shadowOf(settings).getNextStartedActivity());
		// Drains the main looper so the inventory result is shown before the asserts: the price is
		// set, loading is false and buying is enabled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("$0.99", ((TextView) iab.findViewById(R.id.txt_iab_price)).getText().toString());
		assertFalse(iab.isPremium);
		assertFalse(iab.loading);
		assertTrue(iab.findViewById(R.id.btn_iab_buy).isEnabled());
	}

	/** Eleven days of use: the start offers the purchase; its OK opens IabActivity. */
	private IabActivity openIabFromBuyBox() {
		// pref_first_ran holds seconds since the epoch, so subtracting 11 * 86400 seconds puts the
		// first run beyond the ten-day mark the prompt needs.
		AppUtils.putIntPref("pref_first_ran", (int) (System.currentTimeMillis() / 1000) - 11 * 86400);
		launchBell();
		assertEquals(bell.getString(R.string.prompt_remove_ad), dialogText(R.id.dialog_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		return launchIab(shadowOf(bell).getNextStartedActivity());
	}

	@Test
	public void buyBoxAfterTenDaysOpensIabOnceOnly() {
		assertFalse(openIabFromBuyBox().isPremium);
		// Clears the latest recorded dialog, so the null check below sees only a dialog from this
		// second launch; a null result shows the prompt is not offered again.
		ShadowDialog.reset();
		launchBell();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void buyFailsWithAMessageAndTheAdStaysThenCloseReturnsToTheMap() {
		IabActivity iab = openIabFromBuyBox();
		iab.findViewById(R.id.btn_iab_buy).performClick();
		// The purchase fails under the test host, and the error dialog's message begins with this
		// prefix.
		assertTrue(dialogText(R.id.dialog_message).startsWith("Error purchasing: "));
		assertFalse(iab.isPremium);
		assertTrue(adShown());

		// Close must finish only IabActivity: BellActivity stays open and still shows the ad,
		// since nothing was bought.
		iab.findViewById(R.id.btn_iab_close).performClick();
		assertTrue(iab.isFinishing());
		assertFalse(bell.isFinishing());
		assertTrue(adShown());
	}

	@Test
	public void anOwnedPurchaseStillFailsVerificationWithoutTheKey() {
		// setOwnedForTest makes billing report this purchase as owned when IabActivity reads the
		// inventory.
		Purchase owned = new Purchase("busbell.remove.ad", "{\"productId\":\"busbell.remove.ad\"}", "c2lnbmF0dXJl");
		BillingHelper.setOwnedForTest(owned);
		IabActivity iab = openIabFromBuyBox();
		assertFalse(iab.isPremium);
		// Although owned, the purchase does not verify, so isPremium stays false; storing its data
		// and signature in AccountKeys still leaves verifyKeySignature false.
		assertFalse(iab.verifyPurchase(owned));

		AccountKeys.storePurchase(owned.getData(), owned.getSignature());
		assertFalse(AccountKeys.verifyKeySignature());
	}
}
