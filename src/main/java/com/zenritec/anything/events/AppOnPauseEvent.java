/*
 * Carries no data; a receiver can tell it apart only by its class.
 */
package com.zenritec.anything.events;

public class AppOnPauseEvent {
    public AppOnPauseEvent() {
    }
}
