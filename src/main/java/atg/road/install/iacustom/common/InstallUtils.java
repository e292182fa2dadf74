package atg.road.install.iacustom.common;

import atg.road.patchinstall.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
* Common placeholder class for utility functions for BXB installer custom code actions
*/
public class InstallUtils implements PlatformInstallConstants {
  public static String CLASS_VERSION = "$Id: //road/install/version/10.2/Java/atg/road/install/iacustom/common/InstallUtils.java#3 $$Change: 800245 $";

  //-------------------------------------
  /**
   * Check that specified port is in valid range
   *
   * @param pPort Specified port number as string
   */
  public static boolean validPortValue(String pPort) {
    int port = 0;

    try {
       port = Integer.parseInt(pPort);
    } catch (NumberFormatException e) {
       return false;
    }

    // Non-numeric text is rejected before the numeric range check.
    return validPortValue(port);
  }

  //-------------------------------------
  /**
   * Check that specified port is in valid range
   *
   * @param pPort Specified port number
   */
  public static boolean validPortValue(int pPort) {
    // Any value from 0 to 99999 inclusive is accepted.
    if (pPort >= 0 && pPort <= 99999)
       return true;
    return false;
  }

  //-------------------------------------
  /**
   * Check whether specified directory is an ATG root installation
   *
   * @param pDir Specified directory path
   */
  public static boolean validDynamoRoot(String pDir) {
      if (pDir == null) {
        return false;
      } else {
        // A directory counts as a root only if it holds PLATFORM_INSTALLCONFIG/config.xml.
        File configXMLFile = new File(pDir + File.separator + PLATFORM_INSTALLCONFIG + File.separator + "config.xml");
        if (configXMLFile.exists()) {
          return true;
        } else {
          return false;
        }
      }
   }

  //-------------------------------------
  /**
   * Check whether specified directory is a BEA weblogic home (engine directory created by weblogic installer)
   *
   * @param pDir Specified directory path
   */
  public static boolean validBEAHome(String pDir) {
      if (pDir == null) {
        return false;
      } else {
        File beaHome = new File(pDir);
        if (beaHome.isDirectory()) {
          // Either registry.xml at the top level or inventory/registry.xml is enough. The path
          // must also be an existing directory.
          if (FileUtils.exists(pDir + File.separator + "registry.xml") || FileUtils.exists(pDir + File.separator + "inventory" + File.separator + "registry.xml")) {
              return true;
          }
          else {
            return false;
          }
        } else {
          return false;
        }
      }
   }

  //-------------------------------------
  /**
   * Check whether specified directory is a WebLogic home (contains .product.properties)
   *
   * @param pDir Specified directory path
   */
  public static boolean validWebLogicHome(String pDir) {
      if (pDir == null) {
        return false;
      } else {
        File weblogicHome = new File(pDir);
        if (weblogicHome.isDirectory()) {
          if (FileUtils.exists(pDir + File.separator + ".product.properties"))
              return true;
          return false;
        } else {
          return false;
        }
      }
   }

  //Checks whether specified directory is a Weblogic domain directory or not
  //-------------------------------------
  public static boolean validWebLogicDomain(String pDir) {
      if (pDir == null) {
        return false;
      } else {
        if (FileUtils.exists(pDir+File.separator+"config"+File.separator+"config.xml")) {
          return true;
        } else {
          return false;
        }
      }
   }

   /** Checks if the specified directory is a valid JDK directory
    * @param pDir path under which a valid JDK directory can be found
    * @return true if directory path is a valid JDK directory
    */
   public static boolean validJDKHome(String pDir)
   {
        // The executable name depends on the OS. Any os.name starting with "Windows" looks for
        // bin/java.exe, and every other OS looks for bin/java.
        String platform = System.getProperty("os.name");

        if(platform.startsWith("Windows")) { //Find out the platform
            if (FileUtils.exists( pDir + File.separator + "bin" + File.separator + "java.exe"))
                return true;
            return false;
        } else
        if (FileUtils.exists( pDir + File.separator + "bin" + File.separator + "java"))
            return true;
        return false;
    }

    public static boolean validWebSphereHome(String pDir)
    {
        if (FileUtils.exists(pDir + File.separator + "properties" + File.separator + "ibm-was-version.properties"))
            return true;
        return false;
    }

  //-------------------------------------
  /**
   * Check whether specified directory is a JBoss home or not
   *
   * @param pDir Specified directory path
   */
  public static boolean validJBossHome(String pDir) {
      if (pDir == null) {
        return false;
      } else {
       File subDirOld = new File(pDir + File.separator+"server"+ File.separator +"default");
       File subDirNew = new File(pDir + File.separator+"appclient"+ File.separator + "configuration");

       // Either the older server/default layout or the newer appclient/configuration layout
       // qualifies.
       if ((subDirOld.isDirectory() && (subDirOld.exists())) || ( subDirNew.isDirectory() && (subDirNew.exists())))
          return true;
       else
          return false;
      }
   }

   //-------------------------------------
   /**
    * This method tells whether or not
    * the value string is null.
    *
    * @param nonNullString the sring to verify.
    * @return boolean true if not null false otherwise.
    *
    */
  public static boolean validString(String nonNullString)
  {
      if ( nonNullString != null ) return true;
      return false;
  }

