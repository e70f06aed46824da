/*
 * Hosts the likes, legal and help menu pages and switches between them with a cube-style turn when
 * the nav strip reports a selection. init maps section ids to page views and starts on likes.
 * onDataSelected makes sure the legal and help pages are in the holder and then calls animateCube,
 * which rotates the current page out and the next one in together and plays a sound for the
 * direction. The current page only changes when the animation ends, and reset returns to likes
 * with transforms cleared.
 */
package com.zenritec.anything.ui.menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenritec.anything.R;
import com.zenritec.anything.ui.menu.help.UIHelp;
import com.zenritec.anything.ui.menu.legal.UILegal;
import com.zenritec.anything.ui.menu.likes.UILikes;
import com.jalsator.delegates.SelectedDataHandler;
import com.jalsator.sound.SoundManager;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;

import java.util.HashMap;

public class UIMenu extends UIComponent implements SelectedDataHandler
{
	//
	// MEMBER CONSTANTS
	//

	public static int 					DOWN             = 1;
	public static int 					UP 	             = 2;

	//
	// MEMBER VARIABLES
	//
	
	protected UIMenuPage				currentPage, nextPage;
	
	/**
	 * currentPageIndex changes only in onAnimationEnd and reset, so during a running turn it still
	 * holds the page being left.
	 */
	protected Integer					currentPageIndex, nextPageIndex;
		
	/**
	 * Maps section id to page view; filled once in init.
	 */
	protected HashMap<Integer, View>	menuPages;
	
	protected UINav 					m_uinav;

    @Inject
    protected SoundManager              m_soundMgr;

	//
	// CONSTRUCTORS
	//

	public UIMenu(Context p_context)
	{
		super(p_context);
	}

