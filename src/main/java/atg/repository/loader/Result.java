package atg.repository.loader;

/**
 * The outcome of one operation of a job: the repository item added, updated or removed for a
 * file.
 */
public interface Result
{
  /** The item descriptor of the item */
  String getItemDescriptorName();

  /** The repository id of the item */
  String getRepositoryId();

  /** The path of the file, relative to its content root */
  String getPath();

  /** The operation performed */
  OperationType getOperation();

  /** The batch the result belongs to, or null before it is added to one */
  Batch getContainer();
}
