/*
 * Tracks what content to show next in a feed made of a main list, a filtered list, an intro item
 * shown before the feed, and an offline list used when there is no network. Cursors, lists and
 * most flags are saved to and restored from AppPrefs, so the playback position survives restarts.
 * Callers use getCurrentContent to pick the item to show and advanceContent to record it as
 * previous and move on. Moving on can load more items or trim old ones. Which list is used is
 * decided on each call from network availability and the filter-applied preference. The offline
 * branch of advanceContent reads offlineArrayList, which only getCurrentContent or insertContent
 * fill, so one of those must run first.
 */
package com.zenritec.anything;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoView;
import com.zenritec.anything.config.AppConfig;
import com.zenritec.anything.config.AppConfigService;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.data.ContentList;
import com.zenritec.anything.data.FilterContentList;
import com.zenritec.anything.data.PropertyModel;
import com.zenritec.anything.data.RateAppInfo;
import com.zenritec.anything.events.EndOfPlaylistEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.preferences.AppPrefs;
import com.zenritec.anything.preferences.FilterManager;
import com.zenritec.anything.preferences.LikesManager;
import com.zenritec.anything.preferences.OfflineManager;
import com.zenritec.anything.services.ContentListService;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.services.FilterContentListService;
import com.zenritec.anything.services.RateAppService;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.utils.NetworkUtil;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

public class Model {
    protected static final String TAG = "Model";

    /**
     * Used in two ways: loading starts once the cursor is within this many items of the end of the
     * main list, and old items are trimmed from the head in batches of this size.
     */
    private static final int RELOAD_THRESHOLD = 5;
    /**
     * preload() covers the items from m_contentIndex + 1 through m_contentIndex + PRELOAD_COUNT,
     * so two items ahead of the current one.
     */
    private static final int PRELOAD_COUNT = 2;
    /**
     * When a cursor goes above this value, RELOAD_THRESHOLD items are dropped from the head of its
     * list. For example, index 11 becomes 6 and still points to the same item.
     */
    private static final int MAX_OLD_ITEMS = 10;
    public static final int FIRST_AD_INDEX = 3;
    public static final int REST_AD_INDEX = 10;
    public boolean m_firstAdPlayed = false;

    /**
     * Ad URIs handed out in rotation by getAdURI.
     */
    protected List<String> m_adURIs;
    /**
     * Starts at 0, and getAdURI increments before reading, so the first URI returned is at index 1
     * whenever there are two or more.
     */
    protected int m_adURIIndex;
    protected int m_adContentIndex;
    protected boolean m_adAlreadyPlayed;
    protected String m_authKey;
    protected String m_contentByIDPath;

    public RelativeLayout m_adVideoBackground;
    public GarvevoVideoView m_adVideoView;

    /**
     * Cursor into m_contentList when online with no filter, and into offlineArrayList when
     * offline. It is restored from prefs in the constructor.
     */
    protected Integer m_contentIndex = 0;
    /**
     * Cursor into m_fContentList, used only while a filter is applied.
     */
    protected Integer m_fContentIndex = 0;
    protected Integer m_preloadIndex = 0;
    protected Integer m_offlineIndex = 0;

    protected Boolean m_configComplete = false;
    protected Boolean m_introComplete = false;
    /**
     * Set by getCurrentContent while the intro is returned. advanceContent checks it first so the
     * intro is discarded instead of moving a list cursor.
     */
    protected Boolean m_showingIntro = false;
    /**
     * True while the item at the active cursor was placed there by insertContent. advanceContent
     * then removes it instead of incrementing the cursor.
     */
    protected Boolean m_showingInsertedContent = false;
    protected Boolean m_isOffline = false;
    protected Boolean m_gestureLocked = false;

    protected String m_deepLinkPath;

    /**
     * Pending item that the next getCurrentContent call, once the intro is complete, inserts at
     * the cursor and then clears.
     */
    protected Content m_sharedContent;
    protected ContentListService m_contentListService;
    protected ContentService m_contentService;
    protected FilterContentListService m_filterContentListService;
    private RateAppService m_rateAppService;
    protected AppPrefs m_appPrefs;

    protected ContentList m_contentList;
    protected ContentList m_fContentList;
    protected LikesManager m_likesManager;
    protected OfflineManager m_offlineManager;
    protected FilterManager m_filterManager;
    protected Context m_context;

    protected float m_displayWidth;
    protected float m_displayHeight;

    protected Boolean m_hasConfig;
    protected Content m_introContent;
    protected String m_introLikeContentURL;

    protected AdsLoader mAdsLoader;
    protected AdsManager mAdsManager;
    protected ImaSdkFactory mSdkFactory;

    protected String m_faqPath;
    protected String m_legalPath;
    protected String m_privacyPolicyPath;
    protected String m_termsOfUsePath;

    protected String m_feedbackPath;

    protected String audienceToolURL;

    protected String adWorkURL;

    /**
     * Field injection, not set by the constructor, so setAppConfig, which reaches
     * cacheFaqAndLegal, depends on injection having already happened.
     */
    @Inject
    protected AppConfigService m_appConfigService;

