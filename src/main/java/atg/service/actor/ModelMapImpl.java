/*
 * A HashMap that serves as a model node, with its own attributes held in a side map rather than as
 * entries, so they never show up in its keys, equality or hashing. Its path methods split the key
 * string with ModelHelper.getChildKeys and pass the resulting String and Integer keys to
 * ModelHelper for the walk.
 */
package atg.service.actor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelMapImpl extends HashMap<String, Object> implements ModelMap {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ModelMapImpl.java#2 $$Change: 768621 $";

	/** State corresponding to {@link Serializable} implementation requirements. */
	public final static long serialVersionUID = CLASS_VERSION.hashCode();

	Map<AttributeKey, Object> mAttributes = new HashMap<>();
	
	Map<String, Object> mValues = new HashMap<>();
	
	public void setAttribute(
		AttributeKey pAttributeKey,
		Object       pValue)
	{
		mAttributes.put(pAttributeKey, pValue);
	}

	public Object getAttribute(
		AttributeKey pAttributeKey)
	{
		return mAttributes.get(pAttributeKey);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAttribute(
		String pChildKey,
		AttributeKey pAttributeKey,
		Object pValue) {
		List<Object> childKeys = ModelHelper.getChildKeys(pChildKey);
		Model leafModel = ModelHelper.wrap(this, childKeys, false);
		leafModel.setAttribute(pAttributeKey, pValue);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getAttribute(
		String pChildKey,
		AttributeKey pAttributeKey) 
	{
		List<Object> childKeys = ModelHelper.getChildKeys(pChildKey);
		Model child = ModelHelper.getChild(this, childKeys);
		if (child == null) {
			return null;
		}
		return child.getAttribute(pAttributeKey);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getSubValue(
			String  pKey)
	{
		// For "items[1].name" the keys are "items", 1 and "name", read in turn; a missing
		// property, or an index step on something that is neither list nor array, gives null.
		List<Object> childKeys = ModelHelper.getChildKeys(pKey);
		return ModelHelper.getSubValue(this, childKeys);
	}

	/**
	 * {@inheritDoc}
	 */
	public void putSubValue(
		String  pKey,
		Object  pObject)
	{
		// For "a.b" with no entry "a", a new empty ModelMapImpl is stored under "a" and the value
		// goes into it as "b".
		List<Object> childKeys =  ModelHelper.getChildKeys(pKey);
		ModelHelper.putSubValue(this, childKeys, pObject);
	}

	public ModelMapImpl() {
		super();
	}

	public ModelMapImpl( int pInitialCapacity)
	{
		super( pInitialCapacity);
	}

	public ModelMapImpl(
		Map pMap)
	{
		super(pMap);
	}
}
