package org.belnovia.dtd;

import java.util.Vector;

/**
 * Class used to represent a single attribute
 */

public class Attribute
{
    // Constants
    public static final int USER_DEFINED = 0;
    /**
     * Type codes and mode codes are separate scales: USER_DEFINED and IMPLIED are both 0.
     */
    public static final int CDATA = 1;
    public static final int ID = 2;
    public static final int IDREF = 3;
    public static final int NOTATION = 4;
    public static final int ENTITY = 5;
    public static final int ENTITIES = 6;
    public static final int NMTOKEN = 7;
    public static final int NMTOKENS = 8;
    public static final int IMPLIED = 0;
    public static final int REQUIRED = 1;
    public static final int FIXED = 2;

    // Fields
    private String sName;
    /**
     * iDecl holds a mode code (IMPLIED, REQUIRED or FIXED). vEnum holds the enum items as strings
     * and is printed but never compared.
     */
    private int iType;
    private int iDecl;
    private String sValue;
    private Vector vEnum;

    /**
     * Constructor for object
     */
    public Attribute( String sAttName, int iAttType, int iAttDecl, String sAttValue, Vector vAttEnum )
    {
        sName = sAttName;
        iType = iAttType;
        iDecl = iAttDecl;
        sValue = sAttValue;
        vEnum = vAttEnum;
    }

    /**
     * Method to compare
     */
    public boolean equals( Attribute a )
    {
        // Compares name, type, mode and value, but not the enumeration; merge relies on this test.
        // sName and sValue must not be null.
        boolean bSame = true;

        if ( ! sName.equals( a.getName() ) )
            bSame = false;
        else if ( iType != a.getType() )
            bSame = false;
        else if ( iDecl != a.getDeclaration() )
            bSame = false;
        else if ( ! sValue.equals( a.getValue() ) )
            bSame = false;

        return bSame;
    }

    /**
     * Getter for keyword of attribute, either implied, required, or fixed
     * @return int - keyword for attribute declaration
     */
    public int getDeclaration()
    {
        return iDecl;
    }

    /**
     * Getter for enumeration
     * @return Vector - List of strings contained in enumeration
     */
    public Vector getEnum()
    {
        return vEnum;
    }

    /**
     * Make the enumeration into an easy to display string.
     * @return String - Enumeration in the form of ( a | b ).
     */
    public String getEnumString()
    {
        String sEnum = "";
        // Example: [a, b] gives "(a|b)", and an empty enumeration gives "". vEnum must not be
        // null.
        if ( vEnum.size() > 0 )
        {
            sEnum += "(";
            for ( int i = 0; i < vEnum.size(); i++ )
            {
                sEnum += ( String ) vEnum.elementAt( i );
                if ( ( i + 1 ) < vEnum.size() )
                    sEnum += "|";
            }

            sEnum += ")";
        }

        return sEnum;
    }

    /**
     * Getter for mode string
     */
    public String getModeString()
    {
        String sRet = "";
        // Known codes end in a space to separate what follows; an unknown code gives "".
        if ( iDecl == IMPLIED )
            sRet = "#IMPLIED ";
        else if ( iDecl == REQUIRED )
            sRet = "#REQUIRED ";
        else if ( iDecl == FIXED )
            sRet = "#FIXED ";

        return sRet;
    }

    /**
     * Getter for attribute name
     * @return String - Name of this attribute.
     */
    public String getName()
    {
        return sName;
    }

    /**
     * Getter for attribute type
     * @return int - type of this attribute.
     */
    public int getType()
    {
        return iType;
    }

    /**
     * Getter for attribute type
     * @return String - String representation of type
     */
    public String getTypeString()
    {
        String sRet = "";
        // The result always ends in a space: " " for user-defined with no items, "CDATA " for
        // CDATA.
        if ( iType == USER_DEFINED )
            sRet = getEnumString();
        else if ( iType == NOTATION )
            sRet = "NOTATION " + getEnumString();
        else if ( iType == CDATA )
            sRet = "CDATA";
        else if ( iType == ID )
            sRet = "ID";
        else if ( iType == IDREF )
            sRet = "IDREF";
        else if ( iType == ENTITY )
            sRet = "ENTITY";
        else if ( iType == ENTITIES )
            sRet = "ENTITIES";
        else if ( iType == NMTOKEN )
            sRet = "NMTOKEN";
        else if ( iType == NMTOKENS )
            sRet = "NMTOKENS";

        return sRet + " ";
    }

    /**
     * Getter for value of attribute
     * @return String - Value of attribute.
     */
    public String getValue()
    {
        return sValue;
    }

    /**
     * String representation of this object
     */
    public String toString()
    {
        // Example: `\n\tcolor (red|blue) #IMPLIED `, followed by the quoted value only when the
        // value is not empty.
        String sShow = "\n\t" + sName + " " + getTypeString()
            + getModeString();

        // Show value if supplied
        if (sValue.length() > 0)
            sShow += " \"" + sValue + "\"";

        return sShow;
    }
}
