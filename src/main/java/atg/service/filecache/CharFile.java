package atg.service.filecache;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

/**
 * This class is returned by {@link FileCache#getFile(String,String) FileCache.getFile()}
 * for oversized files, you should not instantiate this class directly, and 
 * should call close() when finished with the file.
 *
 **/
class CharFile
  implements CharFileData
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/CharFile.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  FileEntry mFileEntry;
  String mEncoding;
  /**
   * The reader decodes with mEncoding, so every offset below is in characters, not bytes.
   */
  Reader mInput;
  /**
   * mPosition counts characters already decoded from the start of the file.
   */
  int mPosition;

  char[] mBuffer;

  //-------------------------------------

  /**
   * Constructor.
   **/
  
  public CharFile(FileEntry pFileEntry, String pEncoding)
    throws IOException
  {
    mFileEntry=pFileEntry;
    mEncoding=pEncoding;
    openFile();
  }

  //-------------------------------------

  void openFile()
    throws IOException
  {
    // Each open builds a new reader, so decoding restarts from byte 0 with fresh decoder state.
    mInput=new InputStreamReader(mFileEntry.getInputStream(),mEncoding);
    mPosition=0;
  }

  //-------------------------------------

  void position(int pPosition)
    throws IOException
  {
    // A reader cannot rewind, so a backward seek reopens the file and then skips forward from
    // character 0.
    if (pPosition<mPosition)
      {
	close();
	openFile();
      }

    if (pPosition>mPosition)
      {
	// Skipping still decodes every character passed over, so its cost grows with the distance
	// skipped.
	mInput.skip(pPosition-mPosition);
	mPosition=pPosition;
      }
  }

  //-------------------------------------

  /**
   * Closes the connection to the file.  When finished using a
   * file, you should call this method.
   **/
  
  public void close()
  {
    mFileEntry.close();
  }

  //-------------------------------------

  /**
   * Writes the data specified with startPos and length to specified
   * Writer.
   **/

  public void writeChars(int pStart, int pLength, Writer pOut)
    throws IOException
  {
    // The buffer is made on first use and reused for every later call.
    if (mBuffer==null)
      mBuffer=new char[4096];

    while (pLength>0)
      {
	int numToRead=pLength;

	// The range is copied in chunks of at most 4096 characters; 5000 characters go as 4096 then
	// 904.
	if (numToRead>mBuffer.length)
	  numToRead=mBuffer.length;
	
	getChars(pStart,numToRead,mBuffer,0);
	
	pOut.write(mBuffer,0,numToRead);

	pLength-=numToRead;
	pStart+=numToRead;
      }
  }
  
  /**
   * Passes the data specified with startPos and length to specified
   * CharFileDataSink.
   **/

  public void writeChars(int pStart, int pLength, CharFileDataSink pSink)
    throws IOException
  {
    pSink.writeChars(pStart,pLength,this);
  }

  //-------------------------------------
  
  /**
   * Reads the data specified with startPos and length into the buffer
   * at specified offset.
   **/
  
  public void getChars(int pStart, int pLength, char[] pBuf, int pOffset)
    throws IOException
  {
    position(pStart);
    
    int numRead=0;
    int n;
    
    // read may return fewer characters than asked; end of stream before pLength is reached throws.
    while (numRead<pLength)
      {
	n=mInput.read(pBuf,pOffset+numRead,pLength-numRead);
	if (n<0)
	  throw new IOException("Failure reading: "+(pLength-numRead)+" characters from "+(mPosition+pOffset+numRead)+" in the file");
	numRead+=n;
      }

    // The reader now sits exactly at pStart+pLength characters.
    mPosition+=pLength;
  }
  
  //-------------------------------------

  /**
   * Returns the size of file
   **/

  public long getLength()
  {
    return mFileEntry.getLength();
  }

  //-------------------------------------

  /**
   * Returns file's last-modified time
   **/

  public long getLastModified()
  {
    return mFileEntry.getLastModified();
  }

}  // CharFile
