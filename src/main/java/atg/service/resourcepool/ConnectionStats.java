/*
 * Declares eleven no-argument increment methods, each bumping one named counter; none return a
 * value, so implementors hold the counts themselves and decide how they are read.
 */
package atg.service.resourcepool;

//-----------------------------------------------------------------------------------
public interface ConnectionStats {
  //------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/resourcepool/ConnectionStats.java#2 $$Change: 768621 $";

  //------------------------------------------
  public void incrementErrorCount ();
  public void incrementCommitCount ();
  public void incrementRollbackCount ();
  public void incrementCreateStatementCount ();
  public void incrementPrepareStatementCount ();
  public void incrementPrepareCallCount ();
  public void incrementExecuteQueryCount ();
  public void incrementExecuteUpdateCount ();
  public void incrementExecuteCount ();
  public void incrementGetMoreResultsCount ();
  public void incrementResultSetRowCount ();
}
