package atg.epub.servlet;

import atg.adapter.secure.SecuredVersionRepositoryUtils;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.servlet.pipeline.InsertableServletImpl;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Enables the secured version repository security check
 * for the duration of requests made by a persistent
 * (non-transient) user.
 */
public class PublishingSecurityServlet extends InsertableServletImpl {

	/** Class version string */
	
	public static String CLASS_VERSION =
		"$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/servlet/PublishingSecurityServlet.java#2 $$Change: 768693 $";

	public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
  throws IOException, ServletException {
		// The profile is read once, so the same user object decides both the enable and the
		// disable.
		RepositoryItem user = ServletUtil.getCurrentUserProfile();
		// turn security checks on for a persistent user
		if (user != null && !user.isTransient()) {
			SecuredVersionRepositoryUtils.enableSecuredVersionRepositorySecurityCheck();
		}
		
		try {
			// The finally block turns the check off even when downstream processing throws, so
			// enable and disable always stay paired.
			passRequest(pRequest, pResponse);
		}
		finally {
			if (user != null && !user.isTransient()) {
				SecuredVersionRepositoryUtils.disableSecuredVersionRepositorySecurityCheck();
			}
		}
	}
}
