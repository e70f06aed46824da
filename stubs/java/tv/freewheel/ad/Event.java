// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad;

import java.util.HashMap;

import tv.freewheel.ad.interfaces.IEvent;

class Event implements IEvent {

    private final String m_type;
    private final HashMap<String, Object> m_data;

    Event(String p_type, HashMap<String, Object> p_data) {
        m_type = p_type;
        m_data = p_data;
    }

    @Override
    public String getType() {
        return m_type;
    }

    @Override
    public HashMap<String, Object> getData() {
        return m_data;
    }
}
