/*
 * Enumerates the three loader operations, ADD, UPDATE and REMOVE, with ordinals 0 to 2, and
 * registers a property editor so values can be given as text.
 */
package atg.repository.loader;

import java.beans.PropertyEditorManager;
import java.io.ObjectStreamException;
import java.util.Iterator;

/**
 * Operation type
 * 
 * 
 */
public class OperationType extends atg.core.util.Enum {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/OperationType.java#2 $$Change: 768621 $";

	public static final OperationType ADD = new OperationType("ADD", 0);

	public static final OperationType UPDATE = new OperationType("UPDATE", 1);

	public static final OperationType REMOVE = new OperationType("REMOVE", 2);

	/**
	 * Public, unlike JobStatus, so instances beyond the three constants can be created, with
	 * whatever ordinal the caller passes.
	 */
	public OperationType(String pName, int pOrdinal) {
		super(pName, pOrdinal);
	}

	public static Iterator getIterator() {
		return iterator(OperationType.class);
	}

	public static class OperationTypeEditor extends EnumEditor {
		public Class getEnumClass() {
			return OperationType.class;
		}
	}

	static {
		PropertyEditorManager.registerEditor(OperationType.class, OperationTypeEditor.class);
	}

	protected Object readResolve() throws ObjectStreamException {
		return super.readResolve();
	}
}
