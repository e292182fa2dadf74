/*
 * Holds four lists of advisors grouped by kind: before, after-returning, after-throwing and
 * interceptors. Each list starts as an empty ArrayList and can be replaced through its setter.
 * isEmpty and clearAll act on all four lists together.
 */
package atg.aop;

import java.util.ArrayList;
import java.util.List;

public class SortedAdvisors {
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/aop/SortedAdvisors.java#2 $$Change: 768621 $";
  
  /**
   * True only when every one of the four lists is empty; one entry in any list makes it false.
   */
  public boolean isEmpty () 
  {
    return 
        mBeforeAdvisors.isEmpty () &&
        mAfterReturningAdvisors.isEmpty () &&
        mAfterThrowingAdvisors.isEmpty () &&
        mInterceptors.isEmpty ();          
  }

  List mBeforeAdvisors = new ArrayList ();
  public List getBeforeAdvisors () { return mBeforeAdvisors; }
  public void setBeforeAdvisors (List pBeforeAdvices)
  {
    mBeforeAdvisors = pBeforeAdvices;
  }
  
  List mAfterReturningAdvisors = new ArrayList ();
  public List getAfterReturningAdvisors () { return mAfterReturningAdvisors; }
  public void setAfterReturningAdvisors (List pAfterReturningAdvices)
  {
    mAfterReturningAdvisors = pAfterReturningAdvices;
  }
  
  List mAfterThrowingAdvisors = new ArrayList ();
  public List getAfterThrowingAdvisors () { return mAfterThrowingAdvisors; }
  public void setAfterThrowingAdvisors (List pAfterThrowsAdvices)
  {
    mAfterThrowingAdvisors = pAfterThrowsAdvices;
  }
  
  public List mInterceptors = new ArrayList ();
  public List getInterceptors () { return mInterceptors; }
  public void setInterceptors (List pInterceptors)
  {
    mInterceptors = pInterceptors;
  }
  
  /**
   * Clears each list in place rather than replacing it, and the setters keep the list reference
   * they are given, so a list passed in through a setter is emptied for its caller too.
   */
  public void clearAll ()
  {
    mBeforeAdvisors.clear ();
    mAfterReturningAdvisors.clear ();
    mAfterThrowingAdvisors.clear ();
    mInterceptors.clear ();
  }
}
