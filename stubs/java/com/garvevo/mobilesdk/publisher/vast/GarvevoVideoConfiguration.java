// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast;

/**
 * Where the video ads come from (network, domain, alias) and how the player looks.
 */
public class GarvevoVideoConfiguration {

    private final String m_appName;
    private final CloseButtonConfiguration m_closeButtonConfiguration = new CloseButtonConfiguration();
    private AdType[] m_linearAdTypes = new AdType[0];
    private int m_networkId;
    private int m_subnetworkId;
    private String m_domain;
    private String m_alias;

    public GarvevoVideoConfiguration(String p_appName) {
        m_appName = p_appName;
    }

    public void setLinearAdTypes(AdType... p_adTypes) {
        m_linearAdTypes = p_adTypes;
    }

    public void setNetworkId(int p_networkId) {
        m_networkId = p_networkId;
    }

    public void setSubnetworkId(int p_subnetworkId) {
        m_subnetworkId = p_subnetworkId;
    }

    public void setDomain(String p_domain) {
        m_domain = p_domain;
    }

    public void setAlias(String p_alias) {
        m_alias = p_alias;
    }

    public CloseButtonConfiguration getCloseButtonConfiguration() {
        return m_closeButtonConfiguration;
    }

    // - Read by GarvevoVastModelProvider.

    String getDomain() {
        return m_domain;
    }

    String getAlias() {
        return m_alias;
    }

    /**
     * The look of the player's close button.
     */
    public static class CloseButtonConfiguration {

        private int m_backgroundResource;

        public void setCloseButtonBackgroundResource(int p_resourceId) {
            m_backgroundResource = p_resourceId;
        }
    }
}