    /**
     * Lazily copied from prefs by getPropertiesHashMap and read again while null or empty.
     */
    public HashMap<String, LinkedHashSet<String>> propertiesHashMap;
    public HashMap<String, LinkedHashSet<String>> activitiesHashMap;
    public HashMap<String, String> translationsHashMap;

    /**
     * Restores both cursors and both lists from AppPrefs, creates the like, offline and filter
     * managers, builds a black ad background, then builds the intro item.
     */
    public Model (Context p_context, ContentListService p_contentListService, ContentService p_contentService, FilterContentListService filterContentListService, RateAppService rateAppService) {
        m_contentListService = p_contentListService;
        m_contentService = p_contentService;
        m_filterContentListService = filterContentListService;
        m_rateAppService = rateAppService;

        m_appPrefs = new AppPrefs(p_context);
        m_contentIndex = m_appPrefs.getContentIndex();
        m_fContentIndex = m_appPrefs.getFilterContentIndex();
        m_contentList = m_appPrefs.getContentList();
        m_fContentList = m_appPrefs.getFContentList();

        m_likesManager = new LikesManager(p_context);
        m_offlineManager = new OfflineManager(p_context);
        m_filterManager = new FilterManager(p_context);

        m_context = p_context;
        m_hasConfig = false;

        m_adVideoBackground = new RelativeLayout(p_context.getApplicationContext());
        m_adVideoBackground.setBackgroundColor(Color.BLACK);
        m_adURIs = new Vector<String>();

        // Must stay after m_context and m_contentService are assigned, because createIntroContent
        // reads both.
        createIntroContent();
    }

    /**
     * Builds the fixed intro item and picks its video URL from the screen shape. For 1920x1080 the
     * ratio is 1.777, rounded to 1.78, which selects the 16:9 resource. For 1024x768 it is 1.33,
     * which selects the 4:3 resource.
     */
    protected void createIntroContent() {
        Content intro = new Content();
        intro.contentID = "cfYAVDfCTebK";
        intro.actionWord = "STRETCH";

        DisplayMetrics metrics = m_context.getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        float aspectRatio = 0.0f;

        // Dividing the longer side by the shorter keeps the ratio at 1 or above in both portrait
        // and landscape.
        if (screenWidth > screenHeight) {
            aspectRatio = screenWidth / screenHeight;
        }
        else {
            aspectRatio = screenHeight / screenWidth;
        }

        // Rounds half-up to two decimals before the 1.6 comparison, so tiny pixel differences do
        // not change the chosen resource.
        aspectRatio = BigDecimal.valueOf(aspectRatio).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        if (aspectRatio <= 1.6) {
            intro.contentURL = m_context.getString(R.string.jake_intro_url_4_3);
        } else {
            intro.contentURL = m_context.getString(R.string.jake_intro_url_16_9);
        }

        Log.d(TAG, "Aspect Ratio : " + aspectRatio);
        Log.d("INTRO URL", intro.contentURL);

        intro.contentCardURL = "http://cdn.example/cards/intro_card_1.jpg";
        intro.sponsorFlag = false;
        intro.postLikeAD = false;
        intro.adSlot = false;

        setIntroContent(intro);

        // moveIntro runs only while the intro is not yet complete. If it returns false, the intro
        // is marked complete, so getCurrentContent goes straight to the feed.
        if (!getIntroContentComplete() && !m_contentService.moveIntro(intro.contentURL)) {
            setIntroContentComplete();
        }
    }

    /**
     * Marks config as present, fills the help and legal paths from string resources and the
     * remaining URLs from the config, then starts caching the FAQ and legal pages.
     */
    public void setAppConfig(AppConfig appConfig) {
        m_hasConfig = true;

       setFaqPath(m_context.getResources().getString(R.string.url_faq));
       setLegalPath(m_context.getResources().getString(R.string.url_priv));
       setPrivacyPolicyPath(m_context.getResources().getString(R.string.url_priv));
       setTermsOfUsePath(m_context.getResources().getString(R.string.url_tou));
       // setIntroLikeContentURL calls hashCode on this value, so a null introLikeContentURL throws
       // there.
       setIntroLikeContentURL(appConfig.introLikeContentURL);
       setFeedbackPath(appConfig.feedbackPath);
       setAudienceToolURL(appConfig.audienceToolPath);
       setAdWorkURL(appConfig.adWorkPath);

       // Must run after the path setters above, because it reads m_faqPath and m_legalPath.
       cacheFaqAndLegal();
    }

    /**
     * Does nothing when no rate service was supplied. The submit time is saved only when the
     * response status equals "Success" ignoring case.
     */
    public void submitRateAppInfo(String message) {
        if (m_rateAppService != null) {
            m_rateAppService.load(m_context, message, m_feedbackPath, new AsyncDataHandler() {
                @Override
                public void onSucceeded(Object p_response) {
                    RateAppInfo info = (RateAppInfo) p_response;
                    if (info != null && info.status.equalsIgnoreCase("Success")) {
                        m_appPrefs.setRateSubmitTime((new Date()).getTime());
                    }
                }
            });
        }
    }

