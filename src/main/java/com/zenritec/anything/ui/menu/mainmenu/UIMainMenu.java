/*
 * Builds and runs a slide-in main menu. It inflates a layout, binds its rows, and turns touches
 * into row highlights, scroll animations and GenericMainMenuEvent posts on the shared event bus.
 * The playlist, offline and settings rows hand their action to bus subscribers, tagged with the
 * model's current content and a ClickEventType. Rating, FAQ and legal are handled here by showing
 * hidden panels or loading pages and scrolling the NestedScrollView down to them. The default*
 * helpers switch a row between its plain and highlighted look, and resetSelectionsAndViews puts
 * every row and panel back to the default; it runs at the end of init, on row touches, on the
 * close click, when the menu is disabled and after the animated scroll back up. The injected Model
 * is the shared source for current content, offline state, page sources, rating submission and
 * display width.
 */
package com.zenritec.anything.ui.menu.mainmenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericMainMenuEvent;
import com.zenritec.anything.events.ToolTipCreateEvent;
import com.zenritec.anything.events.ToolTipDestroyEvent;
import com.zenritec.anything.ui.ClickEventType;
import com.zenritec.anything.ui.dialog.Menu;
import com.zenritec.anything.ui.menu.VerticalScrollingWebView;
import com.zenritec.anything.utils.SaveImageUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

public class UIMainMenu extends UIComponent {

    /**
     * Injected model that supplies the content attached to posted events, the offline flag, the
     * FAQ and legal sources, rating submission and the display width used by reset.
     */
    @Inject
    protected Model m_model;

    protected FrameLayout menuFrame;
    protected NestedScrollView mainMenuLayout;
    protected ImageButton crossBtn;
    protected ImageButton upArrowBtn;
    protected LinearLayout playlistBtn;
    protected TextView saveText, saveTextDes;

    protected LinearLayout rateBtn;
    protected TextView rateText, rateTextDes;
    protected LinearLayout rateLayout;

    protected LinearLayout offlineBtn;
    protected TextView offlineText, offlineTextDes;
    protected LinearLayout submitLayout;

    protected TextView settingText;

    protected ImageView playListImage, rateImage, offlineImage, settingImage;
    protected UIMenuItemDisplay faqBtn;
    protected UIMenuItemDisplay legalBtn;
    protected UIMenuItemDisplay alertBtn;

    /**
     * Buttons inside the rating panel: yes opens the store listing, and no shows the free-text
     * feedback panel when the model still allows a submission.
     */
    protected TextView rateYesBtn,rateNoBtn;
    protected TextView submitBtn;
    /**
     * Feedback text. It is submitted only when it is neither empty nor equal to the hint string,
     * and every reset clears it.
     */
    private EditText rateMessageEdt;
    protected LinearLayout settingsBtn;
    /**
     * Hidden by every reset; nothing in this class shows it again.
     */
    private LinearLayout settingsLayout;
    /**
     * Shows the FAQ or legal page, either loaded from a path or from cached HTML.
     */
    private VerticalScrollingWebView webView;
    /**
     * Shown together with upArrowBtn only while the rate panel is open.
     */
    protected View grayShadow;
    /**
     * Length in milliseconds of every scroll animation. It is also the delay before the follow-up
     * reset after scrolling back up, so that reset runs when the scroll ends.
     */
    private int duration = 800;
    protected View spacing;

    public UIMainMenu(final Context context) {

        super(context);
    }

