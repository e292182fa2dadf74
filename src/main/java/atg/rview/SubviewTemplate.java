package atg.rview;

/**
 * A named subview query with its where and order-by pieces, parameters, constraints and nested
 * subviews. Everything except the cache fields is fixed by the constructor.
 */
class SubviewTemplate {
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/SubviewTemplate.java#2 $$Change: 768621 $";  

    RowmapImpl mRowmap;

    /**
     * Retrieves the {@link RowmapImpl} that defines the subview's 
     * properties and table relationships.
     */
    public RowmapImpl getRowmap () {
        return mRowmap;
    }

    String mName;

    /**
     * Retrieves the name of the subview.
     */
    public String getName () {
        return mName;
    }

    String mFullName;

    /**
     * Retrieves the full name of the subview.
     */
    public String getFullName () {
        return mFullName;
    }

    Class[] mParameterTypes;

    /**
     * Gets the Java types of the parameters.
     */
    public Class[] getParameterTypes () {
        return mParameterTypes;
    }

    /**
     * Counted among the parameter types passed in. The value is stored as given and not checked
     * against the array length.
     */
    int mAncestorParameterCount;

    /**
     * Gets the number of ancestor parameters that are used in the
     * <CODE><EM><PRE>AdditionalWhereClause</PRE></EM></CODE> to reference
     * an ancestor object.
     */
    public int getAncestorParameterCount () {
        return mAncestorParameterCount;
    }

    SubviewTemplateConstraint[] mConstraints;

    /**
     * Retrieves an ordered collection of
     * {@link SubviewTemplateConstraint constraints}.
     */
    public SubviewTemplateConstraint[] getConstraints () {
        return mConstraints;
    }

    /**
     * The SQL text with its parameters taken out. Each where-clause parameter's position is an
     * offset into this text where its value goes back in.
     */
    String mWhereClause;

    /**
     * Gets the SQL text of the AdditionalWhereClause with the
     * parameters removed.
     */
    public String getWhereClause () {
        return mWhereClause;
    }

    TemplateSQLParameter[] mWhereClauseParameters;

    /**
     * Gets the parameters to be substituted into the
     * AdditionalWhereClause SQL.
     */
    public TemplateSQLParameter[] getWhereClauseParameters () {
        return mWhereClauseParameters;
    }

    String[] mWhereClauseProperties;

    /**
     * Gets an ordered collection of property names referenced by the
     * AdditionalWhereClause,inluding parameters of ancestor types.
     */
    public String[] getWhereClauseProperties () {
        return mWhereClauseProperties;
    }

    /**
     * Same arrangement as the where clause: the order-by parameters' positions refer to this text.
     */
    String mOrderByClause;

    /**
     * Gets the SQL text of the AdditionalOrderByClause with the
     * parameters removed.
     */
    public String getOrderByClause () {
        return mOrderByClause;
    }

    TemplateSQLParameter[] mOrderByClauseParameters;

    /**
     * Gets the parameters to be substituted into the
     * AdditionalOrderByClause SQL.
     */
    public TemplateSQLParameter[] getOrderByClauseParameters () {
        return mOrderByClauseParameters;
    }

    boolean mDistinct;

    /**
     * If True, add DISTINCT to the SELECT clause.
     */
    public boolean getDistinct () {
        return mDistinct;
    }

    /**
     * Templates nest: each template may hold its own child subview templates.
     */
    SubviewTemplates mSubviews;

    /**
     * The subviews for this query template.
     */
    public SubviewTemplates getSubviews () {
        return mSubviews;
    }

    String[] mDependentTableNames;

    /**
     * Gets an ordered collection of table names referenced by the
     * AdditionalWhereClause, including parameters of ancestor types.
     */
    public String[] getDependentTableNames () {
        return mDependentTableNames;
    }

    boolean mUnique;

    /**
     * Return true if the subview is unique.
     */
    public boolean isUnique () {
        return mUnique;
    }

    /**
     * This and the five Cache fields below are never set by the constructor. They stay null until
     * their setters are called.
     */
    CacheInvalidations mAffectedCaches;

    public CacheInvalidations getAffectedCaches () {
        return mAffectedCaches;
    }

    public void setAffectedCaches (CacheInvalidations pAffectedCaches) {
        mAffectedCaches = pAffectedCaches;
    }

    Cache mAllCache;

    public Cache getAllCache () {
        return mAllCache;
    }

    public void setAllCache (Cache pAllCache) {
        mAllCache = pAllCache;
    }

    Cache mOneCache;

    public Cache getOneCache () {
        return mOneCache;
    }

    public void setOneCache (Cache pOneCache) {
        mOneCache = pOneCache;
    }

    Cache mRangeCache;

    public Cache getRangeCache () {
        return mRangeCache;
    }

    public void setRangeCache (Cache pRangeCache) {
        mRangeCache = pRangeCache;
    }

    Cache mCountCache;

    public Cache getCountCache () {
        return mCountCache;
    }

    public void setCountCache (Cache pCountCache) {
        mCountCache = pCountCache;
    }

    Cache mExistsCache;

    public Cache getExistsCache () {
        return mExistsCache;
    }

    public void setExistsCache (Cache pExistsCache) {
        mExistsCache = pExistsCache;
    }

    /**
     * Creates a SubviewTemplate object with the specified values.
     *
     * @param pRowmap The {@link RowmapImpl Rowmap} that defines the
     * subview's properties and table relationships.
     * @param pName The name of the subview template.
     * @param pParameterTypes The Java types of the parameters.
     * @param pWhereClause The SQL text of the AdditionalWhereClause
     * with the parameters removed.
     * @param pWhereClauseParameters The parameters to be substituted
     * into the AdditionalWhereClause SQL.
     * @param pWhereClauseProperties An ordered collection of property
     * names referenced by the AdditionalWhereClause,including
     * parameters of ancestor types.
     * @param pOrderByClause The SQL text of the
     * AdditionalOrderByClause with the parameters removed.
     * @param pOrderByClauseParameters The parameters to be
     * substituted into the AdditionalOrderByClause SQL.
     * @param pSubviews The subviews for this query template.
     * @param pDependentTableNames An ordered collection of table
     * names referenced by the AdditionalWhereClause, including
     * parameters of ancestor types.
     */
    public SubviewTemplate (RowmapImpl pRowmap,
                            String pName,
                            String pFullName,
                            Class[] pParameterTypes,
                            int pAncestorParameterCount,
                            SubviewTemplateConstraint[] pConstraints,
                            String pWhereClause,
                            TemplateSQLParameter[] pWhereClauseParameters,
                            String[] pWhereClauseProperties,
                            String pOrderByClause,
                            TemplateSQLParameter[] pOrderByClauseParameters,
                            boolean pDistinct,
                            SubviewTemplates pSubviews,
                            String[] pDependentTableNames,
                            boolean pUnique) {
        // Arrays and objects are stored by reference, not copied, so later changes by the caller
        // show through the getters. Nothing is checked for null.
        mRowmap = pRowmap;
        mName = pName;
        mFullName = pFullName;
        mParameterTypes = pParameterTypes;
        mAncestorParameterCount = pAncestorParameterCount;
        mConstraints = pConstraints;
        mWhereClause = pWhereClause;
        mWhereClauseParameters = pWhereClauseParameters;
        mWhereClauseProperties = pWhereClauseProperties;
        mOrderByClause = pOrderByClause;
        mOrderByClauseParameters = pOrderByClauseParameters;
        mDistinct = pDistinct;
        mSubviews = pSubviews;
        mDependentTableNames = pDependentTableNames;
        mUnique = pUnique;
    }
}
