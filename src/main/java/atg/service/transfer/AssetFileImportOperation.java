package atg.service.transfer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** 
 * FileImportOperation for Asset Import/Export
 */
public interface AssetFileImportOperation
  extends FileImportOperation
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/AssetFileImportOperation.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  /** Get the freeform row of the imported file
   * 
   * @return FileRow of the freeform values
   * @throws IOException 
   * */
  public FileRow getFreeFormRow() throws IOException;
  
  //-------------------------------------
  /**
   * Set the formats to use for each property. This is a Map keyed (String) by the property name
   * to the format String for that property
   * @param pFormatStrings Map keyed (String) by the property name
   * to the format String for that property
   */
  public void setFormatStrings(Map pFormatStrings);
  
  //-------------------------------------
  /**
   * Set the original input stream from where this File Import is operating
   * @param pInputStream
   */
  public void setInputStream(InputStream pInputStream);
  
  //-------------------------------------
  /** 
   * Set encoding used during import
   * @param pEncoding
   */
  public void setEncoding(String pEncoding);

}   // end of interface
