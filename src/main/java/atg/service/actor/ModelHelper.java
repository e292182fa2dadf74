package atg.service.actor;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers that walk a tree of Model nodes by a key path. String keys address map entries or
 * bean properties, and Integer keys address list indices.
 */
public class ModelHelper {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ModelHelper.java#3 $$Change: 788278 $";

	/** Resource key for unexpected model type error. */
	private static final String ERROR_UNEXPECTED_MODEL_TYPE = "atg.service.actor.ModelHelper.errorUnexpectedModelType"; //$NON-NLS-1$

	/** Resource key for unexpected model type and key error. */
	private static final String ERROR_UNEXPECTED_MODEL_TYPE_AND_KEY = "atg.service.actor.ModelHelper.errorUnexpectedModelTypeAndKey"; //$NON-NLS-1$

	/** Resource key for unexpected key type error. */
	private static final String ERROR_UNEXPECTED_KEY_TYPE = "atg.service.actor.ModelHelper.errorUnexpectedKeyType"; //$NON-NLS-1$

	/** Resource key for no value found error. */
	private static final String ERROR_NO_VALUE = "atg.service.actor.ModelHelper.errorNoValue"; //$NON-NLS-1$

	/** Resource key for empty child key list error. */
	private static final String ERROR_EMPTY_CHILD_KEYS = "atg.service.actor.ModelHelper.errorEmptyChildKeys"; //$NON-NLS-1$

	/** Resource key for invalid key error. */
	private static final String ERROR_INVALID_KEY = "atg.service.actor.ModelHelper.errorInvalidKey"; //$NON-NLS-1$

	/**
	 * Returns requested Model via one or more Model Keys.
	 * @param pParent    Parent Model of requested Model.
	 * @param pChildKeys List of Model Keys (e.g. property name, array index, etc.) of requested Model.
	 * @return Model wrapper of requested Model.
	 */
	static Model getChild(
		Model      pParent,
		List<Object> pChildKeys)
	{
		// Read-only walk that neither creates nor wraps. It returns null as soon as a key's type
		// does not fit the node or a child is not already a Model. An empty key list returns
		// pParent itself.
		Model nextModel = pParent;
		for (Object childKey : pChildKeys) {
			if (childKey instanceof String
						&& nextModel instanceof ModelMap) {
				// parent is map and child key is type string.
				Object childObj = ((ModelMap)nextModel).get((String)childKey);
				if (!(childObj instanceof Model)) {
					return null;
				}
				nextModel = (Model)childObj;
			}
			else if (childKey instanceof String
						&& nextModel instanceof ModelBean) {
				// parent is bean and child key is type string.
				Object childObj = ((ModelBean)nextModel).get((String)childKey);
				if (!(childObj instanceof Model )) {
					return null;
				}
				nextModel = (Model )childObj;
			}
			else if (childKey instanceof Integer
						&& nextModel instanceof ModelList ) {
				// parent is list and child key is type integer.
				Object childObj = ((ModelList )nextModel).get((Integer)childKey);
				if (!(childObj instanceof Model )) {
					return null;
				}
				nextModel = (Model )childObj;
			}
			else {
				// key does not match type.
				return null;
			}
		}
		return nextModel;
	}

	/**
	 * Returns a list of child keys referenced by pChild.
	 *   pChild is a list of tokens joined by ".". The tokens will be converted into Integers if in the format "[#]".
	 * @param pChild Child key in string format (e.g. "key1.array[3].key2").
	 * @return List of child key tokens in their correct types.
	 */
	static List<Object> getChildKeys(String pChild) {
		// Example: "a.b[3][1]" gives ["a", "b", 3, 1], and "[2]" gives just [2] because a blank
		// prefix is dropped. Inside a segment, only the text before the first '[' and the
		// bracketed indices are kept. A missing ']' or a non-integer index such as "x[y]" makes
		// the whole result null.
		List<Object> childKeys = new ArrayList<>();
		String[] children = pChild.split("\\."); //$NON-NLS-1$
		if (children == null) {
			return null;
		}
		for (String child : children) {
			String childKey = child; // child contains the fully qualified name of the key
			int startIndex = child.indexOf('[');
			int index = -1;
			if (startIndex >= 0) {
				// We have an array in the child key, so need to process it.
				//   put the first part of the key in as a string if valid
				String key = child.substring(0, startIndex);
				if (!StringUtils.isBlank(key)) {
					childKeys.add(key);
				}
				// add in all of the array indices present in this string
				while (startIndex >= 0) {
					// find the matching end bracket
					int endIndex = child.indexOf(']', startIndex);
					if (endIndex < 0) {
						return null;
					}
					// extract the string, and convert it to an integer index
					String indexStr = child.substring(startIndex+1, endIndex);
					try {
						index = Integer.valueOf(indexStr);
						childKeys.add(new Integer(index));
						// look for the next array start bracket
						startIndex = child.indexOf('[', endIndex);
					}
					catch (NumberFormatException e) {
						return null;
					}
				}
			}
			else {
				// nothing fancy here, just a simple key
				childKeys.add(childKey);
			}
		}
		return(childKeys);
	}

