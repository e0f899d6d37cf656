/*
 * JUnit tests that write DTD text into a temporary folder, run Parser.parse on it and check the
 * DTD object graph it builds: elements with nested content models, merged attribute lists, general
 * entities, and parameter entities that pull other files into the same DTD. The helpers write and
 * parse wrap file creation so each test only supplies text. The tests that capture System.out or
 * System.err put the real stream back in a finally block, so output from later tests is not
 * swallowed.
 */
package org.belnovia.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the parser's jobs, each through Parser as the program joins it
 */
public class ParserTest
{
    /**
     * JUnit gives each test a fresh root folder and deletes it afterwards, so fixed names such as
     * test.dtd never clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Write the text into a file of the temporary folder
     */
    private File write( String sFile, String sText ) throws Exception
    {
        File f = new File( tmp.getRoot(), sFile );
        // Creates the file or overwrites an existing one, writing the text as UTF-8.
        Files.writeString( f.toPath(), sText );
        return f;
    }

    /**
     * Parse the text as a DTD file
     */
    private DTD parse( String sText ) throws Exception
    {
        return Parser.parse( write( "test.dtd", sText ) );
    }

    @Test
    public void mainPrintsSampleElementsAttlistsAndEntities()
    {
        // Keep the real stdout so it can be restored however main ends.
        PrintStream psOut = System.out;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Autoflush is on so everything main prints reaches the buffer before it is read.
        System.setOut( new PrintStream( baos, true ) );
        try
        {
            Parser.main( new String[ 0 ] );
        }
        finally
        {
            System.setOut( psOut );
        }
        String sOut = baos.toString();
        // Splitting on the marker yields one more piece than there are markers when text follows
        // the last one, e.g. "a<!ELEMENT b<!ELEMENT c" gives 3 pieces, so 2 declarations.
        assertEquals( 7, sOut.split( "<!ELEMENT " ).length - 1 );
        assertEquals( 2, sOut.split( "<!ENTITY " ).length - 1 );
        assertTrue( sOut.contains( "<!ELEMENT catalog (title,(book|disc)+,note?)>" ) );
        assertTrue( sOut.contains( "<!ELEMENT cover EMPTY>" ) );
        // The ATTLIST must follow its element directly, with a newline and tab before each
        // attribute and a space after each.
        assertTrue( sOut.contains( "<!ELEMENT book (title,author*)>\n<!ATTLIST book \n\tid ID #REQUIRED " ) );
        // A #FIXED default is printed with two spaces before the quoted value, and the list closes
        // with ">" on its own line.
        assertTrue( sOut.contains( "\tlang CDATA #FIXED  \"en\"\n>" ) );
        assertTrue( sOut.contains( "<!ENTITY publisher \"Belnovia\">" ) );
        assertTrue( sOut.contains( "<!ENTITY logo SYSTEM \"logo.gif\" NDATA gif>" ) );
    }

    @Test
    public void elementContentModels() throws Exception
    {
        DTD dtd = parse( "<!ELEMENT body (p|em)*>\n"
            + "<!ELEMENT p (#PCDATA|em)*>\n"
            + "<!ELEMENT em (#PCDATA)>\n"
            + "<!ELEMENT list ((p|em),body)?>\n"
            + "<!ELEMENT row (p,(em|br)*,body?)+>\n"
            + "<!ELEMENT br EMPTY>\n" );
        // The lookup uses "BODY" for a declaration named body, so the test expects lookups to
        // ignore case.
        Element body = dtd.getElementByName( "BODY" );
        OptionList oBody = body.getOptionList();
        assertEquals( OptionList.LIST_OR, oBody.getType() );
        assertEquals( Option.OPTION_NONE_TO_MANY, oBody.getOptionType() );
        // assertSame requires the option to hold the element's own object, even for em, which is
        // declared after body.
        assertSame( dtd.getElementByName( "p" ), ( ( Option ) oBody.getOptions().elementAt( 0 ) ).getElement() );
        assertSame( dtd.getElementByName( "em" ), ( ( Option ) oBody.getOptions().elementAt( 1 ) ).getElement() );
        assertEquals( "<!ELEMENT body (p|em)*>\n", body.toString() );

        OptionList oP = dtd.getElementByName( "p" ).getOptionList();
        assertEquals( OptionList.LIST_OR, oP.getType() );
        assertEquals( Option.OPTION_NONE_TO_MANY, oP.getOptionType() );
        // #PCDATA stays an option known only by name, not an element.
        assertEquals( "#PCDATA", ( ( Option ) oP.getOptions().elementAt( 0 ) ).getName() );

        OptionList oList = dtd.getElementByName( "list" ).getOptionList();
        assertEquals( OptionList.LIST_AND, oList.getType() );
        assertEquals( Option.OPTION_OPTIONAL, oList.getOptionType() );
        // The inner group (p|em) is kept as its own OptionList inside the sequence.
        assertEquals( OptionList.LIST_OR, ( ( OptionList ) oList.getOptions().elementAt( 0 ) ).getType() );
        assertSame( body, ( ( Option ) oList.getOptions().elementAt( 1 ) ).getElement() );
        // Unlike Element, an OptionList prints without a newline, with the suffix after the outer
        // parenthesis.
        assertEquals( "((p|em),body)?", oList.toString() );

        OptionList oRow = dtd.getElementByName( "row" ).getOptionList();
        Vector vRow = oRow.getOptions();
        assertEquals( Option.OPTION_ONE_TO_MANY, oRow.getOptionType() );
        // The entry at index 1 is the (em|br)* group, read here as an Option for its suffix and
        // below as an OptionList for its members.
        assertEquals( Option.OPTION_NONE_TO_MANY, ( ( Option ) vRow.elementAt( 1 ) ).getOptionType() );
        assertEquals( Option.OPTION_OPTIONAL, ( ( Option ) vRow.elementAt( 2 ) ).getOptionType() );
        assertSame( dtd.getElementByName( "br" ),
            ( ( Option ) ( ( OptionList ) vRow.elementAt( 1 ) ).getOptions().elementAt( 1 ) ).getElement() );
        assertEquals( "(p,(em|br)*,body?)+", oRow.toString() );
        assertTrue( dtd.getElementByName( "Br" ).isEmpty() );
    }

