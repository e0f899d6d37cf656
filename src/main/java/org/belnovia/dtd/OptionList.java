package org.belnovia.dtd;

import java.util.Vector;

/**
 * Class to represent a list of options. This is used for
 * a list of options declared in an element as well as options declared
 * in an option.
 */

public class OptionList extends Option
{
    // Fields
    private Option oLastOptionAdded;
    /**
     * Entries are Option or nested OptionList objects in declaration order. oLastOptionAdded lets
     * a following sign apply to the entry just added.
     */
    private Vector vOptions;
    private int iListType;

    // Valid types
    public static final int LIST_OR = 1;
    /**
     * LIST_AND is 0 and is the default, so a list with one entry or no separator prints with ','.
     */
    public static final int LIST_AND = 0;

    /**
     * Constructor
     */
    public OptionList()
    {
        vOptions = new Vector();
        iListType = LIST_AND;
    }

    /**
     * Method to add an Option to the option list
     */
    public void addOption( Option oAdd )
    {
        vOptions.addElement( oAdd );
        oLastOptionAdded = oAdd;
    }

    /**
     * Getter for the list
     */
    public Vector getOptions()
    {
        return vOptions;
    }

    /**
     * Getter for type
     */
    public int getType()
    {
        return iListType;
    }

    /**
     * Used to set the last option type for the newest
     * Option added to the option list
     */
    public void setLastOptionType( int iType )
    {
        // At least one option must have been added first.
        oLastOptionAdded.setOptionType( iType );
    }

    /**
     * Setter for type
     */
    public void setType( int iType )
    {
        iListType = iType;
    }

    /**
     * Write out in a displayable form
     */
    public String toString()
    {
        String sMain = "(";
        String sSep = ",";
        if ( iListType == LIST_OR )
            sSep = "|";
        for ( int i = 0; i < vOptions.size(); i++ )
        {
            // OptionList is tested before Option because it is a subclass of Option.
            if ( vOptions.elementAt( i ) instanceof OptionList )
                sMain += ( ( OptionList ) vOptions.elementAt( i ) ).toString();
            else if ( vOptions.elementAt( i ) instanceof Option )
                sMain += ( ( Option ) vOptions.elementAt( i ) ).toString();
            else
                sMain += vOptions.elementAt( i ).toString();

            // If not last option add separator
            if ( i < ( vOptions.size() - 1 ) )
                sMain += sSep;
        }

        // The list's own cardinality is its inherited option type. Example: an OR list of a and b
        // with OPTION_NONE_TO_MANY prints "(a|b)*".
        sMain += ")";

        // Add appropriate sign
        switch ( getOptionType() )
        {
            case OPTION_NONE:
                break;
            case OPTION_NONE_TO_MANY:
                sMain += "*";
                break;
            case OPTION_OPTIONAL:
                sMain += "?";
                break;
            case OPTION_ONE_TO_MANY:
                sMain += "+";
                break;
            default:
                sMain += ( "<Invalid cardinality " + getOptionType() + ">" );
        }

        return sMain;
    }
}
