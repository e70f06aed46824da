/*
 * Navigation bar with Help, Legal and Likes buttons that keeps at most one of them marked as the
 * current section. A click goes through performSelection, which updates the highlight through
 * setSection and then reports the section id to the selected handler; setSection alone changes
 * only the highlight. init inflates the layout, registers the view on the event bus and builds the
 * id-to-button map that setSection reads.
 */
package com.zenritec.anything.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenritec.anything.R;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.preferences.AppPrefs;
import com.jalsator.delegates.SelectedDataHandler;
import com.jalsator.widget.UIComponent;

import java.util.HashMap;

public class UINav extends UIComponent
{
    //
    // MEMBER VARIABLES
    //

    protected SelectedDataHandler m_selectedHandler;

    /**
     * Built at the end of init, so setSection needs init to have run.
     */
    protected HashMap<Integer, View> m_sectionButtons;
    protected View m_selectedItem;

    protected View m_uiHelpBtn;
    protected View m_uiLegalBtn;
    protected View m_uiLikesBtn;

    protected AppPrefs m_appPrefs;

    //
    // CONSTRUCTORS
    //

    public UINav(Context p_context)
    {
        super(p_context);
    }

    public UINav(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }

    public UINav(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }

    //
    // PUBLIC
    //

    public void setSelectedHandler(SelectedDataHandler p_value) { m_selectedHandler = p_value; }

    public void setSection(int p_section)
    {
        // Ids with no button, such as MenuSection.CC, give null, which clears the highlight
        // without marking anything.
        View btn = m_sectionButtons.get(p_section);

        if(btn != m_selectedItem)
        {
            if(m_selectedItem != null){
                m_selectedItem.setSelected(false);
                m_selectedItem.setClickable(true);
            }

            m_selectedItem = btn;

            if(btn != null)
            {
                // The chosen button is marked and made unclickable so tapping the current section
                // again does nothing; the previous button got its clickability back above.
                btn.setSelected(true);
                btn.setClickable(false);
            }
        }
    }

    //
    // PROTECTED
    //

    protected void performSelection(int p_value)
    {
        // The highlight changes before the handler runs, so the handler sees the new section
        // already shown.
        setSection(p_value);

        if(m_selectedHandler != null)
            m_selectedHandler.onDataSelected(p_value);
    }

    @Override
    protected void init()
    {
        super.init();

        EventManager.bus.register(this);

        m_appPrefs = new AppPrefs(getContext());

        setContentView(R.layout.menu_nav);

        m_uiHelpBtn = findViewById(R.id.helpBtn);
        m_uiHelpBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                performSelection(MenuSection.HELP);
            }
        });

        m_uiLegalBtn = findViewById(R.id.legalBtn);
        m_uiLegalBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                performSelection(MenuSection.LEGAL);
            }
        });

        m_uiLikesBtn = findViewById(R.id.likesBtn);
        m_uiLikesBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                performSelection(MenuSection.LIKES);
            }
        });

        m_sectionButtons = new HashMap<Integer, View>();
        m_sectionButtons.put(MenuSection.HELP, m_uiHelpBtn);
        m_sectionButtons.put(MenuSection.LEGAL, m_uiLegalBtn);
        m_sectionButtons.put(MenuSection.LIKES, m_uiLikesBtn);
    }
}
