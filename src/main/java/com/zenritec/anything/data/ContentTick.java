/*
 * Plain holder for a point in time and a duration, both floats.
 */
package com.zenritec.anything.data;

public class ContentTick {
    public float time;
    public float duration;
}
