/*
 * Pairs each alert button set with one or two localized labels, read from string resources when
 * the enum initializes; fromInt turns an ordinal back into a group.
 */
package com.zenritec.anything.ui.dialog.constants;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;

public enum AlertButtonGroup 
{
		OK(R.string.alertOKBtn, -1), 
		RETRY(R.string.alertRetryBtn, -1), 
		OK_CANCEL(R.string.alertOKBtn, R.string.alertCancelBtn), 
		RETRY_SKIP(R.string.alertRetryBtn, R.string.alertCancelBtn),
		YES_NO(R.string.alertYesBtn, R.string.alertNoBtn),
		SKIP(R.string.alertSkipBtn, -1);
		
		private String m_title_0 = "", m_title_1 = "";
		
		/**
		 * Runs once per constant at class load, so MainController.activity must be set first; an
		 * id of -1 leaves the second label empty.
		 */
		private AlertButtonGroup(int p_title_0_id, int p_title_1_id)
		{
			m_title_0 = MainController.activity.getResources().getString(p_title_0_id);
			
			if(p_title_1_id != -1)
				m_title_1 = MainController.activity.getResources().getString(p_title_1_id);
		}
		
		public String title_0()
		{
			return m_title_0;
		}
		
		public String title_1()
		{
			return m_title_1;
		}
		
		public static AlertButtonGroup fromInt(int p_value)
		{
	        for (AlertButtonGroup group : values()) 
	        	if(group.ordinal() == p_value)
	        		return group;

	        // Values matching no ordinal, such as 6 or -1, fall back to OK.
	        return OK;
	    }
}
