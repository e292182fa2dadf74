package atg.epub.project;

import atg.datamodel.DataModelException;
import atg.datamodel.Homes;

/**
 * This class holds the following home interfaces:<BR><BR>
 * ProcessHome<BR>
 * ProjectHome<BR>
 * ReadOnlyProjectHome<BR>
 * ProcessTaskInfoHome<BR>
 * HistoryHome<BR>
 * PendingDeploymentHome<BR>
 * DeploymentLogHome<BR>
 * TopologyDefHome<BR>
 * TargetDefHome<BR>
 * AgentDefHome<BR>
 * TransportDefHome<BR>
 * TableMappingHome<BR>
 * OnlineTableMappingHome<BR>
 * SwitchTableMappingHome<BR>
 * <BR><BR>
 * This class is both an instance of the Homes class and an
 * accessor class for beans' home interfaces. 
 */

public class EPubHomes extends Homes {
  /**
   * One instance per implementation set, built on the first initialize call and then kept in these
   * static fields.
   */
  static EPubHomes reposImpl;
  static EPubHomes beanImpl;
  
  /**
   * Set only by initialize; on an EPubHomes built any other way, every getter returns null.
   */
  ProcessHome mProcessHome;
  ProjectHome mProjectHome;
  ReadOnlyProjectHome mReadOnlyProjectHome;
  ProcessTaskInfoHome mProcessTaskInfoHome;
  HistoryHome mHistoryHome;
  PendingDeploymentHome mPendingDeploymentHome;
  DeploymentLogHome mDeploymentLogHome;
  TopologyDefHome mTopologyDefHome;
  TargetDefHome mTargetDefHome;
  AgentDefHome mAgentDefHome;
  TransportDefHome mTransportDefHome;
  TableMappingHome mTableMappingHome;
  OnlineTableMappingHome mOnlineTableMappingHome;
  SwitchTableMappingHome mSwitchTableMappingHome;
  