	/**
	 * Returns requested Model via pChildKeys List.
	 * @param pParent    Parent Model of requested Model.
	 * @param pChildKeys List of Model Keys to navigate from pParent to requested Model.
	 * @param pCreate    Should we create any missing nodes in the pChildKeys path?
	 * @return  Model representing requested pChildKeys node of pParent.
	 */
	static Model wrap(
		Model      pParent,
		List<Object> pChildKeys,
		boolean    pCreate)
	{
		// Make sure we actually have a starting point...
		if (pChildKeys == null || pChildKeys.size() == 0) {
			// There is no starting key, so nothing is looked up or created.
			return null;
		}

		Model nextModel;
		Object currentKey = null;
		if (pChildKeys.size() == 1) {
			// simple case, just one key to look up
			nextModel = pParent;
			Object childObj;
			Object key;
			if (nextModel instanceof ModelMap) {
				// parent is map and child key is type string.
				key = pChildKeys.get(0);
				childObj = ((ModelMap)nextModel).get((String)key);
			}
			else if (nextModel instanceof ModelBean) {
				// parent is bean and child key is type string.
				key = pChildKeys.get(0);
				childObj = ((ModelBean)nextModel).get((String)key);
			}
			else if (nextModel instanceof ModelList) {
				// parent is list and child key is type integer.
				key = pChildKeys.get(0);
				childObj = ((ModelList)nextModel).get((Integer)key);
			}
			else {
				String msg = ResourceMessages.getString(ERROR_UNEXPECTED_MODEL_TYPE, new Object[]{pParent.getClass().getName()});
				throw new IllegalArgumentException(msg);
			}
			if (childObj == null) {
				if (!pCreate) {
					String msg = ResourceMessages.getString(ERROR_NO_VALUE, new Object[]{pChildKeys});
					throw new IllegalArgumentException(msg);
				}
				// With pCreate, a missing single child always becomes an empty map, whatever the
				// parent type.
				childObj = new HashMap<>(20);
			}
			// parent is one-dimensional list/map/bean, so do not recurse.
			Model childModel = wrapObject(pParent, key, childObj);
			return childModel;
		}

		// We have >1 keys in the path, so we need to go through the process of walking the structure
		// to get to the desired node. To do this, for each key value (0...n-1), we need to construct
		// an appropriate node type to store the value (n-1). The value of key "n" tells us the type of
		// node to create for key n-1.
		// The value of nextModel represents the type of node for key n-1.
		// The value of nextKey represents the value of key n-1.

		// XXX: currently we are caching models in pParent as we go down, but there should be an option
		// for clients to do this rather than just always caching.

		nextModel = pParent;
		Object nextKey = pChildKeys.get(0);
		for (int i = 1; i < pChildKeys.size(); i++) {
			currentKey = nextKey; // This is the value we can actually use to access the value in nextModel
			nextKey = pChildKeys.get(i);
			Object childObj;
			if (currentKey instanceof String
					&& nextModel instanceof ModelMap) {
				// this is a map, so get the appropriate key at this level
				childObj = ((ModelMap)nextModel).get(currentKey);
			}
			else if (currentKey instanceof String
						&& nextModel instanceof ModelBean) {
					// this a bean, so get the appropriate property
					childObj = ((ModelBean)nextModel).get(currentKey);
			}
			else if (currentKey instanceof Integer
					&& nextModel instanceof ModelList) {
				// this is an array/list, so check if the index exists in nextModel (we may need to create some space)
				int index = (Integer)currentKey;
				ModelList list = (ModelList)nextModel;
				// Example: index 3 in a list of size 1 gives diff 3. Three elements are appended,
				// making size 4, so index 3 exists. Each padding element's type comes from the
				// following key: a String gives a map and an Integer gives a list.
				int diff = index - list.size() + 1;
				if (pCreate && diff > 0
						&& pCreate) {
					// we need to build up our list to get enough elements and set the appropriate object to the key
					for (int j = 0; j < diff; j++) {
						// Create objects of the correct type, based on the type of the next key.
						if (nextKey == null) {
							list.add(null);
						}
						else if (nextKey instanceof String) {
							list.add(new HashMap(10));
						}
						else if (nextKey instanceof Integer) {
							list.add(new ArrayList(10));
						}
					}
				}
				childObj = list.get(index);
			}
			else {
				String msg = ResourceMessages.getString(ERROR_UNEXPECTED_MODEL_TYPE_AND_KEY, new Object[]{nextModel.getClass().getName(), currentKey});
				throw new IllegalArgumentException(msg);
			}
			if (childObj == null) {
				if (!pCreate) {
					String msg = ResourceMessages.getString(ERROR_NO_VALUE, new Object[]{pChildKeys});
					throw new IllegalArgumentException(msg);
				}
				if (nextKey instanceof String) {
					childObj = new HashMap(20);
				}
				else if (nextKey instanceof Integer) {
					// The new list gets nextKey null slots, so index nextKey lies just past its
					// end. The next list step pads it by one. Example: next key 2 gives [null,
					// null].
					int size = ((Integer)nextKey).intValue();
					List<Object> list = new ArrayList<>(size);
					for (int j = 0; j < size; j++) {
						list.add(null);
					}
					childObj = list;
				}
				else {
					String msg = ResourceMessages.getString(ERROR_UNEXPECTED_KEY_TYPE, new Object[]{currentKey.getClass().getName()});
					throw new IllegalArgumentException(msg);
				}
			}
			// This replaces the raw child in nextModel with its wrapper even when pCreate is
			// false, so a lookup changes the tree.
			Model childModel = wrapObject(nextModel, currentKey,  childObj);
			nextModel = childModel;
		}
		// nextModel now points to 1 level above the node the caller is trying to access
		// nextKey points to the key in nextModel that is the lookup key for the desired value
		if (nextModel instanceof ModelMap) {
			// the value we are looking up is in a map, so just look it up
			Object childObj = ((ModelMap)nextModel).get(nextKey);
			if (childObj == null) {
				if (!pCreate) {
					String msg = ResourceMessages.getString(ERROR_NO_VALUE, new Object[]{pChildKeys});
					throw new IllegalArgumentException(msg);
				}
				// No value at this location, so construct a new map so that further subkey paths
				// could point to something.
				childObj = new HashMap(20);
			}
			nextModel = wrapObject(nextModel, nextKey, childObj);
		}
		else if (nextModel instanceof ModelBean) {
			// the value we are looking up is in a bean property, so just look it up
			Object childObj = ((ModelBean)nextModel).get(nextKey);
			if (childObj == null) {
				if (!pCreate) {
					String msg = ResourceMessages.getString(ERROR_NO_VALUE, new Object[]{pChildKeys});
					 throw new IllegalArgumentException(msg);
				}
				childObj = new HashMap(20);
			}
			nextModel = wrapObject(nextModel, nextKey, childObj);
		}
		else if (nextModel instanceof ModelList) {
			// the value we are looking up is in a list, so first make sure the index exists, then
			// look up the value; on a null value the list itself is returned
			int index = ((Integer)nextKey).intValue();
			ModelList list = (ModelList)nextModel;
			int diff = index - list.size() + 1;
			// This is the only bounds check made when pCreate is false. Out of range throws
			// instead of padding.
			if (diff > 0) {
				if (!pCreate) {
					String msg = ResourceMessages.getString(ERROR_NO_VALUE, new Object[]{pChildKeys});
					throw new IllegalArgumentException(msg);
				}
				// Our list does not yet go out this far, so let's build out our list
				for (int j = 0; j < diff; j++) {
					list.add(null);
				}
			}
			Object childObj = list.get(index);
			if (childObj == null) {
				// An empty slot returns the list itself, not a child. putSubValue relies on this
				// to fill the slot.
				return nextModel;
			}
			nextModel = wrapObject(nextModel, nextKey,  childObj);
		}
		else {
			String msg = ResourceMessages.getString(ERROR_UNEXPECTED_MODEL_TYPE, new Object[]{nextModel.getClass().getName()});
			throw new IllegalArgumentException(msg);
		}
		return nextModel;
	}

