/*
 * A banner view that shows the action word of a content item, with sponsor views looked up from
 * its layout.
 */
package com.zenritec.anything.ui.billboard.next;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;

public class UIBanner extends UIComponent {

    public UIBanner(Context p_context) {
        super(p_context);
    }

    public UIBanner(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UIBanner(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    /**
     * Inflates the banner layout and caches child views by id; setData uses m_uiActionTxt from
     * here, so this must run before setData.
     */
    protected void init() {

        super.init();

        this.setContentView(R.layout.billboard_next_banner);

        this.m_uiActionTxt = (UIText) this.findViewById(R.id.actionTxt);
        this.m_uiSponsor = this.findViewById(R.id.sponsor);
        this.m_uiSponsorTxt = (TextView) this.findViewById(R.id.sponsorTxt);
        this.m_uiSponsorImage = (UIImage) this.findViewById(R.id.sponsorImage);


    }

    protected View m_uiSponsor;
    protected TextView m_uiNextTxt;
    protected UIText m_uiActionTxt;
    protected TextView m_uiSponsorTxt;
    protected UIImage m_uiSponsorImage;

    protected Content m_data;

    /**
     * Needs a non-null value, because actionWord is read with no check; UINextContent calls this
     * only inside its own null check.
     */
    public void setData(Content p_value) {


        // Keeps the content item so later reads of m_data see the item whose text is shown.
        this.m_data = p_value;
        this.m_uiActionTxt.setText(this.m_data.actionWord);
    }
}
