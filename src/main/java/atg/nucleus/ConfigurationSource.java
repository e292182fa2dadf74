/*
 * Records where a piece of configuration came from: a virtual file system descriptor, a path
 * within it, and a flag marking the source as specific. The file system name and display name are
 * read through the descriptor. toString shows only the path. The static baseSource picks one
 * representative source from an array, preferring the first specific one.
 */
package atg.nucleus;

import atg.vfs.VirtualFileSystemDescriptor;

import java.io.Serializable;

public class ConfigurationSource implements Serializable
{
    /**
     * A fixed serialization identifier; changing it makes instances serialized under the current
     * value fail to deserialize.
     */
    static final long serialVersionUID = -7340953937067518845L;
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationSource.java#2 $$Change: 768621 $";

    //-------------------------------------
    // member variables
    //-------------------------------------
    VirtualFileSystemDescriptor mFileSystemDescriptor;
    String mPath;
    /**
     * When true, baseSource returns this source in preference to the array's first element.
     */
    boolean mSpecific;

    //-------------------------------------
    // constructors
    //-------------------------------------

    public ConfigurationSource(VirtualFileSystemDescriptor pDescriptor, 
            String pPath, boolean pSpecific)
    {
        mFileSystemDescriptor = pDescriptor;
        mPath = pPath;
        mSpecific = pSpecific;
    }

    //-------------------------------------
    // property: FileSystemDescriptor
    //-------------------------------------
    public VirtualFileSystemDescriptor getFileSystemDescriptor()
    { return mFileSystemDescriptor; }

    //-------------------------------------
    // property: FileSystemName
    //-------------------------------------
    public String getFileSystemName()
    { return mFileSystemDescriptor.getName(); }

    //-------------------------------------
    // property: FileSystemDisplayName
    //-------------------------------------
    public String getFileSystemDisplayName()
    { return mFileSystemDescriptor.getDisplayName(); }

    //-------------------------------------
    // property: Path
    //-------------------------------------
    public String getPath()
    { return mPath; }

    //-------------------------------------
    // property: Specific
    //-------------------------------------
    public boolean isSpecific()
    { return mSpecific; }

    //-------------------------------------
    // toString
    //-------------------------------------
    @Override
    public String toString()
    { return getPath(); }

    //-------------------------------------
    // baseSource
    //-------------------------------------
    /** 
     * Returns the first specific source in an array of sources, or the
     * first source if none is specific, or null if the array is empty.
     **/
    public static ConfigurationSource baseSource(ConfigurationSource[] sources)
    {
        // The scan runs in array order, so with several specific sources the earliest wins: [a,
        // b(specific), c(specific)] yields b. A null array or a null element throws
        // NullPointerException.
        for (int i = 0; i < sources.length; i++)
            if (sources[i].isSpecific())
                return sources[i];
        // This line is reached only when no source is specific: [a, b] yields a, and the empty
        // array returned by DefaultConfiguration.getSources yields null.
        return sources.length > 0 ? sources[0] : null;
    }
}
