package atg.naming;

import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * This is a simple delegate that may be used to fire NameContext binding
 * events, somebody may choose to encapsulate a BindingNotifier and forward
 * NameContextBindingEventSource API calls to it, or subclass off of it, where
 * the subclass implements the above methods.
 * <p>
 * This is also useful when one contains a non-listener that must turn on the
 * ability to receive NameContext Binding Events on an object that doesnt
 * support it. In this case, the "listener" can be registered as binding
 * listener via the provided add/remove methods.
 * <p>
 * Note: the sequence of events sent to listeners via this notifier is as
 * follows. For an addition. <code>
 * if (element instanceof NameContextBindingListener) ((NameContextBindingListener)element).nameContextElementBound (ev);
 * sendBoundEvent (ev);
 * </code> For a removal <code>
 * if (element instanceof NameContextBindingListener) ((NameContextBindingListener)element).nameContextElementUnbound (ev);
 * sendUnboundEvent (ev);
 * </code> Keep this in mind if the ordering of listeners is in question.
 *
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/naming/BindingNotifier.java#2 $$Change: 768621 $
 */
public class BindingNotifier
    implements NameContextBindingEventSource, NameContextPreBindingEventSource {
  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/naming/BindingNotifier.java#2 $$Change: 768621 $";


  //-------------------------------------
  // Attributes
  //-------------------------------------

  /** A flywheel used as toArray param */
  static final NameContextPreBindingListener[]
      EMPTY_PREBINDING_CONTEXT_ARRAY = new NameContextPreBindingListener[0];
  /** A fly wheel */
  static final NameContextBindingListener[] EMPTY_BINDING_CONTEXT_ARRAY = new NameContextBindingListener[0];

  /** The binding listeners */
  volatile List<NameContextBindingListener> mBindingListeners;
  /** The prebinding Listeners */
  volatile List<NameContextPreBindingListener> mPreBindingListeners;
  /** Context that created us */
  NameContext mNameContext;

  //-------------------------------------
  // Constructors.
  //-------------------------------------

  /**
   * Instantiate a new binding notifier.
   *
   * @param pContext the context that the notifier works for
   */
  public BindingNotifier(NameContext pContext) {
    // The context is not checked. Every forwarding method and every event uses it, so a null
    // context fails on first use.
    mNameContext = pContext;
  }

  //-------------------------------------
  // properties
  //-------------------------------------

  /**
   * @param pListener - add a listener
   */
  @Override
  public void addNameContextBindingListener(NameContextBindingListener pListener) {
    // The list is created on first add. A listener added twice stays in the list twice and is
    // called twice per event.
    getBindingListeners().add(pListener);
  }

  /**
   * @param pListener - remove the listener
   */
  @Override
  public void removeNameContextBindingListener(NameContextBindingListener pListener) {
    // Skips the getter when no list exists, so a removal never allocates one. remove drops only
    // the first matching entry.
    if (hasBindingListeners()) {
      getBindingListeners().remove(pListener);
    }
  }

  /**
   * @param pListener - add a listener
   */
  @Override
  public void addNameContextPreBindingListener(NameContextPreBindingListener pListener) {
    getPreBindingListeners().add(pListener);
  }

  /**
   * @param pListener - remove the listener
   */
  @Override
  public void removeNameContextPreBindingListener(NameContextPreBindingListener pListener) {
    // Same rule as binding listeners: no list is created, and only the first match is removed.
    if (hasPreBindingListeners()) {
      getPreBindingListeners().remove(pListener);
    }
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  @Override
  public Object getElement(String pName) {
    // All NameContext calls are forwarded unchanged. This class fires no events for puts or
    // removals, so callers must invoke the notify methods themselves.
    return mNameContext.getElement(pName);
  }

  @Override
  public void putElement(String pName,
                         Object pElement) {
    mNameContext.putElement(pName, pElement);
  }

  @Override
  public void removeElement(String pName) {
    mNameContext.removeElement(pName);
  }

  @Override
  public boolean isElementBound(String pName) {
    return mNameContext.isElementBound(pName);
  }

  @Override
  public Enumeration listElementNames() {
    return mNameContext.listElementNames();
  }

  @Override
  public Enumeration listElements() {
    return mNameContext.listElements();
  }

  @Override
  public NameContext getNameContext() {
    // Returns the wrapped context's own enclosing context, not the wrapped context itself.
    return mNameContext.getNameContext();
  }

  @Override
  public String getName() {
    return mNameContext.getName();
  }

  /**
   * Dummy - empty implementation.
   *
   * @param pEvent
   */
  @Override
  public void nameContextElementBound(NameContextBindingEvent pEvent) {
  }

  /**
   * Dummy - empty implementation.
   *
   * @param pEvent
   */
  @Override
  public void nameContextElementUnbound(NameContextBindingEvent pEvent) {}

  /**
   * Lazy initializer. Note: this method is not synchronized.
   *
   * @return the storage list for the binding event listeners
   */
  List<NameContextBindingListener> getBindingListeners() {
    // The volatile field lets readers skip the lock once the list exists. The second read inside
    // the lock stops two threads from each installing a list and losing the other's listeners.
    List<NameContextBindingListener> result = mBindingListeners;
    if (result == null) {
      synchronized (this) {
        result = mBindingListeners;
        if (result == null) {
          // A copy-on-write list lets the send methods iterate a snapshot while listeners are
          // added or removed, even from inside a callback, without
          // ConcurrentModificationException.
          result = mBindingListeners = new CopyOnWriteArrayList<>();
        }
      }
    }
    return mBindingListeners;
  }

  /** Are there any listeners set for this notifier? */
  public boolean hasBindingListeners() {
    // Checks the field first so that asking never creates the list.
    return (mBindingListeners != null) && !getBindingListeners().isEmpty();
  }

  /**
   * Lazy initializer. Note: this method is not synchronized.
   *
   * @return the storage list for the prebinding event listeners
   */
  List<NameContextPreBindingListener> getPreBindingListeners() {
    // Same lazy, double-checked creation as for binding listeners, kept in a separate list.
    List<NameContextPreBindingListener> result = mPreBindingListeners;
    if (result == null) {
      synchronized (this) {
        result = mPreBindingListeners;
        if (result == null) {
          result = mPreBindingListeners = new CopyOnWriteArrayList<>();
        }
      }
    }
    return result;
  }

  /** Are there any listeners set for this notifier? */
  public boolean hasPreBindingListeners() {
    return (mPreBindingListeners != null) && !getPreBindingListeners().isEmpty();
  }

  /**
   * Sends an bound event. This takes care of firing off the notification to
   * the element and/or source notifier.
   *
   * @param pName -- the object name
   * @param pElement -- the object
   */
  public void notifyAddedObject(String pName, Object pElement)
      {
    // Is the element or even the binding source interested in
    // binding events? If not, we dont even have to deal with this
    if ((pElement instanceof NameContextBindingListener) || hasBindingListeners()) {
      // The event is built only once someone is known to receive it, so unheard bindings allocate
      // nothing.
      NameContextBindingEvent ev = new NameContextBindingEvent(pName, pElement, mNameContext);

      // Send the notification to whoever implements the
      // BindingListener interface
      // Note: this behavior allows objects to receive binding events
      // without having to do all the work of implementing a binding source,
      // too -- since the one implementing it gets taken care of by the code
      // below
      if (pElement instanceof NameContextBindingListener)
        ((NameContextBindingListener)pElement).nameContextElementBound(ev);
      // Send the notification to all of our listeners.
      sendBoundEvent(ev);
    }
  }


  /**
   * Sends an unbound event. This takes care of firing off the notification to
   * the element and/or source notifier.
   *
   * @param pName -- the object name
   * @param pElement -- the object
   */
  public void notifyRemovedObject(String pName, Object pElement)
      {

    // We dont allow removing null objects, and if the element is not
    // a binding listener and nobody is listening to the binding source,
    // then there isnt much point in doing anything
    if ((pElement != null) && ((pElement instanceof NameContextBindingListener) ||
                                 hasBindingListeners())) {
      // Same order as for binding: the element hears its own unbound event before any registered
      // listener.
      NameContextBindingEvent ev = new NameContextBindingEvent(pName, pElement, mNameContext);

      // Send the notification to whoever implements
      // the EventListener interface
      // Note: this behavior allows objects to receive binding events
      // without having to do all the work of implementing a binding source,
      // too
      if (pElement instanceof NameContextBindingListener)
        ((NameContextBindingListener)pElement).nameContextElementUnbound(ev);
      // Send the notification to whoever implements the
      // BindingEventSource interface
      sendUnboundEvent(ev);

    }
  }


  /**
   * Sends a preunbound event. This takes care of firing off the notification to
   * the element and/or source notifier.
   *
   * @param pName -- the object name
   * @param pElement -- the object
   */
  public void preNotifyRemovedObject(String pName, Object pElement)
      {

    // We dont allow removing null objects, and if the element is not
    // a binding listener and nobody is listening to the binding source,
    // then there isnt much point in doing anything
    if ((pElement != null) && ((pElement instanceof NameContextPreBindingListener) ||
                                 hasPreBindingListeners())) {
      // Pre events use the prebinding listener interface and list only. An element that implements
      // just NameContextBindingListener receives no pre event.
      NameContextBindingEvent ev = new NameContextBindingEvent(pName, pElement, mNameContext);

      // Send the notification to whoever implements
      // the EventListener interface
      // Note: this behavior allows objects to receive binding events
      // without having to do all the work of implementing a binding source,
      // too
      if (pElement instanceof NameContextPreBindingListener)
        ((NameContextPreBindingListener)pElement).nameContextElementPreUnbound(ev);
      // Send the notification to whoever implements the
      // BindingEventSource interface
      sendPreUnboundEvent(ev);

    }
  }


  /**
   * Sends a prebound event. This takes care of firing off the notification to
   * the element and/or source notifier.
   *
   * @param pName -- the object name
   * @param pElement -- the object
   */
  public void preNotifyAddedObject(String pName, Object pElement)
      {
    // We don't allow adding null objects, and if the element is not
    // a binding listener and nobody is listening to the binding source,
    // then there isnt much point in doing anything
    if ((pElement != null) && ((pElement instanceof NameContextPreBindingListener) ||
                                 hasPreBindingListeners())) {
      // The element's own prebound call comes before the registered prebinding listeners.
      NameContextBindingEvent ev = new NameContextBindingEvent(pName, pElement, mNameContext);

      // Send the notification to whoever implements
      // the EventListener interface
      // Note: this behavior allows objects to receive binding events
      // without having to do all the work of implementing a binding source,
      // too -- since the one implementing it gets taken care of by the code
      // below
      if (pElement instanceof NameContextPreBindingListener)
        ((NameContextPreBindingListener)pElement).nameContextElementPreBound(ev);
      // Send the notification to whoever implements the
      // BindingEventSource interface
      sendPreBoundEvent(ev);

    }
  }

  /**
   * Send an event to the notifier's listeners that the element was bound.
   *
   * @param pEvent
   */
  void sendBoundEvent(NameContextBindingEvent pEvent) {
    // The check avoids creating the list just to iterate it. The loop walks a snapshot, so a
    // listener added during delivery first hears the next event. An exception from one listener
    // stops delivery to the rest.
    if (hasBindingListeners()) {
      for (NameContextBindingListener listener : getBindingListeners()) {
        listener.nameContextElementBound(pEvent);
      }
    }
  }

  /**
   * Send an event to the notifier's listeners that the element was unbound.
   *
   * @param pEvent
   */
  void sendUnboundEvent(NameContextBindingEvent pEvent) {
    if (hasBindingListeners()) {
      for (NameContextBindingListener listenerCur : getBindingListeners()) {
        listenerCur.nameContextElementUnbound(pEvent);
      }
    }
  }

  /**
   * Send an event to the notifier's listeners that the element was prebound.
   *
   * @param pEvent
   */
  public void sendPreBoundEvent(NameContextBindingEvent pEvent) {
    if (hasPreBindingListeners()) {
      for (NameContextPreBindingListener listener : getPreBindingListeners()) {
        listener.nameContextElementPreBound(pEvent);
      }
    }
  }

  /**
   * Send an event to the notifier's listeners that the element was preunbound.
   *
   * @param pEvent
   */
  void sendPreUnboundEvent(NameContextBindingEvent pEvent) {
    if (hasPreBindingListeners()) {
      for (NameContextPreBindingListener listener : getPreBindingListeners()) {
        listener.nameContextElementPreUnbound(pEvent);
      }
    }
  }

  //-------------------------------------

  public NameContextPreBindingListener[] getNameContextPreBindingListeners() {
    // With no listeners, the shared zero-length array is returned. Otherwise toArray returns a
    // fresh copy, so changing it does not change the registered listeners.
    if (!hasPreBindingListeners())
      return EMPTY_PREBINDING_CONTEXT_ARRAY;
    NameContextPreBindingListener[] ret = getPreBindingListeners().
        toArray(EMPTY_PREBINDING_CONTEXT_ARRAY);
    return ret;
  }

  public NameContextBindingListener[] getNameContextBindingListeners() {
    if (!hasBindingListeners())
      return EMPTY_BINDING_CONTEXT_ARRAY;
    return getBindingListeners().
        toArray(EMPTY_BINDING_CONTEXT_ARRAY);
  }
}
