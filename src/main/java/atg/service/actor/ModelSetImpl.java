/*
 * A HashSet that serves as a model node, keeping per-node attributes in a side map that its
 * elements, equality and hashing never see.
 */
package atg.service.actor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ModelSetImpl extends HashSet<Object>
	implements ModelSet
{
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ModelSetImpl.java#2 $$Change: 768621 $";

	/** State corresponding to {@link Serializable} implementation requirements. */
	public final static long serialVersionUID = CLASS_VERSION.hashCode();

	Map<AttributeKey, Object> mAttributes = new HashMap<>();
	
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
	
	public ModelSetImpl()
	{
	}

	public ModelSetImpl(
		int pInitialCapacity)
	{
		super(pInitialCapacity);
	}
    
	public ModelSetImpl(
		Set<Object> pSet)
	{
		// Copies the elements of pSet, so later changes to pSet are not reflected here.
		super(pSet);
	}
}