  /**
  * Creates, if not already created, one EPubHomes instance holding the
  * repository implementations and one holding the bean implementations
  * of the following homes, and registers them:
  * <BR><BR>
  * ProcessHome<BR>
  * ProjectHome<BR>
  * ReadOnlyProjectHome<BR>
  * ProcessTaskInfoHome<BR>
  * HistoryHome<BR>
  * PendingDeploymentHome<BR>
  * DeploymentLogHome<BR>
  * TopologyDefHome<BR>
  * TargetDefHome<BR>
  * AgentDefHome<BR>
  * TransportDefHome<BR>
  * TableMappingHome<BR>
  * OnlineTableMappingHome<BR>
  * SwitchTableMappingHome<BR>
  * <BR><BR>
  * Also calls the following loader methods :
  * <BR><BR>
  * ProcessEnumStatus.initialize<BR>
  * ProjectEnumStatus.initialize<BR>
  * PendingDeploymentType.initialize<BR>
  * DeploymentLogEnumDeploymentMode.initialize<BR>
  * DeploymentLogEnumDeploymentType.initialize<BR>
  * DeploymentLogEnumStatus.initialize<BR>
  * TargetDefTargetType.initialize<BR>
  * TransportDefEnumTransportType.initialize<BR>
  * TableMappingType.initialize<BR>
  */
  public static void initialize() 
    throws DataModelException {
    
    // Each set is guarded on its own. A repeated call skips a set that already exists but still
    // builds one that does not.
    if (reposImpl == null) {
      reposImpl = new EPubHomes();
      // Each home is created and then registered under the set's prefix plus its interface name,
      // for example "EPublishing/repository/ProcessHome".
      reposImpl.mProcessHome = new _ProcessHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/ProcessHome", reposImpl.mProcessHome);
      reposImpl.mProjectHome = new _ProjectHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/ProjectHome", reposImpl.mProjectHome);
      reposImpl.mReadOnlyProjectHome = new _ReadOnlyProjectHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/ReadOnlyProjectHome", reposImpl.mReadOnlyProjectHome);
      reposImpl.mProcessTaskInfoHome = new _ProcessTaskInfoHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/ProcessTaskInfoHome", reposImpl.mProcessTaskInfoHome);
      reposImpl.mHistoryHome = new _HistoryHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/HistoryHome", reposImpl.mHistoryHome);
      reposImpl.mPendingDeploymentHome = new _PendingDeploymentHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/PendingDeploymentHome", reposImpl.mPendingDeploymentHome);
      reposImpl.mDeploymentLogHome = new _DeploymentLogHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/DeploymentLogHome", reposImpl.mDeploymentLogHome);
      reposImpl.mTopologyDefHome = new _TopologyDefHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/TopologyDefHome", reposImpl.mTopologyDefHome);
      reposImpl.mTargetDefHome = new _TargetDefHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/TargetDefHome", reposImpl.mTargetDefHome);
      reposImpl.mAgentDefHome = new _AgentDefHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/AgentDefHome", reposImpl.mAgentDefHome);
      reposImpl.mTransportDefHome = new _TransportDefHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/TransportDefHome", reposImpl.mTransportDefHome);
      reposImpl.mTableMappingHome = new _TableMappingHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/TableMappingHome", reposImpl.mTableMappingHome);
      reposImpl.mOnlineTableMappingHome = new _OnlineTableMappingHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/OnlineTableMappingHome", reposImpl.mOnlineTableMappingHome);
      reposImpl.mSwitchTableMappingHome = new _SwitchTableMappingHome_ReposImpl();
      reposImpl.registerHome("EPublishing/repository/SwitchTableMappingHome", reposImpl.mSwitchTableMappingHome);
      // The set itself is registered only after all fourteen of its homes are in it.
      reposImpl.register("EPublishing/repository");
    }
    if (beanImpl == null) {
      beanImpl = new EPubHomes();
      // The same fourteen homes as the repository set, built from the bean implementations and
      // registered under "EPublishing/bean".
      beanImpl.mProcessHome = new _ProcessHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/ProcessHome", beanImpl.mProcessHome);
      beanImpl.mProjectHome = new _ProjectHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/ProjectHome", beanImpl.mProjectHome);
      beanImpl.mReadOnlyProjectHome = new _ReadOnlyProjectHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/ReadOnlyProjectHome", beanImpl.mReadOnlyProjectHome);
      beanImpl.mProcessTaskInfoHome = new _ProcessTaskInfoHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/ProcessTaskInfoHome", beanImpl.mProcessTaskInfoHome);
      beanImpl.mHistoryHome = new _HistoryHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/HistoryHome", beanImpl.mHistoryHome);
      beanImpl.mPendingDeploymentHome = new _PendingDeploymentHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/PendingDeploymentHome", beanImpl.mPendingDeploymentHome);
      beanImpl.mDeploymentLogHome = new _DeploymentLogHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/DeploymentLogHome", beanImpl.mDeploymentLogHome);
      beanImpl.mTopologyDefHome = new _TopologyDefHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/TopologyDefHome", beanImpl.mTopologyDefHome);
      beanImpl.mTargetDefHome = new _TargetDefHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/TargetDefHome", beanImpl.mTargetDefHome);
      beanImpl.mAgentDefHome = new _AgentDefHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/AgentDefHome", beanImpl.mAgentDefHome);
      beanImpl.mTransportDefHome = new _TransportDefHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/TransportDefHome", beanImpl.mTransportDefHome);
      beanImpl.mTableMappingHome = new _TableMappingHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/TableMappingHome", beanImpl.mTableMappingHome);
      beanImpl.mOnlineTableMappingHome = new _OnlineTableMappingHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/OnlineTableMappingHome", beanImpl.mOnlineTableMappingHome);
      beanImpl.mSwitchTableMappingHome = new _SwitchTableMappingHome_BeanImpl();
      beanImpl.registerHome("EPublishing/bean/SwitchTableMappingHome", beanImpl.mSwitchTableMappingHome);
      beanImpl.register("EPublishing/bean");
    }
    // These loaders run on every call to initialize, not only the first, because they sit outside
    // both guards.
    ProcessEnumStatus.initialize();
    ProjectEnumStatus.initialize();
    PendingDeploymentType.initialize();
    DeploymentLogEnumDeploymentMode.initialize();
    DeploymentLogEnumDeploymentType.initialize();
    DeploymentLogEnumStatus.initialize();
    TargetDefTargetType.initialize();
    TransportDefEnumTransportType.initialize();
    TableMappingType.initialize();
    TableMappingType.initialize();
    TableMappingType.initialize();
  }

