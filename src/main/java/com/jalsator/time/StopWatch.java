/*
 * Measures elapsed wall-clock milliseconds that can be paused and resumed: m_timeElapsed holds the
 * total while stopped, and m_startTime is shifted back by it while running.
 */
package com.jalsator.time;

public class StopWatch {

	protected boolean m_running = false;
	protected long m_startTime = 0;
	protected long m_timeElapsed = 0;

	public boolean isRunning() { return m_running; }
	
	public long getTimeInMilliseconds() {
		
		if(m_running) { m_timeElapsed = System.currentTimeMillis() - m_startTime; }
		return m_timeElapsed;
	}
	
	public void setTimeInMilliseconds(long p_value) {
		
		m_startTime = System.currentTimeMillis() - p_value;
		m_timeElapsed = p_value;
	}
	
	public void reset() {
		
		m_running = false;
		m_startTime = 0;
		m_timeElapsed = 0;
	}
	
	public void start() {
		
		if (!m_running) {
			
			// Back-dating the start resumes the count: run 500 ms, stop, start, and the reading
			// continues from 500.
			m_startTime = System.currentTimeMillis() - m_timeElapsed;
			m_running = true;
		}
	}
	
	public void stop() {
		
		if (m_running) {
			
			m_timeElapsed = System.currentTimeMillis() - m_startTime;
			m_running = false;
		}
	}
}