    /**
     * True when no submit time is saved or the saved time is earlier than now. A saved time in the
     * future blocks submission until that moment passes.
     */
    public boolean canSubmitRateInfo() {
        Date currentDate = new Date();
        Date savedDate = m_appPrefs.getRateSubmitTime();
        return savedDate == null || savedDate.getTime() < currentDate.getTime();
    }

    /**
     * Starts two independent async page loads. Only the success paths write to prefs, so a failed
     * load leaves any earlier cached page in place.
     */
    protected  void cacheFaqAndLegal() {
        m_appConfigService.loadHTMLContent(m_context, m_faqPath, new AsyncDataHandler(){
            @Override
            public void onSucceeded(Object p_response) {
                super.onSucceeded(p_response);
                String cachedPage = (String)p_response;
                m_appPrefs.setCachedFAQPage(cachedPage);
            }
        });

        m_appConfigService.loadHTMLContent(m_context, m_legalPath, new AsyncDataHandler(){
            @Override
            public void onSucceeded(Object p_response) {
                super.onSucceeded(p_response);
                String cachedPage = (String)p_response;
                m_appPrefs.setCachedLegalPage(cachedPage);
            }
        });
    }

    public ArrayList<Content> getLikes() {
        return m_likesManager.getLikes();
    }

    public ArrayList<Content> getOfflines() {
        return m_offlineManager.getOfflines();
    }

    public boolean isOfflineLimitReached() {
       return  m_offlineManager.isOfflineLimitReached();
    }

    public ArrayList<String> getShows() {
        return m_filterManager.getShows();
    }

    public ArrayList<String> getActivities() {
        return m_filterManager.getActivities();
    }

    public boolean isOfflineContentAvailable() {
        return m_offlineManager.isOfflineContentAvailable();
    }

    /**
     * The filter is applied only when at least one entry is selected and the two lists do not both
     * contain "All". Shows ["All"] with activities ["Run"] applies a filter, and two empty lists
     * do not.
     */
    public void setFilters(ArrayList<String> shows, ArrayList<String> activities) {
        int size = shows.size() + activities.size();
        boolean isAllAvailable = shows.contains("All") && activities.contains("All");

        // The selection is saved first because getFilteredContentList reads it back from
        // m_filterManager.
        m_filterManager.addAll(shows, activities);

        if (size > 0 && !isAllAvailable) {
            // Restarts the filtered cursor for the new shuffled list. The new index is only
            // written to prefs on the next filtered advanceContent.
            m_fContentIndex = 0;
            addFilterContent(getFilteredContentList());
            m_appPrefs.setFilterApplied(true);
        }else{
            m_appPrefs.setFilterApplied(false);
        }
    }

    /**
     * Clears both selections and turns the filter flag off, and leaves m_fContentList as it is.
     */
    public void resetFilterList() {
        m_filterManager.addAll(new ArrayList<String>(), new ArrayList<String>());
        m_appPrefs.setFilterApplied(false);
    }

    public Content getPreviousContent() {
        return m_appPrefs.getPreviousContent();
    }

    /**
     * Returns the intro until it is complete. Otherwise it first inserts any pending shared item,
     * then reads from the list that matches connectivity and filter state. Offline with no saved
     * items, it returns null. Side effects include setting m_showingIntro and clamping or
     * resetting cursors.
     */
    public Content getCurrentContent() {
        Content content = null;

        if (!getIntroContentComplete()) {
            m_showingIntro = true;
            content = m_introContent;
        }else {
            // Inserting before the list read makes the shared item the one returned, and clearing
            // the field makes this happen only once.
            if (m_sharedContent != null) {
                insertContent(m_sharedContent);
                m_sharedContent = null;
            }

            if (NetworkUtil.hasInternetConnection(m_context)) {
                if (!m_appPrefs.isFilterApplied()) {
                    // No bounds check here, so m_contentIndex must already be within
                    // m_contentList.
                    content = m_contentList.items.get(m_contentIndex);
                } else {
                    if (m_fContentList.items.size() > 0) {
                        // A cursor past the end is pulled back to the last item and an end event
                        // is posted. For example, 4 items with index 4 gives index 3. An empty
                        // filtered list falls back to the main list.
                        if (m_fContentList.items.size() <= m_fContentIndex) {
                            m_fContentIndex = m_fContentList.items.size() - 1;
                            EventManager.bus.post(new EndOfPlaylistEvent(m_fContentList.items.get(m_fContentIndex)));
                        }
                        content = m_fContentList.items.get(m_fContentIndex);
                    } else {
                        content = m_contentList.items.get(m_contentIndex);
                    }
                }
            } else {
                // Loaded only once. Later changes in the offline manager are seen only after
                // insertContent reloads the snapshot.
                if(offlineArrayList == null) {
                    offlineArrayList = m_offlineManager.getOfflines();
                }

                if (offlineArrayList != null && offlineArrayList.size() > 0) {
                    // Wraps to the start. For example, 3 offline items with index 5 returns item
                    // 0.
                    if (offlineArrayList.size() <= m_contentIndex) {
                        m_contentIndex = 0;
                    }
                    content = offlineArrayList.get(m_contentIndex);
                }
            }
        }

        return content;
    }

    public ArrayList<Content> getContentList() {
        // ArrayList.clone is shallow: the list can be changed by the caller, but the Content
        // objects are shared.
        return (ArrayList<Content>)m_contentList.items.clone();
    }

