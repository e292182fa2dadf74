package atg.servlet.pagefilter;

import atg.service.filecache.ByteFileData;
import atg.service.filecache.CharFileData;
import atg.service.filecache.FileCache;
import atg.service.filecache.FileData;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.servlet.ServletOutputStream;

/**
 * This class contains the URL rewriting utility methods
 */
public class PageFilterUtil {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagefilter/PageFilterUtil.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // CONSTRUCTORS
  //---------------------------------------------------------------------------

  private PageFilterUtil() {}

  //---------------------------------------------------------------------------
  // CLASS CONSTANTS
  //---------------------------------------------------------------------------
  /** Used to separate filename from the encoding in cache keys */
  static final String ENCODING_SEPARATOR = ">>enc=";

  /** Default path to the table cache component */
  static final String OFFSET_TABLE_CACHE_PATH = "/atg/dynamo/servlet/pipeline/OffsetTableCache";

  /** Default path to the file cache component */
  static final String FILE_CACHE_PATH = "/atg/dynamo/servlet/pipeline/FileCache";

  //---------------------------------------------------------------------------
  // CLASS METHODS
  //---------------------------------------------------------------------------

    /**
     * Resolves the offset table cache component
     */
    private static OffsetTableCache getOffsetTableCache(
            DynamoHttpServletRequest pRequest) {
        // A null result is treated by encodeHTMLFile as the component being absent, which turns
        // caching off.
        return (OffsetTableCache)pRequest.resolveName(OFFSET_TABLE_CACHE_PATH);
    }

    /**
     * Resolves the file cache component
     */
    private static FileCache getFileCache(DynamoHttpServletRequest pRequest) {
        return (FileCache)pRequest.resolveName(FILE_CACHE_PATH);
    }

  /**
   * Writes out an HTML file, adding any required parameters to the anchor tags
   */
  public static void writeHTMLFile (DynamoHttpServletRequest  pRequest,
                                    DynamoHttpServletResponse pResponse,
                                    String                    pFilename,
                                    String                    pSrcEncoding,
                                    boolean                   pCacheData,
                                    boolean                   pSetContentType)
    throws IOException
  {

    // Set the content type now if it's not already set and the caller wants
    // us to!
    if (pSetContentType && !pResponse.isCommitted()) {
      // Only done before commit, because headers can no longer change once the response is
      // committed.
      if (pSrcEncoding == null)
        pResponse.setContentType("text/html");

      else
        pResponse.setContentType("text/html; charset=" + pSrcEncoding);
    }

    // If the base directory or exit tracking is set, or url rewriting is on, we have to
    // filter the file
    if ((pRequest.getBaseDirectory() != null) ||
        (pRequest.getExitTrackingHandler() != null) ||
        ServletUtil.isUsingURLRewriting (pRequest)) {
      // A base directory, exit tracking or URL rewriting can each change links in the page, so the
      // file must be parsed. Otherwise it is copied unchanged.
      encodeHTMLFile (pRequest, pResponse, pFilename, pSrcEncoding, pCacheData);
      
    } 
    else
     // We don't have to filter the file
     writeFile (pRequest, pResponse, pFilename, pSrcEncoding, pCacheData);
  }

