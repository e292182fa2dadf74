package atg.nucleus;

import atg.core.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.Properties;

//-------------------------------------------------------------------------------
// LicenseUtil
// Display the full license to the user
/****************************************************************************
 * LicenseUtil can be run on the command line, to see the full license text.
 *
 */
class LicenseUtil
{
  //----------------------------------------------------------------------------
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/LicenseUtil.java#2 $$Change: 768621 $";

  //----------------------------------------------------------------------------

  static String mLicenseText = null;
  
  //----------------------------------------------------------------------------
  
  static synchronized String getFullLicenseText()
  {
    // Built once and then cached for the life of the class. The "missing license file" text is
    // cached the same way and is never retried.
    if (mLicenseText == null)
      mLicenseText = generateLicenseText();
    
    return mLicenseText;
  } // getFullLicenseText
  
  //----------------------------------------------------------------------------
  
  private static synchronized String generateLicenseText()
  {
    String answer = "";
    
    try {

      File licenseFile;
      File fileBase = null;

      // If atg.dynamo.home is unset, fileBase stays null. The files below are then resolved
      // against the working directory.
      if ( DynamoEnv.getProperty( "atg.dynamo.home" ) != null ) {
        fileBase = new File( DynamoEnv.getProperty( "atg.dynamo.home") );
      }

      // first check for a license.txt for the given locale
      licenseFile = new File ( fileBase, "license.txt_" +
                               Locale.getDefault().toString() );

      // if the localized file can't be read, look for a generic license.txt
      if ( ! licenseFile.canRead() ) {
        // The localized name is "license.txt_" plus the default locale, for example
        // "license.txt_en_US" for Locale en_US.
        licenseFile = new File (fileBase, "license.txt");
      }

      Properties properties = new Properties();
      FileInputStream inputStream = null;

      // The properties file is optional. Any failure to open or load it is ignored, and the
      // generic license is used.
      try {
        // open the localconfig/PlatformLicense.properties file, if it exists
        inputStream = new FileInputStream ( new File ( fileBase,
                                                       "localconfig"
                                                       + File.separator +
                                                       "PlatformLicense.properties") );
        properties.load( inputStream );

      } catch ( Exception e ) {
        // we didn't find a properties file
      }

      finally {
        // An IOException from close() goes to the outer catch and produces "missing license file".
        if ( inputStream != null )
          inputStream.close();
      }

      // now get the baseline license
      String genericLicense = FileUtils.readFileString( licenseFile );

      // now, check to see if we have a custom limitations clause to
      // insert into the standard license string
      String licenseLimitations = properties.getProperty( "limitations" );

      if ( licenseLimitations == null) {
        answer = genericLicense;
        // no highly branded license, so just show the generic license
      }
      else {
        // OK, we should display a custom license

        // start by finding the markers (***) that denote where the limit
        // clause should go
        int start = genericLicense.indexOf ( "***" );
        int end = genericLicense.lastIndexOf ( "***" );
        int len = genericLicense.length();
        
        // The text from the first "***" through the last one is replaced. For "A *** x *** B",
        // start is 2 and end is 8, which gives "A " + clause + " B". A single marker gives start
        // == end, and the generic text is kept.
        if (start != -1 && end != -1 && start != end) {
          
          answer = genericLicense.substring (0,start)
            + formatLimitClause (licenseLimitations)
            + genericLicense.substring (end + 3,len);
        }

        else
          // no limitation markers found; fall back to the generic license
            answer = genericLicense;
      }

    } // try
    catch (IOException e) {

      System.err.println("*** ERROR: can't read license.txt file in the directory: "
                         + System.getProperty("user.dir"));
      // Return a string that signals some kind of a problem
      answer = "missing license file";
    }

    return answer;
  }

  //----------------------------------------------------------------------------
  
  private static String formatLimitClause (String pClause)
  {
    String formattedText = "";
    BreakIterator iter = BreakIterator.getLineInstance();
    
    // Embedded newlines are flattened so the clause can be rewrapped from scratch.
    pClause = pClause.replace('\n',' ').trim();
    iter.setText(pClause);
    int start, end, last;
    last = start = iter.first();
    
    for (end = iter.next(); end != BreakIterator.DONE; end = iter.next())
      {
        // A new line starts before any segment that would end more than 74 characters past the
        // current line start. For example, segments ending at 70 and then 80 break before the
        // second one. A single segment longer than that is never split. An empty clause yields "".
        if (end > last + 74)
          {
            formattedText += "\n ";
            // The new line begins at the segment about to be appended. The "\n " above indents
            // continuation lines by one space.
            last = start;
          }

        formattedText += pClause.substring(start, end);
        start = end;
      }

    return formattedText;
  } // formatLimitClause

  //----------------------------------------------------------------------------
  // Allow the full license to be run from the command line

  public static void main(String[] pArgs)
  {
    System.out.println (getFullLicenseText());
  }

  //----------------------------------------------------------------------------


} // LicenseUtil
