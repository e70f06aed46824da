/*
 * Fires a repeating tick every m_delay milliseconds through a Handler, posting TimerUpdatedEvent
 * on an Otto Bus each tick and TimerCompletedEvent once m_repeatCount ticks have run. A StopWatch
 * measures time since the last tick, so stopping and restarting resumes the interval rather than
 * beginning it again. Listeners must register through registerListener to receive events.
 */
package com.jalsator.time;

import android.os.Handler;

import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.squareup.otto.Bus;

public class Timer {

    protected Bus m_eventDispatcher;
    protected StopWatch m_stopWatch;
    protected Handler m_handler;
    protected Runnable m_runnable;
    protected boolean m_running;
    protected int m_currentCt = 0;
    protected long m_delay;
    /**
     * Zero means ticks continue without limit.
     */
    protected int m_repeatCount;

    public Timer(final int p_delay) { this(p_delay, 0); }
    public Timer(final long p_delay, final int p_repeat) {

        m_eventDispatcher = new Bus();
        m_delay = p_delay;
        m_repeatCount = p_repeat;
        m_running = false;
        m_runnable = new Runnable() {

            @Override
            public void run() {

                check();
            }
        };

        m_stopWatch = new StopWatch();
        // new Handler() binds to the calling thread's Looper, so the Timer must be built on a
        // thread that has one.
        m_handler = new Handler();
    }

    public int getCurrentCount() { return m_currentCt; }

    public long getDelay() { return m_delay; }
    public void setDelay(long p_value) {

        if(p_value != m_delay) {

            m_delay = p_value;
            // Changing the delay also starts the timer, even when it was stopped.
            start();
        }
    }

    public int getRepeatCount() { return m_repeatCount; }

    public void setRepeatCount(int p_value) {

        if(p_value != m_repeatCount) {

            m_repeatCount = p_value;
            // Lowering the limit to or below the ticks already counted completes the timer at
            // once.
            checkCompleted();
        }
    }

    public boolean getRunning() { return m_running; }

    public void reset() {

        stop();
        m_stopWatch.reset();
        m_currentCt = 0;
    }

    public void registerListener(Object p_object) { m_eventDispatcher.register(p_object); }

    public void start() {

        // Stopping first clears any pending callback, so only one is queued.
        stop();
        m_running = true;
        m_stopWatch.start();
        // Waits only what's left of the interval, at least 1 ms: with a 1000 ms delay paused at
        // 300 ms, the next check comes after 700 ms.
        m_handler.postDelayed(m_runnable, Math.max(1, m_delay - m_stopWatch.getTimeInMilliseconds()));
    }

    public void stop() {

        m_stopWatch.stop();
        if(m_running) { m_handler.removeCallbacksAndMessages(null); }
        m_running = false;
    }

    public void unregisterListener(Object p_object) { m_eventDispatcher.unregister(p_object);  }

    protected void check() {

        if(m_stopWatch.getTimeInMilliseconds() >= m_delay) {

            m_currentCt++;
            m_stopWatch.reset();
            m_stopWatch.start();

            m_eventDispatcher.post(new TimerUpdatedEvent());

            checkCompleted();
        }

        // Reposts at the full delay, even when this check came early and found the interval
        // unfinished.
        if(m_running) { m_handler.postDelayed(m_runnable, m_delay); }
    }

    protected void checkCompleted() {

        if(m_repeatCount != 0 && m_currentCt >= m_repeatCount) {

            // reset runs before the event, so listeners see the timer stopped with a zero count;
            // with a limit of 3, the third tick posts an update and then completion.
            reset();
            m_eventDispatcher.post(new TimerCompletedEvent());
        }
    }
}
