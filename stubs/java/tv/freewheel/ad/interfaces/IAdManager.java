// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad.interfaces;

public interface IAdManager {

    void setServer(String p_server);

    void setNetwork(int p_networkId);

    IAdContext newContext();
}
