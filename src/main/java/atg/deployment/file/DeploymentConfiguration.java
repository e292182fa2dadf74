package atg.deployment.file;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;

import java.net.InetAddress;

import javax.net.SocketFactory;

/**
 * This holds the configuration settings used for file deployment.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentConfiguration.java#2 $$Change: 768621 $
 */
public class DeploymentConfiguration
  extends GenericService
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentConfiguration.java#2 $$Change: 768621 $";

  /**
   * Each configuration creates its own protocol instance unless one is set.
   */
  DeploymentProtocol mDeploymentProtocol = new DeploymentProtocolImpl ();
  /**
   * This is the deployment protocol component used to process incoming
   * requests
   */
  public void setDeploymentProtocol (DeploymentProtocol pDeploymentProtocol)
  {
    mDeploymentProtocol = pDeploymentProtocol;
  }

  public DeploymentProtocol getDeploymentProtocol ()
  {
    return mDeploymentProtocol;
  }

  /**
   * Null, the default, is a legal value here.
   */
  SocketFactory mSocketFactory = null;
  /**
   * This is the socket factory the server should use (may be null for the
   * default one)
   */
  public void setSocketFactory (SocketFactory pSocketFactory)
  {
    mSocketFactory = pSocketFactory;
  }

  public SocketFactory getSocketFactory ()
  {
    return mSocketFactory;
  }

  InetAddress mClientAddr = null;
  /**
   * This is the IP address we will try to connect to in order to get an
   * indication that the loopback of our daemon is already happening.  Allowed
   * to be NULL, in which case we just wait until the ServerSocket gets
   * created.
   */
  public void setClientAddr (InetAddress pClientAddr)
  {
    mClientAddr = pClientAddr;
  }

  public InetAddress getClientAddr ()
  {
    return mClientAddr;
  }

  Integer mClientPort = null;
  /**
   * This is the port we will use when trying to get an indication that the
   * loopback of our daemon is already happening.  Allowed to be NULL, in
   * which case we just wait until the ServerSocket gets created.
   */
  public void setClientPort (Integer pClientPort)
  {
    mClientPort = pClientPort;
  }

  public Integer getClientPort ()
  {
    return mClientPort;
  }

  InetAddress mFileAgentAddr = null;
  /**
   * This is the IP address we will open our ServerSocket on.  If set to
   * NULL, it is equivalent to INADDR_ANY.
   */
  public void setFileAgentAddr (InetAddress pFileAgentAddr)
  {
    mFileAgentAddr = pFileAgentAddr;
  }

  public InetAddress getFileAgentAddr ()
  {
    return mFileAgentAddr;
  }

  Integer mFileAgentPort = null;
  /**
   * This is the port we will open our ServerSocket on.  If set to
   * NULL, it is anonymously assigned.
   */
  public void setFileAgentPort (Integer pFileAgentPort)
  {
    mFileAgentPort = pFileAgentPort;
  }

  public Integer getFileAgentPort ()
  {
    return mFileAgentPort;
  }

  /**
   * Default is 8000.
   */
  int mMaximumStringLength = 8000;
  /**
   * This is the maximum length of a string buffer we will retrieve 
   * off the wire, default is 8000.  This is designed to cap runaway data 
   * streams.
   */
  public void setMaximumStringLength (int pMaximumStringLength)
  {
    mMaximumStringLength = pMaximumStringLength;
  }

  public int getMaximumStringLength ()
  {
    return mMaximumStringLength;
  }

  /**
   * Held as a long. The default of 2,000,000,000 is just under Integer.MAX_VALUE (2,147,483,647).
   */
  long mMaximumFileSize = 2000000000;
  /** 
   * This is the maximum file size we will allow for any component file.
   * Defaults to 2,000,000,000 bytes.
   */
  public void setMaximumFileSize (long pMaximumFileSize)
  {
    mMaximumFileSize = pMaximumFileSize;
  }
  
  public long getMaximumFileSize ()
  {
    return mMaximumFileSize;
  }

  int mBufferSize = 10000;
  /**
   * This is the default buffer size for stream to stream copies.  Default
   * is 10,000 bytes.
   */
  public void setBufferSize (int pBufferSize)
  {
    mBufferSize = pBufferSize;
  }

  public int getBufferSize ()
  {
    return mBufferSize;
  }

  /**
   * The default of 1,000,000 bytes is ten times mMinSizeForCompression (100,000) and a tenth of
   * mCompressionMemoryThreshold (10,000,000).
   */
  long mMaxSizeHeldInMemory = 1000000;
  /**
   * If a file is bigger than this size, we copy its data off to a temporary file
   * -- default is 1000000, or 1MB.
   */
  public void setMaxSizeHeldInMemory (long pMaxSizeHeldInMemory)
  {
    mMaxSizeHeldInMemory = pMaxSizeHeldInMemory;
  }

  public long getMaxSizeHeldInMemory ()
  {
    return mMaxSizeHeldInMemory;
  }

  /**
   * The setter does not check this value against mMaxSizeHeldInMemory, so keeping the two in the
   * described order is up to the configuration.
   */
  long mMinSizeForCompression = 100000;
  /**
   * When a file is sent on the link, compression can optionally be applied
   * if it exceeds this size (likely somewhat less than mMaxSizeHeldInMemory).
   */
  public void setMinSizeForCompression (long pMinSizeForCompression)
  {
    mMinSizeForCompression = pMinSizeForCompression;
  }

  public long getMinSizeForCompression ()
  {
    return mMinSizeForCompression;
  }

  /**
   * The default is an empty map created per instance. Setting a new map replaces it completely.
   */
  ServiceMap mCompressionHandlerMap = new ServiceMap ();
  /**
   * If we get a compression code to uncompress a string, we use this map of
   * modules derived from CompressionHandler to actually handle the data.
   */
  public void setCompressionHandlerMap (ServiceMap pCompressionHandlerMap)
  {
    mCompressionHandlerMap = pCompressionHandlerMap;
  }

  public ServiceMap getCompressionHandlerMap ()
  {
    return mCompressionHandlerMap;
  }

  /**
   * Default is 0. The setter does not check the code against the compression handler map.
   */
  int mDefaultCompressionCode = 0;
  /**
   * When compressing a file, the code to use in order to apply the 
   * default compression.
   */
  public void setDefaultCompressionCode (int pDefaultCompressionCode)
  {
    mDefaultCompressionCode = pDefaultCompressionCode;
  }

  public int getDefaultCompressionCode ()
  {
    return mDefaultCompressionCode;
  }

  long mCompressionMemoryThreshold = 10000000;
  /**
   * Memory threshold above which compression is not applied.
   */
  public void setCompressionMemoryThreshold (long pCompressionMemoryThreshold)
  {
    mCompressionMemoryThreshold = pCompressionMemoryThreshold;
  }

  public long getCompressionMemoryThreshold ()
  {
    return mCompressionMemoryThreshold;
  }

  /**
   * 3 * 60 * 60 * 1000 = 10,800,000 ms. The product is computed in int before it is widened to
   * long, so a constant above roughly 596 hours written this way would overflow unless a long
   * literal is used.
   */
  long mShadowCacheIdleTime = 3 * 60 * 60 * 1000; // 3 hours
  /**
   * This is the default idle time for shadow caches, in milliseconds.
   */
  public void setShadowCacheIdleTime (long pShadowCacheIdleTime)
  {
    mShadowCacheIdleTime = pShadowCacheIdleTime;
  }

  public long getShadowCacheIdleTime ()
  {
    return mShadowCacheIdleTime;
  }

  /**
   * A boxed Boolean, so null (the default) stays distinct from FALSE. Code reading this must check
   * for null before unboxing, or a NullPointerException follows. The Boolean properties below
   * behave the same way.
   */
  Boolean mDeployOnlineOnly = null;
  /**
   * If set, this means that we want to limit our deployments to the ONLINE
   * components of our locations.
   */
  public void setDeployOnlineOnly (Boolean pDeployOnlineOnly)
  {
    mDeployOnlineOnly = pDeployOnlineOnly;
  }

  public Boolean getDeployOnlineOnly ()
  {
    return mDeployOnlineOnly;
  }

  Boolean mStrictFileOperations = null;
  /**
   * If set, this means that the file operations are using strict file
   * management operation, which includes checking integrity of the 
   * destination folder's existence and performing an explicit change
   * directory when creating files and directories.  If unset or FALSE,
   * we assume that all directories exist and can be written into, and
   * we just blindly do our operations.
   */
  public void setStrictFileOperations (Boolean pStrictFileOperations)
  {
    mStrictFileOperations = pStrictFileOperations;
  }

  public Boolean getStrictFileOperations ()
  {
    return mStrictFileOperations;
  }

  Boolean mPreserveFileTimestamps = null;
  /**
   * If set, all file timestamps that are touched on the client side as a result
   * of the incoming file data get set to the value they were on the source 
   * system.
   */
  public void setPreserveFileTimestamps (Boolean pPreserveFileTimestamps)
  {
    mPreserveFileTimestamps = pPreserveFileTimestamps;
  }

  public Boolean getPreserveFileTimestamps ()
  {
    return mPreserveFileTimestamps;
  }

  Boolean mNoFileSizeVerification = null;
  /**
   * When a file is moved to a staging location, the operation can do a check
   * of the copied data by comparing its length to the length of what is in
   * the Manifest.  Setting this disables that check.
   */
  public void setNoFileSizeVerification (Boolean pNoFileSizeVerification)
  {
    mNoFileSizeVerification = pNoFileSizeVerification;
  }

  public Boolean getNoFileSizeVerification ()
  {
    return mNoFileSizeVerification;
  }

  Boolean mNoTimestampVerification = null;
  /**
   * When a file is moved to a staging location, it is ordinarily checked to
   * see if the last modification time on the deployment agent machine is
   * the same time we used as part of the checksum.  Setting this disables
   * that check, for systems which don't support getting the timestamp
   * correctly.
   */
  public void setNoTimestampVerification (Boolean pNoTimestampVerification)
  {
    mNoTimestampVerification = pNoTimestampVerification;
  }
  
  public Boolean getNoTimestampVerification ()
  {
    return mNoTimestampVerification;
  }

  Boolean mNoChecksumAfterCopy = null;
  /**
   * If set, no checksum is calculated for the deployed data after a copy.
   */
  public void setNoChecksumAfterCopy (Boolean pNoChecksumAfterCopy)
  {
    mNoChecksumAfterCopy = pNoChecksumAfterCopy;
  }

  public Boolean getNoChecksumAfterCopy ()
  {
    return mNoChecksumAfterCopy;
  }

  Boolean mNoVerificationByChecksum = null;
  /**
   * If set, deployed data is not verified against checksums of our
   * manifest data.
   */
  public void setNoVerificationByChecksum (Boolean pNoVerificationByChecksum)
  {
    mNoVerificationByChecksum = pNoVerificationByChecksum;
  }

  public Boolean getNoVerificationByChecksum ()
  {
    return mNoVerificationByChecksum;
  }

  Boolean mNoCopyLiveToStaging = null;
  /**
   * Ordinarily, we copy our live deployment VFS to our staging deployment
   * before doing a staging deployment.  Setting this skips that copy.
   */
  public void setNoCopyLiveToStaging (Boolean pNoCopyLiveToStaging)
  {
    mNoCopyLiveToStaging = pNoCopyLiveToStaging;
  }

  public Boolean getNoCopyLiveToStaging ()
  {
    return mNoCopyLiveToStaging;
  }

  Boolean mDistrustFileSize = null;
  /**
   * Ordinarily, we simply use the file size of the source file in order to
   * determine how much data was actually copied in to the staging location.
   * Setting this parameter to TRUE forces the agent to distrust file size
   * results and read the input stream until EOF is found.
   */
  public void setDistrustFileSize (Boolean pDistrustFileSize)
  {
    mDistrustFileSize = pDistrustFileSize;
  }
  
  public Boolean getDistrustFileSize ()
  {
    return mDistrustFileSize;
  }
  
  Boolean mOwnerWarning = null;
  /**
   * TRUE if we think there's an ownership conflict with our current
   * connection.
   */
  public void setOwnerWarning (Boolean pOwnerWarning)
  {
    mOwnerWarning = pOwnerWarning;
  }

  public Boolean getOwnerWarning ()
  {
    return mOwnerWarning;
  }

  String mOwnerStrategy = null;
  /**
   * The "owner strategy" for the files involved in the deployments.  Our
   * choices are RESOLVE_ERROR, which means to fail if ownership is indicated
   * and different ownership had already been stored, RESOLVE_CLOBBER which
   * means to change ownership no matter what they used to be,
   * RESOLVE_NO_CLOBBER which means to keep the original owner for data that
   * existed before this point and fail for data that changes ownership, and
   * RESOLVE_SPECIFIC which means to use a particular owner UUID.  Any other
   * non-null value is rejected.
   */
  public void setOwnerStrategy (String pOwnerStrategy)
  {
    // Null skips validation, so the strategy can be cleared.
    if (pOwnerStrategy != null)
    {
      // Matching is exact and case-sensitive.
      if (! pOwnerStrategy.equals ("RESOLVE_ERROR")
          && ! pOwnerStrategy.equals ("RESOLVE_CLOBBER")
          && ! pOwnerStrategy.equals ("RESOLVE_NO_CLOBBER")
          && ! pOwnerStrategy.equals ("RESOLVE_SPECIFIC"))
      {
        // The error is logged before it is thrown. Because the assignment comes after this check,
        // a rejected value leaves the previous strategy unchanged.
        String error = MessageUtils.getResourceString
          ("deploymentConfigBadOwnerStrategy",pOwnerStrategy);
        if (isLoggingError ())
          logError (error);
        throw new IllegalArgumentException (error);
      }
    }
    mOwnerStrategy = pOwnerStrategy;
  }

  public String getOwnerStrategy ()
  {
    return mOwnerStrategy;
  }

  /**
   * The setter does not check that the strategy is RESOLVE_SPECIFIC, so the two properties can be
   * set in either order.
   */
  String mOwnerSpecificWinnerId = null;
  /**
   * If the strategy is RESOLVE_SPECIFIC, then we expect this entry to be 
   * set and it represents the UUID of the application to use that is
   * preferred.
   */
  public void setOwnerSpecificWinnerId (String pOwnerSpecificWinnerId)
  {
    mOwnerSpecificWinnerId = pOwnerSpecificWinnerId;
  }

  public String getOwnerSpecificWinnerId ()
  {
    return mOwnerSpecificWinnerId;
  }

}
