// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad.interfaces;

public interface IEventListener {

    void run(IEvent p_event);
}
