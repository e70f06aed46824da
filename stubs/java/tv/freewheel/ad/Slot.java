// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad;

import android.view.View;

import tv.freewheel.ad.interfaces.ISlot;

/**
 * A slot with nothing to render: play() only reports that it started and ended.
 */
class Slot implements ISlot {

    private final AdContext m_context;
    private final String m_customId;
    private final int m_timePositionClass;
    private View m_base;

    Slot(AdContext p_context, String p_customId, int p_timePositionClass) {
        m_context = p_context;
        m_customId = p_customId;
        m_timePositionClass = p_timePositionClass;
    }

    int getTimePositionClass() {
        return m_timePositionClass;
    }

    @Override
    public String getCustomId() {
        return m_customId;
    }

    @Override
    public void setParameter(String p_name, String p_value) {
    }

    @Override
    public void play() {
        Constants constants = Constants.INSTANCE;
        m_context.dispatchEvent(constants.EVENT_SLOT_STARTED(), null);
        m_context.dispatchEvent(constants.EVENT_SLOT_ENDED(), null);
    }

    @Override
    public View getBase() {
        if (m_base == null) {
            m_base = new View(m_context.getViewContext());
        }
        return m_base;
    }
}
