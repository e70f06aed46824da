// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.bridge;

/**
 * Builds the script that injects the bridge into an ad. Only the type is named by the code.
 */
public interface JSBridgeInjectionBuilderFactory {
}