  //-------------------------------------
  /**
   * Check whether specified Cell string is valid or not.
   *
   * @param pCell CELL string
   */
  public static boolean validWebSphereCell(String pCell) {

   // Null and empty strings are rejected. A whitespace-only string is accepted.
   if (validString(pCell) && !pCell.equals(""))
      return true;
    return false;

  }

  //-------------------------------------
  /**
   * Check whether specified profile string is valid or not.
   *
   * @param pProfile PROFILE string
   */
  public static boolean validWebSphereProfile(String pProfile) {

   if (validString(pProfile) && !pProfile.equals(""))
      return true;
    return false;

  }

  //-------------------------------------
  /**
   * Check whether specified profile path string is valid or not.
   *
   * @param pProfilePath PROFILEPATH string
   */
  public static boolean validWebSphereProfilePath(String pProfilePath) {

   if (validString(pProfilePath) && !pProfilePath.equals(""))
      return true;
    return false;

  }

  //-------------------------------------
  /**
   * Validate the data in the install data field
   *
   * @param installData   the String data to validate
   * @param whichCheck    int identifying proper routing
   * @return true if valid data
   */
  public static boolean validate(String installData, int whichCheck) {
    // The codes are a fixed contract with callers. Codes 8 and 9 only check for non-null. Code 2,
    // and any code not listed, throws IllegalArgumentException.
    switch (whichCheck) {
      case 1:
          return validDynamoRoot(installData);

      case 3:
          return validPortValue(installData);

      case 4:
          return validBEAHome(installData);

      case 5:
          return validWebLogicDomain(installData);

      case 6:
          return validJDKHome(installData);

      case 7:
          return validWebSphereHome(installData);

      case 8:
          return validString(installData);

      case 9:
          return validString(installData);

      case 10:
          return validWebSphereCell(installData);

      case 11:
          return validWebLogicHome(installData);

      case 12:
          return validJBossHome(installData);

      case 13:
          return validWebSphereProfile(installData);

       default:
          throw new IllegalArgumentException("Data validation dispatch constant not valid:"+Integer.toString(whichCheck));

      }

  }

  //-------------------------------------
  /**
   * Obtain a list of directories immediately beneath the provided root directory, separated by pDelimiter.
   *
   * @param pRootDir absolute directory
   * @return String directory list separated by pDelimiter
   */
  public static String getDirectoryList(String pRootDir, String pDelimiter) {

    String dirList = "";

    File rootDir = new File (pRootDir);
    String [] allList = rootDir.list();

    // File.list returns null when the path is not a readable directory, and that case gives an
    // empty string.
    if (allList == null) return("");

    // Entries follow the order File.list returns them in, which is not sorted. Plain files are
    // left out.
    for (int i = 0; i < allList.length; i++) {
        File dirListItem = new File(pRootDir + File.separator + allList[i]);
        if(dirListItem.isDirectory()) {
          // The first name is added without a delimiter, so the result has no leading delimiter.
          if(dirList.equals("")){
              dirList = dirListItem.getName();
          } else
              dirList = dirList + pDelimiter + dirListItem.getName();
        }
    }

    return dirList;
  }

  //-------------------------------------
  /**
   * Obtain a list of directories immediately beneath the provided root directory, separated by a colon.
   *
   * @param pRootDir absolute directory
   * @return String directory list separated by colon
   */
  public static String getDirectoryList(String pRootDir) {
    return getDirectoryList(pRootDir, ":");
  }

  //-----------------------------------------
  /**
   * Obtain a list of directories immediately beneath the provided root directory.
   *
   * @param pRootDir absolute directory
   * @return String[] directory list, or null if there are none
   */
  public static String[] getDirectoryListStringArray(String pRootDir){

    String delimiter = ":";

    String subDirsStr = getDirectoryList(pRootDir, delimiter);

    // No subdirectories gives null rather than a zero-length array, so callers must check for
    // null.
    if(subDirsStr.equals("")) {
      return null;
    } else {
      String [] subDirsArray = subDirsStr.split(delimiter);
      return subDirsArray;
    }
  }

  //-------------------------------------
  /**
   * Obtain a list of Websphere Profiles immediately beneath the profiles directory of Websphere.
   *
   * @param pWASHomeDir Websphere home directory
   * @return String[] list of profile directory names
   */
  public static String[] getWebSphereProfilesStringArray(String pWASHomeDir){

   return getDirectoryListStringArray(pWASHomeDir + File.separator + "profiles");
  }

  //-------------------------------------
  /**
   * Obtain a list of Websphere CELLs immediately beneath the cell directory of Websphere.
   *
   * @param pWASHome Websphere home directory
   * @param pProfileName profile name
   * @return String[] list of cell directory names
   */
  public static String[] getWebSphereCellStringArray(String pWASHome, String pProfileName){
   String CellDir = pWASHome + File.separator + "profiles" +
                                    File.separator + pProfileName +
                                    File.separator + "config" +
                                    File.separator + "cells";
   return getDirectoryListStringArray(CellDir);
  }



