/*
 * Reads a DTD file and turns its element, attribute-list and entity declarations into objects
 * stored in a DTD. parse opens the file and hands a reader to scan. scan joins every line into one
 * string, splits it at each "<", drops each piece's last character and picks a builder by the
 * keyword the piece starts with. Each builder takes the word after the first space as the name and
 * the rest as the value.
 */
package org.belnovia.dtd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class Parser {
    /**
     * The trailing space is part of each keyword, so a piece matches only when a space follows the
     * keyword, and the builders below find the name from that space.
     */
    private static String DTD_ELEMENT = "!ELEMENT ";
    private static String DTD_ATTLIST = "!ATTLIST ";
    private static String DTD_ENTITY = "!ENTITY ";

    /**
     * For "!ATTLIST note id CDATA #REQUIRED" the name is "note" and the value is "id CDATA
     * #REQUIRED".
     */
    private static Attlist getAttlist(String aStr) throws IOException {
        String name = "";
        String value = "";
        int index = -1;
        int nextIndex = -1;
        index = aStr.indexOf(" ");
        nextIndex = aStr.indexOf(" ", index + 1);
        name = aStr.substring(index + 1, nextIndex);
        index = nextIndex;
        value = aStr.substring(index + 1, aStr.length());
        return new Attlist(name, value);
    }

    /**
     * For "!ELEMENT note (to,from)" the first space is at 8 and the next at 13, giving name "note"
     * and value "(to,from)"; without a second space indexOf returns -1 and substring throws.
     */
    public static Element getElement(String aStr) throws IOException {
        String name = "";
        String value = "";
        Element elem = null;
        int index = -1;
        int nextIndex = -1;
        index = aStr.indexOf(" ");
        nextIndex = aStr.indexOf(" ", index + 1);
        name = aStr.substring(index + 1, nextIndex);
        index = nextIndex;
        value =
                aStr.substring(index + 1, aStr.length());
        // "EMPTY" in any letter case selects the name-only constructor; any other content model is
        // kept as the value.
        if (value.toUpperCase().equals("EMPTY")) {
            elem = new Element(name);
        } else {
            elem = new Element(name, value);
        }
        return elem;
    }

    /**
     * For "!ENTITY % common CDATA" the flag is set, the name becomes "common" and the value
     * "CDATA".
     */
    private static Entity getEntity(String aStr, DTD aDtd) throws IOException {
        String name = "";
        String value = "";
        boolean param = false;
        int index = -1;
        int nextIndex = -1;
        index = aStr.indexOf(" ");
        nextIndex = aStr.indexOf(" ", index + 1);
        name = aStr.substring(index + 1, nextIndex);
        // "%" marks a parameter entity; the real name follows it
        if (name.equals("%")) {
            param = true;
            index = nextIndex;
            nextIndex = aStr.indexOf(" ", index + 1);
            name = aStr.substring(index + 1, nextIndex);
        }
        index = nextIndex;
        value =
                aStr.substring(index + 1, aStr.length());
        return new Entity(name, value, aDtd, param);
    }

    /**
     * Prints only elements and entities; attribute lists are parsed but not printed.
     */
    public static void main(String[] args) {
        try {
            DTD dtd = parse(new File("./sample.dtd"));
            Enumeration elems = dtd.getElements();
            while (elems.hasMoreElements()) {
                System.out.println(elems.nextElement());
            }
            Enumeration entities = dtd.getEntities();
            while (entities.hasMoreElements()) {
                System.out.println(entities.nextElement());
            }
        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
        }
    }

    public static DTD parse(File dtdFile) throws IOException,
            FileNotFoundException {
        BufferedReader reader = new BufferedReader(new FileReader(dtdFile));
        DTD dtd = new DTD();
        scan(dtd, reader);
        reader.close();
        reader = null;
        return dtd;
    }

    static void scan(DTD dtd, BufferedReader reader) throws IOException {
        String strLine = "";
        String sContent = "";
        // Join all lines into one string, then split into declarations at "<"
        do {
            strLine = strLine.trim();
            sContent = sContent + " " + strLine;
        } while ((strLine = reader.readLine()) != null);
        sContent = sContent.trim();
        StringTokenizer tokenizer = new StringTokenizer(sContent, "<");
        String sGTline = "";
        while (tokenizer.hasMoreElements()) {
            sGTline = tokenizer.nextToken().trim();
            // Drops the closing ">"; pieces starting with no known keyword, such as comments, are
            // skipped.
            String str = sGTline.substring(0, sGTline.length() - 1);
            if (str.startsWith(DTD_ELEMENT)) {
                Element element = getElement(str);
                if (element != null) {
                    dtd.addElement(element);
                }
                element = null;
            } else if (str.startsWith(DTD_ATTLIST)) {
                Attlist attr = getAttlist(str);
                if (attr != null) {
                    dtd.addAttlist(attr);
                }
                attr = null;
            } else if (str.startsWith(DTD_ENTITY)) {
                Entity ent = getEntity(str, dtd);
                if (ent != null) {
                    dtd.addEntity(ent);
                }
                ent = null;
            }
        }
    }
}
