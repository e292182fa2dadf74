package atg.repository;

//----------------------------------------------------------------------------------------

/**
 * A query descriptor represents a named Query to be executed as a query on a
 * particular repository view.
 *
 * @version	$Id: //product/DAS/version/10.2/Java/atg/repository/QueryDescriptor.java#2 $$Change: 768621 $
 */

public interface QueryDescriptor {

  public static final String CLASS_VERSION = 
      "$Id: //product/DAS/version/10.2/Java/atg/repository/QueryDescriptor.java#2 $$Change: 768621 $";

    /**
     * This pairs a name with a Query so the query can be found and run by that name.
     */
    public String getQueryName();
    public Query getQuery();

}
