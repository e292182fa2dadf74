/*
 * Exposes a List of W values as a List of T values. Each value read from the backing list goes
 * through _wrap. Each value passed in, alone or inside a collection, goes through _unwrap before
 * the backing list sees it. Iterators, list iterators and sublists are views over the backing list
 * and carry the WrapperUnwrapper current when they are made, so changes through them reach the
 * same list.
 */
package atg.core.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Wrapper for Lists.
 */
public class ListWrapper<T,W> implements List<T>, Serializable {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/ListWrapper.java#3 $$Change: 768621 $";

    List<W> mWrapped;
	WrapperUnwrapper<T, W> mWrapperUnwrapper;

	public ListWrapper(List<W> pWrapped, WrapperUnwrapper pWrapperUnwrapper) {
		mWrapped = pWrapped;
		mWrapperUnwrapper = pWrapperUnwrapper;
	}

    /**
     * This changes conversion only for later calls and newly made views. Iterators and sublists
     * created earlier keep the WrapperUnwrapper they were given.
     */
    public void setWrapperUnwrapper(WrapperUnwrapper pWrapperUnwrapper) {
        mWrapperUnwrapper = pWrapperUnwrapper;
    }

	public List<W> getWrapped() {
		return mWrapped;
	}

	T _wrap(W pValue) {
		return mWrapperUnwrapper != null ? mWrapperUnwrapper.wrap(pValue) : (T)pValue;
	}

	W _unwrap(Object pValue) {
		return mWrapperUnwrapper == null ? (W)pValue : mWrapperUnwrapper.unwrap(pValue);
	}

	/**
	 * Builds a new ArrayList of unwrapped values so that bulk calls such as containsAll, removeAll
	 * and retainAll compare and store W values in the backing list.
	 */
	Collection<W> _unwrapCollection(Collection<?> pCollection) {
		List ret = new ArrayList(pCollection.size());
		for (Iterator i=pCollection.iterator();i.hasNext(); ) {
			ret.add(_unwrap(i.next()));
		}
		return ret;
	}

	public boolean add(T pObject) {
		return mWrapped.add(_unwrap(pObject));
	}

	public boolean addAll(Collection<? extends T> pCollection) {
		return mWrapped.addAll(_unwrapCollection(pCollection));
	}

	public void clear() {
		mWrapped.clear();
	}

	public boolean contains(Object pObject) {
		return mWrapped.contains(_unwrap(pObject));
	}

	public boolean containsAll(Collection<?> pCollection) {
		return mWrapped.containsAll(_unwrapCollection(pCollection));
	}

	public boolean isEmpty() {
		return mWrapped.isEmpty();
	}

	public Iterator iterator() {
		return new IteratorWrapper(mWrapped.iterator(), mWrapperUnwrapper);
	}

	public boolean remove(Object pObject) {
		return mWrapped.remove(_unwrap(pObject));
	}

	public boolean removeAll(Collection<?> pCollection) {
		return mWrapped.removeAll(_unwrapCollection(pCollection));
	}

	public boolean retainAll(Collection<?> pCollection) {
		return mWrapped.retainAll(_unwrapCollection(pCollection));
	}

	public int size() {
		return mWrapped.size();
	}

	public Object[] toArray() {
		Object[] ret = new Object[mWrapped.size()];
		int i=0;
        for (W wrappedCur : mWrapped) {
			ret[i++] = _wrap(wrappedCur);
		}
		return ret;
	}

	/**
	 * Follows the List.toArray pattern. When pArray is null or too short, a new array is made with
	 * the backing size and with pArray's component type, or Object for null. Otherwise values are
	 * written in place, and if room remains the slot after the last value is set to null. For
	 * example, a 3-element list copied into a 5-slot array fills slots 0 to 2 and nulls slot 3.
	 */
	public Object[] toArray(Object[] pArray) {
		if (pArray == null || mWrapped.size() > pArray.length) {
			Class componentType = pArray == null ? Object.class : pArray.getClass().getComponentType();
			pArray = (Object[]) Array.newInstance(componentType, mWrapped.size());
		}
		int i=0;
        for (W wrappedCur : mWrapped) {
			pArray[i++] = _wrap(wrappedCur);
		}
		if (mWrapped.size() < pArray.length)
			pArray[mWrapped.size()] = null;

		return pArray;
	}

	/**
	 * Equality and hashCode both come from the backing list, so two wrappers are equal only when
	 * their backing lists are equal, and a wrapper never equals a List that is not a ListWrapper.
	 */
	@Override
	public boolean equals(Object pObject) {
		if (pObject instanceof ListWrapper) {
			return mWrapped.equals(((ListWrapper)pObject).getWrapped());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return mWrapped.hashCode();
	}

	public boolean addAll(int pIndex, Collection pCollection) {
		return mWrapped.addAll(pIndex, _unwrapCollection(pCollection));
	}

	public T get(int pIndex) {
		return _wrap(mWrapped.get(pIndex));
	}

	public T set(int pIndex, T pValue) {
		return _wrap(mWrapped.set(pIndex, _unwrap(pValue)));
	}

	public void add(int pIndex, T pValue) {
		mWrapped.add(pIndex, _unwrap(pValue));
	}

	public T remove(int pIndex) {
		return _wrap(mWrapped.remove(pIndex));
	}

	public int indexOf(Object pValue) {
		return mWrapped.indexOf(_unwrap(pValue));
	}

	public int lastIndexOf(Object pValue) {
		return mWrapped.lastIndexOf(_unwrap(pValue));
	}

	public ListIterator<T> listIterator() {
		return _createListIterator(mWrapped.listIterator());
	}

	public ListIterator<T> listIterator(int pIndex) {
		return _createListIterator(mWrapped.listIterator(pIndex));
	}

	public List<T> subList(int pFromIndex, int pToIndex) {
		return new ListWrapper<T, W>(mWrapped.subList(pFromIndex, pToIndex), mWrapperUnwrapper);
	}

	protected ListIterator<T> _createListIterator(ListIterator pIterator) {
		return new ListIteratorWrapper<T, W>(pIterator, mWrapperUnwrapper);
	}
}
