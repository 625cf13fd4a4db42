package cn.selmemex.netclassroom;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * InetAddresses as on a device: only an address literal is numeric. (Robolectric's counts any name
 * that resolves, so the OSS SDK takes the stand-in's "localhost" endpoint for an IP and sends a null
 * Host header.)
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+|[0-9a-fA-F:.]*:[0-9a-fA-F:.]*");
    }
}
