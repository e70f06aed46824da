// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view.internal;

/**
 * A resizer currently holding a resized ad. Only the type is named by the code.
 */
public interface Resizable {
}
