package atg.repository.loader;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The JobId class contains the unique ID of a job.
 * <p>
 * This class is a wrapper for the job ID which is simply a String.
 */

public class JobId
  implements Serializable {

  //---------------------------------------------------------------------------

  /**
   * Version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/JobId.java#2 $$Change: 768621 $";


  static final String MY_RESOURCE_NAME="atg.repository.loader.Resources";

  /**
   * The bundle and the print prefix are loaded when the class initializes. A missing bundle or key
   * surfaces as an ExceptionInInitializerError the first time JobId is used. toString does not add
   * this prefix.
   */
  static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(MY_RESOURCE_NAME, Locale.getDefault());

  /**
   * 
   * <code> JOB_ID_PRINT_PREFIX </code> is the print prefix read from the
   * resource bundle under the key "JobId.printPrefix".
   * 
   */
  public static String JOB_ID_PRINT_PREFIX=
      sResourceBundle.getString("JobId.printPrefix");
  //---------------------------------------------------------------------------

  // Unique string used to identify the job
  
  /**
   * 
   * <code> mId </code> is a String instance variable that is used to store
   * the id of a job.
   * @beaninfo
   *	description: Stores the unique id
   *	
   */
  String mId;

  // The string returned by a call to toString
  
  /**
   * 
   * <code> mPrintString </code> is a String instance variable that
   * stores the string representation of this job id.
   * @beaninfo
   *	description: The JobId String representation
   */
  String mPrintString;


  //---------------------------------------------------------------------------

  /**
   * Constructor for JobId
   *
   * @param pId  object representing the id of this item
   */

  public JobId(Object pId) {
    // A null argument throws NullPointerException. A boxed Long gives the same id as the long
    // constructor: new JobId(Long.valueOf(5)) and new JobId(5L) both hold "5".
    mId = pId.toString();
  }

  /**
   * Constructor for JobId
   *
   * @param pId  number representing the unique id of this job
   */

  public JobId(long pId) {
    mId = Long.toString( pId );
  }

  /**
   * the constructor which takes an explicit string arg for the id
   *
   * @param pId  string representing the id of this item
   */

  public JobId(String pId) {
    // Unlike the other constructors, this one stores null as is. hashCode and equals then throw
    // NullPointerException.
    mId = pId;
  }
  
  //---------------------------------------------------------------------------

  /**
   * Get a java.lang.String representation of this job ID.
   *
   * @return  this job ID as a String
   */

  public String getId() {
    return( mId );
  }

  //---------------------------------------------------------------------------

  /**
   * Get a java.lang.String representation of this job ID.
   *
   * @return this job ID as a string.
   */
   public String idString() {
      return( mId );
  }

  //---------------------------------------------------------------------------

  /**
   * @see java.lang.Object#toString
   *
   * @return a string representation of the ID
   * for this job
   */

  public String toString() {
    // The print string is cached on first use and is always the bare id.
    if (mPrintString==null)
      mPrintString = mId;
    return( mPrintString );
  }

  //---------------------------------------------------------------------------

  /**
   * @see java.lang.Object#hashCode
   *
   * @return the hash code for this job
   */

  public int hashCode() {
    return( mId.hashCode() );
  }

  //---------------------------------------------------------------------------

  /**
   * @see java.lang.Object#equals
   *
   * @param pObject  the job to compare
   *
   * @return true if this job and the passed in job are equivalent
   */

  public boolean equals(Object pObject) {

    if (pObject == null) {
      return false;
    }

    if (this == pObject) {
      return true;
    } else if (pObject.getClass() != this.getClass()) {
      return false;
    }

    JobId comp = (JobId)pObject;

    // Case-sensitive string comparison, so "1" and "01" are different jobs.
    if (idString().equals( comp.idString() )) {
      return true;
    } else {
      return false;
    }
  }
  

  //---------------------------------------------------------------------------

  /**
   * Test Driver
   *
   * @param pArgs  the command line arguments, not used
   */
  public static void main (String[] pArgs) {
    int numOfTests = 0;
    int numOfErrors = 0;

    JobId ida = new JobId("1");
    JobId idb = new JobId("1");
    JobId idc = new JobId("c");

    if (!ida.equals(idb)) {
      ++numOfErrors;
      System.out.println("ERROR: ida does not equal idb");
    }
    ++numOfTests;

    if (ida.equals(idc)) {
      ++numOfErrors;
      System.out.println("ERROR: ida equal idc");
    }
    numOfTests++;

    System.out.println(numOfTests + " tests: " + numOfErrors +
      " errors");
  }
}