    @Test
    public void attlistsAreReadAndMerged() throws Exception
    {
        // One element gets five ATTLIST declarations; the last repeats id.
        DTD dtd = parse( "<!ELEMENT item (name)>\n<!ELEMENT name (#PCDATA)>\n"
            + "<!ATTLIST item\n\tref IDREF #IMPLIED\n\tfmt NOTATION (gif|png) #REQUIRED\n\tnote CDATA \"not set\"\n>\n"
            + "<!ATTLIST item id ID #REQUIRED>\n"
            + "<!ATTLIST item kind (book|disc) \"book\">\n"
            + "<!ATTLIST item currency CDATA #FIXED \"EUR\">\n"
            + "<!ATTLIST item id ID #REQUIRED>\n" );
        Element item = dtd.getElementByName( "item" );
        assertSame( item, item.getAttlist().getElement() );
        // All declarations merge into one list in declaration order, and the repeated id is kept
        // once, giving six attributes; a plain default prints as #IMPLIED plus the quoted value.
        assertEquals( "<!ATTLIST item \n\tref IDREF #IMPLIED \n\tfmt NOTATION (gif|png) #REQUIRED "
            + "\n\tnote CDATA #IMPLIED  \"not set\"\n\tid ID #REQUIRED \n\tkind (book|disc) #IMPLIED  \"book\""
            + "\n\tcurrency CDATA #FIXED  \"EUR\"\n>\n", item.getAttlist().toString() );
        // Index 4 is kind: ref, fmt, note and id come before it.
        Attribute kind = ( Attribute ) item.getAttlist().getAttributes().elementAt( 4 );
        // An enumerated type is reported as USER_DEFINED, with its values kept in a list.
        assertEquals( Attribute.USER_DEFINED, kind.getType() );
        assertEquals( "[book, disc]", kind.getEnum().toString() );
    }

    @Test
    public void entitiesAreRead() throws Exception
    {
        DTD dtd = parse( "<!ENTITY Pub \"Belnovia\">\n"
            + "<!ENTITY logo SYSTEM \"logo.gif\" NDATA gif>\n"
            + "<!ENTITY motto \"Read more books\">\n"
            + "<!ENTITY chap PUBLIC \"-//Belnovia//Chapter//EN\" \"chap.xml\">\n" );
        // The entity is declared as Pub, so entity lookup also ignores case.
        assertEquals( "Belnovia", dtd.getEntityByName( "PUB" ).getValue() );
        assertEquals( "Read more books", dtd.getEntityByName( "motto" ).getValue() );
        Entity logo = dtd.getEntityByName( "logo" );
        assertEquals( Entity.EXT_SYSTEM, logo.getExternalType() );
        assertEquals( "logo.gif", logo.getUri() );
        assertEquals( "gif", logo.getNotation() );
        Entity chap = dtd.getEntityByName( "chap" );
        // For PUBLIC, the first literal is the public id and the second is the URI.
        assertEquals( Entity.EXT_PUBLIC, chap.getExternalType() );
        assertEquals( "-//Belnovia//Chapter//EN", chap.getPublicId() );
        assertEquals( "chap.xml", chap.getUri() );
    }

    @Test
    public void parameterEntitiesAreReadIntoTheSameDTD() throws Exception
    {
        // The first file is referenced by plain path, the second by file: URI, and the third does
        // not exist.
        File fOne = write( "one.dtd", "<!ELEMENT extra (#PCDATA)>\n" );
        File fTwo = write( "two.dtd", "<!ELEMENT more EMPTY>\n" );
        String sMissing = new File( tmp.getRoot(), "missing.dtd" ).getPath();
        PrintStream psErr = System.err;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A missing file is expected to be reported on stderr, and parsing goes on rather than
        // failing.
        System.setErr( new PrintStream( baos, true ) );
        DTD dtd;
        try
        {
            dtd = parse( "<!ENTITY % one SYSTEM \"" + fOne.getPath() + "\">\n"
                + "<!ENTITY % two PUBLIC \"-//Belnovia//Two//EN\" \"" + fTwo.toURI() + "\">\n"
                + "<!ENTITY % gone SYSTEM \"" + sMissing + "\">\n"
                + "<!ELEMENT doc (extra,more)>\n" );
        }
        finally
        {
            System.setErr( psErr );
        }
        String sErr = baos.toString();
        assertTrue( sErr.contains( sMissing ) );
        Vector vDoc = dtd.getElementByName( "doc" ).getOptionList().getOptions();
        // Elements from the included files resolve inside doc, so they are read into the same DTD
        // before doc is declared.
        assertSame( dtd.getElementByName( "extra" ), ( ( Option ) vDoc.elementAt( 0 ) ).getElement() );
        assertTrue( dtd.getElementByName( "more" ).isEmpty() );
        // The entity whose file could not be read is still recorded.
        assertNotNull( dtd.getEntityByName( "gone" ) );
    }
}
