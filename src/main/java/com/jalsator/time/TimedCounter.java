/*
 * Fires the handler when increment is called totalCount times in quick succession. Each call
 * restarts the timer, and if the timer completes before the next call, the count drops back to
 * zero.
 */
package com.jalsator.time;

import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;

public class TimedCounter {

    protected int m_count = 0;
    protected TimedCounterHandler m_handler;
    protected Timer m_timer;
    protected int m_totalCount;

    public TimedCounter(final int p_totalCount) { this(p_totalCount, 350); }
    public TimedCounter(final int p_totalCount, final long p_delay) {

        // Registering this object routes the timer's TimerCompletedEvent to onTapTimer.
        m_timer = new Timer(p_delay, 1);
        m_timer.registerListener(this);
        m_totalCount = p_totalCount;
    }

    public void setHandler(final TimedCounterHandler p_value) { m_handler = p_value; }

    public void increment() {

        m_count++;
        m_timer.reset();

        // For example, with totalCount 3 the third call notifies, zeroes the count and does not
        // restart the timer. A totalCount of zero or less is never reached.
        if(m_count == m_totalCount) {

            if(m_handler != null) { m_handler.onTimedCountReached(); }
            m_count = 0;
        }
        else { m_timer.start(); }
    }

    public void stop() { m_timer.reset(); }

    @Subscribe
    public void onTapTimer(TimerCompletedEvent p_event) {

        m_count = 0;
    }

    public interface TimedCounterHandler { public void onTimedCountReached(); };
}