    public ArrayList<PropertyModel> getProperties() {
        return (ArrayList<PropertyModel>)m_appPrefs.getFilterContentList().properties.clone();
    }

    /**
     * Filters the saved filter cards in two steps. A show matches the card's first property
     * ignoring case, and an activity matches contentType ignoring case. An empty or null selection
     * at a step passes every card through. A card is added once per matching selection entry, so
     * entries that differ only in case add it twice. Only items is set on the result.
     */
    public ContentList getFilteredContentList() {
        List<Content> cardList = new ArrayList<Content>();
        List<Content> fCardList = new ArrayList<Content>();
        ContentList contentList = new ContentList();

        if(m_filterManager.getShows() != null && m_filterManager.getShows().size() > 0) {
            for(String show : m_filterManager.getShows()){
                for(Content content : m_appPrefs.getFilterContentList().cards){
                    if(content.property != null && content.property.size() > 0 && content.property.get(0).equalsIgnoreCase(show)){
                        cardList.add(content);
                    }
                }
            }
        } else {
            cardList.addAll(m_appPrefs.getFilterContentList().cards);
        }

        if(m_filterManager.getActivities() != null && m_filterManager.getActivities().size() > 0) {
            for (String activity : m_filterManager.getActivities()) {
                for (Content content : cardList) {
                        if(content.contentType.equalsIgnoreCase(activity)){
                            fCardList.add(content);
                        }
                }
            }
            // The order follows the selection order, with cards grouped by activity and, inside
            // that, by show.
            contentList.items = new ArrayList<Content>(fCardList);
        } else {
            contentList.items = new ArrayList<Content>(cardList);
        }

        return contentList;
    }

    public void setFaqPath(String p_path) {
        m_faqPath = m_context.getString(R.string.url_faq);
    }

    public void setPrivacyPolicyPath(String p_path) {
        m_privacyPolicyPath = p_path;
    }

    public void setTermsOfUsePath(String p_path) {
        m_termsOfUsePath = m_context.getString(R.string.url_tou);
    }

    public void setLegalPath(String p_path) {
        m_legalPath = m_context.getString(R.string.url_priv);
    }

    public String getFaqPath() {
        return m_faqPath;
    }

    public String getCachedFaqPage() {
        return m_appPrefs.getCachedFAQPage();
    }

    public String getCachedLegalPage() {
        return m_appPrefs.getCachedLegalPage();
    }

    public String getPrivacyPolicyPath() {
        return m_privacyPolicyPath;
    }

    public String getTermsOfUsePath() {
        return m_termsOfUsePath;
    }

    public String getLegalPath() {
        return m_legalPath;
    }

    /**
     * True only when terms were accepted and the GDPR step is marked complete.
     */
    public Boolean getAcceptedTerms() {
        return m_appPrefs.getAcceptedTerms() && m_appPrefs.getGDPRComplete();
    }

    /**
     * Marks the GDPR step complete whatever p_value is.
     */
    public void setAcceptedTerms(boolean p_value) {
        m_appPrefs.setAcceptedTerms(p_value);
        m_appPrefs.setGDPRComplete();
    }

    public String getActivityData(String url){
        return m_appPrefs.getActivityData(url);
    }

    public void setActivityData(String url, String data){
        m_appPrefs.setActivityData(url, data);
    }

    public void setConfigComplete(Boolean p_complete) {
        m_configComplete = p_complete;
    }

    public boolean getConfigComplete() {
        return m_configComplete;
    }

    /**
     * In-memory flag, separate from the persisted intro-content flag that getCurrentContent
     * checks. It starts false for each new Model.
     */
    public void setIntroComplete(Boolean p_complete) {
        m_introComplete = p_complete;
    }

    public boolean getIntroComplete() {
        return m_introComplete;
    }

    public float getDisplayWidth() {
        return m_displayWidth;
    }

    public void setDisplayWidth(float p_width) {
        m_displayWidth = p_width;
    }

    public float getDisplayHeight() {
        return m_displayHeight;
    }

    public void setDisplayHeight(float p_height) {
        m_displayHeight = p_height;
    }

    public void setIntroContent(Content p_content) {
        m_introContent = p_content;
    }

    public Content getIntroContent() {
        return m_introContent;
    }

    /**
     * The like and offline id for the intro becomes the hash of this URL instead of the intro
     * video URL. It is stored in both LikesManager and prefs so it can be read back later.
     */
    public void setIntroLikeContentURL(String p_introLikeContentURL) {
        m_introLikeContentURL = p_introLikeContentURL;
        m_likesManager.setIntroLikeContentHash("" + m_introLikeContentURL.hashCode());
        m_appPrefs.setIntroLikeURL(p_introLikeContentURL);
    }

    public String getIntroLikeContentURL() {
        // Restores the URL from prefs when this instance has not been given one yet.
        if (m_introLikeContentURL == null)  {
            m_introLikeContentURL = m_appPrefs.getIntroLikeURL();
        }
        return m_introLikeContentURL;
    }

    public Boolean getIntroContentComplete() {
        return m_appPrefs.getIntroContentComplete();
    }

