// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad.interfaces;

public interface IConstants {

    String CAPABILITY_SLOT_TEMPLATE();

    int CAPABILITY_STATUS_ON();

    String PARAMETER_TRANSPARENT_BACKGROUND();

    int PARAMETER_LEVEL_OVERRIDE();

    String EVENT_REQUEST_COMPLETE();

    String EVENT_SLOT_STARTED();

    String EVENT_SLOT_ENDED();

    String INFO_KEY_SUCCESS();

    int TIME_POSITION_CLASS_PREROLL();

    int TIME_POSITION_CLASS_DISPLAY();

    String ACTIVITY_STATE_START();

    String ACTIVITY_STATE_RESTART();

    String ACTIVITY_STATE_RESUME();

    String ACTIVITY_STATE_PAUSE();

    String ACTIVITY_STATE_STOP();

    String ACTIVITY_STATE_DESTROY();

    int VIDEO_STATE_PLAYING();

    int VIDEO_STATE_PAUSED();

    int VIDEO_STATE_COMPLETED();

    int VIDEO_ASSET_DURATION_TYPE_EXACT();
}
