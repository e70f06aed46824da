// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.view.SurfaceView;

import java.util.ArrayList;

public interface IAdContext {

    IConstants getConstants();

    void setActivity(Activity p_activity);

    void setProfile(String p_profile, String p_globalLevelProfile, String p_adManagerLevelProfile, String p_nonTemporalProfile);

    void setCapability(String p_capability, int p_status);

    void setSiteSection(String p_id, int p_random, int p_networkId, int p_idType, int p_fallbackId);

    void setActivityState(String p_state);

    void setVideoState(int p_state);

    void setVideoAsset(String p_id, double p_duration, String p_location, boolean p_autoPlay, int p_random,
                       int p_networkId, int p_idType, int p_durationType);

    void registerVideoDisplay(SurfaceView p_display);

    void addSiteSectionNonTemporalSlot(String p_customId, String p_adUnit, int p_width, int p_height,
                                       String p_slotProfile, boolean p_acceptCompanion,
                                       String p_initialAdOption, String p_acceptContentType);

    void setParameter(String p_name, Object p_value, int p_level);

    void addEventListener(String p_eventType, IEventListener p_listener);

    void submitRequest(double p_timeoutSeconds);

    ArrayList<ISlot> getSlotsByTimePositionClass(int p_timePositionClass);
}
