// Stand-in for the status library, which can't be had: only the members that are called.
package at.gv.egiz.components.status.api;

public enum TestStatus {
	SUCCESS, ERROR, UNKNOWN
}
