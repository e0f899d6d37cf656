package org.belnovia.dtd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Class to represent an entity in a DTD.
 */

public class Entity
{
    // Constants for external types
    public static final int EXT_NONE = 0;
    /**
     * iExtType stays EXT_NONE (0) for internal entities and for an unknown external keyword.
     */
    public static final int EXT_SYSTEM = 1;
    public static final int EXT_PUBLIC = 2;
    private DTD dtd;

    // Fields
    private String sEntityName;
    private String sEntityContents;
    public String sValue = "";

    private int iExtType;
    private String sPubId = "";
    private String sURI = "";
    private String sNotation = "";

    /**
     * When true, an external entity's content is fetched and scanned into dtd before the
     * constructor returns, and toString writes the '%' marker.
     */
    private boolean bResolve = false;

    // Pieces of declared entities
    private static final String NDATA = "NDATA";
    private static final String SYSTEM = "SYSTEM";
    private static final String PUBLIC = "PUBLIC";

    /**
     * Constructor. Takes name and contents of entity as params. Creates and
     * initializes fields. Parses the contents.
     */
    public Entity( String sName, String sContents, DTD d, boolean bRes )
    {
        sEntityName = sName;
        sEntityContents = sContents;
        dtd = d;
        bResolve = bRes;
        parseContents( sEntityContents );
    }

    /**
     * Getter for type of external entity.
     * See constants defined above.
     * @return int - type of entity.
     */
    public int getExternalType()
    {
        return iExtType;
    }

    /**
     * Getter for entity name
     * @return String - name of the entity.
     */
    public String getName()
    {
        return sEntityName;
    }

    /**
     * Getter for notation entity uses.
     * @return String - type of binary attached to entity.
     */
    public String getNotation()
    {
        return sNotation;
    }

    /**
     * Getter for PUBLIC id.
     * @return String - unique name of public entity.
     */
    public String getPublicId()
    {
        return sPubId;
    }

    /**
     * Getter for path for external entity.
     * @return String - file or uri for external entity.
     */
    public String getUri()
    {
        return sURI;
    }

    /**
     * Getter for internal entities.
     * @return String - The exact text replacement for the entity.
     */
    public String getValue()
    {
        return sValue;
    }

    /**
     * Method to determine if we are dealing with a binary file
     */
    public boolean isNdata()
    {
        // True only for a SYSTEM entity with an NDATA notation after its URI.
        return sNotation.length() > 0;
    }

    /**
     * Method to parse out all the variables in a declared entity.
     * All combinations of variables
     */
    private void parseContents( String sEntity )
    {
        // A quoted value is an internal entity; else any spaces mean an external entity
        sEntity = sEntity.trim();
        // Only double quotes delimit values. Example: `"hello world"` is internal with value hello
        // world. A single word with no space is also treated as internal.
        int iFirstSpace = sEntity.indexOf( " " );
        int iFirstQuote = 0;
        int iSecondQuote = 0;
        // Internal entity so grab text with quotes taken off
        if ( iFirstSpace < 0 || sEntity.startsWith( "\"" ) )
        {
            sValue = stripQuotes( sEntity );
        }
        // Else external entity so find the external type
        else
        {
            // Get first word
            String sType = sEntity.substring( 0, iFirstSpace );
            // This is a public external entity so gather up id and uri
            if ( sType.toUpperCase().equals( PUBLIC ) )
            {
                // The keyword is matched ignoring case. Two quoted strings are needed, the public
                // id first and the URI second: PUBLIC "pid" "a.dtd" gives pid and a.dtd.
                iExtType = EXT_PUBLIC;
                // This is a public entity so get the public id in quotes
                iFirstQuote = sEntity.indexOf( "\"" );
                iSecondQuote = sEntity.indexOf( "\"", iFirstQuote + 1 );
                sPubId = stripQuotes( sEntity.substring( iFirstQuote + 1, iSecondQuote ) );

                // Get URI of the external entity
                iFirstQuote = sEntity.indexOf( "\"", iSecondQuote + 1 );
                iSecondQuote = sEntity.indexOf( "\"", iFirstQuote + 1 );
                sURI = stripQuotes( sEntity.substring( iFirstQuote + 1, iSecondQuote ) );

                if ( bResolve )
                    parseExternal();
            }
            // Acquire system entity. Quick check for notation
            else if ( sType.toUpperCase().equals( SYSTEM ) )
            {
                iExtType = EXT_SYSTEM;
                // This is a system entity so just get the uri
                iFirstQuote = sEntity.indexOf( "\"" );
                iSecondQuote = sEntity.indexOf( "\"", iFirstQuote + 1 );
                // Example: SYSTEM "logo.gif" NDATA gif gives the URI logo.gif. The notation gif is
                // the text after the first space that follows NDATA.
                sURI = stripQuotes( sEntity.substring( iFirstQuote + 1, iSecondQuote ) );

                // If there is anything after the quote it is ndata
                if ( iSecondQuote + 1 < sEntity.length() )
                    sNotation = sEntity.substring( sEntity.indexOf( " ", sEntity.indexOf( NDATA, iSecondQuote ) ) ).trim();

                if ( bResolve )
                    parseExternal();
            }
            else
            {
                // The entity is kept with EXT_NONE and an empty value, so toString prints it as an
                // empty internal entity.
                System.err.println( "Unknown Entity external type: '" + sType + "'" );
            }
        }
    }

