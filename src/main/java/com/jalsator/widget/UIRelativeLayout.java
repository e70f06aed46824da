/*
 * Relative layout with the same aspect-ratio measuring and forgiving child handling as
 * UILinearLayout. onMeasure lets AspectRatioMeasure rewrite the specs before RelativeLayout
 * measures. addView moves a child away from any previous parent, and removeView acts only on its
 * own children.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenritec.anything.R;
import com.jalsator.data.Size;

public class UIRelativeLayout extends RelativeLayout {

	//--------------------------------------
	//  Overloaded Methods
	//--------------------------------------

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Set only after the superclass attach handling, and cleared again on detach.
		m_attachedToWindow = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		m_attachedToWindow = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		//update the measure spec
		m_measuredSize.set(widthMeasureSpec, heightMeasureSpec);
		// The raw specs go into m_measuredSize, the helper adjusts them using the ratio, layout
		// params and padding sums, and super receives the adjusted width and height specs.
		AspectRatioMeasure.updateMeasureSpec(m_measuredSize, m_aspectRatio, getLayoutParams(), getPaddingLeft()+getPaddingRight(), getPaddingTop()+getPaddingBottom());

		//set the measure dimension
		super.onMeasure(m_measuredSize.width, m_measuredSize.height);
	}

	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	@Override
	public void addView(View child) {
		// This prevents the exception Android throws when a view that still has a parent is added.
		// The other addView overloads do not detach the child first.
		if(child.getParent() != null) {
			((ViewGroup)child.getParent()).removeView(child);
		}
		super.addView(child);
	}

	public void remove() {
		if(getParent() != null) {
			((ViewGroup)getParent()).removeView(this);
		}
	}

	@Override
	public void removeView(View view) {

		// Removing a view this layout does not own does nothing.
		if(view.getParent() == this) {
			super.removeView(view);
		}
	}

	//--------------------------------------
	//  Initialization
	//--------------------------------------

	public UIRelativeLayout(Context context) {
		this(context, null, 0);
	}
	public UIRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	@SuppressWarnings("ResourceType")
	public UIRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//cache the attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIRelativeLayoutAttrs, defStyle, 0);

		//initialize the measured size
		m_measuredSize = new Size();

		//set the default aspect ratio
		setAspectRatio(a.getFloat(R.styleable.UIRelativeLayoutAttrs_aspectRatio, 0));
		// With no attribute the ratio read is 0, the same as the field's initial value, so no
		// layout was requested.
		a.recycle();
	}

	//--------------------------------------
	//  Public Properties
	//--------------------------------------

	public float getAspectRatio() {
		return m_aspectRatio;
	}
	public void setAspectRatio(float value) {
		// An unchanged ratio skips requestLayout.
		if(value != m_aspectRatio) {
			m_aspectRatio = value;
			requestLayout();
		}
	}

	//--------------------------------------
	//  Private Properties
	//--------------------------------------

	protected float m_aspectRatio;

	protected boolean m_attachedToWindow;

	protected Size m_measuredSize;
}
