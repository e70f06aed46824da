package com.jalsator.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Base implementation of Dialog
 */
public class BaseDialog extends Dialog
{

	/**
	 * Constructor
	 *
	 * @param p_context
	 *            - parent activity context
	 */
	public BaseDialog(Context p_context)
	{
		super(p_context);
	}

	/**
	 * Constructor
	 *
	 * @param p_context
	 *            - parent activity context
	 * @param p_theme
	 *            - Int theme value
	 */
	public BaseDialog(Context p_context, int p_theme)
	{
		super(p_context, p_theme);
	}

	/**
	 * Constructor
	 *
	 * @param p_context - Parent activity context
	 * @param p_cancelable - cancelable flag
	 * @param p_cancelListener - cancelable listener
	 */
	public BaseDialog(Context p_context, boolean p_cancelable, DialogInterface.OnCancelListener p_cancelListener)
	{
		super(p_context, p_cancelable, p_cancelListener);
	}

	/**
	 * OnCreate method dialog
	 *
	 * @param p_savedInstanceState
	 * 		Bundle
	 */
	@Override
	public void onCreate(Bundle p_savedInstanceState)
	{
		super.onCreate(p_savedInstanceState);

		((BaseApplication) getContext().getApplicationContext()).setupDependencies(this);
	}
}
