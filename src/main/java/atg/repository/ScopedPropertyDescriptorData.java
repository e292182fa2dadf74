/*
 * Holds values for ScopedPropertyDescriptor in a concurrent map keyed by repository name, item
 * string form and property name; a null value removes the entry.
 */
package atg.repository;

import atg.nucleus.GenericService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScopedPropertyDescriptorData extends GenericService {

	public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/ScopedPropertyDescriptorData.java#2 $$Change: 768621 $";
	
	private Map<String, Object> mPropertyValues = null;
	{
		mPropertyValues = new ConcurrentHashMap<String, Object>();
	}
	
	/**
	 * @return the mPropertyValues
	 */
	public Map<String, Object> getPropertyValues() {
		return mPropertyValues;
	}
	/**
	 * @param pPropertyValues the mPropertyValues to set
	 */
	public void setPropertyValues(Map<String, Object> pPropertyValues) {
		mPropertyValues = pPropertyValues;
	}	
	
	
	public void setPropertyValue(
			RepositoryItem pItem,
			RepositoryPropertyDescriptor pPropertyDescriptor,
			Object pValue)
	{

		// The lock makes the check-then-put sequence atomic against other setters;
		// getPropertyValue reads the map without it.
		synchronized(this){
			String key = createKey(pItem, pPropertyDescriptor);
		
			// Net effect: null removes any entry, a value equal to the stored one leaves it, any
			// other value is put.
			if(getPropertyValues().containsKey(key) && (!getPropertyValues().containsKey(key) || getPropertyValues().get(key).equals(pValue)) || pValue == null){
				if(getPropertyValues().containsKey(key) && pValue == null){
					getPropertyValues().remove(key);
				}
			}else{
				getPropertyValues().put(key, pValue);
			}
		}
	    
	}
	
	
	public Object getPropertyValue (RepositoryItem pItem,RepositoryPropertyDescriptor pPropertyDescriptor){
		
		String key = createKey(pItem, pPropertyDescriptor);
		
	    return getPropertyValues().get(key);
	    
	  }

	public String createKey(RepositoryItem pItem, RepositoryPropertyDescriptor pPropertyDescriptor) {
		return pItem.getRepository().getRepositoryName()+".."+pItem.toString()+".."+pPropertyDescriptor.getName();
	}
	

}
