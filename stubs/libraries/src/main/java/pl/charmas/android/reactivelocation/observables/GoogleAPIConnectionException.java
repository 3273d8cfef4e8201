/*
 * Stands in for the reactive-location library (pl.charmas.android.reactivelocation), which no
 * registry serves. Written from its caller: only what viewmodel/BrandViewModel reads.
 */
package pl.charmas.android.reactivelocation.observables;

import com.google.android.gms.common.ConnectionResult;

/** Google Play services could not be connected; the result tells why. */
public class GoogleAPIConnectionException extends RuntimeException {
    private final ConnectionResult connectionResult;

    public GoogleAPIConnectionException(String detailMessage, ConnectionResult connectionResult) {
        super(detailMessage);
        this.connectionResult = connectionResult;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