	/**
	 * Returns a Model object for pChild.
	 * Stores that new Model in parent under pKey.
	 * If pChild is already a Model, return that Model.
	 * @param pParent Parent model of pChild.
	 * @param pKey  pChild key into parent.
	 * @param pChild  Child of parent represented at index pKey.
	 * @return Model for pChild.
	 */
	static Model wrapObject(
		Model   pParent,
		Object  pKey,
		Object  pChild)
	{
		// An existing Model is returned as is and not stored into the parent again.
		Model childModel;
		// If the child is itself already a model, then just return it as-is.
		if (pChild instanceof Model) {
			return (Model)pChild;
		}
		// Array elements are copied into a new list, so later writes through the wrapper never
		// reach the array.
		if (pChild.getClass().isArray()) {
			int length = Array.getLength(pChild);
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < length; i++) {
				list.add(Array.get(pChild, i));
			}
			childModel = new ModelListImpl(list);
		}
		else if (pChild instanceof Map) {
			// The Impl constructors copy their source, so the parent ends up holding the copy, not
			// the original collection.
			childModel = new ModelMapImpl((Map)pChild);
		}
		else if (pChild instanceof List) {
			childModel = new ModelListImpl((List)pChild);
		}
		else if (pChild instanceof Set) {
			childModel = new ModelSetImpl((Set)pChild);
		}
		else {
			childModel = new ModelBeanImpl(pChild);
		}
		// The key and parent types must match. Otherwise the method throws after building the
		// wrapper but before storing it.
		if (pKey instanceof String
				&& pParent instanceof ModelMap) {
			// parent is map and child key is type string.
			((ModelMap)pParent).put((String)pKey, childModel);
		}
		else if (pKey instanceof String
					&& pParent instanceof ModelBean) {
			// parent is bean and child key is type string.
			((ModelBean)pParent).put((String)pKey, childModel);
		}
		else if (pKey instanceof Integer
					&& pParent instanceof ModelList) {
			// parent is list and child key is type integer.
			((ModelList)pParent).set((Integer)pKey, childModel);
		}
		else {
			String msg = ResourceMessages.getString(ERROR_UNEXPECTED_MODEL_TYPE_AND_KEY, new Object[]{pParent.getClass().getName(), pKey});
			throw new IllegalArgumentException(msg);
		}
		return childModel;
	}

	/**
	 * Returns value of requested node in structure.
	 * @param pParent Top-level Model to traverse from.
	 * @param pChildKeys List of keys navigate from pParent.
	 * @return Object requested by pKey.
	 */
	static Object getSubValue(
		Model       pParent,
		List<Object>  pChildKeys)
	{
		// Reads raw values without wrapping or creating anything. A null along the path, a missing
		// property, or an unsupported key type yields null. Out-of-range indices still throw from
		// the array or List.
		Object nextParent = pParent;
		for (Object childKey : pChildKeys) {
			if (nextParent == null) {
				return null;
			}
			if (childKey instanceof Integer) {
				int index = ((Integer)childKey).intValue();
				if (nextParent.getClass().isArray()) {
					nextParent = Array.get(nextParent, index);
				}
				else if (nextParent instanceof List) {
					nextParent = ((List)nextParent).get(index);
				}
				else {
					return null;
				}
			}
			else if (childKey instanceof String) {
				try {
					nextParent = DynamicBeans.getPropertyValue(nextParent, (String)childKey);
				}
				catch (PropertyNotFoundException ex) {
					return null;
				}
			}
			else {
				return null;
			}
		}
		// A bean wrapper is unwrapped so the caller gets the underlying object.
		if (nextParent instanceof ModelBean) {
			return ((ModelBean)nextParent).getSource();
		}
		return nextParent;
	}

	/**
	 * Sets value of requested node in structure.
	 * @param pParent Top-level Model to traverse from.
	 * @param pChildKeys List of keys navigate from pParent.
	 * @param pValue Object to set requested by pKey.
	 */
	static void putSubValue(
		Model  pParent,
		List<Object> pChildKeys,
		Object pValue)
	{
		// At least one key is required, because the last key names the field to set.
		if (pChildKeys == null || pChildKeys.size() == 0) {
			String msg = ResourceMessages.getString(ERROR_EMPTY_CHILD_KEYS);
			throw new IllegalArgumentException(msg);
		}
		int size = pChildKeys.size();
		if (size == 1) {
			// The Parent is the model where the property should be set.
			putValue(pParent, pChildKeys.get(0), pValue);
		}
		else {
			// Separate child keys into key to value of field and map leading to value of field.
			Object leafKey = pChildKeys.get(size - 1);
			List<Object> keys;
			// For an index leaf the full path is wrapped first so missing containers are created,
			// then the path up to the list is wrapped, and that list becomes the parent for the put.
			if (leafKey instanceof Integer) {
				// If the leaf is an integer (array index), its parent is the list. Create all children, then wrap down to the list.
				wrap(pParent, pChildKeys, true);
				keys = pChildKeys.subList(0, size - 1);
			}
			else {
				// Else, exclude the last key. Wrap all keys up to but excluding the last key.
				keys = pChildKeys.subList(0, size - 1);
			}
			// We now know the model where the field should be set.
			Model leaf = wrap(pParent, keys, true);
			// A string leaf under a list means wrap stopped at an empty slot. A new map is placed
			// there to take the property. Example: "a[2].name" with a[2] null.
			if (leaf instanceof ModelList
					&& !(leafKey instanceof Integer)) {
				// We have stepped through a list and need to redo the final step down.
				int idx = (Integer)keys.get(keys.size() - 1);
				ModelList list = (ModelList)leaf;
				Object childObj = new HashMap<>(10);
				list.set(idx, childObj);
				leaf = wrapObject(leaf, idx, childObj);
			}
			// Only IllegalArgumentException is reworded. The new message lists the keys joined by
			// "."; for example ["a", 2, "b"] reads "a.[2].b".
			try {
				// Assume the leaf is correct to use and set the value.
				putValue(leaf, leafKey, pValue);
			}
			catch (IllegalArgumentException e) {
				// Convert exception to contain child keys in human-readable format.
				boolean firstKey = true;
				StringBuilder b = new StringBuilder();
				for (Object key : pChildKeys) {
					if (!firstKey) {
						b.append("."); //$NON-NLS-1$
					}
					else {
						firstKey = false;
					}
					if (key instanceof Integer) {
						b.append("[").append(key).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					else {
						b.append(key);
					}
				}
				String msg = ResourceMessages.getString(ERROR_INVALID_KEY, new Object[]{b.toString()});
				throw new IllegalArgumentException(msg, e);
			}
		}
	}

	/**
	 * Sets value in pParent requested by pKey.
	 * The type of pKey determines how the pParent Model is set.
	 * @param pParent Model of object containing pKey field.
	 * @param pKey Key of field in pParent set to pValue.
	 * @param pValue Value to set.
	 */
	static void putValue(
		Model   pParent,
		Object pKey,
		Object pValue)
	{
		// Map and bean parents reject only Integer keys. A set parent ignores the key and adds the
		// value.
		if (pParent instanceof ModelMap) {
			// Parent is a map and key is a string.
			if (pKey instanceof Integer) {
				String msg = ResourceMessages.getString(ERROR_UNEXPECTED_MODEL_TYPE_AND_KEY, new Object[]{pParent.getClass().getName(), pKey});
				throw new IllegalArgumentException(msg);
			}
			((ModelMap)pParent).put((String)pKey, pValue);
		}
		else if (pParent instanceof ModelBean) {
			// Parent is a bean and key is a string.
			if (pKey instanceof Integer) {
				String msg = ResourceMessages.getString(ERROR_UNEXPECTED_MODEL_TYPE_AND_KEY, new Object[]{pParent.getClass().getName(), pKey});
				throw new IllegalArgumentException(msg);
			}
			((ModelBean)pParent).put((String)pKey, pValue);
		}
		else if (pParent instanceof ModelSet) {
			if (pKey instanceof Integer) {
				String msg = ResourceMessages.getString(ERROR_UNEXPECTED_MODEL_TYPE_AND_KEY, new Object[]{pParent.getClass().getName(), pKey});
				throw new IllegalArgumentException(msg);
			}
			// Parent is a set, so just add the value to the set.
			((ModelSet)pParent).add(pValue);
		}
		else if (pParent instanceof ModelList) {
			// Parent is a list, so the key is an integer (array index).
			if (pKey instanceof String) {
				String msg = ResourceMessages.getString(ERROR_UNEXPECTED_MODEL_TYPE_AND_KEY, new Object[]{pParent.getClass().getName(), pKey});
				throw new IllegalArgumentException(msg);
			}
			// We also need to make sure that there are enough objects in the array to set a value at this location
			int idx = ((Integer)pKey).intValue();
			ModelList list = (ModelList)pParent;
			// Example: idx 4 in a list of size 2 gives diff 3. Nulls are appended until size is 5,
			// then index 4 is set.
			int diff = idx - list.size() + 1;
			if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					list.add(null);
				}
			}
			list.set(idx, pValue);
		}
		else {
			String msg = ResourceMessages.getString(ERROR_UNEXPECTED_MODEL_TYPE, new Object[]{pParent.getClass().getName()});
			throw new IllegalArgumentException(msg);
		}
	}
}
