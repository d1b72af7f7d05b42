/*
 * Computes geodesic distances in metres on the WGS-84 ellipsoid with Vincenty's inverse formula,
 * and wraps a single-choice AlertDialog plus typed SharedPreferences reads and writes. The dialog
 * keeps its current choice in the static selectedIndex, which ChoiceClickListener updates on each
 * tap and ConfirmClickListener passes on when OK is pressed. Every preference helper opens the
 * default SharedPreferences of the context held in AppState, so AppState.setAppContext must have
 * been called first.
 */
package lanvavia.busbell2.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import lanvavia.busbell2.R;

public class AppUtils {
	private static AppUtils instance = null;
	
	/**
	 * Shared by every dialog from showChoiceDialog; it holds the latest choice, whether
	 * preselected or tapped.
	 */
	static int selectedIndex = 0;
	
	
    /**
     * Iterates lambda until it changes by at most 1e-12 or 100 passes are used; returns 0 for
     * coincident points and NaN when it does not converge, as can happen for nearly antipodal
     * points.
     */
    private static double vincentyDistance (double latFrom, double lngFrom, double latTo, double lngTo) {
	    double a = 6378137, b = 6356752.314245,  f = 1/298.257223563; // WGS-84 ellipsiod
	    double L = Math.toRadians(lngTo-lngFrom);
	    // Reduced latitudes on the auxiliary sphere, which the iteration below works with.
	    double U1 = Math.atan((1-f) * Math.tan(Math.toRadians(latFrom)));
	    double U2 = Math.atan((1-f) * Math.tan(Math.toRadians(latTo)));
	    double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1);
	    double sinU2 = Math.sin(U2), cosU2 = Math.cos(U2);
	    
	    double lambda = L, lambdaP, iterationLimit = 100;
	    double sinLambda = 0, cosLambda = 0, sinSigma = 0, cosSigma = 0, sigma = 0, sinAlpha = 0, cosSqAlpha = 0, cos2SigmaM = 0;
	    do {
	        sinLambda = Math.sin(lambda);
	        cosLambda = Math.cos(lambda);
	        sinSigma = Math.sqrt((cosU2*sinLambda) * (cosU2*sinLambda) + 
	        (cosU1*sinU2-sinU1*cosU2*cosLambda) * (cosU1*sinU2-sinU1*cosU2*cosLambda));
	        if (sinSigma==0) return 0;  // co-incident points
	        cosSigma = sinU1*sinU2 + cosU1*cosU2*cosLambda;
	        sigma = Math.atan2(sinSigma, cosSigma);
	        sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
	        cosSqAlpha = 1 - sinAlpha*sinAlpha;
	        cos2SigmaM = cosSigma - 2*sinU1*sinU2/cosSqAlpha;
	        if (Double.isNaN(cos2SigmaM)) cos2SigmaM = 0;  // equatorial line: cosSqAlpha=0
	        double C = f/16*cosSqAlpha*(4+f*(4-3*cosSqAlpha));
	        lambdaP = lambda;
	        lambda = L + (1-C) * f * sinAlpha *
	            (sigma + C*sinSigma*(cos2SigmaM+C*cosSigma*(-1+2*cos2SigmaM*cos2SigmaM)));
	    } while (Math.abs(lambda-lambdaP) > 1e-12 && --iterationLimit>0);
	
	    if (iterationLimit==0) return Double.NaN;  // formula failed to converge
	
	    // Series terms in uSq turn the converged sphere angle sigma into a length along the
	    // ellipsoid, using b in metres.
	    double uSq = cosSqAlpha * (a*a - b*b) / (b*b);
	    double A = 1 + uSq/16384*(4096+uSq*(-768+uSq*(320-175*uSq)));
	    double B = uSq/1024 * (256+uSq*(-128+uSq*(74-47*uSq)));
	    double deltaSigma = B*sinSigma*(cos2SigmaM+B/4*(cosSigma*(-1+2*cos2SigmaM*cos2SigmaM)-
	    B/6*cos2SigmaM*(-3+4*sinSigma*sinSigma)*(-3+4*cos2SigmaM*cos2SigmaM)));
	    double s = b*A*(sigma-deltaSigma);
	    
