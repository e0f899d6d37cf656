package org.belnovia.dtd;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class used to parse and represent ATTLIST declarations in the DTD
 */

public class Attlist
{
    /**
     * The element name as written in the declaration. DTD.addAttlist looks it up ignoring case.
     */
    private String sElementName;
    private Element element;
    private String sAttlist;
    /**
     * Holds Attribute objects in declaration order; attributes merged in later are appended after
     * them.
     */
    private Vector vAttlist;
    /**
     * Keywords are matched exactly, so lower-case forms are read as names instead.
     */
    private static final String DTD_CDATA     = "CDATA";
    private static final String DTD_ID        = "ID";
    private static final String DTD_IDREF     = "IDREF";
    private static final String DTD_NOTATION  = "NOTATION";
    private static final String DTD_ENTITY    = "ENTITY";
    private static final String DTD_ENTITIES  = "ENTITIES";
    private static final String DTD_NMTOKEN   = "NMTOKEN";
    private static final String DTD_NMTOKENS  = "NMTOKENS";
    private static final String DTD_IMPLIED   = "#IMPLIED";
    private static final String DTD_REQUIRED  = "#REQUIRED";
    private static final String DTD_FIXED     = "#FIXED";

    /**
     * Constructor assigns the fields and parses the attribute list.
     */
    public Attlist( String sElementName, String sAttlist )
    {
        this.sElementName = sElementName;
        this.sAttlist = sAttlist;
        vAttlist = new Vector();
        parseAttribute( this.sAttlist );
    }

    /**
     * Getter for vector of attributes
     * @return Vector - attributes for this attlist.
     */
    public Vector getAttributes()
    {
        // This is the live vector, not a copy; merge appends to it.
        return vAttlist;
    }

    /**
     * Getter for element that this attlist applies to
     * @return Element - Element that this attlist applies to.
     */
    public Element getElement()
    {
        // Null until setElement, which Element.setAttlist calls.
        return element;
    }

    /**
     * Return the name of the element not actual element.
     */
    String getElementName()
    {
        return sElementName;
    }

    /**
     * Method that splits the list of items given in a USER_DEFINED type
     * against the vertical pipe ('|').
     */
    private Vector makeUserTypeEnum( String sUserType )
    {
        // Example: "a | b" gives [a, b]. StringTokenizer skips empty items, so "a||b" gives the
        // same two.
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer( sUserType, "|" );
        while ( st.hasMoreElements() )
            v.addElement( st.nextToken().trim() );

        return v;
    }

    /**
     * Method used to merge one attlist into current objects
     * Goes through all attributes and attempts to add to current
     * attlist. Attributes equal to one already present
     * are not added again
     */
    public void merge( Attlist aMerge )
    {
        // Existing attributes keep their order and new ones go to the end. Equality is
        // Attribute.equals (name, type, mode and value), so the same name with another type is
        // kept twice. Because vAttlist grows inside this loop, a repeat within aMerge itself is
        // added only once.
        Vector vMerge = aMerge.getAttributes();
        Attribute aMergeAtt = null;
        for ( int i = 0; i < vMerge.size(); i++ )
        {
            aMergeAtt = ( ( Attribute ) vMerge.elementAt( i ) );
            boolean bAddIt = true;
            for ( int j = 0; j < vAttlist.size(); j++ )
            {
                if ( aMergeAtt.equals( ( Attribute ) vAttlist.elementAt( j ) ) )
                    bAddIt = false;
            }

            if ( bAddIt )
                vAttlist.addElement( aMergeAtt );
        }
    }

