/*
 * Event carrying one Content reference, assigned in the constructor.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class UnLikeEvent {

    public Content content;

    public UnLikeEvent(Content content){
        this.content = content;
    }
}
