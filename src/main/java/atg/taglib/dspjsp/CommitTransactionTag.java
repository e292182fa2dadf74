/*
 * Commits the current JTA transaction through the result's UserTransaction and records in a
 * TransactionResult whether the commit succeeded and, if not, the exception it raised; the nested
 * TEI declares that result's type for the tag's required variable.
 */
package atg.taglib.dspjsp;

import javax.servlet.jsp.tagext.TagData;
import javax.transaction.UserTransaction;

/** commitTransaction custom JSP tag.
 *
 */

public class CommitTransactionTag extends TransactionTag
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/templates/DAS/taglib/dspjspTaglib/1.0/todafsrc/atg/taglib/dspjsp/CommitTransactionTag.java#2 $$Change: 768621 $";

  //---------------------------------------
  protected TransactionResult createAndInitResult() {
    TransactionResult result = new TransactionResult();
    UserTransaction ut = result.getUserTransaction();

    // With no UserTransaction no commit is tried, and success keeps whatever value
    // TransactionResult gives it itself.
    if (ut != null) {
      try {
        ut.commit();
        result.setSuccess(true);
      }
      catch (Exception e) {
        // Commit failures, such as a JTA RollbackException, are kept on the result rather than
        // thrown from this method.
        result.setSuccess(false);
        result.setException(e);
      }
    }
    
    return result;
  }

  //-----------------------------------
  public static class TEI extends VarIdTEI
  {
    protected String getIdType(TagData pData) {
      return "atg.taglib.dspjsp.TransactionResult";
    }

    protected boolean isRequired() {
      return true;
    }

    protected String getTagName() {
      return "commitTransaction";
    }

    protected int getVarScope() {
      return 2;
    }
  }
}
