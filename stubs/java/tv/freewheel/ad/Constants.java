// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad;

import tv.freewheel.ad.interfaces.IConstants;

/**
 * Distinct values for every constant the app asks for.
 */
class Constants implements IConstants {

    static final Constants INSTANCE = new Constants();

    @Override public String CAPABILITY_SLOT_TEMPLATE() { return "supportsSlotTemplate"; }
    @Override public int CAPABILITY_STATUS_ON() { return 1; }
    @Override public String PARAMETER_TRANSPARENT_BACKGROUND() { return "transparentBackground"; }
    @Override public int PARAMETER_LEVEL_OVERRIDE() { return 2; }
    @Override public String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }
    @Override public String EVENT_SLOT_STARTED() { return "slotStarted"; }
    @Override public String EVENT_SLOT_ENDED() { return "slotEnded"; }
    @Override public String INFO_KEY_SUCCESS() { return "success"; }
    @Override public int TIME_POSITION_CLASS_PREROLL() { return 3; }
    @Override public int TIME_POSITION_CLASS_DISPLAY() { return 4; }
    @Override public String ACTIVITY_STATE_START() { return "onStart"; }
    @Override public String ACTIVITY_STATE_RESTART() { return "onRestart"; }
    @Override public String ACTIVITY_STATE_RESUME() { return "onResume"; }
    @Override public String ACTIVITY_STATE_PAUSE() { return "onPause"; }
    @Override public String ACTIVITY_STATE_STOP() { return "onStop"; }
    @Override public String ACTIVITY_STATE_DESTROY() { return "onDestroy"; }
    @Override public int VIDEO_STATE_PLAYING() { return 5; }
    @Override public int VIDEO_STATE_PAUSED() { return 6; }
    @Override public int VIDEO_STATE_COMPLETED() { return 7; }
    @Override public int VIDEO_ASSET_DURATION_TYPE_EXACT() { return 8; }
}