  //-------------------------------------
  /** Get list of profiles with the "default" profile placed first
   * @param pWASProfile - list of profiles
   * @return String[] - list of profiles
   */
  public static String[] getWebSphereProfilesStringArray(Set pWASProfile){
   // The array is sized to the set, and "default" is moved to index 0 when present. For example,
   // {AppSrv01, default} becomes [default, AppSrv01].
   String profiles[]=new String[pWASProfile.size()];
   int index=0;
   Iterator it = pWASProfile.iterator();

   if(pWASProfile.contains("default")) {
    profiles[index]="default";
    index++;
   }
   while(it.hasNext()) {
     String profileName = it.next().toString();
     // "default" is skipped here because it is already in the first slot.
     if(profileName.equals("default"))
      continue;
      profiles[index]=profileName;
      index++;
    }

   return profiles;
  }


  /**
  *
  * Get the Websphere Profile Registry XMl file
  * @param pWASHome - path to Websphere directory
  * @return Handle to Websphere Profile XML file
  */
public static File getWSStandardProfileXMLFile(String pWASHome) {
   // The registry path is resolved relative to the given home, as properties/profileRegistry.xml.
   return new File(pWASHome, "properties" + File.separator + "profileRegistry.xml");
}
//-------------------------------------
  /**
   * Obtain a CELL Directory when the Profile path for a given profile specified.
   *
   * @param pSelectedProfilePath   the profile path
   * @return String CellDir
   */
  public static String getWebSphereCellDir(File pSelectedProfilePath) {
   String cellDir = "";
   File file = new File(pSelectedProfilePath.getAbsolutePath(), "config" + File.separator + "cells");
   // The first entry of listFiles is taken, in no particular order, and it may be a plain file. If
   // cells is missing or empty, an empty string is returned.
   if (file.exists() && file.listFiles().length >= 1) {
      File[] childNode = file.listFiles();
      cellDir = childNode[0].getAbsolutePath();
   }
  return cellDir;
  }


//-------------------------------------
/**
   * Obtain a NODE Directory when the CELL directory specified for a given profile specified.
   *
   * @param pWSCellDir - Websphere Cell directory
   * @return String NodeDir Name
   */
  public static String getWebSphereNodeDir(String pWSCellDir) {
   String NodeDir = "";
   File file = new File(pWSCellDir + File.separator + "nodes");
   // Uses the same first-entry rule as the cell lookup. The result is an absolute path, or "" if
   // nodes is missing or empty.
   if (file.exists() && file.listFiles().length >= 1) {
      File[] childNode = file.listFiles();
      NodeDir = childNode[0].getAbsolutePath();
   }
  return NodeDir;
  }

  //-------------------------------------
/**
   * Obtain a serverName when the Node directory specified and profile path for a given profile specified.
   *
   * @param pWSNodeDir - Node directory
   * @return String serverName
   */
  public static String getWebSphereServerName(String pWSNodeDir) {
   String serverName = "";
   File file = new File(pWSNodeDir + File.separator + "servers");
   if (file.exists() && file.listFiles().length >= 1) {
      File[] childNode = file.listFiles();
      // Only the entry name is returned here, while the cell and node lookups return absolute
      // paths.
      serverName = childNode[0].getName();
   }
   return serverName;
  }

  //-------------------------------------
  /**
   * Check whether the given version digits are at least the given minimum version
   *
   * @param digs version digits to check
   * @param version minimum version digits
   */
  public static boolean parseAppServerVersion(String[] digs, int[] version) {
    int i;

        // Components are compared left to right. The first larger one returns true, and the first
        // smaller one returns false. If all are equal, the result is true. For example,
        // ["5","1","2"] against {5,1,0} is true, and ["4","3"] against {5,0} is false. A
        // non-numeric component throws NumberFormatException. The version array must hold at least
        // digs.length entries.
        for (i = 0; i < digs.length; ++i) {
            if (Integer.parseInt(digs[i]) > version[i])
                return true;
            if (Integer.parseInt(digs[i]) < version[i])
                break;
        }

        if (i == digs.length)
            return true;
        else
            return false;
  }

  //-------------------------------------
  /**
   * parse Weblogic version installed is supported.
   *
   * @param supportedWLVersions supported versions with service pack level
   * @param installedWebLogicLevel installed WebLogic level
   * @param servicePackLevel installed service pack level
   */
  public static boolean parseWebLogicVersion(String[] supportedWLVersions, String installedWebLogicLevel, int servicePackLevel) {
    // Each supported entry has its first four characters as the release level and the text from
    // index 5 on as the minimum service pack. The character at index 4 is skipped. For example,
    // "10.3.6" matches installed level "10.3" with service pack 6 or higher.
    for(int i=0;i<supportedWLVersions.length;i++) {
     String supportedWLLevel = supportedWLVersions[i].substring(0,4);
     int supportedWLservicePackLevel = Integer.parseInt(supportedWLVersions[i].substring(5));
     if(supportedWLLevel.equals(installedWebLogicLevel) && supportedWLservicePackLevel<=servicePackLevel) {
      return true;
     }
    }
    return false;
}
}