  /**
   * This method accesses the ProcessHome instance 
   *
   * @beaninfo description: This method accesses the ProcessHome instance
   * @return The ProcessHome instance
   */
  public ProcessHome getProcessHome() {
    // Like every getter below, this reads an instance field, so the result depends on whether it
    // is called on the repository set or the bean set.
    return mProcessHome;
  }
  /**
   * This method accesses the ProjectHome instance 
   *
   * @beaninfo description: This method accesses the ProjectHome instance
   * @return The ProjectHome instance
   */
  public ProjectHome getProjectHome() {
    return mProjectHome;
  }
  /**
   * This method accesses the ReadOnlyProjectHome instance 
   *
   * @beaninfo description: This method accesses the ReadOnlyProjectHome instance
   * @return The ReadOnlyProjectHome instance
   */
  public ReadOnlyProjectHome getReadOnlyProjectHome() {
    return mReadOnlyProjectHome;
  }
  /**
   * This method accesses the ProcessTaskInfoHome instance 
   *
   * @beaninfo description: This method accesses the ProcessTaskInfoHome instance
   * @return The ProcessTaskInfoHome instance
   */
  public ProcessTaskInfoHome getProcessTaskInfoHome() {
    return mProcessTaskInfoHome;
  }
  /**
   * This method accesses the HistoryHome instance 
   *
   * @beaninfo description: This method accesses the HistoryHome instance
   * @return The HistoryHome instance
   */
  public HistoryHome getHistoryHome() {
    return mHistoryHome;
  }
  /**
   * This method accesses the PendingDeploymentHome instance 
   *
   * @beaninfo description: This method accesses the PendingDeploymentHome instance
   * @return The PendingDeploymentHome instance
   */
  public PendingDeploymentHome getPendingDeploymentHome() {
    return mPendingDeploymentHome;
  }
  /**
   * This method accesses the DeploymentLogHome instance 
   *
   * @beaninfo description: This method accesses the DeploymentLogHome instance
   * @return The DeploymentLogHome instance
   */
  public DeploymentLogHome getDeploymentLogHome() {
    return mDeploymentLogHome;
  }
  /**
   * This method accesses the TopologyDefHome instance 
   *
   * @beaninfo description: This method accesses the TopologyDefHome instance
   * @return The TopologyDefHome instance
   */
  public TopologyDefHome getTopologyDefHome() {
    return mTopologyDefHome;
  }
  /**
   * This method accesses the TargetDefHome instance 
   *
   * @beaninfo description: This method accesses the TargetDefHome instance
   * @return The TargetDefHome instance
   */
  public TargetDefHome getTargetDefHome() {
    return mTargetDefHome;
  }
  /**
   * This method accesses the AgentDefHome instance 
   *
   * @beaninfo description: This method accesses the AgentDefHome instance
   * @return The AgentDefHome instance
   */
  public AgentDefHome getAgentDefHome() {
    return mAgentDefHome;
  }
  /**
   * This method accesses the TransportDefHome instance 
   *
   * @beaninfo description: This method accesses the TransportDefHome instance
   * @return The TransportDefHome instance
   */
  public TransportDefHome getTransportDefHome() {
    return mTransportDefHome;
  }
  /**
   * This method accesses the TableMappingHome instance 
   *
   * @beaninfo description: This method accesses the TableMappingHome instance
   * @return The TableMappingHome instance
   */
  public TableMappingHome getTableMappingHome() {
    return mTableMappingHome;
  }
  /**
   * This method accesses the OnlineTableMappingHome instance 
   *
   * @beaninfo description: This method accesses the OnlineTableMappingHome instance
   * @return The OnlineTableMappingHome instance
   */
  public OnlineTableMappingHome getOnlineTableMappingHome() {
    return mOnlineTableMappingHome;
  }
  /**
   * This method accesses the SwitchTableMappingHome instance 
   *
   * @beaninfo description: This method accesses the SwitchTableMappingHome instance
   * @return The SwitchTableMappingHome instance
   */
  public SwitchTableMappingHome getSwitchTableMappingHome() {
    return mSwitchTableMappingHome;
  }

}
