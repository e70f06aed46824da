/*
 * Shows a main-menu card made of an image and a text label, inflated from a layout in init.
 * Callers fill the card with setData and restyle it through the color and style setters. When
 * registered as a touch listener, it tints the image and text white and sets the pressed state on
 * press. On release it returns them to black and clears the pressed state.
 */
package com.zenritec.anything.ui.menu.mainmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritec.anything.R;
import com.zenritec.anything.utils.SaveImageUtil;
import com.jalsator.widget.UIComponent;

public class UIMenuItemDisplay extends UIComponent implements View.OnTouchListener {

    protected LinearLayout mainLayout;
    protected ImageView image;
    protected TextView btnText;


    public UIMenuItemDisplay(Context context, Object data) {
        super(context, data);
    }

    public UIMenuItemDisplay(Context context) {
        super(context);
    }

    public UIMenuItemDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIMenuItemDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {

        super.init();
        // The layout is inflated first, because the three lookups below only find their views once
        // it is in place.
        this.setContentView(R.layout.mainmenu_card_item);
        this.mainLayout = (LinearLayout) this.findViewById(R.id.mainMenu_item);
        this.image = (ImageView) this.findViewById(R.id.image);
        this.btnText = (TextView) this.findViewById(R.id.btnText);
        this.findViewById(R.id.mainMenu_item);

    }

    /**
     * Needs init to have assigned image and btnText; before that these fields are null.
     */
    public void setData(String text, int resourcesID){
        this.image.setImageResource(resourcesID);
        this.btnText.setText(text);
    }

    public void setDialogGenericStyle(){
        btnText.setTextAppearance(getContext(), R.style.generic_dialog_button_text);
    }

    /**
     * True means released (black, not pressed); false means pressed (white, pressed).
     */
    private void defaultOption(boolean b) {
        int color;
        if(b) {
            color = this.getResources().getColor(R.color.black);
            this.setPressed(false);
        } else {
            color = this.getResources().getColor(R.color.white);
            this.setPressed(true);

        }
        this.setImageTintColor(color);
        this.setTextColor(color);
    }
    public void setImageTintColor(int color) {
        // Tints whatever drawable the image currently shows, so a later setData puts back the
        // untinted resource.
        this.image.setImageDrawable(SaveImageUtil.getTintedDrawable(getContext(), this.image.getDrawable(), color));
    }

    public void setTextColor(int color) {
        this.btnText.setTextColor(color);
    }
    public void setMainBG(int color) {
        this.mainLayout.setBackgroundColor(color);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(event.getAction()==MotionEvent.ACTION_DOWN)
            this.defaultOption(false);
        else if(event.getAction()==MotionEvent.ACTION_UP)
            this.defaultOption(true);

        // Returns true for every action, so this view takes the whole gesture; other actions such
        // as ACTION_MOVE change nothing.
        return true;
    }
}
