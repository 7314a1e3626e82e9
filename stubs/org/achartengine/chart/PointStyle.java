// Replacement for the charting library's point styles (not served by a registry): the one style this app uses.
package org.achartengine.chart;

public enum PointStyle {
	POINT
}