	public UIMenu(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UIMenu(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	//
	// PROTECTED
	//

	@Override
	protected void init()
	{
		super.init();
		setContentView(R.layout.menu);
		
		menuPages = new HashMap<Integer, View>();
		menuPages.put(MenuSection.LIKES, findViewById(R.id.likes));
		menuPages.put(MenuSection.LEGAL, findViewById(R.id.legal));
		menuPages.put(MenuSection.HELP, findViewById(R.id.help));
		
		currentPageIndex = MenuSection.LIKES;
		currentPage = (UIMenuPage) menuPages.get(currentPageIndex);
		
		m_uinav = (UINav)findViewById(R.id.nav);
		m_uinav.setSelectedHandler(this);
		m_uinav.setSection(MenuSection.LIKES);
	}

	@Override
	public void onDataSelected(Object p_data)
	{
		FrameLayout menuHolder = (FrameLayout) findViewById(R.id.menuHolder);
		
		
		// Pages missing from the holder, for instance after reset called remove on them, are added
		// back before a turn can target them.
		if(menuHolder.findViewById(R.id.legal) == null){
			UILegal legal = (UILegal) menuPages.get(MenuSection.LEGAL);
			menuHolder.addView(legal);
		}
	
		if(menuHolder.findViewById(R.id.help) == null){
			UIHelp help = (UIHelp) menuPages.get(MenuSection.HELP);
			menuHolder.addView(help);
		}

		// p_data must be an Integer section id with an entry in menuPages, or nextPage is null
		// when animateCube runs.
		nextPageIndex = (Integer) p_data;
		m_uinav.setSection(nextPageIndex);
		nextPage = (UIMenuPage) menuPages.get(nextPageIndex);
		animateCube();
		
	}

    //
    // PROTECTED
    //

	protected void animateCube() {
		
		float newPivotX, currentPivotX;
		float newPivotY, currentPivotY;
		float newSlideStart, currentSlideStart;
		float newRotateStart, currentRotateStart;
		float newSlideEnd, currentSlideEnd;
		float newRotateEnd, currentRotateEnd;
		
		// For a higher index, the next page pivots on its bottom edge and enters from y = -height
		// at 90 degrees, while the current page pivots on its top edge and leaves toward y =
		// +height at -90. getWidth() / 2 is integer division, so a width of 301 gives a pivot of
		// 150.
		newPivotX = nextPage.getWidth() / 2;
		newPivotY = nextPage.getHeight();
		newSlideStart = -nextPage.getHeight();
		newSlideEnd = 0;
		newRotateStart = 90;
		newRotateEnd = 0;
		
		currentPivotX = currentPage.getWidth() / 2;
		currentPivotY = 0;
		currentSlideStart = 0;
		currentSlideEnd = currentPage.getHeight();
		currentRotateStart = 0;
		currentRotateEnd = -90;
		
		// Going to a lower index mirrors everything: pivots swap edges, slides flip direction and
		// rotation signs reverse.
		if (nextPageIndex < currentPageIndex) {
			
			newPivotY = 0;
			newSlideStart = nextPage.getHeight();
			newRotateStart = -90;
			
			currentPivotY = currentPage.getHeight();
			currentSlideEnd = -currentPage.getHeight();
			currentRotateEnd = 90;

		}
	
		currentPage.setPivotX(currentPivotX);
		currentPage.setPivotY(currentPivotY);
		
		ObjectAnimator outAnimRotateY = ObjectAnimator.ofFloat(currentPage, "rotationX", new float[] {currentRotateStart, currentRotateEnd});
		ObjectAnimator outAnimTranslateY = ObjectAnimator.ofFloat(currentPage, "y", new float[] {currentSlideStart, currentSlideEnd});		
		
		nextPage.setVisibility(View.VISIBLE);
		
		nextPage.setPivotX(newPivotX);
		nextPage.setPivotY(newPivotY);
		
		ObjectAnimator inAnimRotateY = ObjectAnimator.ofFloat(nextPage, "rotationX", new float[] {newRotateStart, newRotateEnd});
		ObjectAnimator inAnimTranslateY = ObjectAnimator.ofFloat(nextPage, "y", new float[] {newSlideStart, newSlideEnd});
		
		AnimatorSet cubeAnim = new AnimatorSet();
		cubeAnim.setDuration(400);		
		// All four animators share the 400 ms duration and run at once, so both faces move as one
		// cube.
		cubeAnim.playTogether(outAnimRotateY, outAnimTranslateY, inAnimRotateY, inAnimTranslateY);
		
		cubeAnim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {}
			@Override
			public void onAnimationRepeat(Animator arg0) {}
			@Override
			public void onAnimationCancel(Animator arg0) {}

			@Override
			public void onAnimationEnd(Animator arg0) {
								
				currentPage.setVisibility(View.INVISIBLE);
				currentPage = nextPage;
				currentPageIndex = nextPageIndex;
			}

		});
		
		cubeAnim.start();

        // This runs right after start, before onAnimationEnd updates currentPageIndex, so it still
        // compares against the page being left.
        if (nextPageIndex < currentPageIndex)
            m_soundMgr.playByResourceID(R.raw.sound_menucuberotateback_favorites);
        else
            m_soundMgr.playByResourceID(R.raw.sound_menucuberotateforward_favorites);
        
	}
	
	/**
	 * Hides and removes the legal and help pages, then shows likes with its y offset and X
	 * rotation cleared, undoing whatever an earlier turn left.
	 */
	public void reset() {
		
		UILegal legal = (UILegal) menuPages.get(MenuSection.LEGAL);
		legal.setVisibility(View.INVISIBLE);
		legal.remove();
		
		UIHelp help = (UIHelp) menuPages.get(MenuSection.HELP);
		help.setVisibility(View.INVISIBLE);
		help.remove();
		
		currentPageIndex = MenuSection.LIKES;
		m_uinav.setSection(currentPageIndex);
		currentPage = (UIMenuPage) menuPages.get(currentPageIndex);
		currentPage.setVisibility(View.VISIBLE);
		currentPage.setY(0.0f);
		currentPage.setRotationX(0.0f);
	}
	
	@Override
	public void setEnabled(boolean p_value)
	{
		super.setEnabled(p_value);
		
		UILikes likes = (UILikes) menuPages.get(MenuSection.LIKES);
		likes.setEnabled(p_value);
	}
}
