package atg.repository.loader;

/**
 * The IdPathMapper interface provides a way
 * to store and retrieve the path for a given repository id.
 */

public interface IdPathMapper {

  /**
   * Version string
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/IdPathMapper.java#2 $$Change: 768621 $";
  
  /**
   * Add an ID/path entry to the ID mapper
   *
   * @param pId  the repository ID
   * @param pPath  the corresponding path.
   */

  void setPathForId(String pId,
                    Object pPath);

  /**
   * Look up the file path corresponding to a given ID
   *
   * @param pId  the repository ID to look up the path for
   *
   * @return  The path corresponding to the ID
   */

  String getPathForId(String pId);

}