    public void setIntroContentComplete() {
        m_appPrefs.setIntroContentComplete();
    }

    public int getPlayContentCount() {
        return m_appPrefs.getPlayContentCount();
    }

    public void setPlayContentCount(int playContentCount) {
        m_appPrefs.setPlayContentCount(playContentCount);
    }

    public int getPlayedContentCount() {
        return m_appPrefs.getPlayedContentCount();
    }

    public void setPlayedContentCount(int playedContentCount) {
        m_appPrefs.setPlayedContentCount(playedContentCount);
    }

    public boolean isOfflineDialogShown() {
        return m_appPrefs.isOfflineDialogShown();
    }

    public void setIsOfflineDialogShown(boolean isOfflineDialogShown) {
        m_appPrefs.setIsOfflineDialogShown(isOfflineDialogShown);
    }

    public boolean isFirstMenuOpen() {
        return m_appPrefs.isFirstMenuOpen();
    }

    public void setIsFirstMenuOpened(boolean isFirstMenuOpened) {
        m_appPrefs.setIsFirstMenuOpened(isFirstMenuOpened);
    }

    public void setMenuTTIndex(int menuIndex){
        m_appPrefs.setMenuTTIndex(menuIndex);
    }

    public int getMenuTTIndex() {
        return m_appPrefs.getMenuTTIndex();
    }

    public boolean isPlayListOpen() {
        return m_appPrefs.isPlayListOpen();
    }

    public void setIsPlayListOpened(boolean isPlayListOpened) {
        m_appPrefs.setIsPlayListOpened(isPlayListOpened);
    }

    public Boolean getIsOffline() {
        return m_isOffline;
    }

    public void setIsOffline(Boolean isOffline) {
        m_isOffline = isOffline;
    }