  /**
   * Writes out an HTML file, encoding the URLs it contains
   * @param pCacheData if true, we cache the parsed output for use
   * next time we encode this file
   */
  public static void encodeHTMLFile(DynamoHttpServletRequest  pRequest,
                                    DynamoHttpServletResponse pResponse,
                                    String                    pFilename,
                                    String                    pSrcEncoding,
                                    boolean                   pCacheData)
       throws IOException {

    OffsetTableCache tableCache = null;
    String key = null;
    FileCache fileCache = null;

    tableCache = getOffsetTableCache(pRequest);
    fileCache = getFileCache(pRequest);
    // Get the character encoding for the response
    String strResponseEncoding = pResponse.getCharacterEncoding();

    // Default the source encoding to the response encoding
    if (pSrcEncoding == null)
      pSrcEncoding = strResponseEncoding;

    // Check if the source encoding is a single-byte encoding
    // such as ISO-8859-1, etc. If it is then the file will
    // be read using byte arrays. Otherwise, charater arrays will be used.

    if (pSrcEncoding != null && ServletUtil.checkIsSingleByteEncoding(pSrcEncoding))
        pSrcEncoding = null;

    // Same rule as the content type: headers are only settable before commit.
    if (!pResponse.isCommitted()) {
        ServletUtil.setDynamicContentHeaders (pRequest, pResponse);
    }

    // If we want to cache the parsed output, check if the
    // component exists.
    if (pCacheData && (tableCache == null || fileCache == null))
    {
        // Caching is turned off for the rest of this call if either component is missing, since
        // reuse needs both the table and the cached file data.
        pCacheData = false;
        
        if (tableCache == null)
        {
            if (pRequest.isLoggingWarning())
                pRequest.logWarning("encodeHTMLFile "
                                    + "Unable to find table cache component at: "
                                    + OFFSET_TABLE_CACHE_PATH
                                    + ".  Caching is disabled.");
        }
        
        if (fileCache == null)
        {
            if (pRequest.isLoggingWarning())
                pRequest.logWarning("encodeHTMLFile "
                                    + "Unable to find file cache component at: "
                                    + FILE_CACHE_PATH
                                    + ".  Caching is disabled.");
        }
    }

    if (pCacheData)
    {
        OffsetTable table = null;
        
        // A null encoding here means the encoding is single-byte or unknown, so the table holds
        // byte offsets and the file is read as bytes.
        if (pSrcEncoding == null)
        {
            //If the encoding is not specified we wil check the cache to see
            //if this file has been processed.
            key = pFilename;
            table = (OffsetTable)tableCache.get(key);
            if (table != null) 
            {
                ByteFileData fileData = (ByteFileData)fileCache.getFile(pFilename, null);
                if (fileData == null)
                    throw new  IOException ("Can't open input file: " + pFilename);
            
                // If the files are up to date - stream out the file
                // Note that we could handle this better and re-stream
                // instead of re-caching if the table is out of date.
                if ((fileData.getLastModified() == table.getCreationTime())) {
                    // Returning here skips parsing entirely; the URLs are re-encoded from the
                    // stored offsets.
                    writeFileWithTable (pRequest, pResponse, fileData, table, pResponse.getOutputStream());
                    return;
                }
            }
        }
        else
        {
            //In case of character encoding, we will check the character file cache for file data. In this
            // we will rebuild the key by adding ENCODING_SEPARATOR string to file name and encoding that is 
            //being used to open the file.
            key = pFilename + ENCODING_SEPARATOR + pSrcEncoding;
            table = (OffsetTable)tableCache.get(key);
            if (table != null)
            {
                CharFileData fileData = (CharFileData)fileCache.getFile(pFilename, pSrcEncoding);
                if (fileData == null)
                    throw new IOException ("Can't open input file: " + pFilename +
                                             " with encoding=" + pSrcEncoding);
            
                // If the files are up to date - stream out the file
                // Note that we could handle this better and re-stream
                // instead of re-caching if the table is out of date.
                if ((fileData.getLastModified() == table.getCreationTime())) {
                    writeFileWithTable (pRequest, pResponse, fileData, table, pResponse.getWriter());
                    return;
                }
            }
        }
    }
    
    // If we got here, we don't have the data in the cache, parse the file
    HtmlFilterParser parser = null;
    InputStream in = null;
    Reader reader = null;
    OffsetTable offsetTable;

    try {
      // Reached when caching is off, no table is cached, or the cached table is stale.
      File fileHandle = new File(pFilename);

      if (pSrcEncoding != null) {
        // When caching, the file's modification time is given to the parser so the stored table
        // can be compared against the file on later requests.
        if (pCacheData)
          parser = new HtmlFilterParser (pResponse.getWriter(), pRequest, fileHandle.lastModified());
        else
          parser = new HtmlFilterParser (pResponse.getWriter(), pRequest, -1L);

        // Reading through a decoding reader makes the table's offsets count characters, which
        // matches the char path of writeFileWithTable.
        reader = new InputStreamReader (new FileInputStream(fileHandle), pSrcEncoding);

        offsetTable = parser.parse(reader);
      }

      else {
        if (pCacheData)
          parser =  new HtmlFilterParser (pResponse.getOutputStream(), pRequest, fileHandle.lastModified());
        else
          parser =  new HtmlFilterParser (pResponse.getOutputStream(), pRequest, false);

        in = new FileInputStream(fileHandle);

        offsetTable = parser.parse(in);
      }

      // Cache the results if we want to
      if (offsetTable != null && tableCache != null && pCacheData) {
        // The table stays in the cache for a long time, so spare capacity is trimmed before it is
        // stored.
        offsetTable.trimToSize();
        tableCache.put (key, offsetTable);
      }
              
    } finally {
      // Only one of in and reader is ever opened. Both are checked so that whichever one exists is
      // closed, even if parsing throws.
      if (in != null) 
        in.close();
      
      if (reader != null)
        reader.close();
    }
  } // encodeHTMLFile

