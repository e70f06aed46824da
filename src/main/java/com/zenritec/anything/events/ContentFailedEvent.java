/*
 * Marker event with no fields, identified only by its type.
 */
package com.zenritec.anything.events;

public class ContentFailedEvent {
    public ContentFailedEvent() {
    }
}
