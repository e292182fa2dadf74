/*
 * Keeps a repository property's values outside the item, in a ScopedPropertyDescriptorData
 * component found by Nucleus name through the current request and cached as a request attribute
 * under SCOPED_PREFIX plus that name. Reads try the holder first, then fall back to the item's
 * default property and copy that value into the holder. setValue lets item-descriptor attributes
 * configure the default property and the component name.
 */
package atg.repository;

import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

public class ScopedPropertyDescriptor extends GSAPropertyDescriptor {

	private static final long serialVersionUID = 1L;

	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/ScopedPropertyDescriptor.java#2 $$Change: 768621 $";
	
	private static final String DEFAULT_PROPERTY = "defaultProperty";
	
	private static final String DATA_COMPONENT_NAME_PROPERTY = "componentName";
	
	public static final String SCOPED_PREFIX = "SPD--";

	/**
	 * Resolved against the current request to find the holder, and also used as the suffix of the
	 * request attribute key.
	 */
	private String mNucleusComponentToStoreData = "/atg/repository/RequestPropertyDescriptorData";
	
	private String mDefaultProperty;
	
	
	public String getNucleusComponentToStoreData() {
		return mNucleusComponentToStoreData;
	}

	public void setNucleusComponentToStoreData(String pNucleusComponentToStoreData) {
		this.mNucleusComponentToStoreData = pNucleusComponentToStoreData;
	}

	
	public String getDefaultProperty() {
		return mDefaultProperty;
	}

	public void setDefaultProperty(String pDefaultProperty) {
		mDefaultProperty = pDefaultProperty;
	}

	public boolean isQueryable(){
		return false;
	}

	public void setPropertyValue(RepositoryItemImpl pItem, Object pValue) {
		
		// Null is never written through here; RepositoryItemImpl.NULL_OBJECT is the way to clear a
		// value.
		if(pItem == null || pValue == null){
			return ;
		}
		DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();
		
		// With no current request the value is dropped without an error.
		if(req != null){
			
			Object scopedDataHolderObject = null;

			scopedDataHolderObject = req.getAttribute(ScopedPropertyDescriptor.SCOPED_PREFIX+getNucleusComponentToStoreData(),false);
			
			// The first write in a request resolves the component and caches it, so later calls in
			// that request share one holder.
			if(scopedDataHolderObject == null){
				scopedDataHolderObject = req.resolveName(getNucleusComponentToStoreData());
				req.setAttribute(ScopedPropertyDescriptor.SCOPED_PREFIX+getNucleusComponentToStoreData(), scopedDataHolderObject);
			}
			
			// The resolved component must be a ScopedPropertyDescriptorData, or this cast throws
			// ClassCastException.
			ScopedPropertyDescriptorData scopedDataHolder = (ScopedPropertyDescriptorData)scopedDataHolderObject;
			
			// NULL_OBJECT becomes null, which makes the holder remove its entry for this item and
			// property.
			if (pValue == RepositoryItemImpl.NULL_OBJECT) pValue = null;
			
			scopedDataHolder.setPropertyValue(pItem, this, pValue);
				
		}
	}

	public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue) {

		if(pItem == null){
			return null;
		}

		DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();
		ScopedPropertyDescriptorData scopedDataHolder =null;
		Object returnValue = null;
		Object scopedDataHolderObject = null;

		if(req != null){
		
			scopedDataHolderObject = req.getAttribute(ScopedPropertyDescriptor.SCOPED_PREFIX+getNucleusComponentToStoreData(),false);		
			if(scopedDataHolderObject == null){
				scopedDataHolderObject = req.resolveName(getNucleusComponentToStoreData());
			}
		}
		
		if(scopedDataHolderObject!=null){
			scopedDataHolder = (ScopedPropertyDescriptorData) scopedDataHolderObject;
			returnValue = scopedDataHolder.getPropertyValue(pItem, this);
			if(returnValue!=null){
				return returnValue;
			}
		}
		
		// Used when there is no holder or it has no entry, and only if the item's descriptor has
		// the default property; with a holder the value is copied into it, though a null default
		// is not stored since setPropertyValue ignores null.
		if(getDefaultProperty() != null && pItem.getItemDescriptor().hasProperty(getDefaultProperty())){
			returnValue = pItem.getPropertyValue(getDefaultProperty());
			if(scopedDataHolder != null){
				setPropertyValue(pItem, returnValue);
			}
		}
		
		return returnValue;
	}
	
	/**
	 * The superclass stores every attribute first; defaultProperty and componentName, matched
	 * ignoring case, also set the fields from the value's toString.
	 */
	public void setValue(String pAttributeName, Object pValue){
		super.setValue(pAttributeName, pValue);
		
		if(pValue==null || pAttributeName == null){
			return;
		}
				
		if(pAttributeName.equalsIgnoreCase(DEFAULT_PROPERTY)){
			setDefaultProperty(pValue.toString());
		}
		
		if(pAttributeName.equalsIgnoreCase(DATA_COMPONENT_NAME_PROPERTY)){
			setNucleusComponentToStoreData(pValue.toString());
		}
	}	
	
}
