package atg.service.filecache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is returned by {@link FileCache#getFile(String) FileCache.getFile()}
 * for oversized files, you should not instantiate this class directly, and 
 * should call close() when finished with the file.
 *
 **/
class ByteFile
  implements ByteFileData
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/ByteFile.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  FileEntry mFileEntry;
  /**
   * mPosition is the offset of the next byte mInput will return, so getBytes can skip ahead
   * instead of reopening.
   */
  InputStream mInput;
  int mPosition;

  byte[] mBuffer;

  //-------------------------------------

  /**
   * Constructor.
   **/
  
  public ByteFile(FileEntry pFileEntry)
    throws IOException
  {
    mFileEntry=pFileEntry;
    openFile();
  }

  //-------------------------------------

  void openFile()
    throws IOException
  {
    // A fresh stream always starts at offset 0, so the position is reset with it.
    mInput=mFileEntry.getInputStream();
    mPosition=0;
  }

  //-------------------------------------

  void position(int pPosition)
    throws IOException
  {
    // The stream only moves forward, so a backward seek closes the entry and reopens the stream
    // from offset 0 before skipping ahead.
    if (pPosition<mPosition)
      {
	close();
	openFile();
      }

    if (pPosition>mPosition)
      {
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
   * OutputStream.
   **/

  public synchronized void writeBytes(int pStart, int pLength, OutputStream pOut)
    throws IOException
  {
    // The buffer is made on first use and reused; the method is synchronized because the buffer
    // and stream position are shared.
    if (mBuffer==null)
      mBuffer=new byte[4096];

    while (pLength>0)
      {
	int numToRead=pLength;

	// The range is copied in chunks of at most 4096 bytes; 10000 bytes from 0 go as 4096, 4096 and
	// 1808.
	if (numToRead>mBuffer.length)
	  numToRead=mBuffer.length;
	
	getBytes(pStart,numToRead,mBuffer,0);
	
	pOut.write(mBuffer,0,numToRead);

	pLength-=numToRead;
	pStart+=numToRead;
      }
  }

  /**
   * Passes the data specified with startPos and length to specified
   * ByteFileDataSink.
   **/

  public synchronized void writeBytes(int pStart, int pLength, ByteFileDataSink pSink)
    throws IOException
  {
    pSink.writeBytes(pStart,pLength,this);
  }

  //-------------------------------------
  
  /**
   * Reads the data specified with startPos and length into the buffer
   * at specified offset.
   **/
  
  public synchronized void getBytes(int pStart, int pLength, byte[] pBuf, int pOffset)
    throws IOException
  {
    position(pStart);
    
    int numRead=0;
    int n;
    
    // read may return fewer bytes than asked, so the loop runs until pLength bytes are in; end of
    // stream before that throws.
    while (numRead<pLength)
      {
	n=mInput.read(pBuf,pOffset+numRead,pLength-numRead);
	if (n<0)
	  throw new IOException("Failure reading: "+(pLength-numRead)+" bytes from "+(mPosition+pOffset+numRead)+" in the file");
	numRead+=n;
      }

    // All pLength bytes were read, so the stream now sits exactly at pStart+pLength.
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

}  // ByteFile