	    // Locale.US keeps a dot as the decimal separator so Double.valueOf can parse the text; for
	    // example 1234.5678912 becomes "1234.567891" and then 1234.567891.
	    String str = String.format(Locale.US, "%.6f", s);
	    return Double.valueOf(str);  // round to 6 decimal places
	}
	
	/**
	 * Both arguments must be non-null; the result is in metres.
	 */
	public static double distanceTo(Location source, LatLng target) {
    	return vincentyDistance(source.getLatitude(),source.getLongitude(),target.latitude,target.longitude);
    }
    
    public static double distanceBetween(LatLng sourceLL, LatLng targetLL) {
    	return vincentyDistance(sourceLL.latitude,sourceLL.longitude,targetLL.latitude,targetLL.longitude);
    }
    
	/**
	 * Preselects the first entry equal to current, or index 0 if none matches; for sources
	 * {"A","B","C"} and current "B" it selects 1. Resetting selectedIndex means pressing OK
	 * without tapping reports that preselected index, while Cancel reports nothing. Each entry of
	 * sources must be non-null because equals is called on it.
	 */
	public static void showChoiceDialog(Context context, String title, String[] sources, String current, ConfirmListener listener, ItemListener item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		int selected = 0;
		for (int i=0; i<sources.length; i++) {
			if (sources[i].equals(current)) {
				selected = i;
				break;
			}
		}
		selectedIndex = selected;
		builder.setSingleChoiceItems(sources, selected, new ChoiceClickListener(item));
		builder.setPositiveButton(context.getString(R.string.label_ok), new ConfirmClickListener(listener));
		builder.setNegativeButton(context.getString(R.string.label_cancel), new CancelClickListener());
		builder.show();
	}
	
	/**
	 * Catches any exception or error and returns false; commit writes synchronously and returns
	 * whether the write succeeded.
	 */
	public static boolean putFloatPref(String key, float value) {
		boolean success;
		SharedPreferences.Editor prefsPrivateEditor = null;
		try {
			Context activityContext = AppState.getInstance().getAppContext();
	        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
	        prefsPrivateEditor = mPrefs.edit();
	        prefsPrivateEditor.putFloat(key, value);
	        success = prefsPrivateEditor.commit();
		} catch (Exception e) {
			success = false;
		} catch (Throwable e) {
			success = false;
		}
		return success;
	}
	
	/**
	 * Unlike putFloatPref, exceptions here reach the caller.
	 */
	public static boolean putIntPref(String key, int value) {
		boolean success;
		SharedPreferences.Editor prefsPrivateEditor = null;
		Context activityContext = AppState.getInstance().getAppContext();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
        prefsPrivateEditor = mPrefs.edit();
        prefsPrivateEditor.putInt(key, value);
        success = prefsPrivateEditor.commit();
		return success;
	}

	public static boolean putStringPref(String key, String value) {
		boolean success;
		SharedPreferences.Editor prefsPrivateEditor = null;
		Context activityContext = AppState.getInstance().getAppContext();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
        prefsPrivateEditor = mPrefs.edit();
        prefsPrivateEditor.putString(key, value);
        success = prefsPrivateEditor.commit();
		return success;
	}

	public static boolean putBooleanPref(String key, boolean value) {
		boolean success;
		SharedPreferences.Editor prefsPrivateEditor = null;
		Context activityContext = AppState.getInstance().getAppContext();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
        prefsPrivateEditor = mPrefs.edit();
        prefsPrivateEditor.putBoolean(key, value);
        success = prefsPrivateEditor.commit();
		return success;
	}

	/**
	 * Returns value when the key is absent; a key stored under another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static float getFloatPref(String key, float value) {
		Context activityContext = AppState.getInstance().getAppContext();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
		return mPrefs.getFloat(key, value);
	}
	public static int getIntPref(String key, int defaultValue) {
		Context activityContext = AppState.getInstance().getAppContext();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
		return mPrefs.getInt(key, defaultValue);
	}
	public static String getStringPref(String key, String defaultValue) {
		Context activityContext = AppState.getInstance().getAppContext();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
		return mPrefs.getString(key, defaultValue);
	}
	public static boolean getBooleanPref(String key, boolean defaultValue) {
		Context activityContext = AppState.getInstance().getAppContext();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
		return mPrefs.getBoolean(key, defaultValue);
	}
}
