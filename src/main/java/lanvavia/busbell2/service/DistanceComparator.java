/*
 * Orders AlarmLocation objects ascending by their scale value, which ReachCheckService sets to the
 * distance from the current position, so Collections.sort puts the nearest bell first.
 */
package lanvavia.busbell2.service;

import java.util.Comparator;

import lanvavia.busbell2.db.AlarmLocation;

class DistanceComparator implements Comparator {
	final ReachCheckService reachService;

	DistanceComparator(ReachCheckService reachCheckService) {
		reachService = reachCheckService;
	}
	
	public int compareByDistance(AlarmLocation o1, AlarmLocation o2) {
		// Returns 1, 0 or -1 rather than a difference, so no float-to-int rounding occurs.
		return (o1.getScale()>o2.getScale()?1:(o1.getScale()==o2.getScale()?0:-1));
	}

	public int compare(Object o1, Object o2) {
		return compareByDistance((AlarmLocation)o1, (AlarmLocation)o2);
	}
}