    /**
     * Given a string in the form of [Attribute,]* parse
     * into discreet attributes
     */
    private void parseAttribute( String sBody )
    {
        // Tokens are split on spaces and read left to right. A word that is neither a keyword nor
        // quoted becomes the name, keywords set the type or mode, a '(' group sets the enum, and a
        // quoted token finishes the attribute. Example: `id ID #REQUIRED kind (a|b) "a"` gives id
        // (ID, REQUIRED, no value) and kind (user-defined, IMPLIED, value a, enum [a, b]).
        String sAttName = "";
        // These defaults apply when the body gives no keyword for the type or the mode.
        int iAttType = Attribute.USER_DEFINED;
        int iAttMode = Attribute.IMPLIED;
        String sAttValue = "";
        Vector vAttEnum = new Vector();
        Attribute a = null;
        int iParen = 0;
        String sCurrentToken = "";
        String sNameOrValue = "";
        boolean bValueSet = false;
        boolean bGotType = false;
        boolean bAddIt = false;
        // End the body with a space so that its last word is read like the others
        sBody = sBody + " ";
        // Loop through body one char at a time
        for ( int i = 0; i < sBody.length(); i++ )
        {
            // If this is a parenthesis the rest of the field is an enum
            if ( sBody.charAt( i ) == '(' )
            {
                // Parse enum and make into enum
                iParen = sBody.indexOf( ")", i );
                // Every '(' needs a ')' after it. The items are what lies between, and i jumps to
                // the ')'.
                vAttEnum = makeUserTypeEnum( sBody.substring( i+1, iParen ) );
                // move new i
                i = iParen;
            }
            // A space inside a quoted default value belongs to the value
            else if ( sBody.charAt( i ) == ' ' && sCurrentToken.startsWith( "\"" ) && sCurrentToken.indexOf( "\"", 1 ) < 0 )
                sCurrentToken += " ";
        // Delimiter between attribute name and the attribute type or default
            else if ( sBody.charAt( i ) == ' ' )
            {
                sCurrentToken = sCurrentToken.trim();
                if ( sCurrentToken.length() > 0 )
                {
                    // bGotType records that a type or mode keyword was seen since the name. It
                    // decides whether a later bare word starts a new attribute.
                    if ( sCurrentToken.equals( DTD_CDATA ) )
                    {
                        // Valid type.
                        iAttType = Attribute.CDATA;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_ID ) )
                    {
                        iAttType = Attribute.ID;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_IDREF ) )
                    {
                        iAttType = Attribute.IDREF;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_NOTATION ) )
                    {
                        iAttType = Attribute.NOTATION;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_ENTITY ) )
                    {
                        iAttType = Attribute.ENTITY;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_ENTITIES ) )
                    {
                        iAttType = Attribute.ENTITIES;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_NMTOKEN ) )
                    {
                        iAttType = Attribute.NMTOKEN;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_NMTOKENS ) )
                    {
                        iAttType = Attribute.NMTOKENS;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_IMPLIED ) )
                    {
                        iAttMode = Attribute.IMPLIED;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_REQUIRED ) )
                    {
                        iAttMode = Attribute.REQUIRED;
                        bGotType = true;
                    }
                    else if ( sCurrentToken.equals( DTD_FIXED ) )
                    {
                        iAttMode = Attribute.FIXED;
                        bGotType = true;
                    }
                    else
                    {
                        // Dropping the first and last character removes the quotes, so the token
                        // must end with its closing quote.
                        if ( sCurrentToken.startsWith( "\"" ) )
                        {
                            // Now at end of last attribute value
                            sAttValue = sCurrentToken.substring( 1, sCurrentToken.length() - 1 );
                            bValueSet = true;
                            bAddIt = true;
                        }
                        else if ( ( !bValueSet ) && ( bGotType ) )
                        {
                            // No default value; step back so this token is read again as the next name
                            bValueSet = true;
                            // The token was read without spaces, so moving back its length plus
                            // one lands on the space before it. The loop's i++ then returns to its
                            // first character. Example: in `x CDATA y`, reading y adds x, and y is
                            // then read again as the name.
                            i = i - sCurrentToken.length() - 1;
                            sCurrentToken = "";
                            bAddIt = true;
                        }
                        else
                        {
                            // A bare word with no keyword seen since the last name replaces that
                            // name.
                            sAttName = sCurrentToken;
                            bGotType = false;
                        }

                        // All per-attribute state is reset so that the next attribute starts from
                        // the defaults.
                        if ( bAddIt )
                        {
                            // Add attribute
                            a = new Attribute( sAttName, iAttType, iAttMode, sAttValue, vAttEnum );
                            vAttlist.addElement( a );
                            sAttName = "";
                            iAttType = Attribute.USER_DEFINED;
                            iAttMode = Attribute.IMPLIED;
                            sAttValue = "";
                            vAttEnum = new Vector();
                            bValueSet = false;
                            bGotType = false;
                            bAddIt = false;
                        }
                    }

                    sCurrentToken = "";
                }
            }
            // Else add to sCurrentToken
            else
                sCurrentToken += sBody.substring( i, i + 1 );
        }

        // No word follows the last attribute to trigger it, so it is added here if a type or mode
        // was seen. A trailing name alone is dropped. An attribute already added by a quoted value
        // has left bGotType false.
        if ( bGotType )
        {
            a = new Attribute( sAttName, iAttType, iAttMode, sAttValue, vAttEnum );
            vAttlist.addElement( a );
            sAttName = "";
            iAttType = Attribute.USER_DEFINED;
            iAttMode = Attribute.IMPLIED;
            sAttValue = "";
            vAttEnum = new Vector();
            bValueSet = false;
            bGotType = false;
            sCurrentToken = "";
        }
    }

    /**
     * Setter for element
     */
    public void setElement( Element e )
    {
        element = e;
    }

    /**
     * Write out in a printable form.
     */
    public String toString()
    {
        // Output is `<!ATTLIST name`, then one tab-indented line per attribute, then `>` on its
        // own line.
        String sReturn = "<!ATTLIST " + sElementName + " ";
        for ( int i = 0; i < vAttlist.size(); i++ )
            sReturn += ( ( Attribute ) vAttlist.elementAt( i ) ).toString();

        sReturn += "\n>\n";

        return sReturn;
    }
}