  /**
   * Writes out an HTML file without buffering it (to save memory) using a table
   * that defines the URLs and their locations
   */
  private static void writeFileWithTable(DynamoHttpServletRequest  pRequest, 
                                         DynamoHttpServletResponse pResponse,
                                         ByteFileData              pFileData, 
                                         OffsetTable               pTable, 
                                         ServletOutputStream       pOut)
       throws IOException {
    
    // Start at the beginning of the file
    int start = 0;
    byte[] oldUrl;
    String newUrl;
    
    // Couplets must be in ascending offset order and must not overlap, otherwise blockLen goes
    // negative. Example: couplets (10,5) and (30,8) in a 50-byte file write bytes 0-9, then an
    // encoded URL from bytes 10-14, then 15-29, then an encoded URL from 30-37, then the last 12
    // bytes, 38-49.
    try {
      // Loop through all of the couplets
      for (int i = 0; i < pTable.numberOfCouplets(); i++) {
        // Get the couplet info
        int offset = pTable.getCoupletOffset (i);
        int len = pTable.getCoupletLength (i);
        
        // Get the block of data
        int blockLen = offset - start;
        
        // Write out the data
        pFileData.writeBytes(start, blockLen, pOut);
        
        // Get the old URL from the input file
        oldUrl = new byte[len];
        pFileData.getBytes(offset, len, oldUrl,  0);
        
        // Get the new URL
        newUrl = pRequest.encodeURL(new String (oldUrl));
        
        // Write it out the output stream
        pOut.write (newUrl.getBytes());
        
        // And the new starting point is just after our couplet
        start = offset + len;
      }
      
      // At this point we have processed all of our couplets, so finish up
      // by writing out the remaining data
      int blockLen = ((int)pFileData.getLength()) - start;
      
      // Write out the data
      pFileData.writeBytes(start, blockLen, pOut);
    }
    finally {
      // The file data is released even if a write fails part way.
      pFileData.close();
    }
  } // writeFileWithTable

  /**
   * Writes out an HTML file without buffering it (to save memory) using a table
   * that defines the URLs and their locations
   */
  private static void writeFileWithTable(DynamoHttpServletRequest  pRequest, 
                                         DynamoHttpServletResponse pResponse,
                                         CharFileData              pFileData, 
                                         OffsetTable               pTable, 
                                         Writer      pWriter)
       throws IOException {
    
    // Start at the beginning of the file
    int start = 0;
    char[] oldUrl;
    String newUrl;
    
    // Same walk as the byte version, but the offsets are character positions in the decoded file.
    try {
      // Loop through all of the couplets
      for (int i = 0; i < pTable.numberOfCouplets(); i++) {
        // Get the couplet info
        int offset   = pTable.getCoupletOffset (i);
        // chOffset holds the couplet length, counted in chars, and is used as such below.
        int chOffset = pTable.getCoupletLength (i);
        
        // Get the block of data
        int blockLen = offset - start;
        
        // Write out the data
        pFileData.writeChars (start, blockLen, pWriter);
        
        // Get the old URL from the input file
        oldUrl = new char[chOffset];
        pFileData.getChars (offset, chOffset, oldUrl, 0);
        
        // Get the new URL
        newUrl = pRequest.encodeURL(new String (oldUrl));
        
        // Write it out the output stream
        pWriter.write(newUrl);

        // And the new starting point is just after our couplet
        start = offset + chOffset;
      }
      
      // At this point we have processed all of our couplets, so finish up
      // by writing out the remaining data
      int blockLen = ((int)pFileData.getLength()) - start;
      
      // Write out the data
      pFileData.writeChars (start, blockLen, pWriter);
    }
    finally {
      // Released even if a write fails part way.
      pFileData.close();
    }
  } // writeFileWithTable
  
  /**
   * Writes out a file using the file cache if available
   */
  public static void writeFile(DynamoHttpServletRequest  pRequest, 
                               DynamoHttpServletResponse pResponse,
                               String                    pFilename,
                               String                    pSrcEncoding,
                               boolean                   pCacheData) 
    throws IOException {
   
    // Get the character encoding for the response
    String strResponseEncoding = pResponse.getCharacterEncoding();
    
    // Default the source encoding to the response encoding
    if(pSrcEncoding == null)
        pSrcEncoding = strResponseEncoding;
    
    // Files in a single-byte encoding are written as bytes
    if (pSrcEncoding != null) {
        
      if (ServletUtil.checkIsSingleByteEncoding(pSrcEncoding)){
        pSrcEncoding = null;
      }
    }
    
    // The encoding is null when neither the caller nor the response supplies one, or when it is
    // single-byte. In both cases the file goes out as raw bytes.
    if (pSrcEncoding == null)
      writeByteFile (pRequest, pResponse, pFilename);
    
    else
      writeCharFile (pRequest, pResponse, pFilename, pSrcEncoding);

  } // writeFile
  
