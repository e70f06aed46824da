/*
 * Reports on the device's active network as ConnectivityManager sees it: its kind as a label, a
 * rough speed label for mobile connections, and whether it is connected. Each method looks up the
 * active network on its own call, so results reflect that moment and no state is kept between
 * calls.
 */
package com.jalsator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /**
     * Returns "mobile" or "wifi" only when the active network is connected; a missing network, a
     * disconnected one or any other kind (for example ethernet) gives "unknown".
     */
    public static String getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        String networkType = "unknown";
        if ( info != null && info.isConnected() ) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE)
                networkType = "mobile";
            else if (info.getType() == ConnectivityManager.TYPE_WIFI)
                networkType = "wifi";
        }

        return networkType;
    }

    /**
     * Maps the mobile subtype to a fixed speed-range text; for example an LTE subtype gives
     * "10+Mbps".
     */
    public static String getNetworkSpeed(Context ctx) {
    	
    	String speed = "unknown";
    	
    	ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the result stays "unknown". Unlike getNetworkType, connection
        // state is not checked here, so a mobile network that is not connected still gets a speed
        // label.
        if (info == null) return speed;
        int networkType = info.getType();
        // Wi-Fi and every other non-mobile type skip the switch and return "unknown".
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
        switch(info.getSubtype()){
        	case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            	speed = "unknown";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            	speed = "50-100kbps";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            	speed = "14-64kbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            	speed = "50-100kbps";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            	speed = "400-1000kbps";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            	speed = "600-1400kbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            	speed = "100kbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            	speed = "2-14Mbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
            	speed = "700-1700kbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            	speed = "1-23Mbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            	speed = "400-7000kbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            	speed = "1-2Mbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            	speed = "5Mbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            	speed = "10+Mbps";
            	break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
            	speed = "25kbps"; 
            	break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            	speed = "10-20Mbps";
            	break;
            // Subtypes not listed above also fall back to "unknown".
            default:
            	speed = "unknown";
				
        }
        }
        
        return speed;
    }

    public static boolean hasInternetConnection(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // No active network counts as no connection; otherwise the active network's connected flag
        // decides.
        return ni == null ? false : ni.isConnected();
    }
}
