/*
 * Counts down a duration by pairing a StopWatch, which measures elapsed time, with a Timer whose
 * ticks arrive through onTimerUpdated. Both kinds of event go out on a private Otto Bus. Listeners
 * get each forwarded TimerUpdatedEvent, then one TimerCompletedEvent once elapsed time reaches the
 * duration, after which both parts are reset. A non-positive duration completes at once on start
 * without running either part.
 */
package com.jalsator.time;

import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class StopWatchTimer {

    protected Bus m_dispatcher;
    protected Timer m_timer;
    protected StopWatch m_watch;
    protected long m_duration;

    public StopWatchTimer(final int p_duration) {

        m_duration = p_duration;
        m_dispatcher = new Bus();
        m_timer = new Timer(250);
        m_timer.registerListener(this);
        m_watch = new StopWatch();
    }

    public long getDuration() { return m_duration; }
    public void setDuration(long p_value) { m_duration = p_value; }
    /**
     * The result is clamped at zero. For example, a duration of 1000 with 1200 elapsed gives 0.
     */
    public long getTimeRemaining() { return Math.max(0, m_duration - m_watch.getTimeInMilliseconds()); }
    public long getTimeElapsed() { return m_watch.getTimeInMilliseconds(); }

    public void registerListener(Object p_value) { m_dispatcher.register(p_value); }

    public void reset() {

        m_watch.reset();
        m_timer.reset();
    }

    public void start() {

        if(m_duration <= 0) { m_dispatcher.post(new TimerCompletedEvent()); }
        else {

            m_watch.start();
            m_timer.start();
        }
    }

    public void stop() {

        m_watch.stop();
        m_timer.stop();
    }

    public void unregisterListener(Object p_value) { m_dispatcher.unregister(p_value);  }

    @Subscribe
    public void onTimerUpdated(TimerUpdatedEvent p_event) {

        // The tick is forwarded before the completion check, so listeners see the last tick before
        // TimerCompletedEvent.
        m_dispatcher.post(p_event);

        // Completion is only checked on ticks, so it can arrive up to one tick interval after the
        // duration.
        if(m_watch.getTimeInMilliseconds() >= m_duration) {

            m_watch.reset();
            m_timer.reset();

            m_dispatcher.post(new TimerCompletedEvent());
        }
    }

    public Boolean isRunning() { return m_timer.getRunning(); }
}