  /**
   * Writes out a byte file using the file cache if available
   */
  private static void writeByteFile(DynamoHttpServletRequest  pRequest, 
                                   DynamoHttpServletResponse pResponse,
                                   String pFilename)
    throws IOException
  {
    FileCache fileCache = getFileCache(pRequest);
    
    ServletOutputStream out = pResponse.getOutputStream();
    
    if (fileCache != null)
    {
      // Asking with a null encoding is what makes the cache return byte data, which this cast
      // relies on.
      ByteFileData f = (ByteFileData)fileCache.getFile (pFilename, null);

      if (f == null)
        throw new IOException ("File not found: " + pFilename);
      
        try {
            f.writeBytes (0, (int)f.getLength(), out);
        }
        finally {
            f.close();
        }
    }
    
    else
      writeFile (out, pFilename);
    
  } // writeByteFile
  
  /**
   * Writes out a character file using the file cache if available
   */
  private static void writeCharFile (DynamoHttpServletRequest pRequest, 
                                    DynamoHttpServletResponse pResponse,
                                    String                    pFilename,
                                    String                    pSrcEncoding) 
       throws IOException {
       
    FileCache fileCache = getFileCache(pRequest);
    
    Writer writer = null;
    boolean bCreatedWriter = false;
    
    try {
        try {
            writer = pResponse.getWriter();
        }
        catch (IllegalStateException exc) {
            // The output stream is already in use, so wrap it in a writer
            // of our own and flush it later
            writer = new OutputStreamWriter (pResponse.getOutputStream(), pSrcEncoding);
            // This flag ensures that only a writer created here is flushed in the finally block.
            // The response's own writer is left to the container.
            bCreatedWriter = true;
        }
      
        if (fileCache != null) {
            FileData f = fileCache.getFile(pFilename, pSrcEncoding);
            if (f == null)
                throw new IOException ("File not found: " + pFilename);
            
            try {
                ((CharFileData) f).writeChars (0, (int)((CharFileData) f).getLength(), writer);
            }
            finally {
                f.close();
            }
        }
        
        else
            writeFile (writer, pFilename, pSrcEncoding);
    }
    finally {
        // If we created a writer then we need to flush it
        if (bCreatedWriter && writer != null) {
            // The writer is flushed but not closed, so buffered characters reach the output stream
            // while the stream stays open for later output.
            writer.flush();
        }
    }
    
  } // writeCharFile
  
  /**
   * Performs the default ServletOutputStream writing
   */
  private static void writeFile(ServletOutputStream pOut, String pFileName)
       throws IOException {

    // The file is copied in 4096-byte chunks, so it is never held in memory whole.
    byte[]          buf = new byte[4096];
    FileInputStream in  = null;
    
    try {
      in       = new FileInputStream(pFileName);
      int numread;
      
      for (;;) {
        numread = in.read(buf);
        // read returns -1 only at end of file.
        if (numread < 0)
          break;
        
        pOut.write(buf, 0, numread);
      }
    }
    finally {
      // Errors from close are swallowed so they cannot replace an exception thrown during the
      // copy.
      try {
        if (in != null)
          in.close();
        
      } catch (IOException exc) {}
    }
  } // writeFile
  
  /**
   * Performs the default Writer writing
   */
  private static void writeFile(Writer pWriter, String pFileName, String pStrEncoding) 
       throws IOException {
    
    char[]              buf = new char[4096];
    InputStreamReader   in  = null;
    int                 numread;
    
    try {
      // A missing encoding falls back to ISO-8859-1.
      if(pStrEncoding == null)
        pStrEncoding = "ISO-8859-1";
      
      in       = new InputStreamReader(new FileInputStream(pFileName), pStrEncoding);
      
      for (;;) {
        numread = in.read(buf);
        if (numread < 0)
          break;
        
        pWriter.write(buf, 0, numread);
      }
    }
    finally {
      try {
        if (in != null)
          in.close();
        
      } catch (IOException exc) {}
    }
  } // writeFile
}
