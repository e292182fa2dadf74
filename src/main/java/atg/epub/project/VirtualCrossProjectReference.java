package atg.epub.project;

import atg.versionmanager.WorkingVersion;

/**
 * Represents a cross project reference dependency between two components in two distinct Projects.
 * This class allows for consistent equals() comparison to be made on cross project dependencies.
 */
public class VirtualCrossProjectReference {
  /**
   * Public, static and not final, so any caller can reassign it; nothing in this class reads it.
   */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/project/VirtualCrossProjectReference.java#2 $$Change: 768693 $";

  /**
   * The referenced working version in which asset exists.
   */
  private final WorkingVersion mReferencedVersion;
  /**
   * The referenced project in which asset exists.
   */
  private final Project mReferencedProject;
  /**
   * The referencing working version from which asset referencing exists.
   */
  private final WorkingVersion mReferencingVersion;
  /** 
   * The referencing project from which asset referencing exists.
   */
  private final Project mReferencingProject;

  /**
   * Constructor
   * @param pReferencedVersion
   * @param pReferencedProject
   * @param pReferencingVersion
   * @param pReferencingProject
   */
  public VirtualCrossProjectReference(WorkingVersion pReferencedVersion,
                                      Project pReferencedProject,
                                      WorkingVersion pReferencingVersion,
                                      Project pReferencingProject) {
    // Any of the four values may be null. equals and hashCode treat a null field as matching only
    // another null.
    mReferencedVersion = pReferencedVersion;
    mReferencedProject = pReferencedProject;
    
    mReferencingVersion = pReferencingVersion;
    mReferencingProject = pReferencingProject;
  }

  /**
   * Retrieve the referenced WorkingVersion.
   * 
   * @return the referenced WorkingVersion.
   */
  public WorkingVersion getReferencedVersion() {
    return mReferencedVersion;
  }
  
  /**
   * Retrieve the referenced Project.
   * 
   * @return the referenced Project.
   */
  public Project getReferencedProject() {
    return mReferencedProject;
  }

  /**
   * Retrieve the referencing WorkingVersion.
   * 
   * @return the referencing WorkingVersion.
   */
  public WorkingVersion getReferencingVersion() {
    return mReferencingVersion;
  }
  
  /**
   * Retrieve the referencing Project.
   * 
   * @return the referencing Project.
   */
  public Project getReferencingProject() {
    return mReferencingProject;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Mixes the same four fields that equals compares, so equal references always hash alike. A
    // null field adds 0, so with all four null the result is 1, 31, 961, 29791, then 923521.
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + ((mReferencedProject == null) ? 0 : mReferencedProject.hashCode());
    result = PRIME * result + ((mReferencingProject == null) ? 0 : mReferencingProject.hashCode());
    result = PRIME * result + ((mReferencingVersion == null) ? 0 : mReferencingVersion.hashCode());
    result = PRIME * result + ((mReferencedVersion == null) ? 0 : mReferencedVersion.hashCode());
    return result;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    // Direction matters: the referenced and referencing sides are compared field by field, so a
    // reference from A to B never equals one from B to A.
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Needs an exact class match rather than instanceof, so a subclass instance never equals a
    // base instance and equals stays symmetric.
    if (getClass() != obj.getClass())
      return false;
    final VirtualCrossProjectReference other = (VirtualCrossProjectReference) obj;
    if (mReferencedProject == null) {
      if (other.mReferencedProject != null)
        return false;
    }
    else if (!mReferencedProject.equals(other.mReferencedProject))
      return false;
    if (mReferencingProject == null) {
      if (other.mReferencingProject != null)
        return false;
    }
    else if (!mReferencingProject.equals(other.mReferencingProject))
      return false;
    if (mReferencingVersion == null) {
      if (other.mReferencingVersion != null)
        return false;
    }
    else if (!mReferencingVersion.equals(other.mReferencingVersion))
      return false;
    if (mReferencedVersion == null) {
      if (other.mReferencedVersion != null)
        return false;
    }
    else if (!mReferencedVersion.equals(other.mReferencedVersion))
      return false;
    return true;
  }

  /**
   * Holds the text built by the first toString call. The four fields are final, so the cached text
   * stays current.
   */
  String mToString = null;
  @Override
  public String toString() {
    // Unsynchronized, so concurrent first calls may each build the string, but they build the same
    // text. getURI is called on both versions, so both must be non-null here; a null project
    // prints as "null".
    if (mToString == null) {
      StringBuffer buff = new StringBuffer();
      buff.append("Referenced Version: " + getReferencedVersion().getURI());
      buff.append(" Referenced Project: " + getReferencedProject());
      buff.append(" Referencing Version: " + getReferencingVersion().getURI());
      buff.append(" Referencing Project: " + getReferencingProject());
      mToString = buff.toString();
    }
    return mToString;
  }
}
