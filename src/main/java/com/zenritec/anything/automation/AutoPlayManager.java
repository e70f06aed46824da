/*
 * Counts down twenty seconds during content playback while auto-play is enabled, and runs the
 * timeout action when the countdown completes. The owner calls contentStarted and contentFinished
 * around each item. Both calls do nothing while auto-play is disabled, and turning auto-play off
 * stops and resets any running countdown. The timer reports completion through onTimerComplete,
 * which the registration in the constructor wires up.
 */
package com.zenritec.anything.automation;

import android.util.Log;

import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.utils.function.Action;
import com.jalsator.utils.function.Consumer;
import com.squareup.otto.Subscribe;

public class AutoPlayManager
{
    protected boolean m_enabled = false;
    protected Timer m_timer;
    protected Consumer<Boolean> m_enabledConsumer;
    protected Action m_timeoutAction;

    protected final static int k_DURATION_SECONDS=20;

    public AutoPlayManager()
    {
        // The duration is 20 * 1000L = 20000, the seconds constant scaled by a thousand.
        m_timer = new Timer(k_DURATION_SECONDS * 1000L, 1);
        m_timer.registerListener(this);
    }

    public boolean getEnabled()
    {
        return m_enabled;
    }

    public void setEnabled(boolean p_value)
    {
        // Setting the current value again neither resets the timer nor notifies the consumer.
        if(p_value != m_enabled)
        {
            m_enabled = p_value;

            if(!m_enabled)
            {
                m_timer.stop();
                m_timer.reset();
            }

            if(m_enabledConsumer != null)
            {
                m_enabledConsumer.accept(m_enabled);
            }
        }
    }

    public void setEnabledConsumer(Consumer<Boolean> p_value)
    {
        m_enabledConsumer = p_value;
    }

    public void setTimeoutAction(Action p_value)
    {
        m_timeoutAction = p_value;
    }

    public void contentStarted()
    {
        if(m_enabled)
        {
            Log.d("AutoPlayManager","timer started");

            m_timer.start();
        }
    }

    public void contentFinished()
    {
        if(m_enabled)
        {
            Log.d("AutoPlayManager","timer cleared");

            m_timer.stop();
            m_timer.reset();
        }
    }

    @Subscribe
    public void onTimerComplete(TimerCompletedEvent p_event)
    {
        Log.d("AutoPlayManager","timer complete");

        // Completion is ignored once auto-play is off or when no action has been set.
        if(m_enabled && m_timeoutAction != null)
        {
            m_timeoutAction.perform();
        }
    }
}
