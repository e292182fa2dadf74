package atg.repository.servlet;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Hashtable;

//------------------------------------------------------------
/**
 * This is a Hashtable class that has the hooks necessary for
 * the Repository editor to obtain information about itself.
 **/
    
public class RepositoryFormHashtable extends Hashtable 
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/servlet/RepositoryFormHashtable.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  static final long serialVersionUID = 3465219641568516969l;

  //---------------------------------------------------------------------------
  transient RepositoryFormData mFormData;
  /**
   * These fields are transient, so after serialization the form data, descriptor and item are
   * null. The upcase flag and the stored entries survive.
   */
  transient RepositoryItemDescriptor mItemDescriptor;
  transient RepositoryItem mItem;
  boolean mUpcaseGetAndPut;

  //---------------------------------------------------------------------------
  public RepositoryFormHashtable( RepositoryFormData pFormData )
  {
    mFormData = pFormData;
  }
  
  //---------------------------------------------------------------------------
  public RepositoryFormHashtable( RepositoryFormData pFormData,
                                  RepositoryItemDescriptor pItemType,
                                  RepositoryItem pItem )
  {
    mFormData = pFormData;
    mItemDescriptor = pItemType;
    mItem = pItem;
  }

  //--------------------------------------------------------------------------------------
  // method: isUpcaseGetAndPut

  /**
   * This property indicates whether string keys are upcased in get and put.
   * @return Boolean indicating whether these key values should be upcased.
   **/
  public boolean isUpcaseGetAndPut()
  {
    return mUpcaseGetAndPut;
  }

  //--------------------------------------------------------------------------------------
  // method: setUpcaseGetAndPut

  public void setUpcaseGetAndPut( boolean pUpcaseGetAndPut )
  {
    mUpcaseGetAndPut = pUpcaseGetAndPut;
  }
  
  //---------------------------------------------------------------------------
  public RepositoryFormData getFormData()
  {
    return mFormData;
  }

  //---------------------------------------------------------------------------
  RepositoryItemDescriptor getItemDescriptor()
  {
    try 
    {
      // Without its own descriptor, the table falls back to the form data's descriptor. If that
      // lookup throws, null is returned.
      if( mItemDescriptor == null ) {
        return mFormData.getItemDescriptor();
      }
    }
    catch ( RepositoryException exc ) {}

    return mItemDescriptor;
  }
  
  //---------------------------------------------------------------------------
  public RepositoryItem getRepositoryItem()
  {
    // The test is on mItemDescriptor, not mItem. A table built without a descriptor always answers
    // with the form data's item.
    if( mItemDescriptor == null ) {
      return mFormData.getRepositoryItem();
    }

    return mItem;
  }
  
  //---------------------------------------------------------------------------
  public synchronized Object put(Object pKey, Object pValue) 
  {
    // get applies the same upcasing, and the two must stay in step or upcased keys become
    // unreachable. toUpperCase() here uses the default locale.
    if( isUpcaseGetAndPut() && pKey instanceof String ) {
      pKey = ((String)pKey).toUpperCase();
    }

    // Items are tracked only for tables built with a descriptor.
    if( mItemDescriptor != null && pKey != null && 
        pKey instanceof String ) {

      /* 
       * Check to see whether the key is updating the repository id of
       * the item, in which case we try to set the current item associated
       * with this hashtable
       */
      String name = (String)pKey;

      // The key is compared ignoring case, so the id key is recognised whether or not upcasing is
      // on. A failed lookup leaves mItem null instead of propagating the exception.
      if( name.equalsIgnoreCase( RepositoryFormConstants.REPOSITORY_ID_PROPERTY_NAME ) ) {
        RepositoryItemDescriptor itd = getItemDescriptor();
        if( pValue == null ) {
          mItem = null;
        }
        else {
          try 
          {
            mItem = itd.getRepository().getItem( pValue.toString(),
                                                 itd.getItemDescriptorName() );
          }
          catch( RepositoryException exc ) 
          {
            // Well at this point there's little that can be done about this.
            mItem = null;
          }
        }
      }
    }

    // Hashtable rejects null keys and values with NullPointerException. A null REPOSITORYID value
    // therefore clears mItem and then throws here.
    return super.put( pKey, pValue );
  }

  //---------------------------------------------------------------------------
  // method: get

  public synchronized Object get( Object pKey )
  {
    if( isUpcaseGetAndPut() && pKey instanceof String ) {
      pKey = ((String)pKey).toUpperCase();
    }

    return super.get( pKey );
  }
  
}
