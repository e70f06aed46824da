package com.zenritec.anything.ui.content.constants;

public enum MediaTypes 
{
    IMAGE("image"),
    AUDIO("audio"),
    VIDEO("video");

    protected String m_value;

    public String getValue()
    {
        return m_value;
    }

    private MediaTypes(String p_value)
    {
        m_value = p_value;
    }

    /**
     * Get the media type corresponding to the passed string.
     *
     * @param p_value the string value to look for a media type for
     * @return the media type associated to the passed string
     */
    public static MediaTypes getMediaTypeForString(String p_value)
    {
        MediaTypes type = IMAGE;

        for(MediaTypes element : MediaTypes.values())
        {
            if (element.getValue().equals(p_value))
            {
                type = element;
                break;
            }
        }

        return type;
    }
}
