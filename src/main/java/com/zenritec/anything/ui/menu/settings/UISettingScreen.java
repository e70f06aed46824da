/*
 * A slide-in settings screen with two switches, one for closed captions and one for autoplay. Each
 * switch writes its change through at once: captions to AppPrefs, autoplay to the injected
 * AutoPlayManager. Enabling the screen reads both values back into the switches. The back buttons
 * and reset work the same way as on the other menu screens: the back buttons post an arrow event
 * with the model's current content, and reset parks the screen at the display height and disables
 * it.
 */
package com.zenritec.anything.ui.menu.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;

import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.automation.AutoPlayManager;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericScreenEvent;
import com.zenritec.anything.preferences.AppPrefs;
import com.zenritec.anything.ui.ClickEventType;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;

public class UISettingScreen extends UIComponent {

	public UISettingScreen(Context p_context, Object p_data) {
		super(p_context, p_data);
	}

	public UISettingScreen(Context p_context) {
		super(p_context);
	}

	public UISettingScreen(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	public UISettingScreen(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	@Inject
	protected Model m_model;
	/**
	 * Injected holder of the autoplay setting, both written by the switch and read back when the
	 * screen is enabled.
	 */
	@Inject
	protected AutoPlayManager m_autoPlayManager;

	protected ImageButton crossBtn;
	protected ImageButton arrowBtn;
	protected FrameLayout settingFrame;
	protected Switch ccSwitch;
	protected Switch autoPlaySwitch;

	@Override protected void init()
	{
		super.init();

		setContentView(R.layout.setting_screen);

		settingFrame = (FrameLayout)this.findViewById(R.id.settingFrame);
		crossBtn = (ImageButton)this.findViewById(R.id.crossBtn);
		arrowBtn = (ImageButton)this.findViewById(R.id.upArrowBtn);
		ccSwitch = (Switch)this.findViewById(R.id.ccSwitch);
		autoPlaySwitch = (Switch)this.findViewById(R.id.autoPlaySwitch);

		// Both close buttons share one listener that posts the arrow event with the current
		// content.
		OnClickListener back = new OnClickListener() {
			public void onClick(View v) {
				EventManager.bus.post(new GenericScreenEvent(m_model.getCurrentContent(), ClickEventType.ARROW_EVENT));
			}
		};
		crossBtn.setOnClickListener(back);
		arrowBtn.setOnClickListener(back);

		// A fresh AppPrefs is built on each toggle from the view's context; nothing is cached
		// between changes.
		ccSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton p_button, boolean p_checked) {
				new AppPrefs(getContext()).setCCEnabled(p_checked);
			}
		});
		autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton p_button, boolean p_checked) {
				m_autoPlayManager.setEnabled(p_checked);
			}
		});
	}

	@Override public void setEnabled(boolean p_enabled)
	{
		super.setEnabled(p_enabled);

		// The change listeners are already attached, so a setChecked that flips a switch calls its
		// listener, which writes the same value straight back to where it was read from.
		if (p_enabled) {
			this.settingFrame.setVisibility(View.VISIBLE);
			ccSwitch.setChecked(new AppPrefs(getContext()).getCCEnabled());
			autoPlaySwitch.setChecked(m_autoPlayManager.getEnabled());
		}
		else {
			this.settingFrame.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Top edge goes to the display height and x to 0, then the screen is disabled, which hides the
	 * frame.
	 */
	public void reset()
	{
		this.setY(m_model.getDisplayHeight());
		this.setX(0);
		this.setEnabled(false);
	}
}
