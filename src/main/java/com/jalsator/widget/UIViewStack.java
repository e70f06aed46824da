/*
 * A horizontal stack of child views where only one selected view is shown at a time. Views are
 * registered with add, and the to, next and prev methods move the selection by index. On each move
 * the old view is animated out and detached, and the new view is added and animated in. Each
 * change uses a ViewTransition: the one passed by the caller, otherwise the stack's own pop or
 * push default, otherwise the defaults from FragmentStackDefaults.
 */
package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class UIViewStack extends UIComponent {

	/**
	 * Index of the selected view, or -1 before the first call to to.
	 */
	protected int m_index = -1;
	/**
	 * Views registered by add, in stack order; created in init, so add, length and to depend on
	 * init having run.
	 */
	protected ArrayList<View> m_views;
	/**
	 * The view currently shown, compared by identity in to so that selecting the same view again
	 * does nothing.
	 */
	protected View m_selectedView;
	protected ViewTransition m_defaultPopTransition;
	protected ViewTransition m_defaultPushTransition;

	public UIViewStack(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	public UIViewStack(Context p_context) {
		this(p_context, null, 0);
	}
	
	public UIViewStack(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}
	
	public ViewTransition defaultPopTransition() {
		return m_defaultPopTransition;
	}
	
	public UIViewStack defaultPopTransition(ViewTransition p_value) {
		m_defaultPopTransition = p_value;
		return this;
	}
	
	public ViewTransition defaultPushTransition() {
		return m_defaultPushTransition;
	}
	
	public UIViewStack defaultPushTransition(ViewTransition p_value) {
		m_defaultPushTransition = p_value;
		return this;
	}

	public int index() {
		return m_index;
	}
	
	public int length() {
		return m_views.size();
	}
	
	public void add(View p_view) {
		m_views.add(p_view);
	}
	
	public UIViewStack next() { return next(null); }
	public UIViewStack next(ViewTransition p_transition) {
		// Moves only if there is a later view, so calling next on the last view does nothing.
		if (m_index < length() - 1) {
			to(m_index+1, p_transition);
		}
		return this;
	}
	
	public UIViewStack prev() { return prev(null); }
	public UIViewStack prev(ViewTransition p_transition) {
		if (m_index > 0) {
			to(m_index-1, p_transition);
		}
		return this;
	}
	
	public void to(int p_index) { to(p_index, null); }
	public void to(int p_index, ViewTransition p_transition) {
		// Clamps the target into range, so with 5 views to(9) selects index 4 and to(-3) selects
		// 0. With no views added, get(0) throws, so at least one view must be added first.
		int index = Math.max(0, Math.min(p_index, m_views.size() - 1));
		View newView = m_views.get(index);
		
		if (newView != m_selectedView) {
			ViewTransition popTrans = (m_defaultPopTransition == null) ? FragmentStackDefaults.defaultPopTransition : m_defaultPopTransition;
			ViewTransition pushTrans = (m_defaultPushTransition == null) ? FragmentStackDefaults.defaultPushTransition : m_defaultPushTransition;
			// The direction is decided from the unclamped p_index. From index 2, to(1) uses the
			// pop transition and to(9) uses push. From the initial -1, to(-3) counts as pop.
			ViewTransition transition = (p_index < m_index) ? popTrans : pushTrans;
			
			if (p_transition != null) {
				transition = p_transition;
			} 

			// Animates out only a view that is still a child of this stack.
			if (m_selectedView != null && m_selectedView.getParent() == this) {
				transitionOutView(m_selectedView, transition.out);
			}
			
			m_selectedView = newView;
			
			if (m_selectedView != null) {
				transitionInView(m_selectedView, transition.in);
			}
		}
		
		// Updated even when the view did not change, so the index always reflects the clamped
		// value.
		m_index = index;
	}

	@Override
	protected void init() {
		super.init();
		m_views = new ArrayList<View>();
	}
	
	protected void removeViewSafely(View p_view) {
		if (p_view.getParent() != null) {
			((ViewGroup) p_view.getParent()).removeView(p_view);
		}
	}
	
	protected void transitionOutView(final View p_view, int p_transition) { 
		// A value of -1 means no animation, so the view is detached at once.
		if (p_transition == -1) {
			removeViewSafely(p_view);
		} else {
			try {
				Animation animation = AnimationUtils.loadAnimation(getContext(), p_transition);
				Animation.AnimationListener listener = new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation p_animation) { }
					
					@Override
					public void onAnimationEnd(Animation p_animation) {
						// Defers the removal to a later message instead of detaching the view
						// inside the animation callback.
						post(new Runnable() {
							@Override
							public void run() {
								removeViewSafely(p_view);
							} 
						});
					}
					@Override
					public void onAnimationRepeat(Animation p_animation) { }
				};
				animation.setAnimationListener(listener);
				p_view.startAnimation(animation);
			} catch (Exception e) {
				// If the animation cannot be loaded or started, every child is cleared. This runs
				// before transitionInView adds the new view.
				removeAllViews();
			}
		}
	}
	
	protected void transitionInView(View p_view, int p_transition) {
		// Detaches the view from any current parent first, because addView rejects a view that
		// already has one.
		this.removeViewSafely(p_view);
		this.addView(p_view);
		
		if (p_transition != -1) {
			try {
				Animation animation = AnimationUtils.loadAnimation(getContext(), p_transition);
				p_view.startAnimation(animation);
			} catch (Exception e) { }
		}
	}
}
