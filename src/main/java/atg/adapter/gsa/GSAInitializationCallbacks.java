package atg.adapter.gsa;

/**
 * Callbacks invoked on a {@link GSARepository} at points during its
 * initialization and startup.
 */
public interface GSAInitializationCallbacks {
    /**
     * Version
     */
    public static final String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/GSAInitializationCallbacks.java#2 $$Change: 768621 $";

    /**
     * Called when the repository begins starting its service.
     *
     * @param pRepository repository that is starting
     */
    public void beginDoStartService (GSARepository pRepository);

    /**
     * Called before the repository initializes.
     * 
     * @param pRepository repository that is initializing
     */
    public void preInitialize (GSARepository pRepository);

    /**
     * Called prior to database initialization.
     * @param pRepository repository that is initializing
     */
    public void preDatabaseInitialization (GSARepository pRepository);
    
    /**
     * Called after the repository has initialized.
     * 
     * @param pRepository repository that is initialized
     * @param pForceRefresh controls create or refresh of database
     */
    public void postInitialize (GSARepository pRepository, boolean pForceRefresh);
    
    /**
     * Called when the repository finishes starting its service.
     * 
     * @param pRepository repository that completes starting
     */
    public void endDoStartService (GSARepository pRepository);
}
