/*
 * Event holding one URL string in postLikeURL, stored as passed.
 */
package com.zenritec.anything.events;

public class PostLikeEvent
{
    public String postLikeURL;
    public PostLikeEvent(String postLikeURL)
    {
        this.postLikeURL = postLikeURL;
    }
}
