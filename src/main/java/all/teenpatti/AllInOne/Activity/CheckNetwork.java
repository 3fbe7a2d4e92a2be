/*
 * Reports whether the device currently has a connected network, asking the ConnectivityManager of
 * the context it was built with; LoginActivity checks it before sending a login request.
 */
package all.teenpatti.AllInOne.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {
    private Context context;

    public CheckNetwork(Context context) {
        this.context = context;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no network at all, so the check stops there and
        // returns false without calling isConnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
