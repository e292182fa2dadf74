package atg.datamodel;

/**
 * Message patterns of the data model ({0}-{2} are filled by DataModelException).
 */
public interface Constants {
  /** {0} homes name, {1} class registered first, {2} class registering again */
  String DUPLICATE_HOMES_NAME = "Homes name {0} is already registered by {1}; {2} cannot register it again.";
  /** {0} home name, {1} class registered first, {2} class registering again */
  String DUPLICATE_HOME_NAME = "Home name {0} is already registered by {1}; {2} cannot register it again.";
}
