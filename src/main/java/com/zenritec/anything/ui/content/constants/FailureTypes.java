package com.zenritec.anything.ui.content.constants;

public enum FailureTypes
{
    CANCELED("canceled"),
    RESTRICTED("restricted"),
    DENIED("denied"),
    ERROR("error");

    protected String m_value;

    public String getValue()
    {
        return m_value;
    }

    private FailureTypes(String p_value)
    {
        m_value = p_value;
    }

    /**
     * Get the failure type corresponding to the passed string.
     *
     * @param p_value the string value to look for a failure type for
     * @return the failure type associated to the passed string
     */
    public static FailureTypes getFailureTypeForString(String p_value)
    {
        FailureTypes type = CANCELED;

        for(FailureTypes element : FailureTypes.values())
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