    /**
     * Internal method to load an external entity specified in a URI.
     * This method is called when bResolve is true.
     */
    private void parseExternal()
    {
        // sURI is tried as a URL first. A string with no scheme, such as a.dtd, is malformed and
        // is then opened as a file path relative to the working directory.
        boolean bUrl = false;
        URL uURI = null;
        BufferedReader brReader = null;
        try
        {
            uURI = new URL( sURI );
            bUrl = true;
        }
        catch( MalformedURLException mue )
        {
        }

        try
        {
            if ( bUrl )
            {
                InputStream in = uURI.openConnection().getInputStream();
                brReader = new BufferedReader( new InputStreamReader( in ) );
            }
            else
            {
                brReader = new BufferedReader( new FileReader( sURI ) );
            }

            // Send the buffered reader containing file contents to the parser
            Parser.scan( dtd, brReader );
        }
        catch( Exception ex )
        {
            // Any failure to open or scan is reported here and goes no further; the parsed fields
            // are kept either way.
            System.err.println( "Error parsing external entity in DTD. Entity is:\n" + toString() + "Exception: " + ex.getMessage() );
            ex.printStackTrace();
        }
    }

    /**
     * Takes off starting and ending quotes if they are there.
     */
    private String stripQuotes( String sQuoted )
    {
        // Each quote is removed on its own: "abc" and "abc both give abc, and a lone quote gives
        // "".
        String sUnquoted = sQuoted;
        if ( sQuoted.startsWith( "\"" ) )
            sUnquoted = sQuoted.substring( 1 );

        if ( sUnquoted.endsWith( "\"" ) )
            sUnquoted = sUnquoted.substring( 0, sUnquoted.length() - 1 );

        return sUnquoted;
    }

    /**
     * Method to show in a printable form
     */
    public String toString()
    {
        // Example: <!ENTITY n SYSTEM "a.gif" NDATA gif>. Internal values are written back inside
        // double quotes.
        String sBody = "<!ENTITY " + ( bResolve ? "% " : "" ) + sEntityName;

        // Handle each case
        switch ( iExtType )
        {
            case EXT_NONE:
                sBody += " \"" + sValue + "\"";
                break;
            case EXT_SYSTEM:
                sBody += " SYSTEM \"" + sURI + "\"";
                if ( sNotation.length() > 0 )
                    sBody += " NDATA " + sNotation;
                break;
            case EXT_PUBLIC:
                sBody += " PUBLIC \"" + sPubId + "\" \"" + sURI + "\"";
                break;
            default:
                sBody += "<incorrect external entity type " + iExtType + ">";
        }

        sBody += ">\n";
        return sBody;
    }
}
