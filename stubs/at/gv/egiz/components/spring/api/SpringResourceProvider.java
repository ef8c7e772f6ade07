// Stand-in for the host's plug-in interface, which can't be had: only the members that are called.
package at.gv.egiz.components.spring.api;

import org.springframework.core.io.Resource;

/**
 * A plug-in that tells the host which Spring resources and packages to load
 */
public interface SpringResourceProvider {

	/**
	 * @return XML bean definitions to load, or null for none
	 */
	Resource[] getResourcesToLoad();

	/**
	 * @return packages whose components the host scans
	 */
	String[] getPackagesToScan();

	String getName();
}
