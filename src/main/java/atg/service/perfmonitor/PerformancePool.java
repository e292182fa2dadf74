/*
 * Keeps a stock of reusable instances of one class, loaded by name and built with its no-argument
 * constructor. The constructor fills the stock to the initial size. getObject takes from the
 * front, adding a batch first when the stock is empty, and returnObject resets Resetable objects
 * and appends them, so objects come back out oldest first. While disabled, getObject hands out a
 * newly built instance and returnObject keeps nothing.
 */
package atg.service.perfmonitor;

import java.util.Vector;

public class PerformancePool {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/perfmonitor/PerformancePool.java#3 $$Change: 788278 $";

	int mInitialSize = 0;
	private Class mClass = null;
	private Vector mObjects = null;
	private boolean mEnabled = true;

	public void setEnabled(boolean pEnabled) {
		this.mEnabled = pEnabled;
	}

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public PerformancePool(String pClassName, int pInitialSize)
			throws ClassNotFoundException {
		this.mInitialSize = pInitialSize;
		this.mClass = Class.forName(pClassName);

		this.mObjects = new Vector(this.mInitialSize);
		// Instances that fail to build are skipped, so the pool can start with fewer than the
		// initial size.
		for (int i = 0; i < this.mInitialSize; i++)
			try {
				this.mObjects.addElement(createObject());
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
	}

	public Object createObject() throws InstantiationException,
			IllegalAccessException {
		return this.mClass.newInstance();
	}

	public boolean validateObjectType(Object pObject) {
		return this.mClass.isInstance(pObject);
	}

	public Object getObject() {
		Object object = null;
		if (!isEnabled())
			try {
				return createObject();
			} catch (InstantiationException ex) {
			} catch (IllegalAccessException ex) {
			}
		try {
			synchronized (this.mObjects) {
				object = this.mObjects.elementAt(0);
				this.mObjects.removeElementAt(0);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Pool is empty: grow it by a quarter of the initial size, at least one object
			synchronized (this.mObjects) {
				// With an initial size of 10 this adds round(2.5) = 3 objects; with 1, round(0.25)
				// is 0 and max lifts it to 1.
				long allocSize = Math.max(1L, Math.round(this.mInitialSize * 0.25D));
				for (long i = 0L; i < allocSize; i += 1L)
					try {
						this.mObjects.addElement(createObject());
					} catch (InstantiationException ex) {
					} catch (IllegalAccessException ex) {
					}
				object = this.mObjects.elementAt(0);
				this.mObjects.removeElementAt(0);
			}
		}
		return object;
	}

	public void returnObject(Object pObject) {
		if (!isEnabled())
			return;
		// isInstance accepts subclasses and rejects null, so null and objects of other classes are
		// never put back.
		if (validateObjectType(pObject)) {
			if ((pObject instanceof Resetable)) {
				((Resetable) pObject).reset();
			}
			this.mObjects.addElement(pObject);
		}
	}
}
