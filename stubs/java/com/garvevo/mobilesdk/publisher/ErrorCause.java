// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher;

/**
 * Why an SDK operation failed.
 */
public enum ErrorCause {
    UNDEFINED
}
