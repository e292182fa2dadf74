package atg.vfs;

import atg.core.util.MiniRegex;

import java.util.HashMap;
import java.util.Map;

public class RegexVirtualFilenameFilter
  implements VirtualFilenameFilter
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/RegexVirtualFilenameFilter.java#2 $$Change: 768621 $";
  /**
   * Defaults: directories accepted, no expression (so every name matches) and no exclusions.
   */
  boolean mAcceptDirectories = true;
  String mExpression;
  MiniRegex mRegex = null;
  Map mExclusions = null;

  //---------------------------------------------------
  public RegexVirtualFilenameFilter()
  {
  }

  //---------------------------------------------------
  public RegexVirtualFilenameFilter (String pExpression)
  {
    setExpression (pExpression);
  }

  //---------------------------------------------------
  public boolean getAcceptDirectories()
  {
    return mAcceptDirectories;
  }

  //---------------------------------------------------
  public void setAcceptDirectories (boolean pAcceptDirectories)
  {
    mAcceptDirectories = pAcceptDirectories;
  }

  //---------------------------------------------------
  public String getExpression()
  {
    return mExpression;
  }

  //---------------------------------------------------
  public void setExpression (String pExpression)
  {
    mExpression = pExpression;
    // A null expression clears the regex, so accept then passes every name that is not excluded.
    if (mExpression != null)
      mRegex = new MiniRegex (mExpression);
    else
      mRegex = null;
  }

  //---------------------------------------------------
  public String[] getExclusions()
  {
    // Requires setExclusions to have been called first, because mExclusions starts as null. Names
    // come back lower-cased.
    return (String[])mExclusions.keySet().toArray (new String[1]);
  }

  //---------------------------------------------------
  /**
   * Set a list of filenames to always exclude, regardless of
   * the acceptDirectories and expression settings.  Note that
   * only the last path component of the file is considered
   * for exclusion.  These exclusions are case insensitive.
   */
  //---------------------------------------------------
  public void setExclusions (String[] pExclusions)
  {
    // Replaces any earlier list. Names are stored lower-cased as keys with null values, so only
    // key presence matters.
    mExclusions = new HashMap();
    for (int index = 0; index < pExclusions.length; index++)
      mExclusions.put (pExclusions[index].toLowerCase(), null);
  }


  //---------------------------------------------------
  public boolean accept (VirtualFile pDirectory, String pName)
  {
    //First, handle exclusions
    if (mExclusions != null && mExclusions.containsKey (pName.toLowerCase()))
      return false;

    //Then, handle regular ones; names that don't match are
    //accepted only if they are directories and acceptDirectories is set.
    if (mRegex == null || mRegex.matches (pName))
      return true;

    // Exclusions were already checked, so an excluded directory stays rejected even when
    // acceptDirectories is set. The child is looked up only for names the regex rejects.
    if (!mAcceptDirectories)
      return false;
    VirtualFile file = pDirectory.getChild (pName);
    return file.isDirectory();
  }
}