    /**
     * Deletes the previous snapshot first, then saves the new one as PNG in the app's external
     * Downloads folder. The name is saved to prefs before writing, so it stays recorded even if
     * the write fails. The quality argument is ignored for PNG, which is lossless.
     */
    public void setPreviousBitmap(Context context, Bitmap previousBitmap) {
        deleteOldBitmap(context);

        // A name such as previous_<millis>.png, made unique by the current time, so an old file is
        // never overwritten.
        String previousBitmapName = "previous_" + (new Date()).getTime() + ".png";
        m_appPrefs.setPreviousBitmapName(previousBitmapName);

        try {
            File docs = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File bitmapSave = new File(docs, previousBitmapName);

            FileOutputStream outStream = new FileOutputStream(bitmapSave);

            previousBitmap.compress(Bitmap.CompressFormat.PNG, 20, outStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the file named in prefs if it exists. The name itself stays in prefs.
     */
    public void deleteOldBitmap(Context context) {
        String previousBitmapName = m_appPrefs.getPreviousBitmapName();
        if (previousBitmapName != null) {
            try {
                File docs = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File bitmapSave = new File(docs, previousBitmapName);
                if (bitmapSave.exists()) {
                    bitmapSave.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getPreviousBitmapPath() {
        String previousBitmapName = m_appPrefs.getPreviousBitmapName();
        String path = null;
        if (previousBitmapName != null && !previousBitmapName.equalsIgnoreCase("")) {
            try {
                File docs = m_context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File bitmapSave = new File(docs, previousBitmapName);
                path = "file://"+bitmapSave.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Checks three cases in order. The intro is discarded. An inserted item is removed so the same
     * cursor now points to the next item. Otherwise the active cursor moves forward. In each case
     * the shown item is first recorded as previous content.
     */
    public void advanceContent(Context context, final AsyncDataHandler p_handler) {
        if (m_showingIntro) {
            // The intro's stored files are deleted unless the user kept it offline.
            if (!isOfflineContent(m_introContent.contentURL)) {
                m_contentService.deleteStoredContent(m_introContent);
            }

            m_showingIntro = false;
            m_appPrefs.setPreviousContent(m_introContent);
        }
        else if (m_showingInsertedContent) {
            // Read before removal so the inserted item, not the one after it, is recorded as
            // previous.
            m_appPrefs.setPreviousContent(getCurrentContent());
            if (NetworkUtil.hasInternetConnection(m_context)) {
                removeCurrentContentWrtCondition();
            } else {
                removeOfflineContent();
            }
            m_showingInsertedContent = false;
        }
        else {
            m_appPrefs.setPreviousContent(getCurrentContent());

            // Offline the cursor wraps to 0 past the end. offlineArrayList must already be filled
            // by getCurrentContent or insertContent.
            if (!NetworkUtil.hasInternetConnection(m_context)) {
                m_contentIndex++;
                if (offlineArrayList.size() <= m_contentIndex) {
                    m_contentIndex = 0;
                }
            } else if (!m_appPrefs.isFilterApplied()) {
                m_contentIndex++;

                // Runs before trimming, so the remaining-count check uses the list before old
                // items are dropped.
                checkRemainingContent(context, p_handler);

                // For example, index 11 drops items 0 to 4 and ends at 6, the same item. Dropped
                // items lose their stored files unless saved offline. The list is saved only when
                // trimmed, and the index on every step.
                if (m_contentIndex > MAX_OLD_ITEMS) {
                    for (int i = 0; i < RELOAD_THRESHOLD; i++) {
                        Content item = m_contentList.items.get(0);
                        if (!isOfflineContent(item.contentURL))
                            m_contentService.deleteStoredContent(item);

                        m_contentList.items.remove(0);
                        m_contentIndex--;
                    }
                    m_appPrefs.setContentList(m_contentList);
                }

                m_appPrefs.setContentIndex(m_contentIndex);
            } else {
                m_fContentIndex++;

                // The filtered list is never extended here. The check only posts an end event once
                // the cursor is past the end.
                checkRemainingFilterContent(context, p_handler);

                if (m_fContentIndex > MAX_OLD_ITEMS) {
                    for (int i = 0; i < RELOAD_THRESHOLD; i++) {
                        Content item = m_fContentList.items.get(0);
                        if (!isOfflineContent(item.contentURL))
                            m_contentService.deleteStoredContent(item);

                        m_fContentList.items.remove(0);
                        m_fContentIndex--;
                    }
                    m_appPrefs.setFContentList(m_fContentList);
                }

                m_appPrefs.setFilterContentIndex(m_fContentIndex);
            }
        }
    }

    /**
     * For example, with 20 items, loading starts once the index reaches 15. A list of 5 or fewer
     * items loads on every call.
     */
    protected void checkRemainingContent(Context context, final AsyncDataHandler p_handler){
        if (m_contentIndex >= (m_contentList.items.size() - RELOAD_THRESHOLD)) {
            loadMoreContent(context, p_handler);
        }
    }

    protected void checkRemainingFilterContent(Context context, final AsyncDataHandler p_handler){
        // Fires only when the cursor is strictly past the size, such as index 5 with 4 items. The
        // event carries the last item, or null when the list is empty.
        if (m_fContentIndex > m_fContentList.items.size()) {
            EventManager.bus.post(new EndOfPlaylistEvent(m_fContentList.items.isEmpty() ? null : m_fContentList.items.get(m_fContentList.items.size() - 1)));
        }
    }

    /**
     * Ids are the decimal form of String.hashCode of the URL. For the intro URL, the configured
     * intro-like URL is hashed instead when one is known. The && order makes
     * getIntroLikeContentURL load that field before it is read.
     */
    public Boolean isContentLiked(String p_url) {
        String id;

        if (p_url.equals(m_introContent.contentURL) && getIntroLikeContentURL()!= null)
            id = "" + m_introLikeContentURL.hashCode();
        else
            id = "" + p_url.hashCode();

        return m_likesManager.has(id);
    }

    /**
     * Uses the same id mapping as isContentLiked, checked against the offline manager.
     */
    public Boolean isOfflineContent(String p_url) {
        String id;

        if (p_url.equals(m_introContent.contentURL) && getIntroLikeContentURL()!= null)
            id = "" + m_introLikeContentURL.hashCode();
        else
            id = "" + p_url.hashCode();

        return m_offlineManager.has(id);
    }

    /**
     * Snapshot of offline items that getCurrentContent and advanceContent index with
     * m_contentIndex when there is no network. insertContent and removeOfflineContent change it in
     * place.
     */
    protected ArrayList<Content> offlineArrayList;

    /**
     * Puts an item at the active cursor so it becomes current without moving the index. An earlier
     * inserted item still at the cursor is removed first, so only one inserted item sits there at
     * a time.
     */
    public void insertContent(Content p_content) {
        offlineArrayList = m_offlineManager.getOfflines();
        if (m_showingInsertedContent) {
            removeCurrentContentWrtCondition();
        }

        // The return value of moveIntro is ignored here.
        if (p_content.contentURL.equals(m_context.getString(R.string.jake_intro))) {
            m_contentService.moveIntro(p_content.contentURL);
        }

        m_showingInsertedContent = true;

        if (NetworkUtil.hasInternetConnection(m_context)) {
            if (!m_appPrefs.isFilterApplied()) {
                // List.add at an index larger than the list size throws IndexOutOfBoundsException.
                m_contentList.items.add(m_contentIndex, p_content);
            } else {
                m_fContentList.items.add(m_fContentIndex, p_content);
            }
        } else {
            offlineArrayList.add(m_contentIndex, p_content);
        }
    }

    /**
     * When prefs hold a saved list, its items are appended to m_contentList and success is
     * reported at once. Otherwise the first page is fetched over the network.
     */
    public void loadContentList(Context p_context, final AsyncDataHandler p_handler) {
        ContentList contentList = m_appPrefs.getContentList();

        if (contentList.items.size() > 0) {
            addContent(contentList);
            p_handler.dispatchSuccessAndFinished(null);
        } else {
            loadMoreContent(p_context, p_handler);
        }
    }

    /**
     * Resets only the cursor of the active list, and does not save it to prefs.
     */
    public void setIndexToZero() {
        if (!m_appPrefs.isFilterApplied()) {
            m_contentIndex = 0;
        } else {
            m_fContentIndex = 0;
        }
    }

    public int getContentIndex() {
        return m_contentIndex;
    }

    public void removeCurrentContentWrtCondition() {
        if (!m_appPrefs.isFilterApplied()) {
            removeCurrentContent();
        } else {
            removeCurrentFilteredContent();
        }
    }

    private void removeOfflineContent() {
        // intValue selects List.remove(int), which removes by position. Passing the Integer would
        // call remove(Object) instead.
        offlineArrayList.remove(m_contentIndex.intValue());
    }

    private void removeCurrentContent() {
        m_contentList.items.remove(m_contentIndex.intValue());
        // Called with a null handler, so any reload it starts reports to no one.
        checkRemainingContent(m_context, null);
    }

    private void removeCurrentFilteredContent() {
        m_fContentList.items.remove(m_fContentIndex.intValue());
        checkRemainingFilterContent(m_context, null);
    }

    public void verifyLikes(ArrayList<String> p_hashes) {
        m_likesManager.verify(p_hashes);
    }

    /**
     * Keeps only items whose URL hash string is in p_hashes, then saves the list. A null argument
     * leaves the list unchanged. Items are collected first and removed afterwards so the loop does
     * not change the list it is iterating.
     */
    public void verifyContent(ArrayList<String> p_hashes) {
        if (p_hashes != null) {
            ArrayList<Content> cullList = new ArrayList<Content>();
            for (Content item : m_contentList.items) {
                String id = "" + item.contentURL.hashCode();
                if (!p_hashes.contains(id)) {
                    cullList.add(item);
                }
            }
            m_contentList.items.removeAll(cullList);
            m_appPrefs.setContentList(m_contentList);
        }
    }

    /**
     * Appends to the main list and saves the whole list.
     */
    protected void addContent(ContentList p_contentList) {
        m_contentList.items.addAll(p_contentList.items);
        m_appPrefs.setContentList(m_contentList);
    }

    /**
     * Replaces the filtered list with a shuffled copy, so each new filter gives a different order.
     */
    protected void addFilterContent(ContentList p_contentList) {
        m_fContentList.items = new ArrayList<Content>(p_contentList.items);
        Collections.shuffle(m_fContentList.items);
        m_appPrefs.setFContentList(m_fContentList);
    }

    public void verifyFilterContentList(FilterContentList p_filterContentList) {
        m_appPrefs.setFilterContentList(p_filterContentList);
    }

    public void preload() {
        preload(m_contentIndex+1);
    }

    /**
     * Caches the card image and preloads the item, then moves to the next index on success or
     * failure until m_contentIndex + PRELOAD_COUNT. From index 4 it loads 5 and 6, then stops. The
     * bound is checked again at each step. It always reads the main list, and get throws past its
     * end.
     */
    public void preload(final Integer p_index) {
        if (p_index <= (m_contentIndex+PRELOAD_COUNT)) {
            Log.d("CONTENT GET", "LIST");
            Content content = m_contentList.items.get(p_index);

            m_contentService.cacheBillboardImage(content.contentCardURL);

            m_contentService.preload(content, new AsyncDataHandler() {
                @Override
                public void onSucceeded(Object p_response) {
                    super.onSucceeded(p_response);
                    preload(p_index + 1);
                }

                @Override
                public void onFailed(Throwable p_error) {
                    super.onFailed(p_error);
                    preload(p_index + 1);
                }
            });
        }
    }

    /**
     * Without a filter, fetches the next page by playlist ID, language and offset, then appends
     * it. With a filter, the filtered cards are appended to the main list right away. p_handler
     * may be null.
     */
    protected void loadMoreContent(Context p_context, final AsyncDataHandler p_handler) {
        if(!m_appPrefs.isFilterApplied()) {
            m_contentListService.load(p_context, m_appPrefs.getPlaylistID(), m_appPrefs.getLang(), m_appPrefs.getContentOffset(), new AsyncDataHandler() {
                @Override
                public void onFinished() {
                    // succeeded and data are fields of the handler read in onFinished.
                    if (succeeded) {
                        ContentList contentList = (ContentList) data;

                        Integer contentOffset = m_appPrefs.getContentOffset();
                        // Must run before setPlaylistID below overwrites the stored ID. For
                        // example, offset 20 with 10 new items from the same playlist gives 30,
                        // while a different playlist resets it to 10.
                        if (m_appPrefs.getPlaylistID().equals(contentList.playlistID)) {
                            contentOffset += contentList.items.size();
                        } else {
                            contentOffset = contentList.items.size();
                        }
                        m_appPrefs.setContentOffset(contentOffset);
                        addContent(contentList);
                        m_appPrefs.setPlaylistID(contentList.playlistID);

                        if (p_handler != null) {
                            p_handler.dispatchSuccessAndFinished(null);
                        }
                    } else {
                        if (p_handler != null) {
                            p_handler.dispatchErrorAndFinished(null);
                        }
                    }
                }

                @Override
                public void onFailed(Throwable p_error) {
                    if (p_handler != null) {
                        p_handler.dispatchErrorAndFinished(null);
                    }
                }
            });
        }else {
            ContentList contentList = getFilteredContentList();
            m_appPrefs.getContentOffset();
            addContent(contentList);
            m_appPrefs.setPlaylistID(contentList.playlistID);

            if (p_handler != null) {
                p_handler.dispatchSuccessAndFinished(null);
            }
        }
    }

    public boolean hasConfig() {
        return m_hasConfig;
    }

    public boolean hasContent() {
        return (m_contentList.items.size() > 0);
    }

    public boolean hasFilterContent(){
        return (m_appPrefs.getFilterContentList().cards.size() > 0);
    }

    public void setShowingIntro(boolean p_value) {
        m_showingIntro = p_value;
    }

    public boolean contentZipExists(Content p_content) {
        return m_contentService.contentZipExists(p_content);
    }

    /**
     * Uses the plain URL hash, without the intro mapping that isOfflineContent applies.
     */
    public void deleteOfflineContent(Content p_content) {
        m_offlineManager.remove("" + p_content.contentURL.hashCode());
        m_contentService.deleteOfflineStoredContent(p_content);
    }

    public Boolean getGestureLocked() {
        return m_gestureLocked;
    }

    public void setGestureLocked(Boolean p_gestureLocked) {
        m_gestureLocked = p_gestureLocked;
    }

    public void setSharedContent(Content p_content) {
        m_sharedContent = p_content;
    }

    public String getDeepLinkPath() {
        return m_deepLinkPath;
    }

    public void setDeepLinkPath(String p_path) {
        m_deepLinkPath = p_path;
    }

    public void setAuthKey(String p_authKey) {
        m_authKey = p_authKey;
    }

    public void setContentByIDPath(String p_path) {
        m_contentByIDPath = p_path;
    }

    public String getAuthKey() {
        return m_authKey;
    }

    public String getContentByIDPath() {
        return m_contentByIDPath;
    }

    public void addAdURI(String p_uri) {
        m_adURIs.add(p_uri);
    }

    /**
     * Rotation increments before reading. With 3 URIs starting at 0 it returns items 1, 2, 0, 1
     * and so on. With no URIs it throws IndexOutOfBoundsException.
     */
    public String getAdURI() {
        m_adURIIndex++;

        if (m_adURIIndex > m_adURIs.size()-1) {
            m_adURIIndex = 0;
        }

        return m_adURIs.get(m_adURIIndex);
    }

    public int getAdURISize() {
        return m_adURIs.size();
    }

    public int getAdContentIndex() {
        return m_adContentIndex;
    }

    public void incrementAdContentIndex() {
        Log.d(TAG, "INCREMENTING AD INDEX " + m_adContentIndex);
        m_adContentIndex++;
    }

    public void resetAdContentIndex() {
        m_adContentIndex = 0;
    }

    public boolean getAdAlreadyPlayed() {
        return m_adAlreadyPlayed;
    }

    public void setAdAlreadyPlayed(boolean p_adAlreadyPlayed) {
        m_adAlreadyPlayed = p_adAlreadyPlayed;
    }

    public void setFilterContentCount(int filterContentCount) {
        m_appPrefs.setFilterContentCount(filterContentCount);
    }

    public int getFilterContentCount() {
        return m_appPrefs.getFilterContentCount();
    }

    public HashMap<String, LinkedHashSet<String>> getPropertiesHashMap() {
        // Shallow copy from prefs, read again on each call while the map is empty.
        if(propertiesHashMap == null || propertiesHashMap.size() == 0)
            propertiesHashMap = (HashMap<String, LinkedHashSet<String>>) m_appPrefs.getFilterContentListWithHashMap().propertiesHashMap.clone();
        return propertiesHashMap;
    }

    public HashMap<String, LinkedHashSet<String>> getActivitiesHashMap() {
        if(activitiesHashMap == null || activitiesHashMap.size() == 0)
            activitiesHashMap = (HashMap<String, LinkedHashSet<String>>) m_appPrefs.getFilterContentListWithHashMap().activitiesHashMap.clone();
        return activitiesHashMap;
    }

    public int getOfflineIndex() {
        // Falls back to 0 only when the index is above the count. For example, with 3 offline
        // items, index 3 is returned as is and index 4 gives 0.
        return m_offlineIndex > m_offlineManager.getOfflines().size() ? 0 : m_offlineIndex;
    }

    public void setOfflineIndex(int p_index) {
        m_offlineIndex = p_index;

        // Offline mode reads offlineArrayList through m_contentIndex, so the main cursor is moved
        // too.
        if (!NetworkUtil.hasInternetConnection(m_context)) {
            m_contentIndex = p_index;
        }
    }

    public String getFeedbackPath() {
        return m_feedbackPath;
    }

    public void setFeedbackPath(String p_path) {
        m_feedbackPath = p_path;
    }

    public String getAudienceToolURL() {
        return audienceToolURL;
    }

    public void setAudienceToolURL(String audienceToolURL) {
        this.audienceToolURL = audienceToolURL;
    }

    public String getAdWorkURL() {
        return adWorkURL;
    }

    public void setAdWorkURL(String adWorkURL) {
        this.adWorkURL = adWorkURL;
    }

    public HashMap<String, String> getTranslationsHashMap() {
        // Shallow copy from prefs, read again on each call while the map is empty.
        if(translationsHashMap == null || translationsHashMap.size() == 0)
            translationsHashMap = (HashMap<String, String>) m_appPrefs.getFilterContentListWithHashMap().translationsHashMap.clone();
        return translationsHashMap;
    }
}
