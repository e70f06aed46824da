/*
 * Tracks one asynchronous operation through public state flags, passing each transition to an
 * overridable hook that does nothing by default. Each dispatch method sets data, processing,
 * succeeded and finished first and only then calls its hook, so a hook already sees the new state.
 * The AndFinished variants call onFinished after the success or failure hook.
 */
package com.jalsator.data;

public abstract class AsyncDataHandler {

	/*
	 * Public Properties
	 */

	public Object data = null;
	public String progressLabel;
	public float progressValue, progressTotal;
	public boolean processing = false;
	public boolean finished = false;
	public boolean succeeded = false;

	/*
	 * Public Methods
	 */

	public void dispatchCancel() {
		// Cancel also clears finished, unlike error and success, so a cancelled operation reads
		// the same as one never started.
		data = null;
		finished = false;
		processing = false;
		succeeded = false;
		this.onCanceled();
	}

	public void dispatchError(Throwable p_error) {
		// On failure data holds the Throwable, so check succeeded before treating data as a
		// result.
		data = p_error;
		processing = false;
		succeeded = false;
		finished = true;
		this.onFailed(p_error);
	}

	public void dispatchErrorAndFinished(Throwable p_error) {
		this.dispatchError(p_error);
		this.onFinished();
	}

	public void dispatchProgress(float p_value, float p_total, String p_ID) {
		this.progressValue = p_value;
		this.progressTotal = p_total;
		this.progressLabel = p_ID;
		this.onProgressChanged(p_value, p_total, p_ID);
	}

	public void dispatchStarted() {
		this.dispatchStarted(null);
	}

	/**
	 * p_ID is not stored or passed on; it only selects this overload.
	 */
	public void dispatchStarted(String p_ID) {
		data = null;
		processing = true;
		succeeded = false;
		finished = false;
		this.onStarted();
	}

	public void dispatchSuccess(Object p_data) {
		data = p_data;
		processing = false;
		succeeded = true;
		finished = true;
		this.onSucceeded(p_data);
	}

	public void dispatchSuccessAndFinished(Object p_data) {
		this.dispatchSuccess(p_data);
		this.onFinished();
	}

	/**
	 * Clears the same flags as dispatchCancel but calls no hook and leaves the progress fields
	 * unchanged.
	 */
	public void reset() {
		data = null;
		processing = false;
		finished = false;
		succeeded = false;
	}

	public void onCanceled() {

	}

	public void onFailed(Throwable e) {

	}

	public void onFinished() {

	}

	public void onProgressChanged(float p_value, float p_total, String p_ID) {

	}

	public void onStarted() {

	}

	public void onSucceeded(Object p_response) {

	}
}
