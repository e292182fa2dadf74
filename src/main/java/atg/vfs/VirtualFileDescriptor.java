package atg.vfs;

/**
 * This class is used to describe various properties of VirtualFile
 * objects. Basically it is used to describe the type of the files.
 **/
public class VirtualFileDescriptor
{
    public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/vfs/VirtualFileDescriptor.java#2 $$Change: 768621 $";
    /**
     * A descriptor from the no-arg constructor reports "" rather than null.
     */
    public static final String EMPTY_STRING = "";


    private String mTypeName = EMPTY_STRING;

    public VirtualFileDescriptor()
    {
    }

    public VirtualFileDescriptor(String pTypeName)
    {
        // Stored as given, so a null argument makes getFileType return null.
        mTypeName = pTypeName;
    }
    /**
     * @return The type name of the VirtualFile object that this descriptor
     * belongs to.
     **/
    public String getFileType()
    {
        return mTypeName;
    }

}
