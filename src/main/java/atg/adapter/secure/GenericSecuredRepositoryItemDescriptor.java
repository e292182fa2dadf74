package atg.adapter.secure;

import atg.repository.RepositoryItemDescriptor;

/**
 * The item descriptor of a secured repository, wrapping the descriptor of the repository it
 * secures.
 */
public abstract class GenericSecuredRepositoryItemDescriptor implements RepositoryItemDescriptor {
  private final RepositoryItemDescriptor mRawItemDescriptor;

  protected GenericSecuredRepositoryItemDescriptor(RepositoryItemDescriptor pRawItemDescriptor) {
    mRawItemDescriptor = pRawItemDescriptor;
  }

  /** The descriptor of the underlying, unsecured repository. */
  public RepositoryItemDescriptor getRawItemDescriptor() {
    return mRawItemDescriptor;
  }
}
