/*
 * Keeps the ad-removal purchase's data and signature as string preferences and checks them as an
 * RSA signature over the UTF-8 data. verifyKeySignature re-reads what storePurchase wrote. Every
 * failure, from a missing value to malformed base64, ends in false rather than an exception.
 */
package lanvavia.busbell2.places;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import lanvavia.busbell2.c.AppUtils;

/**
 * The app's keys and the premium check. A purchase counts only when its data verifies against the
 * billing public key (base64 X.509, RSA); no key is known, so none verifies.
 */
public class AccountKeys {
	static final String BILLING_PUBLIC_KEY = null;

	/** Keeps the ad-removal purchase for verifyKeySignature. */
	public static void storePurchase(String data, String signature) {
		AppUtils.putStringPref("pref_purchase_data", data);
		AppUtils.putStringPref("pref_purchase_signature", signature);
	}

	/** True only when a stored ad-removal purchase verifies against the billing public key. */
	public static boolean verifyKeySignature() {
		if (BILLING_PUBLIC_KEY == null) return false;
		return verifyPurchase(AppUtils.getStringPref("pref_purchase_data", null),
				AppUtils.getStringPref("pref_purchase_signature", null));
	}

	/** True when the signature (base64) is the billing key's SHA1withRSA signature of data. */
	public static boolean verifyPurchase(String data, String signature) {
		if (BILLING_PUBLIC_KEY == null || data == null || signature == null) return false;
		try {
			// The key is decoded and parsed again on every call; nothing is cached.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(BILLING_PUBLIC_KEY, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The bytes checked are data's UTF-8 encoding, so the text must match what was signed
			// exactly.
			sig.update(data.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Malformed base64 or key bytes, or any other verification error, end here as false.
			return false;
		}
	}

	// The Places, Geocoding and Street View key; none is known, so requests carry an empty key.
	public static final String PLACES_API_KEY = "";
}
