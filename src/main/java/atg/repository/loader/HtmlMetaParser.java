package atg.repository.loader;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.pagecompile.PageEncodingTyper;
import atg.servlet.pagefilter.HtmlFilterParser;
import atg.servlet.pagefilter.ParsedAttribute;
import atg.servlet.pagefilter.ParsedTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This utility class will parse an HTML document looking for <code>META</code>
 * tags. It will generate a <code>Map</code> containing the tags it finds.
 */
public class HtmlMetaParser
  extends HtmlFilterParser
{

  //---------------------------------------------------------------------------
  /**
   * Version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/HtmlMetaParser.java#2 $$Change: 768621 $";


  //---------------------------------------------------------------------------
  Map mMetaTags;

  /**
   * Returns a map of META tags, with the keys being the name attribute of the META tags,
   * values being a List of (one or more) content attributes for the META tag
   * @return the Map of META tags.
   *
   * @beaninfo description: returns a map of META tags, with the keys being
   * the name attribute of the META tags, values being the content attributes for the META tag
   * persistent: false
   */
  public Map getMetaTags()
  {
    // Returns the live map built by the most recent parse, not a copy. Each value is an ArrayList
    // of content strings, in document order.
    return mMetaTags;
  }


  //---------------------------------------------------------------------------
  static boolean mDebug = false;

  /**
   * Sets debug.
   * @param pDebug  the debug flag value.
   */
  static public void setDebug(boolean pDebug)
  {
    // This flag is static, so it turns System.out tracing on or off for every parser in the JVM.
    mDebug = pDebug;
  }


  //---------------------------------------------------------------------------
  // the encoding the page is currently being parsed with
  String mCurrentCharset;

  // true once the first META charset of the current parse has been checked
  private boolean mCharsetChecked;

  /**
   * Set the charset the page is currently being parsed with.
   * @param pCurrentCharset the value of the charset for the page
   * beaninfo: description: The charset the page is parsed with
   */
  public void setCurrentCharset(String pCurrentCharset)
  {
    mCurrentCharset = pCurrentCharset;
  }

  /**
   * Get the charset the page is currently being parsed with.
   * @return mCurrentCharset   the charset used for the page
   * beaninfo: description: The charset the page is parsed with
   */
  public String getCurrentCharset()
  {
    return mCurrentCharset;
  }

  //---------------------------------------------------------------------------
  PageEncodingTyper mEncodingTyper;

  /**
   * Set the page encoding typer for this parser. This will
   * be used to help get the textual encoding for a file.
   *
   * @param pValue a <code>PageEncodingTyper</code> value
   * @beaninfo description: A Property used to read and write the encoding
   * type for a given directory.
   */
  public void setEncodingTyper(PageEncodingTyper pValue) {
    mEncodingTyper = pValue;
  }

  /**
   * Get the page encoding typer for this parser.
   *
   * @return a <code>PageEncodingTyper</code> value
   * @beaninfo description: A Property used to read and write the encoding
   * type for a given directory.
   */
  public PageEncodingTyper getEncodingTyper() {
    return mEncodingTyper;
  }

  //---------------------------------------------------------------------------
  // constructor
  public HtmlMetaParser (Writer pWriter, DynamoHttpServletRequest pRequest, long pFileLastModified)
  {
    super(pWriter,pRequest,pFileLastModified);
  }


  //................................. Filter Methods ................................

  /**
   * This will be called for every tag found in the document. In this case we're
   * only interested if the tag is a &lt;META&gt; tag.
   *
   * @param pTag the tag parsed from the document.
   */
  public void handleNewTag(ParsedTag pTag)
  {
    // Reads the fields into locals once per tag. Only META tags with at least one attribute are
    // examined.
    Map tagMap = mMetaTags;
    String charset = mCurrentCharset;
    String key = null;
    String content = null;

    if ( pTag.getTagName().equalsIgnoreCase("meta") && (pTag.getAttributeCount() > 0) ) {
      int cAttrs = pTag.getAttributeCount();

      StringBuffer stringBuff = null;

      for(int ix = 0; ix < cAttrs; ix ++) {
        ParsedAttribute nextAttr = pTag.getAttribute(ix);
        Object nextKey = nextAttr.getAttributeName();

        // The first pass checks the charset attributes before any name/content pair is stored.
        // This way a tag that forces a reparse adds nothing to the map.
        if ( ((String)nextKey).equalsIgnoreCase("charset") && !mCharsetChecked) {
          // we found the first meta tag with a charset attribute,
          // make sure the charset matches the one that we are parsing with
          mCharsetChecked = true;
          String charsetValue = pTag.getAttributeValue((String)nextKey);

          // The comparison ignores case, so "utf-8" against "UTF-8" does not restart the parse.
          // Any other difference throws, and parse(File, String) catches it. Later charsets are ignored.
          if (!charsetValue.equalsIgnoreCase(charset)) {

            throw new EncodingChangedException("Encoding changing to " + charsetValue, charsetValue);
          }
        }
      }

      // iterate on tag attrbutes
      for(int i = 0; i < cAttrs; i++) {
        ParsedAttribute attr = pTag.getAttribute(i);
        Object newKey = attr.getAttributeName();

        if ( ( ((String)newKey).equalsIgnoreCase("name")) || ( ((String)newKey).equalsIgnoreCase("content") ) ) {
          // we've found one that matches what we want

          Object newValue = attr.getAttributeValue();
          // A quoted value is wrapped in double quotes here; the replace below strips them.
          // For example, "keywords" becomes " keywords " and then "keywords". A value in
          // single quotes is handled the same way.
          if (attr.getQuoted()) {
            stringBuff = new StringBuffer();
            stringBuff.append('\"');
            stringBuff.append(attr.getAttributeValue());
            stringBuff.append('\"');
            newValue = stringBuff.toString();
          } else {
            newValue = attr.getAttributeValue();
          }
          if (((String)newKey).equalsIgnoreCase("name")) {
            key = (String)newValue;
          }

          if (((String)newKey).equalsIgnoreCase("content")) {
            content = (String) newValue;
          }

          if ((key != null) && (content != null)) {
            key = key.replace('\"',' ').trim();
            content = content.replace('\"',' ').trim();

            // A repeated name appends to the existing list instead of replacing it. Every content
            // seen for that name is kept.
            if (tagMap.containsKey(key)){
             ArrayList valList = (ArrayList)tagMap.get(key);
              valList.add(content);
              tagMap.put(key,valList);
            } else {
              ArrayList valList = new ArrayList();
              valList.add(content);
              tagMap.put(key,valList);
            }

            // this meta tag had name & content so reset key & content
            // in anticipation of the next meta
            key = null;
            content = null;
          }
        }// if attr name or value
      }// for each tag attribute
      synchronized(this) {
        mMetaTags = tagMap;
      }
    }// if tag name and attribute count
  }// handleNewTag


  /**
   * Method which starts of the parser
   * Parses the contents of the file
   *
   * @param pXMLFile  XML file to parse
   * @return a Map of the META tags grabbed from the HTML file
   */
  public Map parse(File pXMLFile) throws HtmlMetaParserException
  {
    // Falls back to ISO-8859-1 when no charset has been set. A non-null encoding that the encoding
    // typer finds for the file's parent directory takes precedence over both.
    String charset = mCurrentCharset;

    if (charset == null) {
      charset = "ISO-8859-1";
    }

    if(mDebug){
      System.out.println("parsing "+ pXMLFile.getPath());
    }

    // If we have an encoding typer configured, then check if the parent
    // directory of this file has an encoding configured, and use that if it does.
    if (getEncodingTyper() != null) {
      String encoding = getEncodingTyper().getEncodingType(pXMLFile.getParent());
        if (mDebug) {
          System.out.println("encodingTyper is being used, encoding found for " + pXMLFile.getParent() + " is " + encoding);
        }
        if (encoding != null) {
          charset = encoding;
        }
      }
    return parse(pXMLFile, charset);
  }// parse(File)

  /**
   * Method which starts of the parser
   * Parses the contents of the file
   *
   * @param pXMLFile  XML file to parse
   * @param pEncoding encoding to use on the file to convert it to the proper type
   *  referenced by an ISO String
   * @return a Map of the META tags grabbed from the HTML file
   */
  public Map parse(File pXMLFile, String pEncoding)
    throws HtmlMetaParserException
  {
    Map map;

    if(mDebug){
      System.out.println("parse "+ pXMLFile.getPath() +" using encoding: "+ pEncoding);
    }

    // Each call starts a fresh map, so a map returned by an earlier parse is not reused.
    mMetaTags = new HashMap();
    mCharsetChecked = false;
    InputStream fis = null;
    Reader fr = null;

    // Now we simply open and parse the resulting XML file
    try {
      fis = new FileInputStream(pXMLFile);
      fr = new InputStreamReader(fis, pEncoding);

      // The charset must be set before parsing, because handleNewTag compares each META charset
      // against it.
      synchronized(this) {
        this.setCurrentCharset(pEncoding);
      }

      parse(fr);

      map = getMetaTags();
    }
    catch (EncodingChangedException ex) {
      // a META charset differs from the encoding used; parse again with it
      try { fr.close(); } catch (IOException io) {
        // Only the toString() text of the IOException is carried into the new exception.
        throw new HtmlMetaParserException(io.toString());
      }
      // Clears this attempt's partial results. The recursive call then builds a new map, parsing
      // with the charset the document declared. That charset now matches its own META tag, so the
      // retry does not throw again for that tag.
      mMetaTags.clear();

      if(mDebug) {
        System.out.println("encoding has changed to " + ex.getNewCharset());
      }
      map = parse(pXMLFile, ex.getNewCharset());
    }
    catch (FileNotFoundException fnex) {
      throw new HtmlMetaParserException(fnex.toString());
    }
    catch (UnsupportedEncodingException uex) {
      throw new HtmlMetaParserException(uex.toString());
    }
    catch (IOException ioex) {
      throw new HtmlMetaParserException(ioex.toString());
    }
    finally {
      // Closes the reader on every path. A failure to close replaces any result with
      // HtmlMetaParserException.
      try {
        if (fr != null) {
          fr.close();
        }
      } catch (IOException e) {
        throw new HtmlMetaParserException(e.toString());
      }
    }
    return map;
  } // parse


  //..............................................................................
  // Although HtmlMetaParser is a filter, it doesn't do any direct content/code
  // filtering.

  public void writeTagChar(int ch)
    throws IOException {}

  /**
   * Tag and text characters are both dropped. This parser only collects META data and writes
   * nothing.
   */
  public void writeTextChar(int ch)
    throws IOException {}


  //---------------------------------------------------------------------------
  /**
   * Test driver.
   */
  public static void
  main (String[] pArgs)
    throws IOException
  {
    // This enables tracing for all parsers, because the debug flag is static.
    setDebug(true);

    if (pArgs.length != 1){
      System.out.println("Usage: java -classpath libs.jar atg.repository.loader.HtmlMetaParser <xmlFileToParse>");
    }
    PrintStream out = System.out;

    new PrintWriter(out);
    // The writer and request are null and the timestamp is 0, because only the META map is used
    // here.
    HtmlMetaParser parser = new HtmlMetaParser(null, null, 0L);

    Map metaMap = null;
    try {
      metaMap = parser.parse(new File(pArgs[0]));
      out.println("in main() after parse... metaTags contains: " + metaMap);
    } catch (HtmlMetaParserException e) {
      System.out.println(e.toString());
    }

    Iterator iter = metaMap.keySet().iterator();
    while (iter.hasNext()) {
      String key = (String)iter.next();
      Object val = metaMap.get(key);

      System.out.println("key=|" + key + "|, value=" +
        val + ", class of value: " +
        val.getClass());
    }

    metaMap = null;
    if (pArgs.length < 2)
      return;
    try {
      metaMap = parser.parse(new File(pArgs[1]));
      out.println("in main() after second parse... metaTags contains: " + metaMap);
    } catch (HtmlMetaParserException e) {
      System.out.println(e.toString());
    }

    iter = metaMap.keySet().iterator();
    while (iter.hasNext()) {
      String key = (String)iter.next();
      Object val = metaMap.get(key);

      System.out.println("key=|" + key + "|, value=" +
        val + ", class of value: " +
        val.getClass());
    }

  }// end HtmlMetaParser.main()

}// end class HtmlMetaParser
