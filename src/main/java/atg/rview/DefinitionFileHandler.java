/*
 * Links the parser and the XML printer: parseDefinitionFile decodes the stream as UTF-8 for
 * RelationalViewParser, and printXMLDefinitionFile writes an XML declaration ahead of the
 * DefinitionFile's own element.
 */
package atg.rview;

import atg.rview.definitionfile.DefinitionFile;
import atg.rview.rviewparser.RelationalViewParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads relational-view definition files and prints them as XML.
 */
public class DefinitionFileHandler {
  /**
   * Parses a definition file (UTF-8) from pIn.
   * @exception RelationalViewException on a syntax error, naming its line
   */
  public static DefinitionFile parseDefinitionFile (InputStream pIn)
    throws RelationalViewException
  {
    // The stream is not closed here; whoever opened it closes it.
    return new RelationalViewParser (new InputStreamReader (pIn, StandardCharsets.UTF_8)).parse ();
  }

  /**
   * Prints pFile as an XML document.
   */
  public static void printXMLDefinitionFile (DefinitionFile pFile, PrintStream pOut) {
    pOut.println ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    pFile.printXML (pOut);
    // Flushing sends the whole document out even while the caller keeps the stream open.
    pOut.flush ();
  }
}
