// Stand-in for AdColony AdColonyZone: the zone a not-filled request names.
package com.adcolony.sdk;

public class AdColonyZone {

    AdColonyZone() {
    }
}
