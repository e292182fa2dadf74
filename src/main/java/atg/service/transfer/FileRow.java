package atg.service.transfer;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of data to be imported/Exported to from a 'file'.
 * The values of the row are keyed by the names of the columns.
 * <p>The row number is kept so as to give some basic debugging in the case of an error.
 */

public class FileRow
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/transfer/FileRow.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  
  //-------------------------------------
  // property: rowValues
  
  /** Values of this row keyed by column name */
  Map<String,String> mRowValues;

  //-------------------------------------
  /**
   * Set the rowValues.
   * 
   * @param pRowValues - The new value for rowValues.
   */
  public void setRowValues(Map<String,String> pRowValues)
  {
    // Keeps the given map itself, so later addRowValue calls write into the caller's map.
    mRowValues = pRowValues;
  }

  /**
   * Columns associated with this row, keyed by name to the formatted value for this 'field' in the 'file'
   */
  public Map<String,String> getRowValues()
  {
    return mRowValues;
  }

  //-------------------------------------
  // property: rowNumber
  
  /** Row number in file */
  int mRowNumber;

  //-------------------------------------
  /**
   * Set the rowNumber.
   * 
   * @param pRowNumber - The new value for rowNumber.
   */
  public void setRowNumber(int pRowNumber)
  {
    mRowNumber  = pRowNumber;
  }

  /**
   * Get row number in file (Used mostly in the reporting).
   */
  public int getRowNumber()
  {
    // Zero until set, so an unset row cannot be told apart from a row numbered zero.
    return mRowNumber;
  }
  
  //-------------------------------------
  // Methods
  //-------------------------------------

  //-------------------------------------
  /**
   * Adds the column value to the row, creating the value map if needed.
   * @param pName Name of field
   * @param pValue value of field. Already pre-formated
   */
   public synchronized void  addRowValue(String pName, String pValue)
   {
     // The map is created lazily on the first add. Synchronized so concurrent adds to one row do
     // not each create a map, but setRowValues and getRowValues are not synchronized.
     if(mRowValues == null)
     {
       mRowValues  = new HashMap<String,String>();
     }
     
     // Adding a name that is already present replaces the earlier value.
     mRowValues.put(pName, pValue);
   }

}   // end of class
