package atg.repository.loader;

import atg.repository.MutableRepository;

/**
 * Tells a loader how the files under a content root become items of one item descriptor of a
 * repository.
 */
public interface TypeMapping
{
  /** The repository the items are loaded into */
  MutableRepository getRepository();

  /** The item descriptor of the items */
  String getItemDescriptorName();

  /** The directory the paths of the items are relative to */
  String getContentRootPath();
}
