package atg.rview;

import atg.rview.definitionfile.DefinitionFile;

/**
 * This class provides a simple way to translate rview files into
 * their xml representation.
 */
public class Rview2XML {
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/Rview2XML.java#2 $$Change: 768621 $";

    /**
     * Reads an rview file from standard input and prints its XML
     * representation to standard output.
     */
    public static void main(String[] args) throws RelationalViewException {
        // Reads everything from standard input. A RelationalViewException from parsing or printing
        // is not caught and ends main.
        DefinitionFile df =
            DefinitionFileHandler.parseDefinitionFile (System.in);
        DefinitionFileHandler.printXMLDefinitionFile (df, System.out);
    }

}
