// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * An ad request context that answers its own request: submitRequest() reports EVENT_REQUEST_COMPLETE with
 * INFO_KEY_SUCCESS "true", and the slots are the ones the app declared (a display slot per
 * addSiteSectionNonTemporalSlot, one preroll slot per setVideoAsset). Listeners are called on the main looper.
 */
class AdContext implements IAdContext {

    private static final String k_PREROLL_SLOT_ID = "preroll";

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, ArrayList<IEventListener>> m_listeners = new HashMap<String, ArrayList<IEventListener>>();
    private final ArrayList<Slot> m_slots = new ArrayList<Slot>();
    private final Context m_appContext;
    private Activity m_activity;

    AdContext(Context p_appContext) {
        m_appContext = p_appContext;
    }

    Context getViewContext() {
        return m_activity != null ? m_activity : m_appContext;
    }

    /**
     * Posts an event of this type to the listeners registered for it. p_data null means an empty map.
     */
    void dispatchEvent(final String p_type, HashMap<String, Object> p_data) {
        final Event event = new Event(p_type, p_data != null ? p_data : new HashMap<String, Object>());
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<IEventListener> listeners = m_listeners.get(p_type);
                if (listeners == null) {
                    return;
                }
                for (IEventListener listener : new ArrayList<IEventListener>(listeners)) {
                    listener.run(event);
                }
            }
        });
    }

    @Override
    public IConstants getConstants() {
        return Constants.INSTANCE;
    }

    @Override
    public void setActivity(Activity p_activity) {
        m_activity = p_activity;
    }

    /**
     * Empty here, like the setters below it: their arguments are dropped, whereas the FreeWheel
     * SDK keeps them for the ad request it builds.
     */
    @Override
    public void setProfile(String p_profile, String p_globalLevelProfile, String p_adManagerLevelProfile, String p_nonTemporalProfile) {
    }

    @Override
    public void setCapability(String p_capability, int p_status) {
    }

    @Override
    public void setSiteSection(String p_id, int p_random, int p_networkId, int p_idType, int p_fallbackId) {
    }

    @Override
    public void setActivityState(String p_state) {
    }

    @Override
    public void setVideoState(int p_state) {
    }

    @Override
    public void setVideoAsset(String p_id, double p_duration, String p_location, boolean p_autoPlay, int p_random,
                              int p_networkId, int p_idType, int p_durationType) {
        m_slots.add(new Slot(this, k_PREROLL_SLOT_ID, Constants.INSTANCE.TIME_POSITION_CLASS_PREROLL()));
    }

    @Override
    public void registerVideoDisplay(SurfaceView p_display) {
    }

    @Override
    public void addSiteSectionNonTemporalSlot(String p_customId, String p_adUnit, int p_width, int p_height,
                                              String p_slotProfile, boolean p_acceptCompanion,
                                              String p_initialAdOption, String p_acceptContentType) {
        m_slots.add(new Slot(this, p_customId, Constants.INSTANCE.TIME_POSITION_CLASS_DISPLAY()));
    }

    @Override
    public void setParameter(String p_name, Object p_value, int p_level) {
    }

    @Override
    public void addEventListener(String p_eventType, IEventListener p_listener) {
        ArrayList<IEventListener> listeners = m_listeners.get(p_eventType);
        if (listeners == null) {
            listeners = new ArrayList<IEventListener>();
            m_listeners.put(p_eventType, listeners);
        }
        listeners.add(p_listener);
    }

    @Override
    public void submitRequest(double p_timeoutSeconds) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(Constants.INSTANCE.INFO_KEY_SUCCESS(), "true");
        dispatchEvent(Constants.INSTANCE.EVENT_REQUEST_COMPLETE(), data);
    }

    @Override
    public ArrayList<ISlot> getSlotsByTimePositionClass(int p_timePositionClass) {
        ArrayList<ISlot> slots = new ArrayList<ISlot>();
        for (Slot slot : m_slots) {
            if (slot.getTimePositionClass() == p_timePositionClass) {
                slots.add(slot);
            }
        }
        return slots;
    }
}
