package atg.userdirectory;

import atg.security.Persona;

/**
 * A communication contract between ACC and the UserDirectoryUserAuthority
 */
public interface CacheableDirectoryPersona extends Persona {
 
  static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/CacheableDirectoryPersona.java#2 $$Change: 791340 $";


  /**
   * Mark this entity in any way necessary so that the next call to
   * isStale() will return true.
   */
  public void invalidate();

  /**
   * Has the backing entity for this Persona has changed since the last
   * successful call to freshen()? Call backingEntityExists() first,
   * to avoid spurious NPEs if this Persona is no longer valid.
   */
  public boolean isStale();

  /**
   * Update this Persona with the backing store.
   */
  public void freshen();
  
  /**
   * False once the backing entity is gone. In that case isStale() may throw.
   */
  public boolean backingEntityExists();

}
