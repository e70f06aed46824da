// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad.interfaces;

import android.view.View;

public interface ISlot {

    String getCustomId();

    void setParameter(String p_name, String p_value);

    /**
     * Plays the slot; the context's listeners then get EVENT_SLOT_STARTED and EVENT_SLOT_ENDED.
     */
    void play();

    View getBase();
}
