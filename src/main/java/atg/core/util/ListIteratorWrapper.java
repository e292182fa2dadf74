/*
 * Presents a ListIterator over W values as one over T values. Elements read through next and
 * previous are converted by _wrap, and elements passed to add and set are converted by _unwrap
 * before they reach the underlying iterator. Position, removal and index calls pass straight
 * through.
 */
package atg.core.util;

import java.io.Serializable;
import java.util.ListIterator;

/**
 * Wrapper for ListIterators.
 */
public class ListIteratorWrapper<T, W> implements ListIterator<T>, Serializable {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/ListIteratorWrapper.java#3 $$Change: 768621 $";

    ListIterator<W> mWrapped;
    WrapperUnwrapper<T, W> mWrapperUnwrapper;

    public ListIteratorWrapper(ListIterator<W> pWrapped, WrapperUnwrapper pWrapperUnwrapper) {
        mWrapped = pWrapped;
        mWrapperUnwrapper = pWrapperUnwrapper;
    }

     /**
      * With no WrapperUnwrapper the cast is unchecked, so the same object passes through
      * unconverted in either direction.
      */
     T _wrap(W pValue) {
       return mWrapperUnwrapper == null ? (T)pValue : mWrapperUnwrapper.wrap(pValue);
    }

	W _unwrap(T pValue) {
		return mWrapperUnwrapper == null ? (W)pValue : mWrapperUnwrapper.unwrap(pValue);
	}

	public boolean hasNext() {
		return mWrapped.hasNext();
	}

	public T next() {
		return _wrap(mWrapped.next());
	}

	public void remove() {
		mWrapped.remove();

	}


	public void add(T pValue) {
		mWrapped.add(_unwrap(pValue));

	}

	public boolean hasPrevious() {
		return mWrapped.hasPrevious();
	}

	public int nextIndex() {
		return mWrapped.nextIndex();
	}

	public T previous() {
		return _wrap(mWrapped.previous());
	}

	public int previousIndex() {
		return mWrapped.previousIndex();
	}

	public void set(T pValue) {
		mWrapped.set(_unwrap(pValue));
	}
 }
