package atg.vfs;

import atg.core.io.CRC64;

import java.io.IOException;
import java.io.InputStream;

public class FileChecksum
{
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/FileChecksum.java#2 $$Change: 768621 $";

    //--------------------------------------------------
    /**
     * Calculate a CRC64 checksum for the data read from the given
     * stream, using pBuf as the working buffer.
     */
    static public long calculateChecksum (InputStream pIn, byte[] pBuf)
	throws IOException
    {
	// pBuf is only working space, so one caller can reuse a single buffer across many streams.
	return CRC64.compute (pIn, pBuf);
    }

    //--------------------------------------------------
    static public long calculateChecksum (byte[] pData)
    {
	// The same CRC64 checksum, computed over the whole array in memory.
	return CRC64.compute (pData);
    }

}  // end of class