    public UIMainMenu(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    public UIMainMenu(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public UIMainMenu(final Context context, final Object data) {

        super(context, data);
    }

    @Override
    protected void init() {

        super.init();
        // Registers the @Subscribe tooltip handlers below. onDetachedFromWindow unregisters them.
        EventManager.bus.register(this);
        // The layout must be inflated before the findViewById calls below; otherwise every lookup
        // returns null and the listener setup fails.
        this.setContentView(R.layout.main_menu);
        this.menuFrame = (FrameLayout) this.findViewById(R.id.menuFrame);
        this.mainMenuLayout = (NestedScrollView) this.findViewById(R.id.mainMenuLayout);
        this.crossBtn = (ImageButton) this.findViewById(R.id.crossBtn);
        this.upArrowBtn = (ImageButton) this.findViewById(R.id.upArrowBtn);
        this.grayShadow = this.findViewById(R.id.grayShadow);

        this.playlistBtn = (LinearLayout) this.findViewById(R.id.playListBtn);
        this.saveText = (TextView) this.findViewById(R.id.saveText);
        this.saveTextDes = (TextView) this.findViewById(R.id.saveTextdes);
        this.playListImage = (ImageView) this.findViewById(R.id.playlistImage);

        this.rateBtn = (LinearLayout) this.findViewById(R.id.rateBtn);
        this.rateText = (TextView) this.findViewById(R.id.rateText);
        this.rateTextDes = (TextView) this.findViewById(R.id.rateTextdes);
        this.rateImage = (ImageView) this.findViewById(R.id.rateImage);
        this.offlineBtn = (LinearLayout) this.findViewById(R.id.offlineBtn);
        this.offlineText = (TextView) this.findViewById(R.id.offlineText);
        this.offlineTextDes = (TextView) this.findViewById(R.id.offlineTextdes);
        this.offlineImage = (ImageView) this.findViewById(R.id.offlineImage);

        this.settingsBtn = (LinearLayout) this.findViewById(R.id.settingsBtn);
        this.settingText = (TextView) this.findViewById(R.id.settingext);
        this.settingImage = (ImageView) this.findViewById(R.id.settingImage);

        this.rateLayout = (LinearLayout) this.findViewById(R.id.rateLayout);
        this.rateYesBtn = (TextView) this.findViewById(R.id.yesbtn);
        this.rateNoBtn = (TextView) this.findViewById(R.id.nobtn);
        this.spacing = this.findViewById(R.id.spacing);
        this.submitLayout = (LinearLayout) this.findViewById(R.id.submitLayout);
        this.rateMessageEdt = (EditText) this.findViewById(R.id.rateMessageEdt);
        this.submitBtn = (TextView) this.findViewById(R.id.submitbtn);
        this.settingsLayout = (LinearLayout) this.findViewById(R.id.settingLayout);


        // The FAQ and legal rows are custom items. They get their label and icon here and start
        // with a black tint, which matches the default state that resetSelectionsAndViews applies
        // later.
        this.faqBtn = (UIMenuItemDisplay) this.findViewById(R.id.faqsBtn);
        this.faqBtn.setData(this.getResources().getString(R.string.ui_faq), R.drawable.faq_white);
        this.faqBtn.setImageTintColor(R.color.black);

        this.legalBtn = (UIMenuItemDisplay) this.findViewById(R.id.legalBtn);
        this.legalBtn.setData(this.getResources().getString(R.string.ui_legal), R.drawable.legal_black);
        this.legalBtn.setImageTintColor(R.color.black);
        this.webView = (VerticalScrollingWebView) this.findViewById(R.id.settingWV);

        // The listener consumes long presses by returning true, and long-clicking is also switched
        // off, so a long press in the page gets no default WebView handling.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {

                return true;
            }
        });
        this.webView.setLongClickable(false);
        // The initial scale is a percentage, so 200 shows pages at twice their size.
        this.webView.setInitialScale(200);
        this.menuFrame.setVisibility(VISIBLE);
        this.playlistBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Reset runs on every touch event, including down and move, so the other rows and
                // panels clear as soon as this row is touched. Only the final up event highlights
                // this row and posts the event.
                resetSelectionsAndViews();
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    defaultPlaylist(false);
                    // The action itself is left to bus subscribers; the event carries the model's
                    // current content and PLAY_LIST_EVENT.
                    EventManager.bus.post(new GenericMainMenuEvent(m_model.getCurrentContent(), ClickEventType.PLAY_LIST_EVENT));
                }
                return true;
            }
        });

        this.rateBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetSelectionsAndViews();
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Unlike the rows that post events, rate is handled here. The rate panel and
                    // spacer appear on release, the scroll starts 500 ms later and lasts duration,
                    // so the panel is scrolled about 1300 ms after the tap.
                    defaultRate(false);
                    rateLayout.setVisibility(VISIBLE);
                    spacing.setVisibility(VISIBLE);
                    mainMenuLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // ObjectAnimator calls setScrollY on the scroll view on each frame,
                            // moving from the current scroll to the view's bottom coordinate.
                            ObjectAnimator.ofInt(mainMenuLayout, "scrollY", new int[] {mainMenuLayout.getBottom()}).setDuration(duration).start();
                            // The up arrow and gray shadow appear when the scroll starts, and give
                            // the only way besides other rows to collapse the panel.
                            upArrowBtn.setVisibility(VISIBLE);
                            grayShadow.setVisibility(VISIBLE);
                        }
                    }, 500);
                }
                return true;
            }
        });

        this.offlineBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same pattern as the playlist row: reset on each event, then highlight the row
                // and post OFFLINE_EVENT on release.
                resetSelectionsAndViews();
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    defaultOffline(false);
                    EventManager.bus.post(new GenericMainMenuEvent(m_model.getCurrentContent(), ClickEventType.OFFLINE_EVENT));
                }
                return true;
            }
        });
        this.settingsBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same pattern again: reset on each event, then highlight the row and post
                // SETTING_EVENT on release.
                resetSelectionsAndViews();
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    defaultSettings(false);
                    EventManager.bus.post(new GenericMainMenuEvent(m_model.getCurrentContent(), ClickEventType.SETTING_EVENT));
                }
                return true;
            }
        });
        // A click listener, so it fires once per completed click. The menu clears its own state
        // and leaves closing to subscribers of CLOSE_EVENT.
        this.crossBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelectionsAndViews();
                EventManager.bus.post(new GenericMainMenuEvent(m_model.getCurrentContent(), ClickEventType.CLOSE_EVENT));
            }
        });

        this.upArrowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing reverses the rate opening: hide the arrow and shadow now, wait 500
                // ms, scroll to the top over duration, then reset after another duration. With
                // duration at 800, the panels collapse about 1300 ms after the tap, once the
                // scroll has finished.
                upArrowBtn.setVisibility(View.GONE);
                grayShadow.setVisibility(View.GONE);
                mainMenuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator.ofInt(mainMenuLayout, "scrollY", new int[] {mainMenuLayout.getTop()}).setDuration(duration).start();
                        // This Handler is created inside a runnable that the view runs on the UI
                        // thread, so it binds to that looper and the nested reset also runs on the
                        // UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetSelectionsAndViews();
                            }
                        }, duration);
                    }
                }, 500);
            }
        });

        this.rateYesBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pink on press and blue on release give the only press feedback, because this
                // listener consumes the events and the view's own touch handling never runs.
                if(event.getAction()== MotionEvent.ACTION_DOWN)
                    rateYesBtn.setBackgroundResource(R.color.app_pink);
                else if(event.getAction()== MotionEvent.ACTION_UP) {
                    rateYesBtn.setBackgroundResource(R.color.app_blue);
                    try {
                        // The market: scheme opens the Play Store app. startActivity throws when
                        // no activity handles it, and the catch then opens the web listing for the
                        // same package name.
                        MainController.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainController.activity.getPackageName())));
                    } catch (Exception anfe) {
                        MainController.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainController.activity.getPackageName())));
                    }
                }
                return true;
            }
        });

        this.rateNoBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the model allows another submission, press and release open the feedback
                // panel. Otherwise each touch event posts an already-submitted toast and nothing
                // opens.
                if(m_model.canSubmitRateInfo() == true) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The pink background stays after release; only resetSelectionsAndViews
                        // sets it back to blue.
                        rateNoBtn.setBackgroundResource(R.color.app_pink);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The spacer is swapped for the submit panel, and after 500 ms the scroll
                        // view animates to its bottom.
                        spacing.setVisibility(GONE);
                        submitLayout.setVisibility(View.VISIBLE);
                        mainMenuLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ObjectAnimator.ofInt(mainMenuLayout, "scrollY", new int[]{mainMenuLayout.getBottom()}).setDuration(duration).start();
                            }
                        }, 500);
                    }
                }else{
                    mainMenuLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), getContext().getString(R.string.already_submitted), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return true;
            }
        });

        this.submitBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    // Input counts as empty when it is blank or matches the hint text ignoring
                    // case. In either case only the empty_message toast appears and nothing is
                    // submitted.
                    if(rateMessageEdt.getText().toString().equalsIgnoreCase("") || rateMessageEdt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.ratehintmessage))){
                        mainMenuLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), getContext().getString(R.string.empty_message), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        // Valid text goes to the model before anything else. The panel then
                        // collapses like the up arrow does: after 500 ms the rate row returns to
                        // default and the view scrolls to the top, and after duration the reset
                        // clears the text field.
                        upArrowBtn.setVisibility(View.GONE);
                        grayShadow.setVisibility(View.GONE);
                        m_model.submitRateAppInfo(rateMessageEdt.getText().toString());
                        mainMenuLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                defaultRate(true);
                                ObjectAnimator.ofInt(mainMenuLayout, "scrollY", new int[] {mainMenuLayout.getTop()}).setDuration(duration).start();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        resetSelectionsAndViews();
                                    }
                                }, duration);
                            }
                        }, 500);
                    }
                }
                return true;
            }
        });

        this.faqBtn.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // FAQ and legal exclude each other: the other item goes back to default before
                // this one is highlighted. Neither calls resetSelectionsAndViews, so other rows
                // keep their state.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    defaultLegal(true);
                    defaultFaq(false);
                    mainMenuLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator.ofInt(mainMenuLayout, "scrollY", new int[] {mainMenuLayout.getBottom()}).setDuration(duration).start();
                            // Offline, the cached HTML is loaded straight into the web view as
                            // UTF-8 text; online, the model's path is loaded as a URL. The choice
                            // is made when the delayed runnable runs, 500 ms after the tap.
                            if(m_model.getIsOffline()){
                                webView.loadData(m_model.getCachedFaqPage(), "text/html; charset=UTF-8", null);
                            }else {
                                webView.loadUrl(m_model.getFaqPath());
                            }
                        }
                    },500);
                }
                return true;
            }
        });

        this.legalBtn.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    defaultFaq(true);
                    // Mirror of the FAQ handler: FAQ goes back to default, legal is highlighted,
                    // and after 500 ms the cached legal HTML or the legal path is loaded.
                    defaultLegal(false);
                    mainMenuLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator.ofInt(mainMenuLayout, "scrollY", new int[] {mainMenuLayout.getBottom()}).setDuration(duration).start();
                            if(m_model.getIsOffline()){
                                webView.loadData(m_model.getCachedLegalPage(), "text/html; charset=UTF-8", null);
                            }else {
                                webView.loadUrl(m_model.getLegalPath());
                            }
                        }
                    },500);

                }
                return true;
            }
        });

        // Init ends in the default state: every row black and not pressed, every expandable panel
        // hidden and the message cleared.
        this.resetSelectionsAndViews();
    }
    /**
     * Each default* helper takes true for the default look (black, not pressed) and false for the
     * highlighted look (white, pressed).
     */
    private void defaultPlaylist(boolean b) {
        int color;
        if(b) {
            color = this.getResources().getColor(R.color.black);
            playlistBtn.setPressed(false);
        } else {
            color = this.getResources().getColor(R.color.white);
            playlistBtn.setPressed(true);
        }
        // The tint is applied to the drawable the image view currently holds, and the tinted
        // result replaces it, so repeated calls retint the latest drawable.
        playListImage.setImageDrawable(SaveImageUtil.getTintedDrawable(getContext(), playListImage.getDrawable(), color));
        saveText.setTextColor(color);
        saveTextDes.setTextColor(color);
    }

    /**
     * Same toggle as defaultPlaylist, applied to the offline row's icon, title and description.
     */
    private void defaultOffline(boolean b) {
        int color;
        if(b) {
            color = this.getResources().getColor(R.color.black);
            offlineBtn.setPressed(false);
        } else {
            color = this.getResources().getColor(R.color.white);
            offlineBtn.setPressed(true);
        }
        offlineImage.setImageDrawable(SaveImageUtil.getTintedDrawable(getContext(), offlineImage.getDrawable(), color));
        offlineText.setTextColor(color);
        offlineTextDes.setTextColor(color);
    }

    /**
     * UIMenuItemDisplay items take the color directly for both their icon and their label, with no
     * SaveImageUtil step.
     */
    private void defaultFaq(boolean b) {
        int color ;
        if(b) {
            color = this.getResources().getColor(R.color.black);
            faqBtn.setPressed(false);
        } else {
            color = this.getResources().getColor(R.color.white);
            faqBtn.setPressed(true);
        }
        faqBtn.setImageTintColor(color);
        faqBtn.setTextColor(color);
    }
    private void defaultLegal(boolean b) {
        int color ;
        if(b) {
            color = this.getResources().getColor(R.color.black);
            legalBtn.setPressed(false);
        } else {
            color = this.getResources().getColor(R.color.white);
            legalBtn.setPressed(true);
        }
        legalBtn.setImageTintColor(color);
        legalBtn.setTextColor(color);
    }
    /**
     * Same toggle for the rate row. The submit flow calls it with true before scrolling back up.
     */
    private void defaultRate(boolean b) {
        int color;
        if(b) {
            color = this.getResources().getColor(R.color.black);
            rateBtn.setPressed(false);
        } else {
            color = this.getResources().getColor(R.color.white);
            rateBtn.setPressed(true);
        }
        rateImage.setImageDrawable(SaveImageUtil.getTintedDrawable(getContext(), rateImage.getDrawable(), color));
        rateText.setTextColor(color);
        rateTextDes.setTextColor(color);
    }
    private void defaultAlert(boolean b) {
        int color ;
        if(b) {
            color = this.getResources().getColor(R.color.black);
            alertBtn.setPressed(false);
        } else {
            color = this.getResources().getColor(R.color.white);
            alertBtn.setPressed(true);
        }
        alertBtn.setImageTintColor(color);
        alertBtn.setTextColor(color);
    }

    /**
     * The settings row has no description text, so only its icon and label are recolored.
     */
    private void defaultSettings(boolean b) {
        int color;
        if(b) {
            color = this.getResources().getColor(R.color.black);
            settingsBtn.setPressed(false);
        } else {
            color = this.getResources().getColor(R.color.white);
            settingsBtn.setPressed(true);
        }
        settingImage.setImageDrawable(SaveImageUtil.getTintedDrawable(getContext(), settingImage.getDrawable(), color));
        settingText.setTextColor(color);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Unregisters from the bus so a detached menu stops receiving tooltip events.
        EventManager.bus.unregister(this);
    }

    @Override
    public void setEnabled(final boolean _enabled) {

        super.setEnabled(_enabled);
        // Enabling only makes the frame visible. Disabling clears selections and panels but leaves
        // the frame's visibility as it was.
        if (_enabled)
            this.menuFrame.setVisibility(VISIBLE);
        else
            this.resetSelectionsAndViews();
    }

    /**
     * Moves the menu one display width to the left at y 0; if the model reports 1080, x becomes
     * -1080. It then disables the menu, which also resets selections, and resets the shared Menu
     * instance.
     */
    public void reset() {
        this.setX(-this.m_model.getDisplayWidth());
        this.setY(0);
        this.setEnabled(false);
        Menu.getInstance().resetMenu();
    }

    /**
     * Returns the menu to its default: the no button back to blue; the arrow, shadow, spacer and
     * every expandable panel hidden; each row unhighlighted; and the feedback text cleared. It can
     * run repeatedly, and the touch listeners call it on every event.
     */
    public void resetSelectionsAndViews() {
        rateNoBtn.setBackgroundResource(R.color.app_blue);
        upArrowBtn.setVisibility(View.GONE);
        grayShadow.setVisibility(View.GONE);
        spacing.setVisibility(VISIBLE);
        submitLayout.setVisibility(View.GONE);
        rateLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        spacing.setVisibility(GONE);
        this.defaultOffline(true);
        this.defaultPlaylist(true);
        this.defaultRate(true);
        this.defaultSettings(true);
        this.defaultFaq(true);
        this.defaultLegal(true);

        rateMessageEdt.setText("");
    }

    /**
     * A tooltip value of 0 highlights the playlist row and 1 highlights the offline row; any other
     * value changes nothing.
     */
    @Subscribe
    public void onToolTipMenuCreated(ToolTipCreateEvent event){
        if(event.menuToolTip == 0)
            this.defaultPlaylist(false);
        else if(event.menuToolTip == 1)
            this.defaultOffline(false);
    }

    @Subscribe
    public void onToolTipMenuDestroyed(ToolTipDestroyEvent event){
        // When a tooltip is removed, a value of 1 returns the playlist row to default and any
        // other value returns the offline row to default.
        if(event.menuToolTip == 1)
            this.defaultPlaylist(true);
        else
            this.defaultOffline(true);

    }
}
