package com.zenritec.anything.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.data.ContentList;
import com.zenritec.anything.data.FilterContentList;

import java.util.Date;

/**
 * @description: AppPrefs Overall App Prefs
 */
public class AppPrefs {

    // region Class Constants

    protected static final String k_PREFS_KEY = "app_prefs";

    // endregion

    // region Fields

    protected SharedPreferences m_prefs;

    protected String m_emptyContentList;

    /**
     * The context is kept only for the resource lookup in getLang.
     */
    protected Context m_context;

    // endregion

    // region Constructor

    public AppPrefs(Context p_context) {
        m_context = p_context;

        // This JSON is the default for "contentList", "fcontentList" and "filterContentList", and
        // clearContentList writes it. Both ContentList.create and FilterContentList.create must be
        // able to parse it.
        m_emptyContentList =  "{\"items\":[], \"playlistID\":\"\"}";

        m_prefs = p_context.getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE);
    }

    // endregion

    // region Methods

    // Setter/Getter for rateSubmitTime

    public void setRateSubmitTime(long timestamp) {
        SharedPreferences.Editor edit = m_prefs.edit();
        // The stored value is one day (86,400,000 ms) after the given timestamp. For example,
        // passing 1,000 stores 86,401,000.
        edit.putLong("rateSubmitTime", timestamp + 86400000);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored
        // here and in every setter below.
        edit.commit();
    }

    public Date getRateSubmitTime() {
        // When nothing is stored, the default is one day before now, so an unset value reads as a
        // time already past. null is returned only when the stored value is exactly 0.
        long timeStamp = m_prefs.getLong("rateSubmitTime", new Date().getTime() - 86400000);
        return timeStamp == 0 ? null : new Date(timeStamp);
    }


    /**
     * Gets the flag that indicates if user has accepted the terms and conditions
     * @return flag that is stored in the local storage for the click of accept .
     */

    public boolean getAcceptedTerms() { return m_prefs.getBoolean("acceptedTerms", false ); }

    /**
     * Sets the flag that indicates if user has accepted the terms and conditions
     */

    public void setAcceptedTerms(boolean p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putBoolean( "acceptedTerms", p_value );
        edit.commit();

    }

    /**
     * Gets the isFilterApplied flag that indicates if a filtered pool is in use
     * @return flag that is stored in the local storage for the filtered pool.
     */

    public boolean isFilterApplied() { return m_prefs.getBoolean("isFilterApplied", false ); }

    /**
     * Sets the isFilterApplied flag
     */

    public void setFilterApplied(boolean p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putBoolean( "isFilterApplied", p_value );
        edit.commit();

    }


    /**
     * Will return all the local contentData info stored under a given hash key
     * @param hash - the key the data is stored under
     * @return String data which contains the local contentData info, or "{}" if none is stored
     */
    public String getActivityData(String hash){
        // Hash keys share this file with every fixed key in the class, so a hash equal to one of
        // them, such as "contentList", reads or overwrites that entry.
        return m_prefs.getString(hash,"{}");
    }

    /**
     * Will update the SharedPrefs with the local contentData info for a given hash key
     * @param hash - the key the data is stored under
     * @param p_value - local contentData info for the given key
     */
    public void setActivityData(String hash, String p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putString(hash, p_value);
        edit.commit();
    }



    /**
     * Will return the index count for the retrieved array of content played so far
     * @return index count for the retrieved array of content played so far
     */
    public Integer getContentIndex() { return m_prefs.getInt("contentIndex", 0); }

    /**
     * Will update the index count for the current retrieved array of content
     * @param p_value - index count for the retrieved array of content
     */
    public void setContentIndex(Integer p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        // putInt takes an int, so a null p_value throws when it is unboxed.
        edit.putInt("contentIndex", p_value);
        edit.commit();
    }


    /**
     * Will return the index count for the retrieved array of filter content played so far
     * @return index count for the retrieved array of filter content played so far
     */
    public Integer getFilterContentIndex() { return m_prefs.getInt("filterContentIndex", 0); }

    /**
     * Will update the index count for the current retrieved array of filter content
     * @param p_value - index count for the retrieved array of filter content
     */
    public void setFilterContentIndex(Integer p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putInt("filterContentIndex", p_value);
        edit.commit();
    }


    /**
     *
     * @return ContentList - which is the most updated array of content played so far
     */
    public ContentList getContentList() {
        String contentListJSON =  m_prefs.getString("contentList", m_emptyContentList);
        return ContentList.create(contentListJSON);
    }

    /**
     * update the current array of content played so far
     * @param p_value - the most updated array of content played so far
     */
    public void setContentList(ContentList  p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putString("contentList", p_value.serialize());
        edit.commit();
    }

    /**
     * "fcontentList" is a separate entry from "contentList", and clearContentList leaves it
     * unchanged.
     */
    public ContentList getFContentList() {
        String contentListJSON =  m_prefs.getString("fcontentList", m_emptyContentList);
        return ContentList.create(contentListJSON);
    }

    /**
     * update the current array of content played so far
     * @param p_value - the most updated array of content played so far
     */
    public void setFContentList(ContentList  p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putString("fcontentList", p_value.serialize());
        edit.commit();
    }


    /**
     * Resets the stored Content List to an empty list
     */
    public void clearContentList() {
        SharedPreferences.Editor edit  = m_prefs.edit();
        // Only "contentList" is reset. "fcontentList", "filterContentList" and both index values
        // keep their stored contents.
        edit.putString("contentList", m_emptyContentList);
        edit.commit();
    }

    /**
     * Will return the stored content offset
     * @return offSet int value
     */
    public Integer getContentOffset() { return m_prefs.getInt("contentOffset", 0); }

    /**
     * Stores the content offset
     * @param p_value - the new offset value
     */
    public void setContentOffset(Integer p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putInt("contentOffset", p_value );
        edit.commit();
    }

    /**
     * store the filter content list in local storage
     */

    public void setFilterContentList(FilterContentList contentList) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        String listItem = contentList.serialize();
        edit.putString("filterContentList", listItem);
        edit.commit();

    }

    /**
     * get the filter content items from the list stored in local
     * @return filter content list
     */

    public FilterContentList getFilterContentList() {
        // The filter list defaults to the same empty-list JSON as the content lists.
        String contentListJSON = m_prefs.getString("filterContentList", m_emptyContentList);

        return FilterContentList.create(contentListJSON);
    }

    /**
     * method to retrieve introContentComplete value from Shared Preferences
     */
    public Boolean getIntroContentComplete(){
        return m_prefs.getBoolean("introContentComplete",false);
    }
    /***
     * Method that sets the introContentComplete
     */
    public void setIntroContentComplete() {
        // This flag can only be set to true here, and no method in this class sets it back to
        // false.
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putBoolean( "introContentComplete",true);
        edit.commit();
    }

    /**
     * method to store the play content count
     * @param count
     */
    public void setPlayContentCount(int count) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putInt( "playcontentcount", count );
        edit.commit();
    }
    /**
     * method to retrieve the play content count
     * @return count
     */
    public int getPlayContentCount() { return m_prefs.getInt("playcontentcount", 0); }

    /**
     * method to store the played content count
     * @param count
     */
    public void setPlayedContentCount(int count) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putInt( "playedcontentcount", count );
        edit.commit();
    }

    public int getPlayedContentCount() { return m_prefs.getInt("playedcontentcount", 0); }

    /**
     * method to check the menu open is the first time
     * @return
     */

    public boolean isFirstMenuOpen(){
        return m_prefs.getBoolean("isFirstMenuOpened", false);
    }

    /**
     * method to set whether the menu has been opened for the first time
     * @param isFirstMenuOpened
     */
    public void setIsFirstMenuOpened(boolean isFirstMenuOpened){
        SharedPreferences.Editor editor = m_prefs.edit();
        editor.putBoolean("isFirstMenuOpened", isFirstMenuOpened);
        editor.commit();

    }

    /**
     * method to check whether the dialog is shown or not
     * @return
     */
    public boolean isOfflineDialogShown(){return m_prefs.getBoolean("isOfflineDialogShown", false);}


    /**
     * method to set whether the offline dialog has been shown
     * @param isOfflineDialogShown
     */
    public void setIsOfflineDialogShown(boolean isOfflineDialogShown){
        SharedPreferences.Editor editor = m_prefs.edit();
        editor.putBoolean("isOfflineDialogShown", isOfflineDialogShown);
        editor.commit();
    }


    /**
     * method to set the selected index of tooltip in  menu tab
     * @param menuIndex
     */
    public void setMenuTTIndex(int menuIndex) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putInt( "menuTTIndex", menuIndex );
        edit.commit();
    }

    public int getMenuTTIndex() { return m_prefs.getInt("menuTTIndex", 0); }


    /**
     * method to get the first time playlist open
     * @return
     */
    public boolean isPlayListOpen(){ return m_prefs.getBoolean("isPlayListOpened",false);}

    /**
     * method to set the first playlist opened
     * @param isPlayListOpened
     */
    public void setIsPlayListOpened(boolean isPlayListOpened){
        SharedPreferences.Editor editor = m_prefs.edit();
        editor.putBoolean("isPlayListOpened", isPlayListOpened);
        editor.commit();

    }


    /**
     * Returns the playlist id(s) for the contentList.
     * @return
     */
    public String getPlaylistID(){
        // Defaults to an empty string when no playlist id is stored.
        return m_prefs.getString("playlistID","");
    }

    /**
     * Sets the playlist id(s)
     * @param p_value
     */
    public void setPlaylistID(String p_value){
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putString( "playlistID", p_value );
        edit.commit();
    }

    /**
     * Will return the previous Content played
     * @return Content
     */
    public Content getPreviousContent() {
        // Returns null until setPreviousContent has stored a value. Because that setter ignores
        // null, a stored value cannot be cleared through this class.
        String contentJSON =  m_prefs.getString("previousContent", null);
        return contentJSON != null ? Content.create(contentJSON) : null;
    }

    /**
     * Will update the previous Content played; null values are ignored
     * @param p_value - previous Content played
     */
    public void setPreviousContent(Content p_value) {
        if (p_value != null) {
            SharedPreferences.Editor edit  = m_prefs.edit();
            edit.putString( "previousContent", p_value.serialize() );
            edit.commit();
        }
    }


    /**
     * Will return the bitmap name that is stored in device for previous content played
     * @return Bitmap name
     */
    public String getPreviousBitmapName(){
        return m_prefs.getString("previousBitmapName", null);
    }

    /**
     * Will update the bitmap name for the previous Content played
     * @param p_value - previous Bitmap name played
     */
    public void setPreviousBitmapName(String p_value) {
        // SharedPreferences treats a null string as removing the key, so getPreviousBitmapName
        // then returns null again.
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putString( "previousBitmapName", p_value );
        edit.commit();
    }


    /**
     * Stores a boolean that changes an initial "false" to "true" once the offline mode content list
     * has been initialized.
     */
    public Boolean getOfflineModeInitialized(){
        return m_prefs.getBoolean("offlineModeInitialized", false);
    }

    public void setOfflineModeInitialized() {
        SharedPreferences.Editor edit  = m_prefs.edit();
        // Like the intro and GDPR flags, this only ever moves from false to true.
        edit.putBoolean( "offlineModeInitialized", true );
        edit.commit();
    }


    /**
     * set the faq page as a cached resource
     * @param p_value - page source to cache
     */
    public void setCachedFAQPage(String p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putString( "cachedFAQPage", p_value );
        edit.commit();
    }


    /**
     * Gets the cached html source code of the FAQ page
     * @return String html source code
     */
    public String getCachedFAQPage() {
        // Returns an empty string when no page has been cached.
        return m_prefs.getString("cachedFAQPage", "");
    }


    /**
     * set legal page as a cached resource
     * @param p_value - page source to cache
     */
    public void setCachedLegalPage(String p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putString( "cachedLegalPage", p_value );
        edit.commit();
    }


    /**
     * Gets the cached html source code of the legal page
     * @return String html source code
     */
    public String getCachedLegalPage() {
        return m_prefs.getString("cachedLegalPage", "");
    }

    /**
     * Stores the value for Close Caption Enable/ Disable
     * @param value - true if Close Captions are enabled
     */
    public void setCCEnabled(Boolean value){
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putBoolean( "ccEnabled", value );
        edit.commit();
    }

    public Boolean getCCEnabled() {
        return m_prefs.getBoolean("ccEnabled", false);
    }


    public String getLang(){
        // The language comes from the string resources, not from the preferences, so it follows
        // the resource configuration and has no setter.
        return m_context.getString(R.string.language);
    }


    /**
     * Will update the count for the filtered content
     * @param p_value - count for the filtered content
     */
    public void setFilterContentCount(int  p_value) {
        SharedPreferences.Editor edit  = m_prefs.edit();
        edit.putInt("filtercontentcount", p_value);
        edit.commit();
    }

    /**
     * Will return the count for the filtered content
     * @return count for the filtered content
     */
    public int getFilterContentCount() {
        return m_prefs.getInt("filtercontentcount", 0);
    }


    /**
     * get the filter content items from the list stored in local, with its hash maps populated
     * @return filter content list with populated hash maps
     */

    public FilterContentList getFilterContentListWithHashMap() {

        // This reads the same entry as getFilterContentList and also calls populateHashMaps on the
        // parsed list before returning it.
        String contentListJSON =  m_prefs.getString("filterContentList", m_emptyContentList);
        FilterContentList filterContentList = FilterContentList.create(contentListJSON);
        filterContentList.populateHashMaps();
        return filterContentList;
    }

    public String getIntroLikeURL(){
        return m_prefs.getString("introlikeURL",null);
    }

    public void setIntroLikeURL(String url){
        SharedPreferences.Editor editor=m_prefs.edit();
        // A null url removes the key, and the getter then returns null.
        editor.putString("introlikeURL",url);
        editor.commit();
    }


    /**
     * method to retrieve GdprContentComplete status from Shared Preferences
     */
    public Boolean getGDPRComplete() {
        return m_prefs.getBoolean("gdprContentComplete", false);
    }

    /**
     * method to set isGdprContentComplete
     */
    public void setGDPRComplete() {
        SharedPreferences.Editor edit = m_prefs.edit();
        edit.putBoolean("gdprContentComplete", true);
        edit.commit();
    }

    // endregion
}
