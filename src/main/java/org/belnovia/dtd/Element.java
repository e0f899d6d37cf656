package org.belnovia.dtd;

/**
 * Class to represent an Element defined in the DTD
 */

public class Element
{
    // Fields
    private String sElementName;
    /**
     * optionList is null only when the element is built without content; isEmpty then reports it
     * as EMPTY.
     */
    private String sElementContent;
    private OptionList optionList;
    private Attlist attlist;

    /**
     * Constructor for a element with no options
     */
    public Element( String sName )
    {
        sElementName = sName;
        optionList = null;
    }

    /**
     * Constructor for element that sets all the values. It will
     * also call makeContent to create the list of options.
     */
    public Element( String sName, String sContent )
    {
        sElementName = sName;
        sElementContent = sContent;
        // sContent must start with '(' and end with ')', optionally followed by one of *, ? or +.
        optionList = makeContent( sElementContent );
    }

    /**
     * Getter for associated attlist
     * @return Attlist - attlist associated with this element.
     */
    public Attlist getAttlist()
    {
        return attlist;
    }

    /**
     * Returns the name of this object.
     */
    public String getName()
    {
        return sElementName;
    }

    /**
     * Get option list for this element.
     */
    public OptionList getOptionList()
    {
        return optionList;
    }

    /**
     * Fast check for empty element
     */
    public boolean isEmpty()
    {
        if ( optionList == null )
            return true;
        return false;
    }

    /** Method make OptionList and fill with stub
     * Elements set to be set.
     */
    private static OptionList makeContent( String sContent )
    {
        // Take off the sign after the outer group, then the outer paren
        String sOuter = sContent.replaceFirst( "[*?+]$", "" );
        // Example: "(a,b*)+" gives sOuter "(a,b*)" and sPruned "a,b*". At the end, "+" is at index
        // 3 of " *?+", so the type is OPTION_ONE_TO_MANY. No sign gives "", index 0, OPTION_NONE.
        String sPruned = sOuter.substring( 1, sOuter.length() - 1 );
        // Create new OptionList
        OptionList oList = new OptionList();
        String sGroup = "";
        String sOption = "";
        for ( int i = 0; i < sPruned.length(); i++ )
        {
            // Start of new group privened in parens. Parse recursively
            // group must also be handled like an element.
            if ( sPruned.charAt( i ) == '(' )
            {
                // A series of paired parenthesis must be taken care of here.
                // This loop should take care of it.
                int iCount = 1, iStart = i;
                // Counting depth skips nested groups. The loop ends with i just past the matching
                // ')'.
                i++;
                while ( ( i < sPruned.length() ) && ( iCount > 0 ) )
                {
                    if ( ( sPruned.charAt( i ) ) == '(' )
                        iCount++;
                    else if ( ( sPruned.charAt( i ) ) == ')' )
                        iCount--;
                    i++;
                }

                // If paired parens are found new location should be valid
                if ( i <= sPruned.length() )
                {
                    // The group keeps its parens but not its sign. Stepping i back makes the next
                    // character after ')' the outer loop's next read, so a sign there, as in
                    // "(a|b)*", is set on this nested list through setLastOptionType.
                    sGroup = sPruned.substring( iStart, i ).trim();
                    if ( sGroup.length() > 0 )
                        oList.addOption( makeContent( sGroup ) );
                    i--;
                }
            }
            else if ( sPruned.charAt( i ) == '|' )
            {
                sOption = sOption.trim();
                if ( sOption.length() > 0 )
                {
                    oList.addOption( new Option( sOption ) );
                    sOption = "";
                }
                // The list type follows the last separator read, so a group mixing ',' and '|'
                // takes whichever came last. A group with no separator stays LIST_AND.
                oList.setType( OptionList.LIST_OR );
            }
            // AND list
            else if ( sPruned.charAt( i ) == ',' )
            {
                sOption = sOption.trim();
                if ( sOption.length() > 0 )
                {
                    oList.addOption( new Option( sOption ) );
                    sOption = "";
                }
                oList.setType( OptionList.LIST_AND );
            }
            // Sets option type for last option added to 1 or more
            else if ( sPruned.charAt( i ) == '+' )
            {
                sOption = sOption.trim();
                if ( sOption.length() > 0 )
                {
                    oList.addOption( new Option( sOption ) );
                    sOption = "";
                }
                // A sign first flushes any pending name so that it applies to that name. An option
                // must already be in the list.
                oList.setLastOptionType( Option.OPTION_ONE_TO_MANY );
            }
            // Sets option type for last option added to optional
            else if ( sPruned.charAt( i ) == '?' )
            {
                sOption = sOption.trim();
                if ( sOption.length() > 0 )
                {
                    oList.addOption( new Option( sOption ) );
                    sOption = "";
                }
                oList.setLastOptionType( Option.OPTION_OPTIONAL );
            }
            // Sets option type for last option added to none or more
            else if ( sPruned.charAt( i ) == '*' )
            {
                sOption = sOption.trim();
                if ( sOption.length() > 0 )
                {
                    oList.addOption( new Option( sOption ) );
                    sOption = "";
                }
                oList.setLastOptionType( Option.OPTION_NONE_TO_MANY );
            }
            // Add to option name
            else
                sOption += sPruned.substring( i, i + 1 );
        }

        sOption = sOption.trim();
        if ( sOption.length() > 0 )
        {
            oList.addOption( new Option( sOption ) );
            sOption = "";
        }

        // Sign after the outer group: the Option types are in the order of " *?+"
        oList.setOptionType( " *?+".indexOf( sContent.substring( sOuter.length() ) ) );
        return oList;
    }

    /**
     * Setter for attributes of element
     */
    public void setAttlist( Attlist a )
    {
        attlist = a;
        // Links the attlist back to this element. a must not be null.
        attlist.setElement( this );
    }

    /**
     * Write out in a displayable form.
     */
    public String toString()
    {
        // Example: `<!ELEMENT a (b,c*)>`, followed by the attlist if there is one.
        String sBody = "";
        if ( isEmpty() )
            sBody = sElementName + " EMPTY";
        else
            sBody = sElementName + " " + optionList;
        sBody = "<!ELEMENT " + sBody + ">\n";
        // Add attlist if it exists
        if ( attlist != null )
            sBody += attlist.toString();

        return sBody;
    }
}
