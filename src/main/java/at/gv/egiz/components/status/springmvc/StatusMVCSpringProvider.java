package at.gv.egiz.components.status.springmvc;

import at.gv.egiz.components.spring.api.SpringResourceProvider;

import org.springframework.core.io.Resource;

/**
 * Special Spring Resource Provider to include the required beans
 * for the spring status integration
 *
 */
public class StatusMVCSpringProvider implements SpringResourceProvider {

	/**
	 * Returned by getName, so this string is the name under which this provider is known; changing
	 * it changes that name.
	 */
	public static final String PROVIDER_ID = "STATUS_MVC_SPRING_PROVIDER";
	
	/* (non-Javadoc)
	 * @see at.gv.egiz.components.spring.api.SpringResourceProvider#getResourcesToLoad()
	 */
	@Override
	public Resource[] getResourcesToLoad() {
		// there are no xml spring resources necessary
		return null;
	}

	/* (non-Javadoc)
	 * @see at.gv.egiz.components.spring.api.SpringResourceProvider#getPackagesToScan()
	 */
	@Override
	public String[] getPackagesToScan() {
		// add the status controller package to scan
		return new String[] {"at.gv.egiz.components.status.springmvc.impl"};
	}

	/* (non-Javadoc)
	 * @see at.gv.egiz.components.spring.api.SpringResourceProvider#getName()
	 */
	@Override
	public String getName() {
		// Same constant as PROVIDER_ID, so the two cannot drift apart.
		return PROVIDER_ID;
	}

}
