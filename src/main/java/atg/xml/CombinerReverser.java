package atg.xml;

import atg.nucleus.Nucleus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

import org.xml.sax.SAXException;

/** 
 * File reverser class, no GUI interface
 * This class takes <br>(1) the before file, and<br>(2) the edited version
 * of the file<br>
 * and creates a change document,
 * to be used in conjunction with the combiner.
 * 
 * The main program takes the above two files and writes the change document to the supplied output stream. <br>
 *<code>java atg.xml.CombinerReverser &lt;original&gt; &lt;modified&gt; &gt; output.xml
 * <BR> or
 * <BR>java atg.xml.CombinerReverser -o &lt;output_file&gt; &lt;original&gt; &lt;modified&gt; </code>
 *
 * <p>Instead of creating an instance of this class yourself, you may ask Nucleus to build
 * a CombinerReverser for you at a particular path.
 * To do this:
 * <ol>
 *   <li>extend atg.xml.CombinerReverserBase, optionally overwriting any methods of interest.
 *   <li>set your class to be the Class of /atg/dynamo/service/xml/CombinerReverser.
 * </ol>
 * With this in place, calls to {@link #getInstance()} will return
 * your reverser instance.  If a CombinerReverser was resolved via Nucleus as above and
 * a single instance is set, this will be used by all static methods in this class.
 * You can still call setInstance(new MyReverser()) to override this behavior.
 **/
public class CombinerReverser {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xml/CombinerReverser.java#3 $$Change: 788278 $";
  
  /**
   * The path at which a CombinerReverser may be installed.
   */
  public static final String REVERSER_PATH = "/atg/dynamo/service/xml/CombinerReverser";

  /**
   * A single instance for possible reuse.
   */
  static CombinerReverserBase sInstance;

  /**
   * In case one wants to use a customized object.
   */
  public static synchronized void setInstance(CombinerReverserBase pInstance) {
    // Passing null makes the next getInstance resolve the Nucleus component again.
    sInstance = pInstance;
  }

  /**
   * If the static instance is <code>null</code>, a new one
   * will be created and set.
   */
  public static synchronized CombinerReverserBase getInstance() {
    // first make an attempt to resolve Nucleus instance
    if ((sInstance == null) && (Nucleus.getGlobalNucleus() != null)) {
      // Throws ClassCastException if the component at REVERSER_PATH is not a CombinerReverserBase.
      // A null result falls through to the default below.
      sInstance = (CombinerReverserBase) Nucleus.getGlobalNucleus().resolveName(REVERSER_PATH);
    }
    // if that didn't work either, make a trivial implementation
    if (sInstance == null) {
      // Once this default is cached, Nucleus is not consulted again unless setInstance(null)
      // clears it.
      sInstance = new CombinerReverserBase();
    }
    return sInstance;
  }

  public static ParsedTag diffTags (ParsedTag pOrigTag, ParsedTag pModifiedTag, CombinerCustomizers pCustomizers) {
    return getInstance().diffTags(pOrigTag, pModifiedTag, pCustomizers);
  }

  public static byte[] diffTags (byte[] pOriginalXML, byte[] pModifiedXML)
    throws IOException, SAXException, XMLFileException    
  {
    return getInstance().diffTags(pOriginalXML, pModifiedXML);
  }


  static void usage() {
    System.err.println("usage: java atg.xml.CombinerReverser [-o {output file}] {originalfile} {modifiedfile}");
  } 

  public static void main(String[] pArgs)
    throws IOException, SAXException, XMLFileException
  {
    byte[] result = null;
    PrintStream out = null;
    File inputFiles[] = null;
    File outputFile = null;
    FileOutputStream fout = null;
    FileInputStream files[] = null;

    try {		  
      ArrayList inputFilesA =  new ArrayList();
      for (int i = 0; i < pArgs.length; i++) {
        String arg = pArgs[i];
        if ("-o".equals(arg)) {
          // -o consumes the next argument as the output path. If -o is given more than once, the
          // last one wins.
          i++;
          if (i >= pArgs.length) {
            usage();
            // No stream is open yet, so exiting here leaks nothing.
            System.exit(1);
          }
          arg = pArgs[i];
          outputFile = new File(arg);
        }
        else {
          inputFilesA.add(new File(arg));
        }
      }
      inputFiles = (File[])inputFilesA.toArray(new File[inputFilesA.size()]);
      
      // Exactly two non-option arguments are required, original first and modified second.
      // Swapping them reverses the change document.
      if (inputFiles.length != 2) {
        usage();
        System.exit(1);
      }

      files = new FileInputStream[inputFiles.length];
      for (int i = 0; i < inputFiles.length; i++) {
        files[i] = new FileInputStream(inputFiles[i]);
      }

      byte[] origByteArr = new byte[(int)inputFiles[0].length()];
      files[0].read (origByteArr);

      byte[] modByteArr  = new byte[(int)inputFiles[1].length()];
      files[1].read (modByteArr); 
      
      result = diffTags (origByteArr, modByteArr);
      
      // if -o was not used, write everything to System.out
      out = System.out;

      if (outputFile != null) {
        fout = new FileOutputStream(outputFile);
        out = new PrintStream(fout);
      }

      out.write(result, 0, result.length);
      // A trailing line separator is added after the change document.
      out.println();
    }
    finally {
      // The nested finally closes the input streams even if closing the output stream throws.
      try {
        if (fout != null) { fout.close(); }
      }
      finally {
        // An entry is null when opening a later input file failed, so each element is checked
        // before closing.
        if (files != null && files.length != 0) {
          for (FileInputStream file : files) {
            if (file != null) { file.close(); }
          }
        }
      }      
    }
  }
}
