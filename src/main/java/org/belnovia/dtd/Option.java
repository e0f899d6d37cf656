package org.belnovia.dtd;

/**
 * Class to represent a single Option for Elements
 */

public class Option
{
    /**
     * sOptionName is null for an OptionList. element stays null until DTD links an element of this
     * name, ignoring case.
     */
    private String sOptionName;
    /**
     * Starts at 0, which is OPTION_NONE.
     */
    private int iOptionType;
    private Element element;

    // Valid types
    public static final int OPTION_NONE = 0;
    /**
     * These values must keep the order of " *?+", which Element.makeContent indexes to turn the
     * sign after a group into a type.
     */
    public static final int OPTION_NONE_TO_MANY = 1;
    public static final int OPTION_OPTIONAL = 2;
    public static final int OPTION_ONE_TO_MANY = 3;

    /**
     * Construct for Option
     */
    public Option()
    {
    }

    /**
     * Initialize the Option name
     */
    public Option( String sName )
    {
        sOptionName = sName;
    }

    /**
     * Getter for element
     */
    public Element getElement()
    {
        return element;
    }

    /**
     * Getter for name
     */
    public String getName()
    {
        return sOptionName;
    }

    /**
     * Getter for option type
     */
    public int getOptionType()
    {
        return iOptionType;
    }

    /**
     * Setter for element
     */
    public void setElement( Element e )
    {
        element = e;
    }

    /**
     * Setter for option type
     */
    public void setOptionType( int iType )
    {
        iOptionType = iType;
    }

    /**
     * Write out in a form that can be displayed
     */
    public String toString()
    {
        String sMain = sOptionName;
        String sType = "";
        switch ( iOptionType )
        {
            case OPTION_NONE:
                sType = "";
                break;
            case OPTION_NONE_TO_MANY:
                sType = "*";
                break;
            case OPTION_OPTIONAL:
                sType = "?";
                break;
            case OPTION_ONE_TO_MANY:
                sType = "+";
                break;
            default:
                // Values outside 0 to 3 print a marker in place of a sign.
                sType = "<Incorrect setting: " + iOptionType + ">";
        }

        return sMain + sType;
    }
}
