package org.belnovia.dtd;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to represent a DTD. The root for an
 * entire catalog tree
 */

public class DTD
{
    // Fields
    private Vector vAllNodes;
    /**
     * Both tables are keyed by lower-cased name, so lookups ignore case. An element differing only
     * in case replaces the earlier one in htElements, while vAllNodes keeps both.
     */
    private Hashtable htElements;
    private Hashtable htEntities;

    /**
     * Simple constructor to initialize the values
     */
    public DTD()
    {
        // Initialize vector to hold all nodes
        vAllNodes = new Vector();
        htElements = new Hashtable();
        htEntities = new Hashtable();
    }

    /**
     * Method to add an attlist object to the DTD. The related
     * element will be looked up and the attlist set for it
     */
    public void addAttlist( Attlist a )
    {
        // The element must be added before its attlist. A second attlist for the same element is
        // merged into the first, which stays attached.
        Element e = getElementByName( a.getElementName() );
        if ( e.getAttlist() != null )
            e.getAttlist().merge( a );
        else
            e.setAttlist( a );
    }

    /**
     * Method to add a node to the DTD
     */
    public synchronized void addElement( Element e )
    {
        // Add element to vector
        vAllNodes.addElement( e );
        // Every non-empty element is rescanned after each addition, so options naming elements
        // declared later get linked once those arrive. Each call costs a walk over all elements.
        htElements.put( e.getName().toLowerCase(), e );

        Enumeration eHt = htElements.elements();
        Element eLook = null;

        while ( eHt.hasMoreElements() )
        {
            eLook = ( Element ) eHt.nextElement();
            if ( ! eLook.isEmpty() )
                validateOption( eLook.getOptionList() );
        }
    }

    /**
     * Add a declared entity
     */
    public void addEntity( Entity e )
    {
        // A later entity with the same name, in any case, replaces the earlier one.
        htEntities.put( e.getName().toLowerCase(), e );
    }

    /**
     * Lookup an element by name, ignoring case.
     */
    public Element getElementByName( String sFind )
    {
        return ( Element ) htElements.get( sFind.toLowerCase() );
    }

    /**
     * Getter to return elements of DTD.
     * @return Enumeration - elements in the DTD
     */
    public Enumeration getElements()
    {
        // Elements come in Hashtable order, not declaration order.
        return htElements.elements();
    }

    /**
     * Getter for all declared entities
     */
    public Enumeration getEntities()
    {
        return htEntities.elements();
    }

    /**
     * Get entity by name
     */
    public Entity getEntityByName( String sName )
    {
        return ( Entity ) htEntities.get( sName.toLowerCase() );
    }

    /**
     * Method to validate an option list. A newly added
     * element may validate other declared elements by
     * filling in their elements as well as vice versa.
     * Entries of an unexpected type are reported on the error stream.
     */
    private void validateOption( OptionList oList )
    {
        // Get options vector
        Vector vOptions = oList.getOptions();
        // OptionList is tested before Option because it extends Option. Options already linked are
        // left alone. A name with no element yet stays null and is retried on the next addElement.
        Option oLook = null;
        // Run through the options
        for ( int i = 0; i < vOptions.size(); i++ )
        {
            // Recurse into nested lists, link plain options to their elements
            if ( vOptions.elementAt( i ) instanceof OptionList )
                validateOption( ( OptionList ) vOptions.elementAt( i ) );
            else if ( vOptions.elementAt( i ) instanceof Option )
            {
                oLook = ( ( Option ) vOptions.elementAt( i ) );
                if ( oLook.getElement() == null )
                    oLook.setElement( getElementByName( oLook.getName() ) );
            }
            else
                System.err.println( "Unexpected type in OptionList " + oList );
        }
    }
}
