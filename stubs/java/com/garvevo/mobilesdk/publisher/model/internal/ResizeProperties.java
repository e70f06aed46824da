// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.model.internal;

/**
 * How an ad asks to be resized: size and offset, position of its close button, animation.
 */
public class ResizeProperties {

    private int m_offsetX;
    private int m_offsetY;
    private int m_width;
    private int m_height;
    private ClosePosition m_customClosePosition;
    private long m_animationDuration;
    private boolean m_allowOffscreen;

    public void setOffsetX(int p_offsetX) {
        m_offsetX = p_offsetX;
    }

    public void setOffsetY(int p_offsetY) {
        m_offsetY = p_offsetY;
    }

    public int getWidth() {
        return m_width;
    }

    public void setWidth(int p_width) {
        m_width = p_width;
    }

    public int getHeight() {
        return m_height;
    }

    public void setHeight(int p_height) {
        m_height = p_height;
    }

    public ClosePosition getCustomClosePosition() {
        return m_customClosePosition;
    }

    public void setCustomClosePosition(ClosePosition p_position) {
        m_customClosePosition = p_position;
    }

    public void setAnimationDuration(long p_duration) {
        m_animationDuration = p_duration;
    }

    public void setAllowOffscrean(boolean p_allow) {
        m_allowOffscreen = p_allow;
    }

    public enum ClosePosition {
        TOP_RIGHT
    }
}
